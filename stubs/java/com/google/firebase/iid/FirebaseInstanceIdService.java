/*
 * There is no onTokenRefresh here, unlike Firebase's FirebaseInstanceIdService, which declares it
 * and calls it when the instance-id token is refreshed.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the push service's instance-id base class (Firebase can't be had here). The app's
 * subclass declares nothing, so this binds to nothing either.
 */
public class FirebaseInstanceIdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
