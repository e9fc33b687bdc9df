/*
 * Stores ShopInformation per user, in a file named FILE_NAME plus an underscore and the username.
 */
package com.solvorio.clientso.file;

import android.content.Context;

import com.solvorio.clientso.data.ShopInformation;

public class ShopFileManager extends FileManager<ShopInformation> {

    private static ShopFileManager sInstance;

    public static final String FILE_NAME = "SHOP_FILE_MANAGER";

    public static ShopFileManager getInstance(Context context, String username) {
        // Nothing is cached: each call builds a new instance and rereads the file; "abc" gives
        // SHOP_FILE_MANAGER_abc.
        sInstance = new ShopFileManager(context, FILE_NAME+"_"+username);

        return sInstance;
    }

    private ShopFileManager(Context context, String fileName) {
        super(context, fileName);
    }
}
