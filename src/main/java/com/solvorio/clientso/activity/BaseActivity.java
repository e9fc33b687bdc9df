/*
 * Back presses are offered first to the fragment shown in R.id.content; only if it declines does
 * the activity close itself when one or no back-stack entry remains. The share flow shows a
 * Facebook link-share dialog. On success it shows a points dialog and writes the cached point
 * total plus Contanst.POINT_SHARE through CognitoUtils. Once that sync succeeds, the new total is
 * copied back into the UserManager cache. callbackManager is created in onCreate and receives
 * every activity result, which is how the share dialog's outcome reaches the registered callback.
 */
package com.solvorio.clientso.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.amazonaws.mobileconnectors.cognito.Dataset;
import com.amazonaws.mobileconnectors.cognito.Record;
import com.amazonaws.mobileconnectors.cognito.SyncConflict;
import com.amazonaws.mobileconnectors.cognito.exceptions.DataStorageException;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.solvorio.clientso.R;
import com.solvorio.clientso.amzonCognito.CognitoUtils;
import com.solvorio.clientso.common.ClientSOApplication;
import com.solvorio.clientso.common.Contanst;
import com.solvorio.clientso.dialog.AlertDialogFragment;
import com.solvorio.clientso.entities.UserInfo;
import com.solvorio.clientso.file.UserManager;
import com.solvorio.clientso.fragment.BaseFragment;
import com.solvorio.clientso.utils.CSOLog;

import java.util.List;

/**
 * Base of the app's activities: back handling through the fragment in R.id.content, and the
 * Facebook share that earns points, open from any screen.
 */
public class BaseActivity extends AppCompatActivity {

    public boolean mIsBillingNotSupported;
    /**
     * Created in onCreate and fed every result in onActivityResult, so callbacks registered
     * against it in shareFacebook can receive the share outcome.
     */
    public CallbackManager callbackManager;
    private static final String TAG_DIALOG_SHARE = "TAG_DIALOG_SHARE";
    /**
     * Request code under which the share callback is registered in shareFacebook.
     */
    public static final int REQUEST_CODE_FACEBOOK_SHARE = 701;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before any result arrives, because onActivityResult uses it without a null
        // check.
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding after super lets the Facebook SDK match the result to the callback registered
        // under REQUEST_CODE_FACEBOOK_SHARE.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
            // The key is consumed if the fragment is a BaseFragment whose onBackPress returns
            // true; any other fragment, or none, falls through to the activity's own rule.
            if (!(fragment instanceof BaseFragment) || !((BaseFragment) fragment).onBackPress()) {
                // When defaultBack returns false (two or more back-stack entries), the key goes to
                // the framework's default handling instead.
                if (!defaultBack()) {
                    return super.onKeyDown(keyCode, event);
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Returns true after finishing when the back stack holds at most one entry, otherwise false.
     * For example, 1 entry finishes and returns true, while 3 entries return false without
     * finishing.
     */
    private boolean defaultBack() {
        boolean handled = true;
        FragmentManager fm = getSupportFragmentManager();
        // With one or zero entries there is nothing to return to inside this activity, so it
        // closes instead.
        if (fm.getBackStackEntryCount() <= 1) {
            finish();
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Builds the link content, registers the result callback and shows the dialog. When the dialog
     * cannot be shown, it opens the store page instead.
     */
    public void shareFacebook() {
        final ShareDialog shareDialog = new ShareDialog(this);
        // Falls back to the Play Store page of the Facebook app when the share dialog cannot be shown
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.solvorio.clientso"))
                    .setContentTitle("Thế giới mua sắm")
                    .setContentDescription("Mua sắm thật tiện lợi và dễ dàng với hầu hết các cửa hàng quần áo online trên việt nam. \nCác mẫu hàng mới nhất luôn được cập nhật và hiện tại đang có quay số trúng thưởng cài đặt và nhận quà may mắn.")
                    .setContentUrl(Uri.parse("https://files.studio.example/ShoppingOnline/step2.png"))
                    .build();

            // The callback is registered just before show, bound to callbackManager and
            // REQUEST_CODE_FACEBOOK_SHARE.
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    CSOLog.e("AppLog", "shareFacebook onSuccess");
                    // Only a successful share awards points; cancel and error below only write a
                    // log line.
                    addPoint();
                }

                @Override
                public void onCancel() {
                    CSOLog.e("AppLog", "shareFacebook onCancel");
                }

                @Override
                public void onError(FacebookException error) {
                    CSOLog.e("AppLog", "shareFacebook onError");
                }
            }, REQUEST_CODE_FACEBOOK_SHARE);

            shareDialog.show(content);
        } else {
            showPlayStore();
        }
    }

    /**
     * Tries the market: scheme first; if no installed app handles it, the caught
     * ActivityNotFoundException sends the same page to a browser over https.
     */
    private void showPlayStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=com.facebook.katana")));
        }
        catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/apps/details?id=com.facebook.katana")));
        }
    }

    /**
     * The dialog appears before the write finishes. The new total is read from the locally cached
     * user, not the server: a cached 40 points leads to setPoint(40 + POINT_SHARE).
     */
    private void addPoint() {
        showDialogAddPoint();

        int point = UserManager.getInstance(this, ClientSOApplication.getApplication().getCurrentUserId())
                .getObject().getPoint();
        setPoint(point + Contanst.POINT_SHARE);
    }

    /**
     * Writes an absolute total, not a delta, keyed by the app's email and current user id. The
     * cache is updated only in onSuccess, so when the sync fails the cached points keep their old
     * value.
     */
    public void setPoint(final int point) {
        CognitoUtils.setPoint(ClientSOApplication.getApplication().getEmail(),
                ClientSOApplication.getApplication().getCurrentUserId(), this, point,
                new Dataset.SyncCallback() {
                    @Override
                    public void onSuccess(Dataset dataset, List<Record> updatedRecords) {

                        UserInfo userInfo = UserManager.getInstance(BaseActivity.this, ClientSOApplication.getApplication().getCurrentUserId())
                                .getObject();
                        // The cached object is read, only its point field is changed, and it is
                        // written back, so its other fields stay as they were.
                        userInfo.setPoint(point);
                        UserManager
                                .getInstance(BaseActivity.this, ClientSOApplication.getApplication().getCurrentUserId())
                                .setObject(userInfo);

                    }

                    @Override
                    public boolean onConflict(Dataset dataset,
                            List<SyncConflict> conflicts) {
                        return false;
                    }

                    @Override
                    public boolean onDatasetDeleted(Dataset dataset, String datasetName) {
                        return false;
                    }

                    @Override
                    public boolean onDatasetsMerged(Dataset dataset, List<String> datasetNames) {
                        return false;
                    }

                    @Override
                    public void onFailure(DataStorageException dse) {
                    }
                });
    }

    /**
     * The message is point_get_message followed by the fixed POINT_SHARE amount and the word for
     * points, with a single OK button. TAG_DIALOG_SHARE is the fragment tag it is shown under.
     */
    private void showDialogAddPoint() {
        int point = Contanst.POINT_SHARE;
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(
                null, getString(R.string.point_get_message) + " " + point
                        + " điểm",
                "OK", null, null, null);
        dialogFragment.show(getSupportFragmentManager(), TAG_DIALOG_SHARE);
    }
}
