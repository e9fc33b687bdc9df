/*
 * Offers ways to earn points: watching an interstitial ad, or sharing to Facebook through the host
 * BaseActivity; the buy option is hidden. findViews creates the ad and its listener, and initAD
 * requests an ad whenever none is loaded, from onCreateDialog, onResume, onAdClosed and after each
 * show. The reward passes through two static flags: onAdLeftApplication sets isShow, and the next
 * onResume shows the amount, adds it to the local point total and pushes the sum through setPoint.
 * Dismissal is reported to an optional DismissDialogListener.
 */
package com.solvorio.clientso.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.amazonaws.mobileconnectors.cognito.Dataset;
import com.amazonaws.mobileconnectors.cognito.Record;
import com.amazonaws.mobileconnectors.cognito.SyncConflict;
import com.amazonaws.mobileconnectors.cognito.exceptions.DataStorageException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.solvorio.clientso.R;
import com.solvorio.clientso.activity.BaseActivity;
import com.solvorio.clientso.amzonCognito.CognitoUtils;
import com.solvorio.clientso.common.ClientSOApplication;
import com.solvorio.clientso.common.Contanst;
import com.solvorio.clientso.customInterface.DismissDialogListener;
import com.solvorio.clientso.entities.UserInfo;
import com.solvorio.clientso.file.UserManager;
import com.solvorio.clientso.utils.CSOLog;

import java.util.ArrayList;
import java.util.List;

public class GetPointDialogFragment extends BaseDialogFragment implements View.OnClickListener {

  private View viewFace;
  private View viewVideo;
  private View viewBuy;

