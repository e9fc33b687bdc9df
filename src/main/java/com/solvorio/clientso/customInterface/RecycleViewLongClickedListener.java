package com.solvorio.clientso.customInterface;

import android.view.View;

/**
 * The interface use to set long click listener for RecycleView Item
 */
public interface RecycleViewLongClickedListener {
    /**
     * This method of you RecycleView Element will handle long click event of your RecycleView Element
     */
    void onRecycleViewLongClickItemClicked(View view, int position);
}
