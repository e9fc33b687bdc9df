/*
 * Extends TouchImageView so that touches draw a magenta outline over the image. Each ACTION_DOWN
 * adds a dot and either starts the path (first touch) or joins it to the last point with a
 * straight segment, and each ACTION_MOVE extends the path. isDraw gates both drawing and touch
 * handling: while it is false, touches return false without reaching the parent's zoom handling
 * and no overlay is drawn. endDraw closes the shape and removes the dots, and resetData starts
 * over. getPath returns the live Path object.
 */
package com.solvorio.clientso.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

public class DrawImageView extends TouchImageView {
    private Paint paint = new Paint();
    private Paint paintCircle = new Paint();
    private Path path = new Path();
    /**
     * Stays null until the first ACTION_DOWN, and decides between moveTo and lineTo; only
     * resetData sets it back to null.
     */
    private Point firstDown = null;

    private boolean isDraw = true;
    /**
     * Holds the touch-down points, drawn as filled circles of radius 3; endDraw and resetData
     * clear it.
     */
    private ArrayList<Point> listPoint = new ArrayList<>();

    public DrawImageView(Context context) {
        super(context);
        initData();
    }

    public DrawImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public DrawImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData();
    }

    private void initData() {
        // Setup drawing tools for the path and Point
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3f);
        paint.setColor(Color.MAGENTA);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);

        paintCircle.setAntiAlias(true);
        paintCircle.setStrokeWidth(2f);
        paintCircle.setColor(Color.MAGENTA);
        paintCircle.setStyle(Paint.Style.FILL);
        paintCircle.setStrokeJoin(Paint.Join.ROUND);
    }

    public void resetData() {
        // A new Path object is created rather than resetting the old one, so a Path previously
        // returned by getPath keeps its contents.
        path = new Path();
        firstDown = null;
        isDraw = true;
        listPoint.clear();
        invalidate();
    }

    public Path getPath() {
        return path;
    }

    public void setStatusDraw(boolean isDraw) {
        this.isDraw = isDraw;
    }

    public void setStatusZoom(boolean isZoom) {
        setEnableTouchListener(isZoom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first, so the dots and the path appear on top of it.
        super.onDraw(canvas);
        // Draw the paths created
        if (isDraw) {
            if (listPoint != null && listPoint.size() > 0) {
                for (Point point : listPoint) {
                    canvas.drawCircle(point.x, point.y, 3f, paintCircle);
                }
            }

            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stays false when isDraw is false, so the event is not consumed and the parent never sees
        // it.
        boolean result = false;

        if (isDraw) {
            // Get the active position
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                // Add a point to the path
                case MotionEvent.ACTION_DOWN:
                    // First Point
                    if (firstDown == null) {
                        firstDown = new Point();
                        // Dot coordinates are truncated to int while the path keeps floats; for
                        // example, a touch at (10.7, 20.2) gives a dot at (10, 20) and a path
                        // point at (10.7, 20.2).
                        firstDown.set((int) x, (int) y);
                        path.moveTo(x, y);
                    } else {
                        // Later touch-downs connect to the end of the path, so separate touches
                        // join into one shape instead of starting new contours.
                        path.lineTo(x, y);
                    }

                    Point pointDown = new Point();
                    pointDown.set((int) x, (int) y);
                    listPoint.add(pointDown);
                    invalidate();
                    break;
                // Draw Line
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(x, y);
                    invalidate();
                    break;
                // Other actions are not handled
                default:
                    // ACTION_UP and every other action return false here without being passed to
                    // the zoom handling.
                    return result;
            }

            // The MotionEvent is passed on to the zoom handling
            result = super.onTouchEvent(event);
        }

        return result;
    }

    public void endDraw() {
        // close() adds a segment back to the contour's start (the first touch-down). firstDown is
        // not cleared, so further touches keep extending the same path.
        path.close();
        // Only the outline stays visible after the dots are removed.
        listPoint.clear();
        invalidate();
    }
}
