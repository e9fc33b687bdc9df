package com.solvorio.clientso.customView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view whose image can be zoomed with two fingers and dragged with one, through the image
 * matrix. Zoom and drag work only while the touch listener is enabled.
 */
public class TouchImageView extends ImageView {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final Matrix mMatrix = new Matrix();
    private final PointF mLast = new PointF();
    private ScaleGestureDetector mScaleDetector;
    private boolean mIsEnableTouch = true;
    private float mScale = 1f;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(mMatrix);
    }

    public void setEnableTouchListener(boolean isEnable) {
        mIsEnableTouch = isEnable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIsEnableTouch) {
            mScaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mLast.set(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A one-finger move drags the image; while two fingers scale, only the
                    // scale listener moves it.
                    if (!mScaleDetector.isInProgress()) {
                        mMatrix.postTranslate(event.getX() - mLast.x, event.getY() - mLast.y);
                        setImageMatrix(mMatrix);
                    }
                    mLast.set(event.getX(), event.getY());
                    break;
            }
        }
        // The gesture is consumed in both modes, so the moves keep coming to this view and to a
        // subclass that draws them.
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
            float factor = scale / mScale;
            mScale = scale;
            mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            setImageMatrix(mMatrix);
            return true;
        }
    }
}
