/*
 * Drives MainActivity under Robolectric and checks what the user meets first: a progress dialog,
 * then the web shop grid filled from the stored AppData, the refresh toggle between web and
 * Facebook lists, a web shop's category screen, the back key, the house ad in the progress dialog,
 * the push token service, billing setup and the daily turn counter. Tests that need the loaded
 * main screen go through start() from AppTest, while some build the activity themselves to look at
 * it before the dialog is gone. MainActivity's static fields are read after setup, so each check
 * reflects the activity built last.
 */
package com.solvorio.clientso;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.solvorio.clientso.activity.MainActivity;
import com.solvorio.clientso.common.ClientSOApplication;
import com.solvorio.clientso.data.AppData;
import com.solvorio.clientso.dialog.ProgressDialogFrament;
import com.solvorio.clientso.file.AppDataManager;
import com.solvorio.clientso.fragment.MainFragment;
import com.solvorio.clientso.fragment.ShopWebDetailFragment;
import com.solvorio.clientso.gcm.MyFirebaseInstanceIDService;
import com.solvorio.clientso.inapbilling.IabHelper;
import com.solvorio.clientso.inapbilling.IabResult;
import com.solvorio.clientso.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start and the main screen: the shop grid, the Web/Facebook toggle, a web shop's categories,
 * the back key, the house ad, the push token, billing setup and the daily turns.
 */
public class StartJobsTest extends AppTest {

    @Test
    public void startShowsTheWebShopGridAfterTheProgressDialog() throws Exception {
        // setup() runs the activity through create, start and resume; the dialog check below needs
        // the dialog still showing, so pastProgressDialog comes only after it.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
        assertTrue(content(activity) instanceof MainFragment);
        assertNotNull(dialog(activity, ProgressDialogFrament.class.getName()));

        pastProgressDialog();
        RecyclerView grid = activity.findViewById(R.id.rv_main);
        // The grid may fill after setup returns, hence the wait; three rows match the three shops
        // saved in AppData below.
        waitFor(() -> count(grid) == 3);
        assertNull(dialog(activity, ProgressDialogFrament.class.getName()));
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The loaded data is also saved through AppDataManager, Facebook shops included, so the
        // saved object is checked as well as the screen.
        AppData stored = AppDataManager.getInstance(activity).getObject();
        assertEquals(3, stored.getListShopInformations().size());
        assertEquals("Shop FB", stored.getListShopFace().get(0).getTitle());
    }

    @Test
    public void refreshTogglesBetweenWebAndFacebookShops() throws Exception {
        MainActivity activity = start();
        TextView label = activity.findViewById(R.id.tv_refresh);
        RecyclerView face = activity.findViewById(R.id.rv_main_facebook);

        // The label names the list the next click leads to: after the first click the Facebook
        // list shows and the label reads "Web", and after the second the web grid is back and it
        // reads "Facebook".
        activity.findViewById(R.id.view_refresh).performClick();
        assertEquals("Web", label.getText().toString());
        assertEquals(View.VISIBLE, face.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_main).getVisibility());
        // A view holder exists only once the list has laid out its first row, so the test waits
        // before reading the row's name.
        waitFor(() -> face.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Shop FB", ((TextView) face.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_name)).getText().toString());

        activity.findViewById(R.id.view_refresh).performClick();
        assertEquals("Facebook", label.getText().toString());
        assertEquals(View.GONE, face.getVisibility());
    }

    @Test
    public void webShopShowsItsCategoriesAndSwitchesToWomen() throws Exception {
        MainActivity activity = start();
        // shopIndex finds the row by shop name, so the test does not depend on the order of the
        // grid.
        clickRow(activity.findViewById(R.id.rv_main), shopIndex(activity, "Anie"));

        ShopWebDetailFragment detail = (ShopWebDetailFragment) content(activity);
        assertEquals("Anie", ((TextView) view(detail, R.id.tv_title)).getText().toString());
        RecyclerView men = view(detail, R.id.rv_main);
        // The detail screen opens on its first category list, labelled "Nam", with two entries;
        // the toggle swaps to the "Nữ" list with one entry and hides the first.
        assertEquals(2, count(men));
        assertEquals("Nam", ((TextView) view(detail, R.id.tv_refresh)).getText().toString());
        view(detail, R.id.view_refresh).performClick();
        assertEquals("Nữ", ((TextView) view(detail, R.id.tv_refresh)).getText().toString());
        assertEquals(View.VISIBLE, view(detail, R.id.rv_main_facebook).getVisibility());
        assertEquals(1, count(view(detail, R.id.rv_main_facebook)));
        assertEquals(View.GONE, men.getVisibility());
    }

