/*
 * Builds a sticker editor from a list of bitmaps passed in the fragment arguments. Each bitmap is
 * inflated into its own sticker view and stacked, centered, in one container. A single onTouch
 * handler serves the image, resize handle and rotate handle of every sticker. ACTION_DOWN records
 * the position, size and rotation in shared fields, and the following ACTION_MOVE events read
 * them. Screen centers for resizing and rotating are cached as view tags and cleared whenever a
 * sticker is dragged, and the finish button renders the container into a bitmap for the result.
 */
package com.solvorio.clientso.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvorio.clientso.R;
import com.solvorio.clientso.utils.BitmapUtil;
import com.solvorio.clientso.utils.CSOLog;
import com.solvorio.clientso.utils.Convert;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Sticker editor. Each bitmap becomes a movable, resizable and rotatable sticker, and finishing
 * returns the whole container as one PNG file in the activity result.
 */
public class ArrangementFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
    private Button btnFinish;
    private final static String ARG_DATA = "ARG_DATA";

    /**
     * Packs the bitmaps into the arguments under ARG_DATA, and onAttach reads them back into list.
     */
    public static ArrangementFragment newInstance(ArrayList<Bitmap> list) {

        Bundle args = new Bundle();
        args.putSerializable(ARG_DATA, list);
        ArrangementFragment fragment = new ArrangementFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        list = (ArrayList<Bitmap>) getArguments().get(ARG_DATA);
        // A null or empty list leaves nothing to arrange, so the fragment pops its own back-stack
        // level at once.
        if (list == null || list.size() == 0) {
            back();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // findView must run before initData, because initData adds stickers to rlContainer using
        // the layout params that findView creates.
        View view = inflater.inflate(R.layout.fragment_arrangement, container, false);
        findView(view);
        initData();
        return view;
    }

    public ArrayList<Bitmap> list;

    /**
     * Every sticker is given the same stickerDecoParam instance, so each starts as the same
     * centered square. Resizing later swaps in fresh params for just that sticker. All frames are
     * hidden at the end so no sticker starts selected.
     */
    private void initData() {

        for (Bitmap bitmap : list) {
            // The image takes drag touches and the two handles take resize and rotate touches, all
            // through onTouch. Remove is a plain click.
            View stickerRoot = View.inflate(getActivity(), R.layout.item_sticker_deco, null);
            ImageView img = stickerRoot.findViewById(R.id.img);
            img.setImageBitmap(bitmap);
            img.setOnTouchListener(this);
            stickerRoot.findViewById(R.id.btnResize).setOnTouchListener(this);
            stickerRoot.findViewById(R.id.btnRotate).setOnTouchListener(this);
            stickerRoot.findViewById(R.id.btnRemove).setOnClickListener(this);
            stickerRoot.setLayoutParams(stickerDecoParam);
            rlContainer.addView(stickerRoot);
        }

        hideEditMode();
    }

    private RelativeLayout rlContainer;
    private LinearLayout rlDecoPreviewRoot;

    private RelativeLayout.LayoutParams stickerDecoParam;
    private void findView(View view) {
        btnFinish = view.findViewById(R.id.btnFinish);
        rlContainer = view.findViewById(R.id.rl_container);
        rlDecoPreviewRoot = view.findViewById(R.id.rlDecoPreviewRoot);
        // Both sides use sticker_deco_width, so every sticker starts square.
        stickerDecoParam = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.sticker_deco_width), getResources().getDimensionPixelSize(R.dimen.sticker_deco_width));
        stickerDecoParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        btnFinish.setOnClickListener(this);
        rlDecoPreviewRoot.setOnClickListener(this);

        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
    }

    /**
     * Fed every touch from onTouch. onDown returns true so the detector keeps tracking the
     * gesture, and a double tap only logs its coordinates.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

        @Override
            public boolean onDoubleTap(MotionEvent e) {
                float x = e.getX();
                float y = e.getY();
                CSOLog.d("Tester", "Tapped at: (" + x + "," + y + ")");
                return true;
            }
        }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the preview root, outside the stickers, deselects them by hiding every edit
            // frame.
            case R.id.rlDecoPreviewRoot:
                hideEditMode();
                break;
            case R.id.btnFinish:
                Intent i = new Intent();
                // The rendered container is too large for the result intent, so it is written to a
                // PNG in the cache folder and that file's path is passed back under "ARG_BITMAP".
                // If the file cannot be written, the activity finishes with no result.
                File file = new File(getActivity().getCacheDir(), "arrangement.png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // getBitmapDecorate hides the frames first, so they are not drawn into the
                    // PNG.
                    getBitmapDecorate().compress(Bitmap.CompressFormat.PNG, 100, out);
                    i.putExtra("ARG_BITMAP", file.getPath());
                    getActivity().setResult(Activity.RESULT_OK, i);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                getActivity().finish();
                break;
        }
    }

    /**
     * Hides rlFrameContainer in each direct child of the container whose id is sticker_root; other
     * children are skipped.
     */
    private void hideEditMode() {
        View temp;
        int decoPreviewContainerChildCount = rlContainer.getChildCount();
        for (int i = 0; i < decoPreviewContainerChildCount; i++) {
            View stickerRoot = rlContainer.getChildAt(i);
            if (stickerRoot != null && stickerRoot.getId() == R.id.sticker_root) {
                temp = stickerRoot.findViewById(R.id.rlFrameContainer);
                if (temp != null && temp.getVisibility() != View.GONE)
                    temp.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Touch state captured on ACTION_DOWN and read by the following moves: the view position, the
     * raw finger position, and, for handles, the sticker's width and rotation. _viewWidthDefault
     * is set once, from the first sticker measured for a handle, and bounds the minimum size of
     * every sticker.
     */
    private float _viewX, _viewY, _lastX, _lastY, _viewRotation;
    private int _viewWidth;
    private int _viewWidthDefault = -1;


    /**
     * The dy sign picks the half-plane, because atan alone covers only -90 to 90 degrees. Example:
     * a touch 100 px right of and 100 px below the center gives atan(1) = 45, so -45 - 45 = -90. A
     * touch straight above it (dx 0, dy -100) gives 0 + 180 - 45 = 135. A touch exactly on the
     * center computes 0/0 and returns NaN.
     */
    private float rotation(float aX, float aY, float centerX, float centerY) {
        double dx = aX - centerX;
        double dy = aY - centerY;
        double radian = Math.atan(dx / dy);
        double angle;
        if (dy > 0)
            angle = Math.toDegrees(-radian) - 45;
        else
            angle = Math.toDegrees(-radian) + 180 - 45;
        return (float) angle;
    }



    boolean isDeleteFile = false;
    private GestureDetector gestureDetector;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        // Raw screen coordinates are used because the touched view itself moves, rotates or
        // resizes during the gesture, which would shift view-local coordinates.
        final float X = event.getRawX();
        final float Y = event.getRawY();
        gestureDetector.onTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                isDeleteFile = false;
                if (view.getId() == R.id.img) {
                    // For the image, the sticker root (its parent) is what moves, so the root's
                    // position is stored.
                    _viewX = ((View) view.getParent()).getX();
                    _viewY = ((View) view.getParent()).getY();
                } else {
                    _viewX = view.getX();
                    _viewY = view.getY();
                }
                _lastX = X;
                _lastY = Y;
                if (view.getId() == R.id.btnResize || view.getId() == R.id.btnRotate) {
                    // Handles sit two levels below the sticker root, so getParent().getParent() is
                    // the sticker being resized or rotated.
                    final View container = (View) view.getParent().getParent();
                    _viewWidth = container.getWidth();
                    _viewRotation = container.getRotation();
                    // The center is measured with the rotation set to 0 and then restored. It is
                    // kept in tags until a drag clears them, so later moves compare against a
                    // fixed screen point.
                    if (container.getTag(R.id.view_center_x) == null) {
                        // Measure the unrotated center once and remember it on the view
                        container.setRotation(0);
                        if (_viewWidthDefault == -1) {
                            _viewWidthDefault = container.getWidth();
                        }

                        final int[] location = new int[2];
                        container.getLocationOnScreen(location);
                        container.setTag(R.id.view_center_x, location[0] + container.getWidth() / 2);
                        container.setTag(R.id.view_center_y, location[1] + container.getHeight() / 2);
                        container.setRotation(_viewRotation);
                    }
                } else {
                    // Touching an image selects that sticker: every frame is hidden, its own frame
                    // is shown, and it is raised above the others.
                    if (view.getId() == R.id.img) {
                        hideEditMode();
                        ((View) view.getParent()).findViewById(R.id.rlFrameContainer).setVisibility(View.VISIBLE);
                        ((View) view.getParent()).bringToFront();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                rlContainer.invalidate();
                rlDecoPreviewRoot.invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (view.getId() == R.id.btnResize) {

                    final View container = (View) view.getParent().getParent();
                    final int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    final int btnResizeCenterX = location[0] + view.getWidth() / 2;
                    // The center tag is set on this handle's ACTION_DOWN, so it is present during
                    // the move.
                    final int _viewCenterX = Integer.valueOf(container.getTag(R.id.view_center_x).toString());
                    // The distance from the down point is signed by the horizontal direction. It
                    // is added to the width at down, and the sign flips when the handle is left of
                    // the center. Example: start width 300 and a rightward move measured as 40
                    // give 340 with the handle right of center, or 260 with it left. No horizontal
                    // change gives 0/0, so distance is NaN and the event is refused.
                    double distance = Convert.getDistanceTwoPoint(X, Y, _lastX, _lastY) * ((X - _lastX) / Math.abs(X - _lastX));
                    if (Double.isNaN(distance))
                        return false;
                    int width = (int) (_viewWidth + distance);
                    if (btnResizeCenterX <= _viewCenterX)
                        width = (int) (_viewWidth - distance);
                    // Widths at or below half of _viewWidthDefault are ignored; with a default of
                    // 300 the width must exceed 150. New params are built each time so the shared
                    // stickerDecoParam of the other stickers stays unchanged.
                    if (width > _viewWidthDefault / 2) {
                        RelativeLayout.LayoutParams resizeParam = new RelativeLayout.LayoutParams(width, width);
                        resizeParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                        container.setLayoutParams(resizeParam);
                    }
                    return true;
                } else if (view.getId() == R.id.btnRotate) {
                    final View container = (View) view.getParent().getParent();
                    final int _viewCenterX = Integer.valueOf(container.getTag(R.id.view_center_x).toString());
                    final int _viewCenterY = Integer.valueOf(container.getTag(R.id.view_center_y).toString());

                    final int[] location = new int[2];
                    container.getLocationOnScreen(location);
                    float angle = rotation(X, Y, _viewCenterX, _viewCenterY);
                    // A NaN angle (a touch on the center) keeps the current rotation.
                    if (Float.isNaN(angle))
                        angle = container.getRotation();
                    container.setRotation(angle);
                    // The handle is counter-rotated by the same angle so it keeps its orientation
                    // on screen.
                    view.setRotation(-angle);

                    container.getLocationOnScreen(location);
                    return true;
                } else {
                    // Dragging the image moves the sticker root by the finger's travel since
                    // ACTION_DOWN. With the root at x 100 and the finger going from 500 to 560,
                    // the root moves to 160. Its cached center tags are cleared so the next handle
                    // touch measures the new center.
                    if (view.getId() == R.id.img) {
                        ((View) view.getParent()).setX(_viewX + (X - _lastX));
                        ((View) view.getParent()).setY(_viewY + (Y - _lastY));
                        ((View) view.getParent()).setTag(R.id.view_center_x, null);
                        ((View) view.getParent()).setTag(R.id.view_center_y, null);

                        int[] location = new int[2];
                        ((View) view.getParent()).getLocationOnScreen(location);
                        int[] containerLocation = new int[2];
                        rlContainer.getLocationOnScreen(containerLocation);
                        if (-((View) view.getParent()).getWidth() / 2 >= ((View) view.getParent()).getX()) {
                        }

                        if (rlContainer.getWidth() - ((View) view.getParent()).getWidth() / 2 <= ((View) view.getParent()).getX()) {
                        }

                        if (-((View) view.getParent()).getHeight() / 2 >= ((View) view.getParent()).getY()) {
                        }

                        if (rlContainer.getHeight() - ((View) view.getParent()).getHeight() / 2 <= ((View) view.getParent()).getY()) {
                        }
                    }
                }

                rlDecoPreviewRoot.invalidate();
                rlContainer.invalidate();
                break;
        }

        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    public Bitmap getBitmapDecorate() {
        // Hides every frame so only the sticker images are rendered, and leaves the container
        // background transparent afterwards.
        hideEditMode();
        rlContainer.setBackgroundColor(Color.TRANSPARENT);
        return BitmapUtil.getBitmapFromView(rlContainer);
    }
}
