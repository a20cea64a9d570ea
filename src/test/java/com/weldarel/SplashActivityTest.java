/*
 * Checks which screen SplashActivity opens after its delay: once with no stored login, and once
 * each for two roles written with StandIn.storeLogin. nextScreen advances Robolectric's main
 * looper clock in two steps, which pins the exact moment the next screen starts.
 */
package com.weldarel;

import android.app.Activity;
import android.os.Looper;

import com.weldarel.activity.Dashboard;
import com.weldarel.activity.LoginActivity;
import com.weldarel.activity.MemberDashboard;
import com.weldarel.activity.SplashActivity;
import com.weldarel.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash opens the screen for the stored login after SPLASH_TIME. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    private String nextScreen() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        // One millisecond short of SPLASH_TIME nothing may have started; peek leaves the
        // started-activity queue untouched for the read below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constant.SPLASH_TIME - 1));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // The final millisecond must both start the next screen and finish the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void freshStartOpensLogin() {
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void storedBoothSamitiLoginOpensDashboard() {
        // Role boothsamiti must lead to Dashboard, while role member in the next test leads to
        // MemberDashboard.
        StandIn.storeLogin("501", "9876543210", "boothsamiti", "राम कुमार");
        assertEquals(Dashboard.class.getName(), nextScreen());
    }

    @Test
    public void storedLoginOfAnotherRoleOpensMemberDashboard() {
        StandIn.storeLogin("502", "9123456780", "member", "Sita Devi");
        assertEquals(MemberDashboard.class.getName(), nextScreen());
    }
}
