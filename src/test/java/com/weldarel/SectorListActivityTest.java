/*
 * Drives the sector screen of one mandal through clicks, against the ApiStandIn server that
 * StandIn runs. setUp builds the intent from a Vidhansabha.Mandal plus the kshetra, district and
 * vidhansabha names, and the path checked by the staff test is assembled from exactly these names.
 * The tests find rows by adapter position, so they depend on setUp's expansion leaving the order
 * sector, booth, booth.
 */
package com.weldarel;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.weldarel.activity.SectorListActivity;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sectors and booths of a mandal. */
@RunWith(RobolectricTestRunner.class)
public class SectorListActivityTest {

    private Activity screen;
    private RecyclerView list;

    /** Opens Kamla Nagar's sectors and expands the first, whose two booths are rows 1 and 2. */
    @Before
    public void setUp() {
        // Must come before anything touches the app: it starts the server once and clears the
        // MySharedPref singleton so this test gets fresh preferences.
        StandIn.start();
        Vidhansabha.Mandal mandal = new Vidhansabha.Mandal();
        mandal.setMandalId("1001");
        mandal.setVidhansabhaId("101");
        mandal.setMandalNameHin("कमला नगर");
        Intent intent = new Intent(StandIn.context(), SectorListActivity.class);
        // district is a static helper of MandalListActivityTest, so this class compiles only
        // together with that test.
        intent.putExtra(Constant.SELECTED_DISTRICT, MandalListActivityTest.district("1", "11", "आगरा"));
        intent.putExtra(Constant.SELECTED_KSHETRA, "पश्चिम क्षेत्र");
        intent.putExtra(Constant.SELECTED_MANDAL, mandal);
        intent.putExtra(Constant.SELECTED_VIDHANSABHA_NAME, "आगरा उत्तर");
        // setup() takes the activity through create, start and resume and makes it visible, which
        // the later clicks and layout need.
        screen = Robolectric.buildActivity(SectorListActivity.class, intent).setup().get();
        // Two rows before any expansion; loaded idles the main looper until the reply has filled
        // the adapter, or fails after ten seconds.
        list = StandIn.loaded(screen.findViewById(R.id.rv_list), 2);
        // Expanding the first sector inserts its booths right after it, and the assertion below
        // guards the row positions every test relies on.
        StandIn.row(list, 0).findViewById(R.id.ll_item_parent).performClick();
        assertEquals("बूथ 1", StandIn.text(StandIn.row(list, 1), R.id.tv_item_child_name));
    }

    @Test
    public void oneBoothIsMarkedAndPreviousCloses() {
        // Selecting booth 1 and then booth 2 checks single selection: the tick moves to the new
        // row and does not accumulate.
        StandIn.row(list, 1).findViewById(R.id.ll_child_item).performClick();
        assertTrue(StandIn.shown(StandIn.row(list, 1).findViewById(R.id.iv_select)));
        StandIn.row(list, 2).findViewById(R.id.ll_child_item).performClick();
        assertFalse(StandIn.shown(StandIn.row(list, 1).findViewById(R.id.iv_select)));
        assertTrue(StandIn.shown(StandIn.row(list, 2).findViewById(R.id.iv_select)));
        // btn_previous must finish this activity.
        screen.findViewById(R.id.btn_previous).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void viewStaffAtBothLevelsCarriesThePath() {
        // getNextStartedActivity removes the intent it returns, so the booth click below is read
        // on its own rather than the sector intent again.
        StandIn.row(list, 0).findViewById(R.id.btn_view_staff).performClick();
        Intent sector = shadowOf(screen).getNextStartedActivity();
        assertEquals(Constant.SECTOR_TYPE, sector.getStringExtra(Constant.LOCATION_TYPE));
        assertEquals("5001", sector.getStringExtra(Constant.LOCATION_ID));
        // The order is kshetra, district, vidhansabha, mandal, sector: the names given in setUp,
        // followed by the sector name.
        assertEquals(Arrays.asList("पश्चिम क्षेत्र", "आगरा", "आगरा उत्तर", "कमला नगर", "सेक्टर 1"),
                sector.getStringArrayListExtra(Constant.PATH_LIST));

        // Row 2 is the second booth of the expanded sector; its path is the sector path plus the
        // booth name, six entries with the booth last.
        StandIn.row(list, 2).findViewById(R.id.btn_view_staff).performClick();
        Intent booth = shadowOf(screen).getNextStartedActivity();
        assertEquals(Constant.BOOTH_TYPE, booth.getStringExtra(Constant.LOCATION_TYPE));
        assertEquals("70002", booth.getStringExtra(Constant.LOCATION_ID));
        assertEquals(6, booth.getStringArrayListExtra(Constant.PATH_LIST).size());
        assertEquals("बूथ 2", booth.getStringArrayListExtra(Constant.PATH_LIST).get(5));
    }
}
