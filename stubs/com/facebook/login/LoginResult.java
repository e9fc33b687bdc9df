// Stand-in for the Facebook SDK's LoginResult: what a successful sign-in hands to onSuccess.
package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Holds the token of the account that just signed in.
 */
public class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
