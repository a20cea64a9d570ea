package com.google.firebase.messaging;

import java.util.Map;

/**
 * Stand-in for the push service's message (Firebase Cloud Messaging can't be had here): the data
 * payload only.
 */
public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    /**
     * getData is the only accessor, unlike Firebase's RemoteMessage, which also gives the sender,
     * message id and notification.
     */
    public Map<String, String> getData() {
        return data;
    }
}
