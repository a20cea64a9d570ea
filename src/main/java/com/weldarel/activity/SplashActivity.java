/*
 * Shows the splash layout, then after a delay on the UI thread picks the next screen from stored
 * preferences, starts it and closes itself.
 */
package com.weldarel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.weldarel.R;
import com.weldarel.shared_pref.MySharedPref;
import com.weldarel.utils.Constant;

/**
 * Launcher. After SPLASH_TIME it opens the dashboard of the stored role when a login is stored,
 * as LoginActivity routes it, else the login screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The Handler is bound to the looper of the thread running onCreate, so the routing below
        // runs on the main thread SPLASH_TIME milliseconds later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MySharedPref mySharedPref = MySharedPref.getInstance(SplashActivity.this);
                Class<?> next = LoginActivity.class;
                // Only the presence of the login key is checked; a missing role reads as
                // EMPTY_STRING and so leads to MemberDashboard.
                if (mySharedPref.isKeyExist(Constant.PREF_LOGIN_DETAIL)) {
                    next = mySharedPref.readDataFromPref(Constant.PREF_USER_ROLE, Constant.EMPTY_STRING).equals("boothsamiti")
                            ? Dashboard.class : MemberDashboard.class;
                }
                startActivity(new Intent(SplashActivity.this, next));
                // finish takes the splash off the back stack, so Back from the next screen does
                // not return here.
                finish();
            }
        }, Constant.SPLASH_TIME);
    }
}
