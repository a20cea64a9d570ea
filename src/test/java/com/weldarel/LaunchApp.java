/*
 * Starts from SplashActivity, idles the main looper past the splash delay and follows each started
 * intent by building the next activity from it. Each screen reached is printed as its class name
 * and then its visible texts, in layout order. The optional login step types the given number,
 * presses OK and waits until either a new screen starts or a snackbar appears.
 */
package com.weldarel;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.weldarel.activity.SplashActivity;
import com.weldarel.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command (README): starts the API stand-in, launches the app from SplashActivity
 * under Robolectric and prints the activity and visible texts of each screen it reaches. With
 * -Dmobile=NUMBER it logs in with that number on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // The base URL is printed first, so the log shows where the replies come from.
        System.out.println("API stand-in at " + StandIn.start().baseUrl());
        Activity screen = Robolectric.setupActivity(SplashActivity.class);
        // Idling the main looper for SPLASH_TIME runs the splash's delayed routing, which starts
        // either the login screen or a dashboard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constant.SPLASH_TIME));
        screen = next(screen);
        String mobile = System.getProperty("mobile");
        // The login step runs only when a number is given and the reached screen has et_mobile;
        // otherwise that screen is printed as it is.
        if (mobile != null && screen.findViewById(R.id.et_mobile) != null) {
            ((EditText) screen.findViewById(R.id.et_mobile)).setText(mobile);
            screen.findViewById(R.id.btn_ok).performClick();
            Activity login = screen;
            // peek leaves the started intent in place, so next can still take it with
            // getNextStartedActivity.
            StandIn.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null
                    || login.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text) != null);
            // A snackbar without a started screen keeps the login screen as the one printed.
            screen = shadowOf(login).peekNextStartedActivity() != null ? next(login) : login;
        }
        print(screen);
    }

    /** Starts the activity that screen started, and lets its first replies arrive. */
    @SuppressWarnings("unchecked")
    private static Activity next(Activity screen) throws ClassNotFoundException {
        // The screen being left is printed before moving on, so each screen reached appears once
        // in the log.
        print(screen);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The intent carries only a component name, so the class is loaded by reflection to build
        // it.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity next = Robolectric.buildActivity(type, intent).setup().get();
        // A fixed wall-clock wait, e.g. end = now + 1500 ms, gives the new screen's first replies
        // time to land before it is printed.
        long end = System.currentTimeMillis() + 1500;
        StandIn.waitFor(() -> System.currentTimeMillis() > end);
        return next;
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden or gone view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are printed, indented by three spaces, in depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
