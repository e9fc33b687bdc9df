package com.solvorio.clientso.customView;

import android.support.v7.widget.RecyclerView;

/**
 * Calls hide() once the list has scrolled down past a small distance and show() once it has
 * scrolled back up past it, each once per change of direction.
 */
public abstract class RecycleViewCustomScroll extends RecyclerView.OnScrollListener {
    private static final int HIDE_THRESHOLD = 20;
    private int mScrolledDistance = 0;
    private boolean mControlsVisible = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (mScrolledDistance > HIDE_THRESHOLD && mControlsVisible) {
            hide();
            mControlsVisible = false;
            mScrolledDistance = 0;
        } else if (mScrolledDistance < -HIDE_THRESHOLD && !mControlsVisible) {
            show();
            mControlsVisible = true;
            mScrolledDistance = 0;
        }
        // Only movement against the current state counts towards the next change.
        if ((mControlsVisible && dy > 0) || (!mControlsVisible && dy < 0)) {
            mScrolledDistance += dy;
        }
    }

    public abstract void show();

    public abstract void hide();
}
