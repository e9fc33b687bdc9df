package com.solvorio.clientso.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class ViewUtil {
    /**
     * Widens the touch area of view by size pixels on each side, through a TouchDelegate on its
     * parent. The bounds are read once the parent has been laid out.
     */
    public static void increaseRectHit(final View view, final int size) {
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                rect.left -= size;
                rect.top -= size;
                rect.right += size;
                rect.bottom += size;
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }
}
