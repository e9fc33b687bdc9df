/*
 * Lets the user trace shapes over a product image and cut each traced region out as a separate
 * bitmap, then hands the collected pieces to the arrangement screen. The radio group drives
 * everything: the create and zoom choices set the drawing view's mode, while the close, get and
 * finish choices act once and then reset the path and re-check the zoom button. Cut pieces
 * accumulate in listBitmap, which the list adapter holds by reference, so every add or remove is
 * followed by notifyDataSetChanged. The product must arrive through newInstance, because onAttach
 * reads it from the arguments before onCreateView displays its image.
 */
package com.solvorio.clientso.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.solvorio.clientso.R;
import com.solvorio.clientso.adapter.DrawCropImageAdapter;
import com.solvorio.clientso.customInterface.RecycleViewClickedListener;
import com.solvorio.clientso.customView.DrawImageView;
import com.solvorio.clientso.dialog.AlertDialogFragment;
import com.solvorio.clientso.entities.Product;
import com.solvorio.clientso.utils.BitmapUtil;
import com.solvorio.clientso.utils.CSOLog;
import com.solvorio.clientso.utils.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DrawFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, RecycleViewClickedListener, AlertDialogFragment.OnAlertDialogActionListener{
    private final static String ARG_DATA = "ARG_DATA";
    private final static String ARG_PATH = "ARG_PATH";
    private final static String TAG_DIALOG_NEED_CROP = "TAG_DIALOG_NEED_CROP";

    private DrawImageView ivMain;
    private RadioGroup radioGroup;
    private View viewCrop;
    /**
     * Cut pieces in the order they were made; the adapter built in findView holds this same list,
     * and tapping one of its items removes that entry.
     */
    private ArrayList<Bitmap> listBitmap = new ArrayList<>();
    private ImageView ivDownUp;
    private RecyclerView rvList;
    private DrawCropImageAdapter adapter;

    private Product mProduct;

    /**
     * Stores the product as a Serializable argument so it travels with the fragment's arguments;
     * onAttach reads it back under ARG_DATA.
     */
    public static DrawFragment newInstance(Product product) {
        DrawFragment fragment = new DrawFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_DATA, product);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // While the fragment is not resumed the activity is locked to landscape; onResume lets it
        // follow the sensor again.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mProduct = (Product) getArguments().getSerializable(ARG_DATA);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_draw, container, false);

        findView(view);
        setListener(view);

        return view;
    }

    private void findView(View view) {
        ivMain = (DrawImageView) view.findViewById(R.id.iv_main);
        // mProduct is already set here because onAttach runs before onCreateView; the image is
        // loaded into the drawing view through the shared ImageLoader.
        ImageLoader.getInstance().displayImage(mProduct.getImage(), ivMain);
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        viewCrop = view.findViewById(R.id.layout_crop);
        ivDownUp = (ImageView) view.findViewById(R.id.iv_up_down);
        rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        adapter = new DrawCropImageAdapter(listBitmap);
        rvList.setAdapter(adapter);
        // The arrow starts as the down icon; eventClickUpDown compares against the up icon to
        // decide which way to toggle.
        ivDownUp.setImageResource(R.mipmap.icon_down);

        ViewUtil.increaseRectHit(ivDownUp, 80);

    }

    public void setListener(View view) {
        radioGroup.setOnCheckedChangeListener(this);
        ivDownUp.setOnClickListener(this);
        adapter.setListener(this);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.btnCreate:
                ivMain.setStatusZoom(false);
                break;
            case R.id.btnZoom:
                ivMain.setStatusZoom(true);
                break;
            case R.id.btnClose:
                eventClearPath(group, checkedId);
                break;
            case R.id.btnGet:
                // The crop has to run before the path is cleared, because cropImage reads the
                // current path from the view.
                cropImage();
                eventClearPath(group, checkedId);
                break;
            case R.id.btnFinish:
                eventClearPath(group, checkedId);
                eventButtonFinishClick();
                break;
        }
    }

    /**
     * With at least one cut piece the list goes to ArrangementFragment; with none, a dialog asks
     * the user, and its positive answer closes the activity with RESULT_OK.
     */
    private void eventButtonFinishClick() {
        if (listBitmap != null && listBitmap.size() > 0) {
            moveToArrangementFragment();
        } else {
            showDialogConfirmCreate();
        }
    }

    private void moveToArrangementFragment() {
        ArrangementFragment fragment = ArrangementFragment.newInstance(listBitmap);
        // The next fragment is marked one level deeper than this one before it is shown.
        fragment.setFragmentLevel(getFragmentLevel() + 1);
        setFragment(getActivity(), fragment);
    }

    /**
     * Checking btnZoom fires onCheckedChanged again, which puts the view back in zoom mode after
     * the drawing is wiped.
     */
    private void eventClearPath(RadioGroup group, int checkedId) {
        ivMain.resetData();
        group.check(R.id.btnZoom);
    }


    private void cropImage() {
        ivMain.endDraw();
        Path drawPath = ivMain.getPath();
        // An empty path means nothing was traced, so no piece is added and the list is unchanged.
        if (drawPath.isEmpty()) {
            CSOLog.e("Khoa", "Null");
        } else {
            ivMain.resetData();

            WindowManager wm = getActivity().getWindowManager();
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            // Both working bitmaps take the display size, and the snapshot is drawn at 0,0, so any
            // part of it beyond that size is dropped.
            display.getSize(size);
            int width = size.x;
            int height = size.y;

            // Keep only the part of the view snapshot that lies inside the drawn path
            Bitmap snapshot = BitmapUtil.getBitmapFromView(ivMain);
            Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Bitmap maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas resultCanvas = new Canvas(resultBitmap);
            Canvas maskCanvas = new Canvas(maskBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);

            paint.setStyle(Paint.Style.FILL);
            // The mask starts as the path filled opaque; DST_IN then keeps the mask only where the
            // snapshot also has alpha, so its alpha becomes path coverage times snapshot alpha.
            maskCanvas.drawPath(drawPath, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            maskCanvas.drawBitmap(snapshot, 0, 0, paint);

            resultCanvas.drawBitmap(snapshot, 0, 0, null);
            // The paint still carries DST_IN, so drawing the mask over the full snapshot keeps
            // snapshot pixels only where the mask has alpha and leaves everything outside the path
            // transparent.
            resultCanvas.drawBitmap(maskBitmap, 0, 0, paint);
            // The piece is trimmed to the path's bounds; if that trim fails, the null result is
            // still added to the list.
            listBitmap.add(cropBitmapContain(drawPath, resultBitmap));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Cuts the path bounds out of the bitmap with a small margin. Example: bounds left 3, top 40,
     * 100×50 give x 3 (kept, below 5), y 35 and size 110×60. The size is cut back at the bitmap's
     * right and bottom edges. If Bitmap.createBitmap still throws, null is returned.
     */
    private Bitmap cropBitmapContain(Path drawPath, Bitmap bitmap) {
        RectF bounds = new RectF();
        // Bounds are computed exactly from the path's curves; the int casts below drop fractions,
        // so a left of 3.8 becomes 3.
        drawPath.computeBounds(bounds, true);


        Region r = new Region();
        r.setPath(drawPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));

        int size = 5;
        int offset = 10;
        int left = increaseSize((int) bounds.left, size);
        // Clamping to the bitmap width minus left keeps x plus width inside the bitmap: on a
        // bitmap 1080 wide, left 1000 and path width 100 give min(110, 80) = 80.
        int width = Math.min(increaseSizeRect((int) bounds.width(), offset), bitmap.getWidth() - left);
        int top = increaseSize((int) bounds.top, size);
        int height = Math.min(increaseSizeRect((int) bounds.height(), offset), bitmap.getHeight() - top);
        Bitmap croppedBitmap = null;
        try {
            croppedBitmap = Bitmap.createBitmap(bitmap, left, top, width, height);
        } catch (Exception e) {
        }

        return croppedBitmap;
    }

    /**
     * Moves a coordinate back by numberOffect only when the result cannot go below zero: 5 with
     * offset 5 gives 0, while 4 stays 4, so small coordinates lose their margin instead of turning
     * negative.
     */
    private int increaseSize(int size, int numberOffect) {
        return size >= numberOffect ? size - numberOffect : size;
    }

    /**
     * The caller adds 10 so that, after the origin moves back by 5, the far edge also gets 5
     * pixels of margin: right edge = (left − 5) + (width + 10) = right + 5.
     */
    private int increaseSizeRect(int size, int numberOffect) {
        return size + numberOffect;
    }


    @Override
    public void onClick(View v) {
        // Only the arrow is registered with this listener, in setListener.
        switch (v.getId()) {
            case R.id.iv_up_down:
                eventClickUpDown();
                break;
        }
    }

    private void eventClickUpDown() {
        // The state is read from the drawable itself. Matching constant states means the up icon
        // is showing, so the list hides and the arrow turns down; otherwise the list shows and the
        // arrow turns up.
        if (ivDownUp.getDrawable().getConstantState() == getResources().getDrawable(R.mipmap.icon_up).getConstantState()) {
            ivDownUp.setImageResource(R.mipmap.icon_down);
            rvList.setVisibility(View.GONE);
        } else {
            ivDownUp.setImageResource(R.mipmap.icon_up);
            rvList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRecycleViewItemClicked(View view, int position) {
        // Tapping a piece deletes it. A null entry, which a failed crop leaves behind, is ignored.
        if (listBitmap == null || listBitmap.get(position) == null)
            return;

        listBitmap.remove(position);
        adapter.notifyDataSetChanged();
    }

    private void showDialogConfirmCreate() {
        // The dialog reports back to this fragment through OnAlertDialogActionListener; only the
        // positive button has an effect.
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(null, getString(R.string.message_need_crop), "OK", "Không", null, this);
        dialogFragment.show(getActivity().getSupportFragmentManager(), TAG_DIALOG_NEED_CROP);
    }

    @Override
    public void OnPositiveClicked(DialogFragment dialog) {
        // An empty result intent with RESULT_OK ends the hosting activity without any cut pieces.
        Intent returnIntent = new Intent();
        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        getActivity().finish();
    }

    @Override
    public void OnNegativeClicked(DialogFragment dialog) {

    }

    @Override
    public void OnNeutralClicked(DialogFragment dialog) {

    }

    @Override
    public void OnDialogDismiss(DialogFragment dialog) {

    }
}
