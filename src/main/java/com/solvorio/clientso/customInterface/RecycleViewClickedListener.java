/*
 * Callback interface receiving the clicked view and its list position.
 */
package com.solvorio.clientso.customInterface;

import android.view.View;

public interface RecycleViewClickedListener {
    void onRecycleViewItemClicked(View view, int position);
}
