/*
 * Tests screens hosted in MainActivity and SettingActivity under Robolectric with native graphics.
 * The gift tests sign a user in with signedInWith and open GetGiftDialogFragment. They click a box
 * and check the stored points, the turn counter, the dialog shown and the Cognito dataset
 * preferences. The create-shop tests build SettingActivity with the CREATE_SHOP extra through
 * createShop. The drawing test feeds synthetic touches to DrawFragment through touch, then checks
 * the ArrangementFragment that follows and the activity's result intent.
 */
package com.solvorio.clientso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.amazonaws.mobileconnectors.cognito.Dataset;
import com.facebook.AccessToken;
import com.solvorio.clientso.activity.MainActivity;
import com.solvorio.clientso.activity.SettingActivity;
import com.solvorio.clientso.common.ClientSOApplication;
import com.solvorio.clientso.dialog.AlertDialogFragment;
import com.solvorio.clientso.dialog.GetGiftDialogFragment;
import com.solvorio.clientso.entities.Product;
import com.solvorio.clientso.entities.UserInfo;
import com.solvorio.clientso.file.UserManager;
import com.solvorio.clientso.fragment.ArrangementFragment;
import com.solvorio.clientso.fragment.BaseFragment;
import com.solvorio.clientso.fragment.CreateShopFragment;
import com.solvorio.clientso.fragment.DrawFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens that no code opens yet, hosted in the app's own activities: the gift boxes, cutting and
 * arranging parts of a product image, and the create-shop screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherScreensTest extends AppTest {

    /**
     * The same id "7" goes into the access token, the application and UserManager, so the gift
     * dialog reads the balance stored here. Calling it again overwrites the stored UserInfo, which
     * is how the second gift test raises the balance from 99 to 150.
     */
    private static void signedInWith(Context context, int point) {
        AccessToken.setCurrentAccessToken(new AccessToken("token", "7", "Lan", "lan@mail.example"));
        ClientSOApplication.getApplication().setUserId("7");
        UserInfo user = new UserInfo();
        user.setPoint(point);
        // The stored user carries only a point balance; every other field keeps its UserInfo
        // default.
        UserManager.getInstance(context, "7").setObject(user);
    }

    @Test
    public void giftBoxCostsOneHundredPointsAndATurn() throws Exception {
        MainActivity activity = start();
        signedInWith(activity, 150);
        GetGiftDialogFragment gift = new GetGiftDialogFragment();
        gift.show(activity.getSupportFragmentManager(), "TAG_GIFT");
        shadowOf(activity.getMainLooper()).idle();

        gift.getDialog().findViewById(R.id.iv_gift_down_2).performClick();
        // The box opens once the cost is stored.
        assertTrue(gift.getDialog().findViewById(R.id.iv_gift_down_1).isEnabled());
        // Polls until the stored balance moves off 150, which marks the moment the deduction has
        // been written.
        waitFor(() -> UserManager.getInstance(activity, "7").getObject().getPoint() != 150);
        assertFalse(gift.getDialog().findViewById(R.id.iv_gift_down_1).isEnabled());
        // 150 minus the 100-point cost leaves 50; if the box holds the 300-point prize the balance
        // is 50 + 300 = 350.
        assertTrue(Arrays.asList(50, 350).contains(UserManager.getInstance(activity, "7").getObject().getPoint()));
        // After this single opening, the turn count under SP_NUMBER_TURN is expected to read 2.
        // The default of 0 would show only if the key was never written.
        assertEquals(2, ClientSOApplication.getApplication().getSharePreferenceHelper().getInt("SP_NUMBER_TURN", 0));
        // The untagged dialog must hold either the try-again text or the 300-point text, matching
        // the two balances above.
        assertTrue(Arrays.asList(activity.getString(R.string.message_again), activity.getString(R.string.message_300p))
                .contains(alertText(dialog(activity, ""))));
        // The new balance must also appear as a string under "point" in the preferences file named
        // by Dataset.PREFS_PREFIX plus "user_id_7".
        assertEquals(String.valueOf(UserManager.getInstance(activity, "7").getObject().getPoint()),
                activity.getSharedPreferences(Dataset.PREFS_PREFIX + "user_id_7", Context.MODE_PRIVATE).getString("point", null));
    }

    @Test
    public void giftBoxStaysClosedBelowOneHundredPointsOrWhenTheCostCannotBeStored() throws Exception {
        MainActivity activity = start();
        signedInWith(activity, 99);
        GetGiftDialogFragment gift = new GetGiftDialogFragment();
        gift.show(activity.getSupportFragmentManager(), "TAG_GIFT");
        shadowOf(activity.getMainLooper()).idle();

        // With 99 points, one short of the cost, the click must leave the box enabled and the
        // balance unchanged.
        gift.getDialog().findViewById(R.id.iv_gift_down_1).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(gift.getDialog().findViewById(R.id.iv_gift_down_1).isEnabled());
        assertEquals(99, UserManager.getInstance(activity, "7").getObject().getPoint());

        signedInWith(activity, 150);
        // With no active network the cost cannot be stored. The test then expects the error
        // dialog, a still-enabled box and the untouched balance of 150.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        gift.getDialog().findViewById(R.id.iv_gift_down_1).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.message_error_get_gift), alertText(dialog(activity, "TAG_DIALOG_ERROR_GET_GIFT")));
        assertTrue(gift.getDialog().findViewById(R.id.iv_gift_down_1).isEnabled());
        assertEquals(150, UserManager.getInstance(activity, "7").getObject().getPoint());
    }

    /**
     * setup() takes the activity through create, start and resume. The CREATE_SHOP open type
     * places CreateShopFragment in content, as the next test checks.
     */
    private static SettingActivity createShop() {
        Intent open = new Intent().putExtra(SettingActivity.OPEN_TYPE, SettingActivity.CREATE_SHOP);
        return Robolectric.buildActivity(SettingActivity.class, open).setup().get();
    }

    @Test
    public void askingToCreateAShopOpensItOnce() throws Exception {
        MainActivity activity = start();
        AlertDialogFragment.newInstance(null, activity.getString(R.string.message_create_shop), "Có", "Không", null, activity)
                .show(activity.getSupportFragmentManager(), "TAG_DIALOG_CREATE_SHOP");
        shadowOf(activity.getMainLooper()).idle();
        press(dialog(activity, "TAG_DIALOG_CREATE_SHOP"), YES);
        // The second getNextStartedActivity returning null shows that pressing YES queued exactly
        // one start.
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void createShopOpensOnAClearBackground() {
        SettingActivity setting = createShop();
        assertTrue(content(setting) instanceof CreateShopFragment);
        // The cast expects a ColorDrawable; colour 0 is fully transparent ARGB.
        assertEquals(0, ((ColorDrawable) setting.findViewById(R.id.content).getBackground()).getColor());
    }

    /**
     * Down time and event time are the same instant and metaState is 0. The event goes straight to
     * the view in view-local coordinates.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void drawnPartIsCutOutAndArrangedIntoTheResult() throws Exception {
        SettingActivity setting = createShop();
        DrawFragment draw = DrawFragment.newInstance(new Product());
        draw.setFragmentLevel(3);
        BaseFragment.setFragment(setting, draw);
        shadowOf(setting.getMainLooper()).idle();

        RadioGroup tools = setting.findViewById(R.id.radioGroup);
        // btnCreate selects drawing, and the four touches trace an L from (40,40) to (120,40) to
        // (120,120).
        tools.check(R.id.btnCreate);
        View image = setting.findViewById(R.id.iv_main);
        touch(image, MotionEvent.ACTION_DOWN, 40, 40);
        touch(image, MotionEvent.ACTION_MOVE, 120, 40);
        touch(image, MotionEvent.ACTION_MOVE, 120, 120);
        touch(image, MotionEvent.ACTION_UP, 120, 120);
        // btnGet takes the drawn part, which should add one row to rv_list and switch the checked
        // tool to btnZoom.
        tools.check(R.id.btnGet);
        assertEquals(1, count((RecyclerView) setting.findViewById(R.id.rv_list)));
        assertEquals(R.id.btnZoom, tools.getCheckedRadioButtonId());

        // A part drawn at the screen's bottom right corner is cut out too.
        Point screen = new Point();
        // The path ends 2 pixels inside the display's corner. On a 480x800 display, for example,
        // it runs from (420,740) through (478,740) to (478,798).
        setting.getWindowManager().getDefaultDisplay().getSize(screen);
        tools.check(R.id.btnCreate);
        touch(image, MotionEvent.ACTION_DOWN, screen.x - 60, screen.y - 60);
        touch(image, MotionEvent.ACTION_MOVE, screen.x - 2, screen.y - 60);
        touch(image, MotionEvent.ACTION_MOVE, screen.x - 2, screen.y - 2);
        touch(image, MotionEvent.ACTION_UP, screen.x - 2, screen.y - 2);
        tools.check(R.id.btnGet);

        // btnFinish hands both parts to ArrangementFragment: two children in rl_container and no
        // null entry in its list.
        tools.check(R.id.btnFinish);
        shadowOf(setting.getMainLooper()).idle();
        ArrangementFragment arrangement = (ArrangementFragment) content(setting);
        assertEquals(2, ((RelativeLayout) view(arrangement, R.id.rl_container)).getChildCount());
        assertFalse(arrangement.list.contains(null));
        view(arrangement, R.id.btnFinish).performClick();
        assertTrue(setting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        // The ARG_BITMAP extra must be a file path that BitmapFactory can decode into a bitmap.
        assertNotNull(BitmapFactory.decodeFile(shadowOf(setting).getResultIntent().getStringExtra("ARG_BITMAP")));
    }
}
