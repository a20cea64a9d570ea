/*
 * Lazily creates a single Volley RequestQueue on first use and shares it across every caller
 * through a static instance.
 */
package com.weldarel.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue.
 */
public class MyVolly {

    private static MyVolly mInstance;
    private final RequestQueue mRequestQueue;

    private MyVolly(Context context) {
        // The application context is held rather than the caller's, so the queue does not keep an
        // activity alive.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized makes the null check and the creation one step, so two threads never build two
     * queues; only the first caller's context is used.
     */
    public static synchronized MyVolly getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MyVolly(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
