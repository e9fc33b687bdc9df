// Stand-in for the Facebook SDK's LoginManager: signs the current account out.
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.Profile;

/**
 * Sign-in itself goes through LoginButton; only sign-out lives here.
 */
public class LoginManager {

    private static LoginManager sInstance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /**
     * Clears the current AccessToken and Profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
