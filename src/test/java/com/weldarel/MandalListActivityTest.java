/*
 * Opens MandalListActivity with a district and a kshetra name in its intent and checks its
 * expandable list. Vidhansabhas are the parent rows, and their mandals appear as child rows once a
 * parent is tapped. Picking one mandal and pressing Next passes the mandal, the vidhansabha name
 * and the district on to SectorListActivity. The staff buttons at either level pass a location
 * type, an id and the chain of names from the kshetra down to that row. A district with no records
 * leaves the list without an adapter and hides the Next bar.
 */
package com.weldarel;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.weldarel.activity.MandalListActivity;
import com.weldarel.activity.SectorListActivity;
import com.weldarel.model.Kshetra;
import com.weldarel.model.Vidhansabha;
import com.weldarel.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Vidhansabhas and mandals of a district. */
@RunWith(RobolectricTestRunner.class)
public class MandalListActivityTest {

    /**
     * Both fields are set by open, so a test must call open before touching them.
     */
    private Activity screen;
    private RecyclerView list;

    @Before
    public void setUp() {
        StandIn.start();
    }

    /**
     * Builds the district that is put in the intent and later read back with getSerializableExtra.
     * It is package-private and static so other tests can build the same extra.
     */
    static Kshetra.District district(String kshetraId, String districtId, String name) {
        Kshetra.District district = new Kshetra.District();
        district.setKshetraId(kshetraId);
        district.setDistrictId(districtId);
        district.setDistrictNameHin(name);
        return district;
    }

    private void open(Kshetra.District district) {
        Intent intent = new Intent(StandIn.context(), MandalListActivity.class);
        intent.putExtra(Constant.SELECTED_DISTRICT, district);
        // The kshetra travels as a plain name, and that name becomes the first entry of every
        // PATH_LIST checked below.
        intent.putExtra(Constant.SELECTED_KSHETRA, "पश्चिम क्षेत्र");
        screen = Robolectric.buildActivity(MandalListActivity.class, intent).setup().get();
        list = screen.findViewById(R.id.rv_list);
    }

    /** Opens Agra's list and expands its first vidhansabha, whose two mandals are rows 1 and 2. */
    private void openAgra() {
        open(district("1", "11", "आगरा"));
        // Waits for Agra's two vidhansabha rows, the list before anything is expanded.
        StandIn.loaded(list, 2);
        // The Next bar is visible once the list has loaded.
        assertTrue(StandIn.shown(screen.findViewById(R.id.ll_next)));
        // Expanding row 0 inserts its mandals right after it, so rows 1 and 2 become its children
        // and the second vidhansabha moves down to row 3.
        StandIn.row(list, 0).findViewById(R.id.ll_item_parent).performClick();
        assertEquals("कमला नगर", StandIn.text(StandIn.row(list, 1), R.id.tv_item_child_name));
    }

    @Test
    public void pickedMandalGoesOnToTheSectorList() {
        openAgra();
        // Row 1 is कमला नगर, the mandal with id 1001.
        StandIn.row(list, 1).findViewById(R.id.ll_child_item).performClick();
        screen.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SectorListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", ((Vidhansabha.Mandal) next.getSerializableExtra(Constant.SELECTED_MANDAL)).getMandalId());
        // The vidhansabha name comes from the expanded parent row, not from the mandal itself.
        assertEquals("आगरा उत्तर", next.getStringExtra(Constant.SELECTED_VIDHANSABHA_NAME));
        assertEquals("11", ((Kshetra.District) next.getSerializableExtra(Constant.SELECTED_DISTRICT)).getDistrictId());
    }

    @Test
    public void onlyOneMandalIsPickedAndNextNeedsOne() {
        openAgra();
        // Next with nothing picked must show select_err.
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals(StandIn.string(R.string.select_err), StandIn.snackbar(screen));
        StandIn.row(list, 1).findViewById(R.id.ll_child_item).performClick();
        // Picking row 2 after row 1 moves the tick, so only one mandal is ever marked.
        StandIn.row(list, 2).findViewById(R.id.ll_child_item).performClick();
        assertFalse(StandIn.shown(StandIn.row(list, 1).findViewById(R.id.iv_select)));
        assertTrue(StandIn.shown(StandIn.row(list, 2).findViewById(R.id.iv_select)));
    }

    @Test
    public void viewStaffAtBothLevelsCarriesThePath() {
        openAgra();
        StandIn.row(list, 0).findViewById(R.id.btn_view_staff).performClick();
        Intent vidhansabha = shadowOf(screen).getNextStartedActivity();
        // The parent-level button sends VIDHANSABHA_TYPE with vidhansabha id 101 and a three-name
        // path: kshetra, district and vidhansabha.
        assertEquals(Constant.VIDHANSABHA_TYPE, vidhansabha.getStringExtra(Constant.LOCATION_TYPE));
        assertEquals("101", vidhansabha.getStringExtra(Constant.LOCATION_ID));
        assertEquals(Arrays.asList("पश्चिम क्षेत्र", "आगरा", "आगरा उत्तर"), vidhansabha.getStringArrayListExtra(Constant.PATH_LIST));

        // Row 2 is शाहगंज with id 1002, so at mandal level the path grows by one name to four.
        StandIn.row(list, 2).findViewById(R.id.btn_view_staff).performClick();
        Intent mandal = shadowOf(screen).getNextStartedActivity();
        assertEquals(Constant.MANDAL_TYPE, mandal.getStringExtra(Constant.LOCATION_TYPE));
        assertEquals("1002", mandal.getStringExtra(Constant.LOCATION_ID));
        assertEquals(Arrays.asList("पश्चिम क्षेत्र", "आगरा", "आगरा उत्तर", "शाहगंज"), mandal.getStringArrayListExtra(Constant.PATH_LIST));
    }

    @Test
    public void districtWithoutVidhansabhasShowsTheServersMessage() {
        // Lucknow, district 21, is expected to come back empty with the message "No record found".
        open(district("2", "21", "लखनऊ"));
        assertEquals("No record found", StandIn.snackbar(screen));
        // No adapter is set at all, rather than an empty one.
        assertNull(list.getAdapter());
        assertFalse(StandIn.shown(screen.findViewById(R.id.ll_next)));
    }
}
