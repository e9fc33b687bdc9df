package com.solvorio.clientso.file;

import android.content.Context;
import android.text.TextUtils;

import com.solvorio.clientso.entities.UserInfo;

public class UserManager extends FileManager<UserInfo> {

    private static UserManager sInstance;

    private static String sUsername;

    public static final String FILE_NAME = "USER_FILE_MANAGER";

    /**
     * The file name joins FILE_NAME and the username, as in USER_FILE_MANAGER_abc. The instance is
     * created on the first call and again whenever another username is asked for.
     */
    public static UserManager getInstance(Context context, String username) {
        if (sInstance == null || !TextUtils.equals(sUsername, username)) {
            sInstance = new UserManager(context, FILE_NAME+"_"+username);
            sUsername = username;
        }

        return sInstance;
    }

    private UserManager(Context context, String fileName) {
        super(context, fileName);
    }
}
