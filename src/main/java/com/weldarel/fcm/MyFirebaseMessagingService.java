/*
 * Handles Firebase Cloud Messaging callbacks. Each incoming data message becomes its own system
 * notification, showing the payload's "message" value, and tapping it opens SplashActivity. Each
 * new registration token is saved to shared preferences. Failures on either path are logged and
 * dropped, so a bad payload never crashes the service.
 */
package com.weldarel.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.weldarel.R;
import com.weldarel.activity.SplashActivity;
import com.weldarel.shared_pref.MySharedPref;
import com.weldarel.utils.Constant;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Process-wide counter for notification ids. It starts at 0 whenever the process starts, so
     * ids begin again after the app is killed.
     */
    private  static int currentNotificationID = 0;
    private static final String TAG = "MyFirebaseService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage != null) {
            try {
                Map<String, String> data = remoteMessage.getData();
                Log.d("data", "message====" + data.toString());

                // Only the "message" entry of the data payload is shown; other keys are logged
                // above and otherwise ignored.
                sendMyNotification(data.get("message"));
            } catch (Exception e) {
                Log.d(TAG, "onMessageReceived:  "+e.getMessage() );
            }
        }
    }
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // Saves the refreshed token through MySharedPref under PREF_DEVICE_TOKEN.
        MySharedPref mySharedPref = MySharedPref.getInstance(this);
        mySharedPref.WriteDataIntoPref(Constant.PREF_DEVICE_TOKEN, s);
        Log.d("token====", s);
    }

    //This method is only generating push notification
    private void sendMyNotification(String messageBody) {
        try {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Each message takes the next id, so notifications pile up instead of replacing each
            // other: the first gets 1, the second 2. When the id reaches Integer.MAX_VALUE - 1,
            // this call posts under 0 instead.
            currentNotificationID++;
            int notificationId = currentNotificationID;
            if (notificationId == Integer.MAX_VALUE - 1)
                notificationId = 0;

            String channelId = "M_CH_ID";
            CharSequence channelName = "Channel TestApp";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            // Channels exist only from Android O on; on older versions the builder ignores the
            // channel id. Creating the same channel on every message still leaves a single
            // channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
                assert notificationManager != null;
                notificationManager.createNotificationChannel(mChannel);
            }

            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent to the splash screen.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Auto-cancel removes the notification once it is tapped; the default notification
            // sound plays when it is posted.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.app_icon).setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(messageBody).setAutoCancel(true).setSound(soundUri)
                    .setContentIntent(pendingIntent);

            notificationManager.notify(notificationId, notificationBuilder.build());
        } catch (Exception e) {
            Log.e(TAG, "sendMyNotification:   " + e.getMessage());
        }
    }
}
