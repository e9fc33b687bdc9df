/*
 * Defines three permission request codes and isHavePermission, which as shown returns true for any
 * fragment, request code and API level.
 */
package com.solvorio.clientso.utils;

import android.os.Build;
import android.support.v4.app.Fragment;

public class PermissionHelper {
    public static final int REQUEST_CODE_INIT_DATA  = 101;
    public static final int REQUEST_CODE_CALL_API   = 102;
    public static final int REQUEST_CODE_SEND_JAVASCRIPT   = 103;
    public static boolean isHavePermission(Fragment fragment, int requestCode) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        }
        return result;
    }
}
