/*
 * Creates MyFirebaseMessagingService directly and calls its callbacks. A new token must land in
 * PREF_DEVICE_TOKEN and travel with the next login made from LoginActivity. A data message must
 * post a notification that shows the message text and opens SplashActivity when tapped.
 */
package com.weldarel;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.EditText;

import com.google.firebase.messaging.RemoteMessage;
import com.weldarel.activity.LoginActivity;
import com.weldarel.activity.SplashActivity;
import com.weldarel.fcm.MyFirebaseMessagingService;
import com.weldarel.shared_pref.MySharedPref;
import com.weldarel.utils.Constant;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The device token and the push message. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private MyFirebaseMessagingService service;

    @Before
    public void setUp() {
        StandIn.start();
        // A fresh service for each test, built after StandIn.start().
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    @Test
    public void newTokenIsStoredAndSentWithTheNextLogin() throws Exception {
        // Called directly, the way Firebase would call it when the token changes.
        service.onNewToken("token-42");
        assertEquals("token-42", MySharedPref.getInstance(service).readDataFromPref(Constant.PREF_DEVICE_TOKEN, null));

        // The login screen is built after the token is stored, so the login it sends can include
        // that token.
        Activity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_mobile)).setText("9123456780");
        login.findViewById(R.id.btn_ok).performClick();
        // The login detail key is written only once the reply has been handled, so the test polls
        // for it.
        StandIn.waitFor(() -> MySharedPref.getInstance(login).isKeyExist(Constant.PREF_LOGIN_DETAIL));
        // The stand-in answers with the token it was sent as device_id.
        JSONObject result = new JSONObject(MySharedPref.getInstance(login).readDataFromPref(Constant.PREF_LOGIN_DETAIL, ""));
        assertEquals("token-42", result.getString("device_token"));
    }

    @Test
    public void messagePostsANotificationThatOpensTheSplash() {
        // The data map's "message" value is what the notification must show.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("message", "बैठक कल है")));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification posted; the test expects there to be at least one.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("बैठक कल है", shadowOf(notification).getContentText());
        // contentIntent is a PendingIntent, and its saved intent names the activity started on
        // tap.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
