/*
 * A singleton made on first use, whose request queue is created on its first request with the
 * application context, so the queue is not tied to any activity. Both getters are synchronized, so
 * concurrent first calls create only one of each.
 */
package com.dramerio.model.thridpart.volley;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dramerio.model.NewBaseApplication;

/**
 * Holds the app's one Volley request queue.
 */
public class HttpManager {
    private static HttpManager instance;
    private RequestQueue mRequestQueue;

    private HttpManager() {
    }

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(NewBaseApplication.getAppContext());
        }
        return mRequestQueue;
    }
}
