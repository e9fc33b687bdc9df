// Stand-in for the Facebook SDK's ShareDialog: shares a link through an ACTION_SEND activity for result.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * show starts, for result, an Intent.ACTION_SEND of type text/plain whose EXTRA_TEXT is the
 * content URL and EXTRA_SUBJECT its title. The host activity passes the result to the
 * CallbackManager given to registerCallback: RESULT_OK is a share, RESULT_CANCELED a cancel and
 * anything else an error.
 */
public class ShareDialog {

    /** Request code used when show is called before registerCallback. */
    private static final int DEFAULT_REQUEST_CODE = 6421;

    private final Activity activity;
    private int requestCode = DEFAULT_REQUEST_CODE;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The stand-in can always show a share.
     */
    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    /**
     * Registers the share result handler for requestCode with callbackManager; show then uses
     * that request code.
     */
    public void registerCallback(CallbackManager callbackManager,
            final FacebookCallback<Sharer.Result> callback, int requestCode) {
        this.requestCode = requestCode;
        callbackManager.registerCallback(requestCode, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result());
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(new FacebookException("Share failed, result code " + resultCode));
                }
            }
        });
    }

    public void show(ShareLinkContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (content.getContentUrl() != null) {
            intent.putExtra(Intent.EXTRA_TEXT, content.getContentUrl().toString());
        }
        if (content.getContentTitle() != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, content.getContentTitle());
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
