/*
 * Drives MainActivity's navigation drawer under Robolectric and checks what each account action
 * leaves behind: the views it shows or hides, the user record UserManager keeps under one fixed
 * id, and the dataset preferences the app syncs. Sign-in is played by answering the login
 * activity's result with an intent carrying id, name, email and token extras. syncedRecords seeds
 * the dataset file first, acting as data from an earlier session. Setting screens are built from
 * the intent MainActivity starts, so tests run in the order start, sign in, then open settings.
 */
package com.solvorio.clientso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.cognito.Dataset;
import com.facebook.AccessToken;
import com.facebook.login.widget.LoginButton;
import com.solvorio.clientso.activity.MainActivity;
import com.solvorio.clientso.activity.SettingActivity;
import com.solvorio.clientso.common.ClientSOApplication;
import com.solvorio.clientso.dialog.GetPointDialogFragment;
import com.solvorio.clientso.entities.UserInfo;
import com.solvorio.clientso.file.UserManager;
import com.solvorio.clientso.fragment.ManagerShopFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's account jobs: sign-in, points, sign-out, feedback, managing shops and the account,
 * and earning points.
 */
public class AccountJobsTest extends AppTest {
    /**
     * Every sign-in here uses this id, so user() and records() always read the files of this one
     * account.
     */
    private static final String ID = "42";

    /**
     * Searches only inside the navigation menu view, so views with the same ids elsewhere in the
     * activity layout are not matched.
     */
    private View drawer(MainActivity activity, int id) {
        return activity.findViewById(R.id.navigation_menu).findViewById(id);
    }

    /**
     * Signs in through the drawer's login button, as the Facebook stand-in answers the sign-in
     * activity, and waits until the account is stored and synced.
     */
    private MainActivity signIn(MainActivity activity) throws Exception {
        return signIn(activity, "lan@mail.example");
    }

