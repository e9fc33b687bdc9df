// Stand-in for the Facebook SDK's Profile: the signed-in account's public profile (id and name).
package com.facebook;

/**
 * The current profile is set together with the current AccessToken on sign-in and cleared on
 * LoginManager.logOut. It is kept in memory only.
 */
public class Profile {

    private static Profile sCurrentProfile;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Null when nobody is signed in.
     */
    public static Profile getCurrentProfile() {
        return sCurrentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        sCurrentProfile = profile;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
