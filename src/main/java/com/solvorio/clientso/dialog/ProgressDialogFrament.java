/*
 * Builds a dialog the user cannot dismiss that starts loading a native ad and, until the ad
 * arrives, shows a promo for one of three related apps picked at random; tapping the promo opens
 * that app's store page. onCreateDialog binds the views, picks the promo, then attaches listeners,
 * in that order, because the later steps use the fields bound first. showDialogAndPoint, called
 * from outside, shows a reward alert and adds the reward to the user's points. It syncs the new
 * total through CognitoUtils and writes the local UserManager cache only once that sync succeeds.
 * Dismissal clears a shared flag in BaseFragment.
 */
package com.solvorio.clientso.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.cognito.Dataset;
import com.amazonaws.mobileconnectors.cognito.Record;
import com.amazonaws.mobileconnectors.cognito.SyncConflict;
import com.amazonaws.mobileconnectors.cognito.exceptions.DataStorageException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.solvorio.clientso.R;
import com.solvorio.clientso.amzonCognito.CognitoUtils;
import com.solvorio.clientso.common.ClientSOApplication;
import com.solvorio.clientso.common.Contanst;
import com.solvorio.clientso.entities.UserInfo;
import com.solvorio.clientso.file.UserManager;
import com.solvorio.clientso.fragment.BaseFragment;
import com.solvorio.clientso.utils.CSOLog;

import java.util.List;
import java.util.Random;

public class ProgressDialogFrament extends BaseDialogFragment implements View.OnClickListener{
    private ImageView ivAppIcon;
    private TextView tvAppName;
    private Button btnGo;
    /**
     * Index chosen in initData; the name, icon and package lookups all read it, so the three stay
     * consistent.
     */
    private int mPosition;
    private View viewMyAd;
    private NativeExpressAdView mNativeExpressAdView;
    private static boolean isShow = false;
    private static boolean isClickAD = false;