  /**
   * These flags are static, so a pending reward survives even if the fragment instance is
   * recreated while the user is away. Being private, they are changed only by this class.
   */
  private static boolean isShow;
  private static boolean isShareFace = false;
  private InterstitialAd mInterstitialAd;
  private DismissDialogListener mListener;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    createDialog(R.layout.dialog_get_point, R.style.DialogStyle, true);
    // initAD needs mInterstitialAd, which findViews creates, so the views must be bound before
    // this line.
    initAD();
    return mDialog;
  }

  /**
   * The listener is optional; onDismiss skips the callback while none is set.
   */
  public void setDimissListener(DismissDialogListener listener) {
    mListener = listener;
  }

  private void listenerAD() {
    mInterstitialAd.setAdListener(new AdListener() {
      @Override
      public void onAdClosed() {
        CSOLog.e("Devon", "onAdClosed");
        // Requests the next ad right after one is closed, so another is ready for the following
        // tap.
        initAD();
      }

      @Override
      public void onAdOpened() {
        // Code to be executed when the ad is displayed.
        super.onAdOpened();
        CSOLog.e("Devon", "onAdOpened");
      }

      @Override
      public void onAdLeftApplication() {
        super.onAdLeftApplication();
        CSOLog.e("Devon", "onAdLeftApplication");
        // Leaving the app through the ad is what earns the video reward. onResume acts on these
        // flags when the user returns, and isShareFace false selects POINT_WATCH_VIDEO.
        isShow = true;
        isShareFace = false;
      }

      @Override
      public void onAdLoaded() {
        super.onAdLoaded();
        CSOLog.e("Devon", "onAdLoaded");
      }
    });
  }

  @Override
  protected void findViews() {
    super.findViews();
    viewFace = mDialog.findViewById(R.id.view_face);
    viewVideo = mDialog.findViewById(R.id.view_video);
    viewBuy = mDialog.findViewById(R.id.view_buy);

    mInterstitialAd = new InterstitialAd(getActivity());
    mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

    // The buy view is hidden, and onClick has no case for it, so its listener has no effect.
    viewBuy.setVisibility(View.GONE);
    listenerAD();
  }

  @Override
  protected void setListener() {
    super.setListener();
    viewVideo.setOnClickListener(this);
    viewFace.setOnClickListener(this);
    viewBuy.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {

      case R.id.view_video:
        showADVideo();
        break;
      case R.id.view_face:
        ((BaseActivity) getActivity()).shareFacebook();
        break;
    }
  }

  private List<Bitmap> getListBitmap() {
    List<Bitmap> bitmaps = new ArrayList<>();
    bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.step1));
    bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.step2));
    bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.step3));
    bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.step4));
    return bitmaps;
  }

  /**
   * Opens the Facebook app's store page; if no app handles the market scheme, the same page opens
   * in a browser instead.
   */
  private void showPlayStore() {

    try {
      startActivity(
          new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.facebook.katana")));
    } catch (ActivityNotFoundException anfe) {
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
          "https://play.google.com/store/apps/details?id=com.facebook.katana")));
    }
  }

  private void showADVideo() {
    // A tap before the ad has loaded shows nothing and only triggers a request. Repeated taps
    // don't stack requests, because initAD skips loading while an ad is loaded.
    if (mInterstitialAd.isLoaded()) {
      mInterstitialAd.show();
    }
    initAD();
    CSOLog.e("Devon", "showADVideo");
  }

  private void initAD() {
    if (!mInterstitialAd.isLoaded()) {
      AdRequest adRequest = new AdRequest.Builder()
          .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
          .addTestDevice("48ACE05DD3D4AA8D7955254050AFB253")
          .addTestDevice("C9B79E6588AFE674F65691EF01343740")
          .addTestDevice("30EED5B79D346CC87E1943A79501D760")
          .build();
      mInterstitialAd.loadAd(adRequest);
    }
  }

  private AlertDialogFragment dialogFragment;
  private void showDialogAddPoint(boolean isShareFace) {
    int point;
    // Chooses the amount to display; onResume adds the same constant, so the message matches the
    // stored increase.
    if (isShareFace) {
      point = Contanst.POINT_SHARE;
    } else {
      point = Contanst.POINT_WATCH_VIDEO;
    }
    // The message joins the localized text, the amount and a unit word.
    dialogFragment = AlertDialogFragment.newInstance(null, getString(R.string.point_get_message) + " " + point + " điểm", "OK", null, null, null);
    dialogFragment.show(getActivity().getSupportFragmentManager(), AlertDialogFragment.TAG);
  }

  @Override
  public void onResume() {
    super.onResume();
    CSOLog.e("Devon", "onResume");
    // Runs at most once per return, because isShow is cleared after the reward is applied and
    // later resumes add nothing. For example, a local total of 40 is sent as 40 plus
    // POINT_WATCH_VIDEO.
    if (isShow) {
      showDialogAddPoint(isShareFace);
      String id = ClientSOApplication.getApplication().getCurrentUserId();
      // The sum is built from the local copy, so it relies on that copy holding the latest stored
      // total.
      int point = UserManager.getInstance(getActivity(), id).getObject().getPoint();
      if (isShareFace) {
        setPoint(point + Contanst.POINT_SHARE);
      } else {
        setPoint(point + Contanst.POINT_WATCH_VIDEO);
      }
      isShow = false;
    }
    initAD();
  }

  private void setPoint(int point) {
    // The remote write happens first; the local UserInfo changes only in onSuccess.
    CognitoUtils.setPoint(ClientSOApplication.getApplication().getEmail(), ClientSOApplication.getApplication().getCurrentUserId(), getActivity(), point, new Dataset.SyncCallback() {
      @Override
      public void onSuccess(final Dataset dataset, final List<Record> updatedRecords) {
        // update local user
        String id = ClientSOApplication.getApplication().getCurrentUserId();
        UserInfo userInfo = UserManager.getInstance(getActivity(), id).getObject();
        // point is the full new total, not a delta, so it overwrites the local value.
        userInfo.setPoint(point);
        UserManager.getInstance(getActivity(), id).setObject(userInfo);
      }

      @Override
      public boolean onConflict(final Dataset dataset, final List<SyncConflict> conflicts) {
        return false;
      }

      @Override
      public boolean onDatasetDeleted(final Dataset dataset, final String datasetName) {
        return false;
      }

      @Override
      public boolean onDatasetsMerged(final Dataset dataset, final List<String> datasetNames) {
        return false;
      }

      @Override
      public void onFailure(final DataStorageException dse) {

      }
    });
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Runs the base dismiss handling first, then notifies the listener if one was registered.
    super.onDismiss(dialog);
    if (mListener != null){
      mListener.onDimiss();
    }
  }
}
