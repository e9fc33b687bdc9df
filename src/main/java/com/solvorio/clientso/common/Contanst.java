/*
 * Shared constants: two preference key names, two integer point amounts, and a list of Facebook
 * permission names.
 */
package com.solvorio.clientso.common;

public class Contanst {
    public static final String SP_NUMBER_TURN = "SP_NUMBER_TURN";
    public static final String SP_DATE = "SP_DATE";
    public static final int POINT_WATCH_VIDEO = 25;
    public static final int POINT_SHARE = 20;

    public static final String[] FACEBOOK_RED_PERMISSIONS = {
            "public_profile", "user_about_me", "user_photos", "user_friends", "email"
    };
}