    @Test
    public void backKeyGoesBackOneLevelThenFinishes() throws Exception {
        MainActivity activity = start();
        // After opening a shop, one back press returns to MainFragment without finishing, and a
        // second press on the main screen finishes the activity.
        clickRow(activity.findViewById(R.id.rv_main), 0);
        assertTrue(content(activity) instanceof ShopWebDetailFragment);

        pressBack(activity);
        assertTrue(content(activity) instanceof MainFragment);
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    /**
     * Dispatches a full press, down then up, as the platform delivers it, then idles the main
     * looper so fragment transactions posted by the back handling have run before the caller
     * asserts.
     */
    private void pressBack(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void houseAdOpensTheStorePageOfTheAppItShows() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        DialogFragment progress = dialog(main.get(), ProgressDialogFrament.class.getName());
        // The ad's app is read from the dialog because the dialog can show one of several apps,
        // and the expected store id is chosen from that title.
        String app = ((TextView) progress.getDialog().findViewById(R.id.tv_app_title)).getText().toString();
        progress.getDialog().findViewById(R.id.view_my_ad).performClick();

        Intent store = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        String expected = app.equals("Beauty at home") ? "com.solvorio.beautyathomefree"
                : app.equals("Fashion") ? "com.solvorio.fashion" : "com.solvorio.perm";
        assertEquals("market://details?id=" + expected, store.getDataString());
    }

    @Test
    public void tokenServiceStartedByItsIntentReadsTheToken() {
        // The first half checks that the manifest routes the instance ID event action, limited to
        // this package, to MyFirebaseInstanceIDService; the second half starts the service with
        // that same intent.
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(event, 0);
        assertEquals(MyFirebaseInstanceIDService.class.getName(), service.serviceInfo.name);

        // create() then startCommand with flags 0 and start id 1 runs the service as a delivery
        // would; the token read is seen only through its log line under the tag "Minh".
        Robolectric.buildService(MyFirebaseInstanceIDService.class, event).create().startCommand(0, 1);
        assertTrue(ShadowLog.getLogsForTag("Minh").stream().anyMatch(log -> log.msg.equals("Refreshed token received")));
    }

    @Test
    public void billingIsSkippedWithoutPlayServicesAndUnavailableWithoutTheStore() throws Exception {
        start();
        // Without Google Play services in the test environment, MainActivity logs the skip and
        // leaves the static helper null.
        assertTrue(ShadowLog.getLogsForTag("IN_APP_BILLING_TAG").stream().anyMatch(log -> log.msg.equals("Setup fail Not google play")));
        assertNull(MainActivity.mHelper);

        IabResult[] result = new IabResult[1];
        // The result is read right after startSetup, so the listener must be called before it
        // returns; with no store to bind to, the response is 3 and not a success.
        new IabHelper(RuntimeEnvironment.getApplication(), "key").startSetup(r -> result[0] = r);
        assertEquals(3, result[0].getResponse());
        assertFalse(result[0].isSuccess());
    }

    @Test
    public void dailyTurnsStartAtThreeAndComeBackOnANewDay() throws Exception {
        start();
        SharedPreferencesHelper preferences = ClientSOApplication.getApplication().getSharePreferenceHelper();
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        // The first start stores three turns and today's date in dd/MM/yyyy form, and holds the
        // same count in MainActivity.mNumberTurn.
        assertEquals(3, preferences.getInt("SP_NUMBER_TURN", 0));
        assertEquals(format.format(new Date()), preferences.getString("SP_DATE", null));
        assertEquals(3, MainActivity.mNumberTurn);

        // On the same date a new activity keeps a lowered count instead of refilling it.
        preferences.setInt("SP_NUMBER_TURN", 1);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, MainActivity.mNumberTurn);

        // Moving the stored date back 86,400,000 ms, one day, makes the next start see a different
        // date string, so the turns return to three and the date is rewritten to today.
        preferences.setString("SP_DATE", format.format(new Date(System.currentTimeMillis() - 86400000L)));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(3, MainActivity.mNumberTurn);
        assertEquals(3, preferences.getInt("SP_NUMBER_TURN", 0));
        assertEquals(format.format(new Date()), preferences.getString("SP_DATE", null));
    }
}