    public static ProgressDialogFrament newInstance(){
        return new ProgressDialogFrament();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        // requestFeature must run before setContentView, or the platform throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_bar_custom_layout);
        // The user cannot cancel the dialog by the back key or an outside touch, so only code
        // dismisses it.
        dialog.setCancelable(false);
        // Swallow the back key so the dialog cannot be dismissed by it
        DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        };
        // Sizes the window to its content; it runs after setContentView so it applies to the
        // inflated layout.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setOnKeyListener(keyListener);
        // Order matters: initData and setViewListener dereference the views bound here and would
        // throw a NullPointerException if run first.
        findView(dialog);
        initData();
        setViewListener();
        return dialog;
    }

    private void findView(Dialog dialog){
        // The request marks the emulator and three fixed devices as test devices, which receive
        // test ads; the load starts here, before setViewListener attaches the listener.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("48ACE05DD3D4AA8D7955254050AFB253")
                .addTestDevice("C9B79E6588AFE674F65691EF01343740")
                .addTestDevice("30EED5B79D346CC87E1943A79501D760")
                .build();

        viewMyAd = dialog.findViewById(R.id.view_my_ad);
        mNativeExpressAdView  = (NativeExpressAdView) dialog.findViewById(R.id.ad_loading);
        mNativeExpressAdView.loadAd(adRequest);
        tvAppName = (TextView) dialog.findViewById(R.id.tv_app_title);
        ivAppIcon = (ImageView) dialog.findViewById(R.id.iv_app_icon);
        btnGo = (Button) dialog.findViewById(R.id.btnViste);
    }

    public void setViewListener(){
        mNativeExpressAdView.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                isClickAD = true;
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                CSOLog.e("Tester", "onAdOpened");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // A loaded ad replaces the promo; onAdFailedToLoad changes nothing, so after a
                // failed load the promo stays in place.
                mNativeExpressAdView.setVisibility(View.VISIBLE);
                viewMyAd.setVisibility(View.GONE);
                CSOLog.e("Tester", "onAdLoaded");
            }
        });

        // The promo view is the click target; onClick opens the store listing for mPosition.
        viewMyAd.setOnClickListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the shared BaseFragment flag so another progress dialog may be shown after this
        // one closes.
        BaseFragment.isShowedProgressDialog = false;
        super.onDismiss(dialog);
    }

    /**
     * Indexes 1 and 2 have their own names; every other value, including 0, falls to the perm app.
     */
    private String getAppName(int position){
        String appName;
        switch (position){
            case 1:
                appName = "Beauty at home";
                break;
            case 2:
                appName = "Fashion";
                break;
            case 3:
                appName = "Perm hair lover";
                break;
            default:
                appName = "Perm hair lover";
                break;
        }
        return appName;
    }

    /**
     * Starts from the perm icon, so any index other than 1 or 2 keeps it, matching the name and
     * package lookups.
     */
    private int getIDResource(int position){
        int resId = R.mipmap.perm;
        switch (position){
            case 1:
                resId = R.mipmap.beauty_at_home;
                break;
            case 2:
                resId = R.mipmap.fashion;
                break;
            default:
                break;
        }
        return resId;
    }

    private String getPackageName(int position){
        String packageName;
        switch (position){
            case 1:
                packageName = "com.solvorio.beautyathomefree";
                break;
            case 2:
                packageName = "com.solvorio.fashion";
                break;
            case 3:
                packageName = "com.solvorio.perm";
                break;
            default:
                packageName = "com.solvorio.perm";
                break;
        }
        return packageName;
    }

    @Override
    public void onClick(View v) {
        CSOLog.e("Tester", "onClick");
        // Open the Play Store app, falling back to the web page if it is not installed
        try {
                // The market scheme is handled by the store app; when no activity handles it,
                // startActivity throws ActivityNotFoundException and the catch opens the same
                // listing over https.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName(mPosition))));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName(mPosition))));
            }
    }

    /**
     * Shows the reward message, then stores the cached points plus 25, so 100 becomes 125.
     */
    public void showDialogAndPoint(){
        // The alert shows first; the new total is the cached point count plus the reward, and the
        // cache itself changes only later, in setPoint's success callback.
        showDialogAddPoint();
        // getObject returns null when no user file was loaded, which would throw here.
        int point = UserManager.getInstance(getActivity(),ClientSOApplication.getApplication().getCurrentUserId()).getObject().getPoint();
        setPoint(point + Contanst.POINT_WATCH_VIDEO);
    }

    private void initData() {
        // nextInt(3) yields 0, 1 or 2; for example 0 selects the default entries, so name, icon
        // and package all point to the perm app.
        mPosition = new Random().nextInt(3);
        CSOLog.e("Tester", "Random Ad: "+mPosition);
        tvAppName.setText(getAppName(mPosition));
        ivAppIcon.setImageResource(getIDResource(mPosition));
    }

    private void showDialogAddPoint(){
        // The message joins the string resource, the reward amount and a fixed unit word.
        int point = Contanst.POINT_WATCH_VIDEO;
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(null,
                getString(R.string.point_get_message)+" "+point+" điểm", "OK", null, null, null);
        // Needs an attached activity, since getActivity supplies the fragment manager.
        dialogFragment.show(getActivity().getSupportFragmentManager(), AlertDialogFragment.TAG);
    }


        /**
         * Sends the new total to Cognito for the current user; onSuccess then stores the same
         * total in the cached UserInfo. onFailure does nothing, so a failed sync leaves the local
         * points unchanged.
         */
        private void setPoint(final int point){
        CognitoUtils.setPoint(ClientSOApplication.getApplication().getEmail(), ClientSOApplication.getApplication().getCurrentUserId(), getActivity(), point, new Dataset.SyncCallback() {

            @Override
            public void onSuccess(Dataset dataset, List<Record> updatedRecords) {
                UserInfo userInfo = UserManager.getInstance(getActivity(), ClientSOApplication.getApplication().getCurrentUserId()).getObject();
                userInfo.setPoint(point);
                // setObject replaces the in-memory object and rewrites the user's file, so the new
                // total survives restarts.
                UserManager.getInstance(getActivity(), ClientSOApplication.getApplication().getCurrentUserId()).setObject(userInfo);
            }

            @Override
            public void onFailure(DataStorageException dse) {

            }

            @Override
            public boolean onConflict(Dataset dataset, List<SyncConflict> conflicts) {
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
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
