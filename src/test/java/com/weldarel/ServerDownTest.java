/*
 * Checks that the app recovers from a request with nothing listening. StandIn.whileDown stops the
 * server and the action makes a request that fails. assertServerIssue then requires the
 * server_issue snackbar, a touchable window and a hidden loader. Afterwards the server is
 * restarted on the same port for later tests.
 */
package com.weldarel;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.weldarel.activity.LoginActivity;
import com.weldarel.activity.StaffListActivity;
import com.weldarel.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A failed request, through Volley or Retrofit, shows server_issue and gives touch back. */
@RunWith(RobolectricTestRunner.class)
public class ServerDownTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    private static void assertServerIssue(Activity screen) {
        // snackbar waits up to ten seconds, so this line also gives the failure time to arrive
        // before the touch and loader checks run.
        assertEquals(StandIn.string(R.string.server_issue), StandIn.snackbar(screen));
        assertTrue(StandIn.touchable(screen));
        assertFalse(StandIn.shown(screen.findViewById(R.id.loader)));
    }

    @Test
    public void failedLogin() throws Exception {
        Activity login = Robolectric.setupActivity(LoginActivity.class);
        // The login screen is built while the server is up; only the request made by the click
        // meets the stopped port.
        StandIn.whileDown(() -> {
            ((EditText) login.findViewById(R.id.et_mobile)).setText("9876543210");
            login.findViewById(R.id.btn_ok).performClick();
            assertServerIssue(login);
        });
    }

    @Test
    public void failedStaffList() throws Exception {
        Intent intent = new Intent(StandIn.context(), StaffListActivity.class)
                .putExtra(Constant.LOCATION_TYPE, Constant.KSHETRA_TYPE)
                .putExtra(Constant.LOCATION_ID, "1")
                .putExtra(Constant.MEMBER_CATEGORY_ID, "1");
        // This screen requests as it is set up, so it is built inside whileDown.
        StandIn.whileDown(() -> assertServerIssue(Robolectric.buildActivity(StaffListActivity.class, intent).setup().get()));
    }
}
