/*
 * Drives page 0 of a member dashboard opened for user 502, whose list starts with two collapsed
 * kshetra rows. The tests expand a kshetra to show its districts, check that a single district is
 * picked at a time and that Next starts MandalListActivity with it, and follow the staff buttons
 * into MemberCategoryActivity and on to StaffListActivity, checking the location type, id, name
 * and path extras at each step.
 */
package com.weldarel;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.weldarel.activity.MandalListActivity;
import com.weldarel.activity.MemberCategoryActivity;
import com.weldarel.activity.StaffListActivity;
import com.weldarel.model.Kshetra;
import com.weldarel.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Regions, state staff and staff of a kshetra or district, from the MEMBER tab. */
@RunWith(RobolectricTestRunner.class)
public class KshetraFragmentTest {

    private Activity dashboard;
    private View page;
    private RecyclerView list;

    /**
     * A fresh dashboard per test, so no pick or expansion carries over between tests.
     */
    @Before
    public void setUp() {
        StandIn.start();
        dashboard = MemberDashboardTest.open("502");
        page = MemberDashboardTest.page(dashboard, 0);
        list = page.findViewById(R.id.rv_list);
    }

    /** Expands the first kshetra: its two districts follow it as rows 1 and 2. */
    private void expandFirstKshetra() {
        View kshetra = StandIn.row(list, 0);
        // The expand symbol flips from + to - when the row is tapped.
        assertEquals("+", StandIn.text(kshetra, R.id.tv_expand_symbol));
        kshetra.findViewById(R.id.ll_item_parent).performClick();
        assertEquals("-", StandIn.text(kshetra, R.id.tv_expand_symbol));
        // Two kshetras plus the first one's two districts make four rows, the districts at
        // positions 1 and 2.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("आगरा", StandIn.text(StandIn.row(list, 1), R.id.tv_item_child_name));
    }

    /**
     * A row counts as picked when its iv_select tick is visible.
     */
    private boolean ticked(int position) {
        return StandIn.shown(StandIn.row(list, position).findViewById(R.id.iv_select));
    }

    @Test
    public void pickedDistrictGoesOnToTheMandalList() {
        expandFirstKshetra();
        // Row 1 is the first district; Next then carries it as a Serializable District with id 11,
        // together with the kshetra's name.
        StandIn.row(list, 1).findViewById(R.id.ll_child_item).performClick();
        page.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(MandalListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", ((Kshetra.District) next.getSerializableExtra(Constant.SELECTED_DISTRICT)).getDistrictId());
        assertEquals("पश्चिम क्षेत्र", next.getStringExtra(Constant.SELECTED_KSHETRA));
    }

    @Test
    public void onlyOneDistrictIsPickedAtATime() {
        expandFirstKshetra();
        StandIn.row(list, 1).findViewById(R.id.ll_child_item).performClick();
        assertTrue(ticked(1));
        StandIn.row(list, 2).findViewById(R.id.ll_child_item).performClick();
        // Picking row 2 clears row 1's tick; collapsing the kshetra afterwards brings the list
        // back to two rows.
        assertFalse(ticked(1));
        assertTrue(ticked(2));
        StandIn.row(list, 0).findViewById(R.id.ll_item_parent).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void nextWithoutADistrictAsksForOne() {
        // With nothing picked, Next only shows the select_err snackbar and starts no screen.
        page.findViewById(R.id.btn_next).performClick();
        assertEquals(StandIn.string(R.string.select_err), StandIn.snackbar(dashboard));
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void stateStaffLoadTheirCategoriesAndReachTheStaffList() {
        // The state staff button passes KSHETRA_TYPE, location id 1 and the state_up name.
        page.findViewById(R.id.btn_view_up_staff).performClick();
        Intent categories = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Constant.KSHETRA_TYPE, categories.getStringExtra(Constant.LOCATION_TYPE));
        assertEquals("1", categories.getStringExtra(Constant.LOCATION_ID));
        assertEquals(StandIn.string(R.string.state_up), categories.getStringExtra(Constant.LOCATION_NAME));

        // The category screen is built from the captured intent, so it receives those extras.
        Activity category = Robolectric.buildActivity(MemberCategoryActivity.class, categories).setup().get();
        RecyclerView rows = StandIn.loaded(category.findViewById(R.id.rv_list), 4);
        // ll_kshetra stays hidden on this entry; picking the first category and pressing Next
        // gives StaffListActivity category id 1 and location id 1.
        assertFalse(StandIn.shown(category.findViewById(R.id.ll_kshetra)));
        StandIn.row(rows, 0).findViewById(R.id.ll_item_parent).performClick();
        category.findViewById(R.id.btn_next).performClick();
        Intent staff = shadowOf(category).getNextStartedActivity();
        assertEquals(StaffListActivity.class.getName(), staff.getComponent().getClassName());
        assertEquals("1", staff.getStringExtra(Constant.MEMBER_CATEGORY_ID));
        assertEquals("1", staff.getStringExtra(Constant.LOCATION_ID));
    }

    @Test
    public void viewStaffOfAKshetraOrADistrictCarriesItsPath() {
        // On the collapsed first kshetra, View staff sends a one-element path.
        StandIn.row(list, 0).findViewById(R.id.btn_view_staff).performClick();
        Intent kshetra = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(MemberCategoryActivity.class.getName(), kshetra.getComponent().getClassName());
        assertEquals(Constant.KSHETRA_TYPE, kshetra.getStringExtra(Constant.LOCATION_TYPE));
        assertEquals("1", kshetra.getStringExtra(Constant.LOCATION_ID));
        assertEquals(Collections.singletonList("पश्चिम क्षेत्र"), kshetra.getStringArrayListExtra(Constant.PATH_LIST));

        // After expanding, the second district's button sends JILA_TYPE, id 12, its own name and a
        // two-element path: the kshetra, then the district.
        expandFirstKshetra();
        StandIn.row(list, 2).findViewById(R.id.btn_view_staff).performClick();
        Intent district = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Constant.JILA_TYPE, district.getStringExtra(Constant.LOCATION_TYPE));
        assertEquals("12", district.getStringExtra(Constant.LOCATION_ID));
        assertEquals("मथुरा", district.getStringExtra(Constant.LOCATION_NAME));
        assertEquals(Arrays.asList("पश्चिम क्षेत्र", "मथुरा"), district.getStringArrayListExtra(Constant.PATH_LIST));
    }
}
