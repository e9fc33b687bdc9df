// Stand-in for the Facebook SDK's AccessToken: the signed-in account's token and its id, name and email.
package com.facebook;

/**
 * The current token is set by the sign-in stand-in (LoginButton) and cleared by LoginManager.logOut.
 * It also carries the account's name and email so that GraphRequest's "me" request can answer them.
 * It is kept in memory only.
 */
public class AccessToken {

    private static AccessToken sCurrentAccessToken;

    private final String token;
    private final String userId;
    private final String name;
    private final String email;

    /**
     * name and email may be null when the account does not share them.
     */
    public AccessToken(String token, String userId, String name, String email) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.email = email;
    }

    /**
     * Null when nobody is signed in.
     */
    public static AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    String getName() {
        return name;
    }

    String getEmail() {
        return email;
    }
}
