/*
 * Builds a themed alert dialog from strings kept in the argument Bundle: newInstance writes them,
 * onAttach reads them back into fields, and onCreateDialog shows the title and content and adds
 * only the buttons whose label is non-empty. Two listeners can receive events. The host listener
 * is taken in onAttach from the target fragment, or from the activity if there is none. The
 * attached listener is passed to newInstance or set later. Positive clicks reach both, negative
 * and neutral clicks reach the host first and otherwise the attached one, and dismissal reaches
 * both. A separate back-key listener is bound in onResume.
 */
package com.solvorio.clientso.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solvorio.clientso.R;

public class AlertDialogFragment extends DialogFragment {
    private static final String ARGS_TITLE = "ARGS_TITLE";
    private static final String ARGS_CONTENT = "ARGS_CONTENT";
    private static final String ARGS_POSITIVE_TITLE = "ARGS_POSITIVE_TITLE";
    private static final String ARGS_NEGATIVE_TITLE = "ARGS_NEGATIVE_TITLE";
    private static final String ARGS_NEUTRAL_TITLE = "ARGS_NEUTRAL_TITLE";
    private static final String ARGS_TEXT_ALIGN = "ARGS_TEXT_ALIGN";

    public static final String TAG = AlertDialogFragment.class.getName();

    private String mTitle;
    private String mContent;
    private String mPositiveTitle;
    private String mNegativeTitle;
    private String mNeutralTitle;
    private boolean mIsTextAlignLeft;
    private OnAlertDialogActionListener mOnAlertDialogActionListener;
    private OnAlertDialogActionBackListener mOnAlertDialogActionBackListener;
    /**
     * Held only in this instance and not written to the arguments, so only the Bundle values
     * survive when the system recreates the fragment.
     */
    private OnAlertDialogActionListener mAttachAlertListener;

    /**
     * Replaces any listener given to newInstance.
     */
    public void setAttachAlertListener(OnAlertDialogActionListener attachAlertListener) {
        mAttachAlertListener = attachAlertListener;
    }

