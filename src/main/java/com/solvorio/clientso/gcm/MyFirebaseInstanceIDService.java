package com.solvorio.clientso.gcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.solvorio.clientso.utils.CSOLog;

/**
 * Receives Firebase instance-ID token creation and rotation.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "Minh";

    /**
     * Called when the InstanceID token is initially generated or updated.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Only the event is logged, not the token value.
        CSOLog.d(TAG, "Refreshed token received");

        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Does nothing with the token at present.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
    }
}
