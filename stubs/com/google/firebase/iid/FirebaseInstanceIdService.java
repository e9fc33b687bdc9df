// Stand-in for Firebase's FirebaseInstanceIdService: a service that reports a token refresh when started.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Subclasses override onTokenRefresh and read the token from FirebaseInstanceId.
 */
public class FirebaseInstanceIdService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called when the token is created or changes; does nothing here.
     */
    public void onTokenRefresh() {
    }
}
