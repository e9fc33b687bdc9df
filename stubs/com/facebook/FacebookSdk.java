// Stand-in for the Facebook SDK's FacebookSdk: keeps the application context, talks to no server.
package com.facebook;

import android.content.Context;

/**
 * Initialised once from Application.onCreate.
 */
public final class FacebookSdk {

    private static Context sApplicationContext;

    private FacebookSdk() {
    }

    /**
     * Keeps the application context of the given context.
     */
    public static void sdkInitialize(Context context) {
        Context application = context.getApplicationContext();
        sApplicationContext = application != null ? application : context;
    }
}
