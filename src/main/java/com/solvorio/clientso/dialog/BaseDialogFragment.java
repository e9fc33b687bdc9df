package com.solvorio.clientso.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.solvorio.clientso.R;

/**
 * Base dialog fragment. Subclasses build the dialog through createDialog and override findViews
 * and setListener, which run after the content view is set.
 */
public abstract class BaseDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {

    public static final String TAG = BaseDialogFragment.class.getName();

    protected Dialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state is merged into the arguments before super.onCreate. Together with
        // onSaveInstanceState, this keeps argument changes made at runtime across re-creation.
        if (getArguments() != null && savedInstanceState != null) {
            getArguments().putAll(savedInstanceState);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (getArguments() != null) {
            // Copies the current arguments into the saved state so that onCreate can put them
            // back.
            outState.putAll(getArguments());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * create dialog will not wrap content and not use fadding delay
     *
     * @param layoutId
     * @return Dialog will setup
     */
    protected Dialog createDialog(int layoutId) {
        return createDialog(layoutId, false, false);
    }

    /**
     * create dialog, the fadding flag is currently ignored
     *
     * @param layoutId
     * @param isUseFadding not used
     * @return Dialog will setup
     */
    protected Dialog createDialog(int layoutId, boolean isUseFadding) {
        // isUseFadding is ignored. This call behaves exactly like createDialog(layoutId).
        return createDialog(layoutId, false, false);
    }

    protected Dialog createDialog(int layoutId, boolean isWrapContent, boolean isTouchOutsideToDismiss) {
        init(layoutId, R.style.DialogTheme, isWrapContent, isTouchOutsideToDismiss);
        findViews();
        setListener();
        return mDialog;
    }

    protected Dialog createDialog(int layoutId, int style, boolean isWrapContent) {
        init(layoutId, style, isWrapContent, false);
        findViews();
        setListener();
        return mDialog;
    }

    private void init(int layoutId, int style, boolean isWrapContent, boolean isTouchOutsideToDismiss) {
        mDialog = new Dialog(getActivity(), style);
        // requestFeature must run before setContentView, otherwise the framework throws.
        mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (isWrapContent) {
            mDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else {
            mDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        // Not cancelable, so the back key and outside touches do not dismiss the dialog on their
        // own; the back key reaches onKey and so onBackPressed.
        mDialog.setCancelable(false);
        mDialog.setOnKeyListener(this);
        mDialog.setCanceledOnTouchOutside(isTouchOutsideToDismiss);

        mDialog.setContentView(layoutId);
    }

    protected void findViews() {
    }

    protected void setListener() {
    }

    protected void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * you MUST override this method and return TRUE if you want to consume the event,
     * otherwise return false to ignore.
     */
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean result = false;
        // Reacting only to ACTION_UP means one back press calls onBackPressed once, not once on
        // down and again on up.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    result = onBackPressed();
                    break;

                default:
                    break;
            }
        }
        return result;
    }

}
