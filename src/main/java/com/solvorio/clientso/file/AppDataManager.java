/*
 * Lazily creates one FileManager for AppData, kept in the app-private file named FILE_NAME; the
 * constructor reads that file, so the first getInstance loads saved data.
 */
package com.solvorio.clientso.file;

import android.content.Context;

import com.solvorio.clientso.data.AppData;

public class AppDataManager extends FileManager<AppData> {

    private static AppDataManager sInstance;

    public static final String FILE_NAME = "APP_DATA_MANAGER";

    public static AppDataManager getInstance(Context context) {
        if (sInstance == null) {
            // The first caller's context is kept for every later save.
            sInstance = new AppDataManager(context, FILE_NAME);
        }

        return sInstance;
    }

    private AppDataManager(Context context, String fileName) {
        super(context, fileName);
    }
}
