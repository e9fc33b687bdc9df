/*
 * Shows a gift-picking dialog that charges 100 points per pick and may award 300. On creation two
 * prize slots get random pictures, and tapping one of four closed boxes maps it to a position 1–4
 * and starts openGiftEvent. That method deducts the cost through CognitoUtils.setPoint. Only after
 * the remote write succeeds does it copy the new total into the UserManager record, decrement and
 * persist the shared MainActivity.mNumberTurn counter, and open the box. openGiftBox disables
 * every box and draws the outcome; a win goes through a second remote-then-local update before its
 * alert appears.
 */
package com.solvorio.clientso.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.amazonaws.mobileconnectors.cognito.Dataset;
import com.amazonaws.mobileconnectors.cognito.Record;
import com.amazonaws.mobileconnectors.cognito.SyncConflict;
import com.amazonaws.mobileconnectors.cognito.exceptions.DataStorageException;
import com.solvorio.clientso.R;
import com.solvorio.clientso.activity.MainActivity;
import com.solvorio.clientso.amzonCognito.CognitoUtils;
import com.solvorio.clientso.common.ClientSOApplication;
import com.solvorio.clientso.common.Contanst;
import com.solvorio.clientso.entities.UserInfo;
import com.solvorio.clientso.file.UserManager;
import com.solvorio.clientso.utils.CSOLog;

import java.util.List;
import java.util.Random;

