/*
 * Opens MemberCategoryActivity for mandal 1001 with a PATH_LIST of names and checks two parts of
 * the screen. The six path rows, from kshetra to booth, show one row per list entry, with the last
 * name shown in its field. In the category list, tapping a parent expands it, one item at a time
 * can be picked, and Next passes that item on as MEMBER_CATEGORY_ID. Calling open again replaces
 * screen and list, so a test can reopen with a different path.
 */
package com.weldarel;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.weldarel.activity.MemberCategoryActivity;
import com.weldarel.adapter.MemberCategoryAdapter;
import com.weldarel.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Member categories: the path rows and the pick of one category. */
@RunWith(RobolectricTestRunner.class)
public class MemberCategoryActivityTest {

    /**
     * The path rows in order: row i is shown only when PATH_LIST has more than i entries.
     */
    private static final int[] ROWS = {R.id.ll_kshetra, R.id.ll_jila, R.id.ll_vidhansabha, R.id.ll_mandal, R.id.ll_sector, R.id.ll_booth};

    private Activity screen;
    private RecyclerView list;

    @Before
    public void setUp() {
        StandIn.start();
    }

    private void open(String... path) {
        Intent intent = new Intent(StandIn.context(), MemberCategoryActivity.class);
        intent.putExtra(Constant.LOCATION_TYPE, Constant.MANDAL_TYPE);
        intent.putExtra(Constant.LOCATION_ID, "1001");
        intent.putExtra(Constant.LOCATION_NAME, "कमला नगर");
        intent.putStringArrayListExtra(Constant.PATH_LIST, new ArrayList<>(Arrays.asList(path)));
        screen = Robolectric.buildActivity(MemberCategoryActivity.class, intent).setup().get();
        // Waits for the four category rows before any tap.
        list = StandIn.loaded(screen.findViewById(R.id.rv_list), 4);
    }

    /**
     * Presses Next and returns the category id of the started intent. getNextStartedActivity takes
     * the intent off Robolectric's queue, so each call sees only the latest start.
     */
    private String next() {
        screen.findViewById(R.id.btn_next).performClick();
        return shadowOf(screen).getNextStartedActivity().getStringExtra(Constant.MEMBER_CATEGORY_ID);
    }

    private void tap(int position) {
        StandIn.row(list, position).performClick();
    }

    @Test
    public void pathRowsFollowTheListSize() {
        open("पश्चिम क्षेत्र", "आगरा", "आगरा उत्तर", "कमला नगर");
        for (int i = 0; i < ROWS.length; i++) {
            // With four names, rows 0 to 3 are shown and the sector and booth rows stay hidden.
            assertEquals(i < 4, StandIn.shown(screen.findViewById(ROWS[i])));
        }
        assertEquals("कमला नगर", StandIn.text(screen, R.id.tv_mandal_name));

        // Six names fill every row, and the booth field takes the last entry.
        open("पश्चिम क्षेत्र", "आगरा", "आगरा उत्तर", "कमला नगर", "सेक्टर 1", "बूथ 1");
        for (int row : ROWS) {
            assertTrue(StandIn.shown(screen.findViewById(row)));
        }
        assertEquals("बूथ 1", StandIn.text(screen, R.id.tv_booth_name));
    }

    @Test
    public void subCategoryOrMainBodyIsPickedAndPassedOn() {
        open("पश्चिम क्षेत्र", "आगरा", "आगरा उत्तर", "कमला नगर");
        // Tapping row 1 expands it, and its first child, महिला मोर्चा, lands at row 2.
        tap(1);
        assertEquals("महिला मोर्चा", StandIn.text(StandIn.row(list, 2), R.id.tv_item_child_name));
        tap(2);
        assertTrue(StandIn.shown(StandIn.row(list, 2).findViewById(R.id.iv_select)));
        // The picked child row 2 is sent as id 21.
        assertEquals("21", next());

        // Tapping row 0 picks it directly and clears the child's tick, so a main body and a
        // sub-category are never ticked together; it is sent as id 1.
        tap(0);
        assertFalse(StandIn.shown(StandIn.row(list, 2).findViewById(R.id.iv_select)));
        assertTrue(StandIn.shown(StandIn.row(list, 0).findViewById(R.id.iv_select)));
        assertEquals("1", next());

        // Row 3 gives id 22 and takes the tick away from row 2.
        tap(3);
        assertFalse(StandIn.shown(StandIn.row(list, 2).findViewById(R.id.iv_select)));
        assertTrue(StandIn.shown(StandIn.row(list, 3).findViewById(R.id.iv_select)));
        assertEquals("22", next());
    }

    @Test
    public void anotherLeafIsNoPickAndNextAsksForOne() {
        // With nothing expanded, row 3 is a top-level item, and tapping it must not tick it.
        open("पश्चिम क्षेत्र");
        tap(3);
        assertFalse(StandIn.shown(StandIn.row(list, 3).findViewById(R.id.iv_select)));
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals(StandIn.string(R.string.select_err), StandIn.snackbar(screen));
        // With no pick, Next starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((MemberCategoryAdapter) list.getAdapter()).getParentList().get(3).setCategoryNameHin(null);
        tap(3);
        assertFalse(StandIn.shown(StandIn.row(list, 3).findViewById(R.id.iv_select)));
    }
}
