/*
 * Callback interface with one no-argument method, onDimiss, for dismissal notifications.
 */
package com.solvorio.clientso.customInterface;

public interface DismissDialogListener {
    void onDimiss();
}