    /**
     * email may be null, as in signInWithoutEmailStoresTheUserUnderItsId. Instead of checking
     * right after receiveResult, it polls until UserManager holds a user with a name, up to
     * waitFor's limit.
     */
    private MainActivity signIn(MainActivity activity, String email) throws Exception {
        // empty_view is the drawer's signed-out area; clicking it must start the login activity
        // for a result, which the next line takes.
        drawer(activity, R.id.empty_view).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginButton.ACTION_LOGIN, login.intent.getAction());
        Intent account = new Intent().putExtra(LoginButton.EXTRA_ID, ID).putExtra(LoginButton.EXTRA_NAME, "Lan")
                .putExtra(LoginButton.EXTRA_EMAIL, email).putExtra(LoginButton.EXTRA_TOKEN, "token");
        // Hands the account extras back as the login activity's OK result, which is how
        // MainActivity learns of the sign-in.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, account);
        waitFor(() -> user(activity) != null && user(activity).getName() != null);
        return activity;
    }

    /**
     * Whether the drawer entry id and each view above it in the drawer are visible.
     */
    private boolean shown(MainActivity activity, int id) {
        // Walks up from the entry to navigation_menu, excluding it. A hidden ancestor makes the
        // entry count as not shown even when its own visibility is VISIBLE, and the entry must lie
        // inside navigation_menu for the walk to stop.
        for (View view = drawer(activity, id); view.getId() != R.id.navigation_menu; view = (View) view.getParent()) {
            if (view.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    private static UserInfo user(Context context) {
        return UserManager.getInstance(context, ID).getObject();
    }

    private static SharedPreferences records(Context context) {
        // The dataset's preference file for this account: Dataset.PREFS_PREFIX, then user_id_,
        // then the id. The synced point and shop values are read from here.
        return context.getSharedPreferences(Dataset.PREFS_PREFIX + "user_id_" + ID, Context.MODE_PRIVATE);
    }

    /**
     * Every value is stored as a string, so point 120 becomes "120", under keys point, web_shop_1
     * and face_shop_1. commit() writes synchronously, so the values are in place before the next
     * sign-in reads them.
     */
    private static void syncedRecords(Context context, int point, String webShop, String faceShop) {
        records(context).edit()
                .putString("point", String.valueOf(point)).putString("web_shop_1", webShop)
                .putString("face_shop_1", faceShop).commit();
    }

    private ActivityController<SettingActivity> openSetting(MainActivity activity, int menu) {
        drawer(activity, menu).performClick();
        Intent setting = shadowOf(activity).getNextStartedActivity();
        // setup() takes the activity through create, start, resume and visible, so the fragment's
        // views exist when the test reads them.
        return Robolectric.buildActivity(SettingActivity.class, setting).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstSignInShowsTheNameAndStoresTheUserWithNoPoints() throws Exception {
        MainActivity activity = start();
        // Signed out, the two manage entries are hidden but the points entry is shown, so tapping
        // it can still report an error.
        assertFalse(shown(activity, R.id.tv_manager_account));
        assertFalse(shown(activity, R.id.tv_manager_shop));
        assertTrue(shown(activity, R.id.tv_point));
        signIn(activity);
        assertEquals("Lan", text(activity, R.id.title_url));
        assertTrue(shown(activity, R.id.tv_manager_account));
        assertTrue(shown(activity, R.id.tv_manager_shop));
        assertEquals("Lan", user(activity).getName());
        assertEquals(0, user(activity).getPoint());
        // A first sign-in with no synced data writes a point record of "0" to the dataset.
        assertEquals("0", records(activity).getString("point", null));
        SettingActivity shops = openSetting(activity, R.id.tv_manager_shop).get();
        // The new user has no shops, so the empty web-shop title is visible.
        assertEquals(View.VISIBLE, shops.findViewById(R.id.tv_title_empty_web).getVisibility());
    }

    @Test
    public void signInWithoutEmailStoresTheUserUnderItsId() throws Exception {
        MainActivity activity = signIn(start(), null);
        assertEquals(ID, ClientSOApplication.getApplication().getCurrentUserId());
        assertEquals("Lan", user(activity).getName());
        // Signed in without an email, the account gets no point record in the dataset.
        assertNull(records(activity).getString("point", null));
    }

    @Test
    public void laterSignInTakesTheSyncedPointsAndShops() throws Exception {
        MainActivity activity = start();
        // Seeded before signIn, so the sign-in picks up 120 points and one shop of each kind
        // instead of starting from 0.
        syncedRecords(activity, 120, "Anie", "Shop FB");
        signIn(activity);
        assertEquals("Lan", user(activity).getName());
        assertEquals(120, user(activity).getPoint());
        assertEquals(Arrays.asList("Anie"), user(activity).getWebShopName());
        assertEquals(Arrays.asList("Shop FB"), user(activity).getFaceShopName());
    }

    @Test
    public void pointsNeedASignedInUser() throws Exception {
        MainActivity activity = start();
        drawer(activity, R.id.tv_point).performClick();
        // The dialog is added through the fragment manager, so the looper must run before it can
        // be found by its tag.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.message_point_error), alertText(dialog(activity, "TAG_DIALOG_POINT")));
        // Dismissed so that the next click shows a new dialog under the same tag rather than
        // leaving this one to be found.
        dialog(activity, "TAG_DIALOG_POINT").dismiss();

        syncedRecords(activity, 120, "Anie", "Shop FB");
        signIn(activity);
        drawer(activity, R.id.tv_point).performClick();
        shadowOf(activity.getMainLooper()).idle();
        // With 120 synced points, the text is the point message, a space, then 120.
        assertEquals(activity.getString(R.string.message_point) + " 120", alertText(dialog(activity, "TAG_DIALOG_POINT")));
        dialog(activity, "TAG_DIALOG_POINT").dismiss();

        // After sign-out the points entry falls back to the error message.
        drawer(activity, R.id.tv_logout).performClick();
        drawer(activity, R.id.tv_point).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.message_point_error), alertText(dialog(activity, "TAG_DIALOG_POINT")));
    }

    @Test
    public void signOutShowsTheLoginViewAgain() throws Exception {
        MainActivity activity = signIn(start());
        drawer(activity, R.id.tv_logout).performClick();
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals(View.VISIBLE, drawer(activity, R.id.empty_view).getVisibility());
        assertEquals(View.GONE, drawer(activity, R.id.user_view).getVisibility());
        assertEquals("Tên tài khoản", text(activity, R.id.title_url));
    }

    @Test
    public void feedbackWritesToTheSupportAddress() throws Exception {
        MainActivity activity = start();
        drawer(activity, R.id.tv_email).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@studio.example", mail.getDataString());
        assertEquals("[" + activity.getString(R.string.app_name) + "] Phản hồi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void manageShopsListsTheUsersShopsAndFinishCloses() throws Exception {
        MainActivity activity = start();
        syncedRecords(activity, 120, "Anie", "Shop FB");
        signIn(activity);
        SettingActivity setting = openSetting(activity, R.id.tv_manager_shop).get();
        assertTrue(content(setting) instanceof ManagerShopFragment);
        // One seeded name per kind gives one row in each list, and with rows present the empty
        // title is GONE.
        assertEquals(1, count(setting.findViewById(R.id.rv_web)));
        assertEquals(1, count(setting.findViewById(R.id.rv_facebook)));
        assertEquals(View.GONE, setting.findViewById(R.id.tv_title_empty_web).getVisibility());

        setting.findViewById(R.id.btnFinish).performClick();
        assertTrue(setting.isFinishing());
    }

    @Test
    public void manageAccountShowsTheUserAndRereadsPointsWhenTheDialogCloses() throws Exception {
        MainActivity activity = start();
        syncedRecords(activity, 120, "Anie", "Shop FB");
        signIn(activity);
        ActivityController<SettingActivity> controller = openSetting(activity, R.id.tv_manager_account);
        SettingActivity setting = controller.get();
        assertEquals("Lan", text(setting, R.id.tv_body_name));
        assertEquals("120", text(setting, R.id.tv_body_point));
        assertEquals(1, count(setting.findViewById(R.id.rv_web)));
        assertEquals(1, count(setting.findViewById(R.id.rv_facebook)));

        setting.findViewById(R.id.btnPoint).performClick();
        shadowOf(setting.getMainLooper()).idle();
        DialogFragment points = dialog(setting, GetPointDialogFragment.TAG);
        points.getDialog().findViewById(R.id.view_video).performClick();
        shadowOf(setting.getMainLooper()).idle();
        // Pausing and resuming lets the activity react as it would on coming back from the video;
        // the wait then expects 120 + 25 = 145 points.
        controller.pause().resume();
        waitFor(() -> user(setting).getPoint() == 145);
        // The point text on screen is only expected to show 145 after the dialog is dismissed,
        // when the screen reads the user again.
        points.dismiss();
        shadowOf(setting.getMainLooper()).idle();
        assertEquals("145", text(setting, R.id.tv_body_point));
    }

    @Test
    public void sharingOnFacebookFromTheAccountScreenAddsTwentyPoints() throws Exception {
        MainActivity activity = signIn(start());
        SettingActivity setting = openSetting(activity, R.id.tv_manager_account).get();
        setting.findViewById(R.id.btnPoint).performClick();
        shadowOf(setting.getMainLooper()).idle();
        // A new user starts at 0, so one share answered with OK raises the points to 0 + 20 = 20,
        // and a second dialog, tagged TAG_DIALOG_SHARE, reports them.
        dialog(setting, GetPointDialogFragment.TAG).getDialog().findViewById(R.id.view_face).performClick();

        ShadowActivity.IntentForResult share = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SEND, share.intent.getAction());
        shadowOf(setting).receiveResult(share.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> user(setting).getPoint() == 20);
        assertEquals(activity.getString(R.string.point_get_message) + " 20 điểm", alertText(dialog(setting, "TAG_DIALOG_SHARE")));
    }
}
