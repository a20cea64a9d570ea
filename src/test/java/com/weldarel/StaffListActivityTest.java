/*
 * Checks the staff list for a location and member category, and the profile it opens. list builds
 * the list screen for kshetra id 1 with a chosen category. profile builds the profile screen from
 * a Staff parsed with Gson, so a test can choose which fields are set.
 */
package com.weldarel;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.weldarel.activity.StaffListActivity;
import com.weldarel.activity.StaffProfileActivity;
import com.weldarel.model.Staff;
import com.weldarel.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The staff list and a staff profile. */
@RunWith(RobolectricTestRunner.class)
public class StaffListActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    private Activity list(String categoryId) {
        Intent intent = new Intent(StandIn.context(), StaffListActivity.class);
        intent.putExtra(Constant.LOCATION_TYPE, Constant.KSHETRA_TYPE);
        intent.putExtra(Constant.LOCATION_ID, "1");
        intent.putExtra(Constant.LOCATION_NAME, "उत्तर प्रदेश");
        intent.putExtra(Constant.MEMBER_CATEGORY_ID, categoryId);
        return Robolectric.buildActivity(StaffListActivity.class, intent).setup().get();
    }

    private Activity profile(String json) {
        Intent intent = new Intent(StandIn.context(), StaffProfileActivity.class);
        // Fields absent from the JSON stay null in the parsed Staff, which lets a test give a
        // profile with only some fields.
        intent.putExtra(Constant.STAFF_OBJ, new Gson().fromJson(json, Staff.class));
        return Robolectric.buildActivity(StaffProfileActivity.class, intent).setup().get();
    }

    @Test
    public void staffOfTheLocationAndCategoryOpenTheirProfile() {
        Activity screen = list("1");
        assertEquals("उत्तर प्रदेश", StandIn.text(screen, R.id.tv_location));
        // Category 1 must give exactly two rows, or loaded times out.
        RecyclerView rows = StandIn.loaded(screen.findViewById(R.id.rv_list), 2);
        assertEquals("अजय सिंह", StandIn.text(StandIn.row(rows, 0), R.id.tv_staff_name));
        assertEquals("पद: प्रदेश अध्यक्ष", StandIn.text(StandIn.row(rows, 0), R.id.tv_role));

        // The intent from this click is replayed into a new StaffProfileActivity, so the test
        // proves the extras the list sends are enough for the profile.
        StandIn.row(rows, 1).findViewById(R.id.btn_view_staff_detail).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        Activity profile = Robolectric.buildActivity(StaffProfileActivity.class, detail).setup().get();
        assertEquals("Vijay Verma", StandIn.text(profile, R.id.tv_name));
        assertEquals("प्रदेश महामंत्री", StandIn.text(profile, R.id.tv_profession));
        assertEquals("9000000002", StandIn.text(profile, R.id.tv_mobile));
        // An empty email and address show as empty text, not as hidden rows.
        assertEquals("", StandIn.text(profile, R.id.tv_email));
        assertEquals("", StandIn.text(profile, R.id.tv_address));
        // No login is stored in this test, and the PAN row stays visible.
        assertTrue(StandIn.shown(profile.findViewById(R.id.ll_pan)));
    }

    @Test
    public void noStaffShowsTheServersMessage() {
        Activity screen = list("4");
        // For category 4 the snackbar shows the server's own message, and the list gets no adapter
        // at all rather than an empty one.
        assertEquals("No record found", StandIn.snackbar(screen));
        assertNull(((RecyclerView) screen.findViewById(R.id.rv_list)).getAdapter());
    }

    @Test
    public void restrictedAccountSeesNoMobileAadhaarOrPan() {
        // With a member login stored, the mobile, Aadhaar and PAN rows must stay hidden even
        // though the Staff below has values for all three.
        StandIn.storeLogin("503", "9898989898", "member", "Guest");
        Activity screen = profile("{\"name\":\"अजय सिंह\",\"mobile\":\"9000000001\",\"pan\":\"ABCDE1234F\",\"aadhaar\":\"1234\"}");
        assertEquals("अजय सिंह", StandIn.text(screen, R.id.tv_name));
        assertFalse(StandIn.shown(screen.findViewById(R.id.ll_mobile)));
        assertFalse(StandIn.shown(screen.findViewById(R.id.ll_aadhaar)));
        assertFalse(StandIn.shown(screen.findViewById(R.id.ll_pan)));
    }
}