    public static AlertDialogFragment newInstance(String title, String content,
                                                  String positiveButtonTitle, String negativeButtonTitle, String neutralButtonTitle,
                                                  OnAlertDialogActionListener listener, boolean isTextAlignLeft) {
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARGS_TITLE, title);
        arguments.putString(ARGS_CONTENT, content);
        arguments.putString(ARGS_POSITIVE_TITLE, positiveButtonTitle);
        arguments.putString(ARGS_NEGATIVE_TITLE, negativeButtonTitle);
        arguments.putString(ARGS_NEUTRAL_TITLE, neutralButtonTitle);
        arguments.putBoolean(ARGS_TEXT_ALIGN, isTextAlignLeft);
        alertDialogFragment.setArguments(arguments);
        // The listener is set on the instance directly because a Bundle cannot hold it.
        alertDialogFragment.mAttachAlertListener = listener;
        return alertDialogFragment;
    }

    public static AlertDialogFragment newInstance(String title, String content,
                                                  String positiveButtonTitle, String negativeButtonTitle, String neutralButtonTitle,
                                                  OnAlertDialogActionListener listener) {
        // Passes false, so the content keeps the gravity set in the layout.
        return newInstance(title, content, positiveButtonTitle, negativeButtonTitle, neutralButtonTitle, listener, false);
    }

    public static AlertDialogFragment newInstance(Resources res, int dialogId, OnAlertDialogActionListener listener) {
        // Not impl
        return newInstance(null, null, null, null, null, listener);
    }

    public interface OnAlertDialogActionListener {
        void OnPositiveClicked(DialogFragment fragment);

        void OnNegativeClicked(DialogFragment fragment);

        void OnNeutralClicked(DialogFragment fragment);

        void OnDialogDismiss(DialogFragment fragment);
    }

    public interface OnAlertDialogActionBackListener {
        void OnBackListener();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each value falls back to null (false for the alignment flag) when there are no
        // arguments, which only happens if the fragment was made without newInstance.
        mTitle = getArguments() == null ? null : getArguments().getString(ARGS_TITLE, null);
        mContent = getArguments() == null ? null : getArguments().getString(ARGS_CONTENT, null);
        mPositiveTitle = getArguments() == null ? null : getArguments().getString(ARGS_POSITIVE_TITLE, null);
        mNegativeTitle = getArguments() == null ? null : getArguments().getString(ARGS_NEGATIVE_TITLE, null);
        mNeutralTitle = getArguments() == null ? null : getArguments().getString(ARGS_NEUTRAL_TITLE, null);
        mIsTextAlignLeft = getArguments() == null ? false : getArguments().getBoolean(ARGS_TEXT_ALIGN, false);

        // A target fragment takes precedence over the activity. If the chosen host does not
        // implement the interface, the cast fails and the exception is swallowed, so the field
        // keeps its previous value (null on a first attach) and only the attached listener gets
        // events.
        try {
            if (getTargetFragment() != null) {
                mOnAlertDialogActionListener = (OnAlertDialogActionListener) getTargetFragment();
            } else {
                mOnAlertDialogActionListener = (OnAlertDialogActionListener) activity;
            }
        } catch (ClassCastException e) {
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogDimTheme);
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // The view is inflated with no parent because the dialog window supplies it once set
        // through builder.setView.
        View view = inflater.inflate(R.layout.alert_dialog_layout, null);
        TextView title = (TextView) view.findViewById(R.id.alert_dialog_title);
        TextView content = (TextView) view.findViewById(R.id.alert_dialog_content);
        builder.setView(view);

        // The title is only switched to VISIBLE here; when it is empty, it keeps the visibility
        // given in the layout.
        if (title != null && !TextUtils.isEmpty(mTitle)) {
            title.setVisibility(View.VISIBLE);
            title.setText(mTitle);
        }
        if (content != null && !TextUtils.isEmpty(mContent)) {
            content.setText(mContent);
            // Left gravity applies only when content is present and the flag is true; otherwise
            // the layout's gravity stands.
            if (mIsTextAlignLeft) {
                content.setGravity(Gravity.LEFT);
            }
        }


        // A null or empty label means no button is added; for example, labels ("OK", null, null)
        // give a dialog with only a positive button.
        if (!TextUtils.isEmpty(mPositiveTitle)) {
            builder.setPositiveButton(mPositiveTitle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Dismissing also triggers onDismiss below, so both listeners receive
                    // OnDialogDismiss as well as the click callback.
                    dialogInterface.dismiss();

                    // Positive clicks notify both listeners, one after the other; a host that is
                    // also the attached listener is notified once.
                    if (mOnAlertDialogActionListener != null) {
                        mOnAlertDialogActionListener.OnPositiveClicked(AlertDialogFragment.this);
                    }
                    if (mAttachAlertListener != null && mAttachAlertListener != mOnAlertDialogActionListener) {
                        mAttachAlertListener.OnPositiveClicked(AlertDialogFragment.this);
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(mNegativeTitle)) {
            builder.setNegativeButton(mNegativeTitle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();

                    // Unlike the positive button, only one listener is called: the host when
                    // present, otherwise the attached one.
                    if (mOnAlertDialogActionListener != null) {
                        mOnAlertDialogActionListener.OnNegativeClicked(AlertDialogFragment.this);
                    } else if (mAttachAlertListener != null) {
                        mAttachAlertListener.OnNegativeClicked(AlertDialogFragment.this);
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(mNeutralTitle)) {
            builder.setNeutralButton(mNeutralTitle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();

                    // Same rule as the negative button: the host wins, and the attached listener
                    // is only a fallback.
                    if (mOnAlertDialogActionListener != null) {
                        mOnAlertDialogActionListener.OnNeutralClicked(AlertDialogFragment.this);
                    } else if (mAttachAlertListener != null) {
                        mAttachAlertListener.OnNeutralClicked(AlertDialogFragment.this);
                    }
                }
            });
        }

        AlertDialog dialog = builder.create();

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Both listeners are called independently, with no identity check, so one object
        // registered both ways receives OnDialogDismiss twice.
        if (mOnAlertDialogActionListener != null) {
            mOnAlertDialogActionListener.OnDialogDismiss(AlertDialogFragment.this);
        }
        if (mAttachAlertListener != null) {
            mAttachAlertListener.OnDialogDismiss(AlertDialogFragment.this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bound in onResume because getDialog is only available after onCreateDialog; it is
        // rebound on every resume.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // There is no check of the key action, so the back listener runs for both the
                // key-down and the key-up event of one press.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mOnAlertDialogActionBackListener != null) {
                        mOnAlertDialogActionBackListener.OnBackListener();
                    }
                }
                // Returning false leaves the back key to the dialog's default handling, so it can
                // still cancel and dismiss the dialog.
                return false;
            }
        });
    }

    public void setActionBackListener(OnAlertDialogActionBackListener onAlertDialogActionBackListener) {
        mOnAlertDialogActionBackListener = onAlertDialogActionBackListener;
    }

}