public class GetGiftDialogFragment extends BaseDialogFragment implements View.OnClickListener,
    AlertDialogFragment.OnAlertDialogActionListener {

  private static final String TAG_DIALOG_CONFIRM = "TAG_DIALOG_CONFIRM";
  private static final String TAG_DIALOG_CONFIRM_NO_POINT = "TAG_DIALOG_CONFIRM_NO_POINT";

  private ProgressBar pbLoading;
  private static final String POINT_CHOICE = "POINT_CHOICE";
  private ImageView ivGift3;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // setRandomData uses ivGift1 and ivGift2, which findViews assigns, so the views must already
    // be bound when createDialog returns.
    createDialog(R.layout.dialog_get_gif, R.style.DialogStyle, true);
    setRandomData();
    return mDialog;
  }

  /**
   * The four ivGiftDown views are the tappable closed boxes. Among ivGift1 to ivGift4, slots 1 and
   * 2 get random images, and slots 3 and 4 get a highlight border that marks the outcome.
   */
  private ImageView ivGiftDown1;
  private ImageView ivGiftDown2;
  private ImageView ivGiftDown3;
  private ImageView ivGiftDown4;
  private ImageView ivGift1;
  private ImageView ivGift2;
  private ImageView ivGift4;

  @Override
  protected void findViews() {
    super.findViews();
    ivGiftDown1 = (ImageView) mDialog.findViewById(R.id.iv_gift_down_1);
    ivGiftDown2 = (ImageView) mDialog.findViewById(R.id.iv_gift_down_2);
    ivGiftDown3 = (ImageView) mDialog.findViewById(R.id.iv_gift_down_3);
    ivGiftDown4 = (ImageView) mDialog.findViewById(R.id.iv_gift_down_4);

    ivGift1 = (ImageView) mDialog.findViewById(R.id.iv_gift_1);
    ivGift2 = (ImageView) mDialog.findViewById(R.id.iv_gift_2);
    ivGift3 = (ImageView) mDialog.findViewById(R.id.iv_gift_3);
    ivGift4 = (ImageView) mDialog.findViewById(R.id.iv_gift_4);

    pbLoading = (ProgressBar) mDialog.findViewById(R.id.img_loading);
  }

  private void setRandomData() {
    ivGift1.setImageResource(getRandomImagePosition1());
    ivGift2.setImageResource(getRandomImagePosition2());
  }

  /**
   * nextInt(7) yields 0..6, and 0 falls to default and keeps the initial image, so each of the
   * seven pictures has a 1 in 7 chance; for example, a draw of 4 returns gift_1_4.
   */
  private int getRandomImagePosition1() {
    int image = R.mipmap.gif_1_7;
    switch (new Random().nextInt(7)) {
      case 1:
        image = R.mipmap.gift_1_1;
        break;
      case 2:
        image = R.mipmap.gift_1_2;
        break;
      case 3:
        image = R.mipmap.gift_1_3;
        break;
      case 4:
        image = R.mipmap.gift_1_4;
        break;
      case 5:
        image = R.mipmap.gift_1_5;
        break;
      case 6:
        image = R.mipmap.gift_1_6;
        break;
      default:
        break;
    }
    return image;
  }

  /**
   * Uses the same scheme as getRandomImagePosition1 for the second slot with its own Random, so
   * the two slots are drawn independently.
   */
  private int getRandomImagePosition2() {
    int image = R.mipmap.gif_2_7;
    switch (new Random().nextInt(7)) {
      case 1:
        image = R.mipmap.gift_2_1;
        break;
      case 2:
        image = R.mipmap.gift_2_2;
        break;
      case 3:
        image = R.mipmap.gift_2_3;
        break;
      case 4:
        image = R.mipmap.gift_2_4;
        break;
      case 5:
        image = R.mipmap.gift_2_5;
        break;
      case 6:
        image = R.mipmap.gift_2_6;
        break;
      default:
        break;
    }
    return image;
  }

  /**
   * Only the four closed boxes get click handlers; the prize slots stay passive.
   */
  @Override
  protected void setListener() {
    super.setListener();
    ivGiftDown1.setOnClickListener(this);
    ivGiftDown2.setOnClickListener(this);
    ivGiftDown3.setOnClickListener(this);
    ivGiftDown4.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Stays 0 if the id matches no box; openGiftEvent still runs, and on success openGiftBox opens
    // no box but still disables all four.
    int position = 0;
    switch (v.getId()) {
      case R.id.iv_gift_down_1:
        position = 1;
        break;
      case R.id.iv_gift_down_2:
        position = 2;
        break;
      case R.id.iv_gift_down_3:
        position = 3;
        break;
      case R.id.iv_gift_down_4:
        position = 4;
        break;
    }
    openGiftEvent(position);
  }

  private void openGiftEvent(final int position) {
    // Both the balance check and the deduction use the local UserManager copy, not a fresh remote
    // read.
    String id = ClientSOApplication.getApplication().getCurrentUserId();
    int pointCurrent = UserManager.getInstance(getActivity(), id).getObject().getPoint();
    // With fewer than 100 points nothing happens: no charge, no box and no message. For example,
    // 250 points passes and 150 is written, while 99 is ignored.
    if (pointCurrent >= 100) {
      final int newPoint = pointCurrent - 100;
      String email = ClientSOApplication.getApplication().getEmail();
      CognitoUtils.setPoint(email, id, getActivity(), newPoint, new Dataset.SyncCallback() {
        @Override
        public void onSuccess(final Dataset dataset, final List<Record> updatedRecords) {
          // update local user
          String id = ClientSOApplication.getApplication().getCurrentUserId();
          // The local record and the turn counter change only inside onSuccess, so a failed sync
          // leaves both untouched.
          UserInfo userInfo = UserManager.getInstance(getActivity(), id).getObject();
          userInfo.setPoint(newPoint);
          UserManager.getInstance(getActivity(), id).setObject(userInfo);
          // mNumberTurn is a static counter held by MainActivity; writing it to shared preferences
          // keeps the decremented value across restarts.
          MainActivity.mNumberTurn--;
          ClientSOApplication.getApplication().getSharePreferenceHelper()
              .setInt(Contanst.SP_NUMBER_TURN, MainActivity.mNumberTurn);
          // The box opens once the cost is stored, so a reward adds to the charged total.
          openGiftBox(position);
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
        public boolean onDatasetsMerged(final Dataset dataset,
            final List<String> datasetNames) {
          return false;
        }

        // On failure the cost is not applied locally and the box stays closed. The error comes
        // from the host, so the fragment must be attached to a MainActivity or the cast throws.
        @Override
        public void onFailure(final DataStorageException dse) {
          ((MainActivity) getActivity()).showDialogErrorGetGift();
        }
      });
    }
  }

  private void openGiftBox(int position) {
    // open the chosen gift box
    switch (position) {
      case 1:
        ivGiftDown1.setImageResource(R.mipmap.gift_open);
        break;
      case 2:
        ivGiftDown2.setImageResource(R.mipmap.gift_open);
        break;
      case 3:
        ivGiftDown3.setImageResource(R.mipmap.gift_open);
        break;
      case 4:
        ivGiftDown4.setImageResource(R.mipmap.gift_open);
        break;
    }

    // All four boxes are disabled whatever the position, so no box can be tapped again once an
    // outcome is shown.
    ivGiftDown1.setEnabled(false);
    ivGiftDown2.setEnabled(false);
    ivGiftDown3.setEnabled(false);
    ivGiftDown4.setEnabled(false);

    // 1..89: try again; otherwise: +300 points
    int rPosition = new Random().nextInt(100);
    // nextInt(100) gives 0..99. The 89 values 1..89 lead to try-again, while 0 and 90..99, 11
    // values, lead to the reward, an 11 in 100 chance; for example, a draw of 0 wins.
    if (rPosition > 0 && rPosition < 90) {
      // ivGift4's border marks the try-again outcome and ivGift3's border marks the win.
      ivGift4.setBackgroundResource(R.drawable.boder_background_gift);
      showDialogAgain();
    } else {
      ivGift3.setBackgroundResource(R.drawable.boder_background_gift);
      showDialogAddPoint();
    }
  }

  private void showDialogAddPoint() {
    // update point and show dialog
    String id = ClientSOApplication.getApplication().getCurrentUserId();
    // The local total has already been lowered by 100 in openGiftEvent, so the reward stacks on
    // it; for example, 250 becomes 150 and then 450.
    int pointCurrent = UserManager.getInstance(getActivity(), id).getObject().getPoint();
    final int newPoint = pointCurrent + 300;
    String email = ClientSOApplication.getApplication().getEmail();
    CognitoUtils.setPoint(email, id, getActivity(), newPoint, new Dataset.SyncCallback() {
      @Override
      public void onSuccess(final Dataset dataset, final List<Record> updatedRecords) {
        // update local user
        String id = ClientSOApplication.getApplication().getCurrentUserId();
        UserInfo userInfo = UserManager.getInstance(getActivity(), id).getObject();
        userInfo.setPoint(newPoint);
        UserManager.getInstance(getActivity(), id).setObject(userInfo);
        // The win message appears only after the remote write succeeds. On failure the error
        // dialog is shown instead, even though the box is already drawn open.
        showDialog300Point();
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
        ((MainActivity) getActivity()).showDialogErrorGetGift();
      }
    });
  }

  @Override
  public void OnPositiveClicked(DialogFragment dialog) {
    CSOLog.e("Devon", "OnPositiveClicked");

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

  @Override
  protected boolean onBackPressed() {
    // Dismisses the dialog before letting the base class decide whether the back press was
    // consumed.
    dismiss();
    return super.onBackPressed();
  }

  private void showDialog300Point() {
    AlertDialogFragment.newInstance(null, getString(R.string.message_300p), "OK", null, null,
        this).show(getActivity().getSupportFragmentManager(), "");
  }

  private void showDialogAgain() {
    // Both result alerts use a single OK button and pass this fragment as their listener.
    AlertDialogFragment.newInstance(null, getString(R.string.message_again), "OK", null, null,
        this).show(getActivity().getSupportFragmentManager(), "");
  }

}
