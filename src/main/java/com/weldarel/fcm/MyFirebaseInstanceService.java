/*
 * Registers an empty subclass of the Firebase instance ID service that adds no behaviour.
 */
package com.weldarel.fcm;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceService extends FirebaseInstanceIdService {
}
