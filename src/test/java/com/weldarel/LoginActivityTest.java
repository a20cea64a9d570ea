/*
 * Drives the login screen through its mobile field and OK button and checks what each entry leads
 * to. Empty or malformed numbers get a snackbar. Unknown or device-bound numbers get the server's
 * own text and leave no login stored. A registered booth samiti number starts Dashboard, closes
 * the login screen and stores the mobile, role and login detail. Every test gets a fresh screen
 * from setUp, and the registration test follows the link into AddNewMemberActivity and fills that
 * form one field at a time.
 */
package com.weldarel;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.weldarel.activity.AddNewMemberActivity;
import com.weldarel.activity.Dashboard;
import com.weldarel.activity.LoginActivity;
import com.weldarel.shared_pref.MySharedPref;
import com.weldarel.utils.Constant;

import org.json.JSONObject;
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

/** Log in and the registration form. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Rebuilt in setUp before every test, so no test sees a screen another test has clicked.
     */
    private Activity login;

    @Before
    public void setUp() {
        // Runs before the activity is created, so whatever it prepares is already there when
        // LoginActivity starts.
        StandIn.start();
        login = Robolectric.setupActivity(LoginActivity.class);
    }

    /**
     * Every login test goes through here, so the field gets exactly the given string, spaces and
     * zeros included, and OK is then pressed.
     */
    private void submit(String mobile) {
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        login.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void emptyMobileAsksForOne() {
        // Empty input has its own message, enter_mobile_err, apart from the valid_mobile_err that
        // the next three cases expect.
        submit("");
        assertEquals(StandIn.string(R.string.enter_mobile_err), StandIn.snackbar(login));
    }

    @Test
    public void shortMobileIsNotValid() {
        // Five digits are too few to count as a mobile number.
        submit("98765");
        assertEquals(StandIn.string(R.string.valid_mobile_err), StandIn.snackbar(login));
    }

    @Test
    public void allZeroMobileIsNotValid() {
        // Ten digits have the right length and are still refused, so length alone does not make a
        // number valid.
        submit("0000000000");
        assertEquals(StandIn.string(R.string.valid_mobile_err), StandIn.snackbar(login));
    }

    @Test
    public void mobileWithSpacesIsNotValid() {
        // Ten digits split by a space make eleven characters with a non-digit, and that is
        // refused.
        submit("98765 43210");
        assertEquals(StandIn.string(R.string.valid_mobile_err), StandIn.snackbar(login));
    }

    @Test
    public void registeredBoothSamitiMemberReachesDashboardWithLoginStored() throws Exception {
        submit("9876543210");
        // The dashboard starts only after the login reply is handled, so the test polls for a
        // started activity instead of asserting at once.
        StandIn.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(Dashboard.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // After starting Dashboard, the login screen must have called finish on itself.
        assertTrue(login.isFinishing());
        MySharedPref pref = MySharedPref.getInstance(login);
        assertEquals("9876543210", pref.readDataFromPref(Constant.PREF_MOBILE, null));
        assertEquals("boothsamiti", pref.readDataFromPref(Constant.PREF_USER_ROLE, null));
        // The login detail is kept as JSON text and the id 501 is parsed back out; if the key were
        // missing, parsing the "" default would throw and fail the test.
        assertEquals("501", new JSONObject(pref.readDataFromPref(Constant.PREF_LOGIN_DETAIL, "")).getString("id"));
    }

    @Test
    public void unknownMobileShowsTheServersMessage() {
        submit("9999999999");
        // The message text comes from the reply for 9999999999, not from the app's string
        // resources.
        assertEquals("This mobile number is not registered", StandIn.snackbar(login));
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(MySharedPref.getInstance(login).isKeyExist(Constant.PREF_LOGIN_DETAIL));
        // After the failed attempt the screen must accept touches again.
        assertTrue(StandIn.touchable(login));
    }

    @Test
    public void memberBoundToAnotherDeviceGetsTheServersMessageAndNoLogin() {
        submit("9012345678");
        assertEquals("This mobile number is registered on another device", StandIn.snackbar(login));
        assertNull(shadowOf(login).peekNextStartedActivity());
        MySharedPref pref = MySharedPref.getInstance(login);
        // Neither key may exist, so a refused login leaves no partial session behind.
        assertFalse(pref.isKeyExist(Constant.PREF_MOBILE) || pref.isKeyExist(Constant.PREF_LOGIN_DETAIL));
    }

    @Test
    public void registrationOpensTheNewMemberFormWhichChecksItsFields() {
        login.findViewById(R.id.tv_registration).performClick();
        // The registration link starts AddNewMemberActivity, and that same intent is used to build
        // the form as a live activity.
        Intent form = shadowOf(login).getNextStartedActivity();
        assertEquals(AddNewMemberActivity.class.getName(), form.getComponent().getClassName());
        Activity member = Robolectric.buildActivity(AddNewMemberActivity.class, form).setup().get();

        // On an empty form the name is checked first, so name_err is what appears.
        member.findViewById(R.id.btn_reg).performClick();
        assertEquals(StandIn.string(R.string.name_err), StandIn.snackbar(member));

        ((EditText) member.findViewById(R.id.et_name)).setText("गीता");
        ((EditText) member.findViewById(R.id.et_mobile)).setText("12345");
        member.findViewById(R.id.btn_reg).performClick();
        // With a name filled in, the 5-digit mobile must bring up valid_mobile_err, and the form
        // stays open.
        StandIn.waitFor(() -> StandIn.snackbar(member).equals(StandIn.string(R.string.valid_mobile_err)));
        assertFalse(member.isFinishing());

        ((EditText) member.findViewById(R.id.et_mobile)).setText("9123456789");
        member.findViewById(R.id.btn_reg).performClick();
        // A valid 10-digit number lets the form close itself.
        assertTrue(member.isFinishing());
    }
}
