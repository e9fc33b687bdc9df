/*
 * Runs the shopping-cart screen: a two-column grid of saved products with count and price totals,
 * a navigation drawer that reflects Facebook login state, and a set of confirmation dialogs. The
 * cart list is static, is loaded from CartManager when the adapter is built and is written back in
 * onPause; results from the product screens add or remove items and refresh the totals. Logging in
 * triggers a Graph "me" request whose id, name and email fill the stored UserInfo and the
 * application-wide user fields. Every AlertDialogFragment is shown under a tag, and
 * OnPositiveClicked and OnNegativeClicked pick the action by that tag. A daily turn counter in
 * shared preferences and a static in-app billing helper are also set up in onCreate.
 */
package com.solvorio.clientso.activity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.solvorio.clientso.R;
import com.solvorio.clientso.adapter.ProductListAdapter;
import com.solvorio.clientso.amzonCognito.CognitoUtils;
import com.solvorio.clientso.common.ClientSOApplication;
import com.solvorio.clientso.common.Contanst;
import com.solvorio.clientso.customInterface.RecycleViewClickedListener;
import com.solvorio.clientso.customInterface.RecycleViewLongClickedListener;
import com.solvorio.clientso.dialog.AlertDialogFragment;
import com.solvorio.clientso.dialog.BaseDialogFragment;
import com.solvorio.clientso.dialog.GetGiftDialogFragment;
import com.solvorio.clientso.dialog.GetPointDialogFragment;
import com.solvorio.clientso.entities.Product;
import com.solvorio.clientso.entities.UserInfo;
import com.solvorio.clientso.file.CartManager;
import com.solvorio.clientso.file.UserManager;
import com.solvorio.clientso.fragment.BaseFragment;
import com.solvorio.clientso.fragment.MainFragment;
import com.solvorio.clientso.inapbilling.IabHelper;
import com.solvorio.clientso.inapbilling.IabResult;
import com.solvorio.clientso.utils.CSOLog;
import com.solvorio.clientso.utils.NetworkUtil;
import com.solvorio.clientso.utils.PriceUtils;
import com.solvorio.clientso.utils.VersionChecker;
import com.solvorio.clientso.utils.ViewUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds three static fields (listProduct, mNumberTurn, mHelper), so their values outlive a single
 * instance and are shared by every MainActivity that is created.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
        RecycleViewClickedListener, RecycleViewLongClickedListener, AlertDialogFragment.OnAlertDialogActionListener {

    private static final String TAG_UPDATE_VERSION = "TAG_UPDATE_VERSION";
    private View viewNavigation;
    private DrawerLayout drawerLayout;
    /**
     * Set only by initNumberTurn: 3 on the first run or on a new calendar day, otherwise the count
     * stored in preferences. Public so other classes can read or change it.
     */
    public static int mNumberTurn = 0;

    private LoginButton loginButton;
    private View ivAdd;
    private static final String TAG_DIALOG_NEED_AUTH = "TAG_DIALOG_NEED_AUTH";
    private static final String TAG_DIALOG_CREATE_SHOP = "TAG_DIALOG_CREATE_SHOP";
    private static final String TAG_DIALOG_POINT = "TAG_DIALOG_POINT";
    private static final String TAG_DIALOG_REMOVE_ALL = "TAG_DIALOG_REMOVE_ALL";
    private static final String TAG_DIALOG_REMOVE = "TAG_DIALOG_REMOVE";
    private static final String TAG_DIALOG_ERROR_GET_GIFT = "TAG_DIALOG_ERROR_GET_GIFT";
    private static final String TAG_DIALOG_CONFIRM_NO_POINT = "TAG_DIALOG_CONFIRM_NO_POINT";
    private static final String TAG_GIFT = "TAG_GIFT";

    private RecyclerView rvMain;
    private TextView tvTotalMoney;
    private TextView tvTotalProduct;
    private View ivRemoveAll;

    /**
     * The adapter wraps this very list instance, so additions and removals made here show up once
     * notifyDataSetChanged runs. initAdapter may swap it for the list read from CartManager before
     * the adapter is built.
     */
    private static ArrayList<Product> listProduct = new ArrayList<>();

    private static final String TAG_DIALOG_CONFIRM = "TAG_DIALOG_CONFIRM";

    /**
     * Argument key under which showDialogRemove stores the adapter position to delete; both dialog
     * callbacks read it back for TAG_DIALOG_REMOVE.
     */
    private static final String POINT_DELETE = "POINT_DELETE";
    private ProductListAdapter mAdapter;

    /**
     * Request codes that onActivityResult switches on; 800 returns a product to add and 801
     * returns a bought item's position.
     */
    public static final int REQUEST_CODE_PRODUCT_ACTIVITY = 800;
    public static final int REQUEST_CODE_PRODUCT_ACTIVITY_BUY = 801;
    public static final int REQUEST_CODE_DRAW_ACTIVITY = 900;

    private static final String IN_APP_BILLING_TAG = "IN_APP_BILLING_TAG";

    private static final String TAG = "FCM";

    /**
     * Created once by initInAppBilling when null and shared across instances; onDestroy disposes
     * it and sets it to null, so the next onCreate builds a new helper.
     */
    public static IabHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity creates callbackManager, which faceBookLoginListener registers with. findView
        // must run before eventListener and showUserInformation, which use the views it finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findView();
        eventListener();
        faceBookLoginListener();
        showUserInformation();
        // Billing setup is asynchronous; its outcome only sets mIsBillingNotSupported.
        initInAppBilling();
        initNumberTurn();
        // On recreation the fragment manager restores MainFragment itself, so adding a new one
        // here would stack a second copy.
        if (savedInstanceState == null) {
            BaseFragment.setFragment(this, new MainFragment());
        }
        // Only logs the launch extras and the messaging token; nothing else depends on it.
        showInitFCMData();
    }

    /**
     * Queries the published version name for the package and prompts an update when it differs
     * from the hard-coded "1.0.2".
     */
    private void checkVersion() {
        VersionChecker versionChecker = new VersionChecker("com.solvorio.clientso") {
            @Override
            protected void onPostExecute(String versionName) {
                super.onPostExecute(versionName);
                CSOLog.e("AppLog", "Version: " + versionName);
                // A null or empty version name, for example when the lookup fails, shows no
                // dialog.
                if (!TextUtils.isEmpty(versionName)
                        && !"1.0.2".equals(versionName)) {
                    showDialogUpdateVersion();
                }
            }
        };
        versionChecker.execute(new String[0]);
    }

    /**
     * Keeps three turns a day in shared preferences. Both dates are formatted and parsed as
     * "dd/MM/yyyy", so each becomes midnight of its day and the difference is in whole days.
     */
    private void initNumberTurn() {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "dd/MM/yyyy");

        String currentDate = formatter.format(new Date(System.currentTimeMillis()));

        String dateString = ClientSOApplication.getApplication().getSharePreferenceHelper()
                .getString(Contanst.SP_DATE, null);

        // No stored date means a first run, so the counter starts at 3 and today's date is saved.
        if (TextUtils.isEmpty(dateString)) {
            ClientSOApplication.getApplication().getSharePreferenceHelper()
                    .setInt(Contanst.SP_NUMBER_TURN, 3);
            ClientSOApplication.getApplication().getSharePreferenceHelper()
                    .setString(Contanst.SP_DATE, currentDate);
            mNumberTurn = 3;
        } else {
            Date today = null;
            Date storedDate = null;
            try {
                today = formatter.parse(currentDate);
                storedDate = formatter.parse(dateString);
            }
            catch (ParseException e) {
                e.printStackTrace();
            }

            // For a date stored yesterday, diff is 86,400,000 ms and convert gives 1; any time
            // earlier on the same day gives 0, because convert drops the remainder.
            long diff = today.getTime() - storedDate.getTime();

            long numberDay = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            Log.e("AppLog", "Days: " + numberDay);

            // A new day stores 3 turns and today's date, as the first run does.
            if (numberDay >= 1) {
                ClientSOApplication.getApplication().getSharePreferenceHelper()
                        .setInt(Contanst.SP_NUMBER_TURN, 3);
                ClientSOApplication.getApplication().getSharePreferenceHelper()
                        .setString(Contanst.SP_DATE, currentDate);
                mNumberTurn = 3;
            }
            else {
                // Same day: the remaining turns come from preferences, with 0 if the key is
                // missing.
                mNumberTurn = ClientSOApplication.getApplication().getSharePreferenceHelper()
                        .getInt(Contanst.SP_NUMBER_TURN, 0);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CSOLog.e("AppLog", "onResume Main");
    }

    /**
     * Every listener is this activity, so onClick routes all of these views by view id.
     */
    private void eventListener() {
        ivAdd.setOnClickListener(this);
        viewNavigation.findViewById(R.id.tv_manager_account).setOnClickListener(this);
        viewNavigation.findViewById(R.id.tv_manager_shop).setOnClickListener(this);
        viewNavigation.findViewById(R.id.tv_email).setOnClickListener(this);
        viewNavigation.findViewById(R.id.tv_point).setOnClickListener(this);
        viewNavigation.findViewById(R.id.tv_logout).setOnClickListener(this);
        viewNavigation.findViewById(R.id.empty_view).setOnClickListener(this);
        ivRemoveAll.setOnClickListener(this);
    }

    /**
     * initAdapter runs last, because updateData writes to tvTotalMoney and tvTotalProduct, which
     * must already be found.
     */
    private void findView() {
        loginButton = (LoginButton)findViewById(R.id.login_button);
        ivAdd = findViewById(R.id.btnFloatingAction);
        viewNavigation = findViewById(R.id.navigation_menu);
        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        tvTotalMoney = (TextView)findViewById(R.id.tv_total_money_buy);
        tvTotalProduct = (TextView)findViewById(R.id.tv_total_product_buy);
        ivRemoveAll = findViewById(R.id.iv_remove_all);

        // Widens the touch area of the small remove-all icon by 50, in the units ViewUtil uses.
        ViewUtil.increaseRectHit(ivRemoveAll, 50);
        initAdapter();
    }

    /**
     * Builds a vertical staggered grid with two columns and binds the cart adapter, with this
     * activity handling clicks and long clicks.
     */
    private void initAdapter() {
        rvMain = (RecyclerView)findViewById(R.id.rv_main_cart);
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        rvMain.setLayoutManager(gridLayoutManager);
        // A stored cart replaces the static list and fills the totals at once. Without one, the
        // static list keeps whatever it held before.
        if (CartManager.getInstance(this).getObject() != null) {
            listProduct = CartManager.getInstance(this).getObject();
            updateData();
        }

        // The adapter must be built after the assignment above, or it would hold the old list
        // instance.
        mAdapter = new ProductListAdapter(listProduct, this);
        mAdapter.setListener(this);
        mAdapter.setLongClickListener(this);
        rvMain.setAdapter(mAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // BaseActivity passes the result to callbackManager first, for the Facebook login and
        // share callbacks.
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded by hand so MainFragment in R.id.content and an open GetPointDialogFragment get
        // results that arrive at the activity.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content);

        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }

        BaseDialogFragment currentFragmentDialog = (BaseDialogFragment)getSupportFragmentManager()
                .findFragmentByTag(GetPointDialogFragment.TAG);
        if (currentFragmentDialog != null) {
            currentFragmentDialog.onActivityResult(requestCode, resultCode, data);
        }

        // Lets the billing helper finish a purchase flow started with its own request code.
        if (MainActivity.mHelper != null) {
            MainActivity.mHelper.handleActivityResult(requestCode, resultCode, data);
        }


        switch (requestCode) {
            case REQUEST_CODE_PRODUCT_ACTIVITY:
                if (resultCode == RESULT_OK) {
                    // The chosen product comes back as a Serializable extra and is appended, then
                    // the totals and the grid are refreshed.
                    Product product = (Product)data
                            .getSerializableExtra(ProductActivity.ARG_RESULT_DATA);
                    if (product != null) {
                        listProduct.add(product);
                        updateData();
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case REQUEST_CODE_PRODUCT_ACTIVITY_BUY:
                if (resultCode == RESULT_OK) {
                    // -1 is the default meaning no position came back. A real position marks the
                    // bought cart item, and the user is asked whether to remove it, using the
                    // purchase wording.
                    int pos = data.getIntExtra(ProductActivity.ARG_POSITION_BUY, -1);
                    if (pos != -1) {
                        showDialogRemove(pos, true);
                    }
                }
                break;

        }
    }

    /**
     * Logs, for each signing certificate of the package, the Base64 of its "SHA" digest, the
     * key-hash form that Facebook login is configured with.
     */
    private void prinitFacebookKeyHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.solvorio.clientso", PackageManager.GET_SIGNATURES);
            Log.e("PackageName:", info.packageName);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());

                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            Log.e("KeyHashError", "Error: " + e.getMessage());
        }
        catch (NoSuchAlgorithmException e) {
            Log.e("KeyHashError", "Error: " + e.getMessage());
        }
    }

    /**
     * Asks for the permissions in Contanst.FACEBOOK_RED_PERMISSIONS. On success it redraws the
     * drawer, which also starts the Graph request for the user's details; cancel and error leave
     * the drawer as it was.
     */
    private void faceBookLoginListener() {
        loginButton.setReadPermissions(Contanst.FACEBOOK_RED_PERMISSIONS);
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                showUserInformation();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Closes the drawer on every click, including the floating button and remove-all, before
        // dispatching.
        drawerLayout.closeDrawers();
        switch (v.getId()) {
            case R.id.btnFloatingAction:
                eventFABClick();
                break;
            case R.id.empty_view:
                // The visible empty view stands in for the login button, which is clicked
                // programmatically.
                loginButton.performClick();
                break;
            case R.id.tv_manager_account:
                moveToManagerAccount();
                break;
            case R.id.tv_point:
                showDialogPoint();
                break;
            case R.id.tv_manager_shop:
                moveToManagerShop();
                break;
            case R.id.tv_email:
                sentMail();
                break;
            case R.id.tv_logout:
                // The navigation view is refreshed first. The stored user record for that id
                // is then replaced with null, and the signed-out user's id and email are cleared.
                LoginManager.getInstance().logOut();
                showUserInformation();
                UserManager.getInstance(this,
                        ClientSOApplication.getApplication().getCurrentUserId()).setObject(null);
                ClientSOApplication.getApplication().setUserId(null);
                ClientSOApplication.getApplication().setEmail(null);
                break;
            case R.id.iv_remove_all:
                showDialogRemoveALl();
                break;
            default:
                break;
        }
    }

    /**
     * True whenever any current access token exists; expiry is not checked here.
     */
    public boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null;
    }

    /**
     * Hides both drawer panels, then shows the one for the current state. When logged in, the
     * title shows the cached profile name if any, and the Graph request later overwrites it with
     * the fetched name.
     */
    public void showUserInformation() {
        viewNavigation.findViewById(R.id.empty_view).setVisibility(View.GONE);
        viewNavigation.findViewById(R.id.user_view).setVisibility(View.GONE);
        if (isLoggedIn()) {
            viewNavigation.findViewById(R.id.empty_view).setVisibility(View.GONE);
            viewNavigation.findViewById(R.id.user_view).setVisibility(View.VISIBLE);
            if (Profile.getCurrentProfile() != null
                    && Profile.getCurrentProfile().getName() != null) {
                ((TextView)viewNavigation.findViewById(R.id.title_url)).setText(Profile
                        .getCurrentProfile().getName());
            }
            getDataFromAmazon();
        }
        else {
            viewNavigation.findViewById(R.id.user_view).setVisibility(View.GONE);
            ((TextView)viewNavigation.findViewById(R.id.title_url)).setText("Tên tài khoản");
            viewNavigation.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shown with an empty tag and no listener, so its button triggers none of this activity's
     * callbacks.
     */
    public void showDialogNoInternet() {
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(null,
                getString(R.string.text_no_internet), "OK", null,
                null, null);
        dialogFragment.show(getSupportFragmentManager(), "");
    }

    private void eventFABClick() {
        // Opening the sale screen needs a connection; without one only the notice appears.
        if (!NetworkUtil.isConnected(this)) {
            showDialogNoInternet();
            return;
        }
        moveToSaleOffActivity();
    }

    /**
     * ACTION_SENDTO with a mailto URI is answered only by mail apps. If none is installed,
     * ActivityNotFoundException is caught and nothing happens.
     */
    private void sentMail() {
        try {
            String url = "mailto:support@studio.example";
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            String subject = "[" + getString(R.string.app_name)
                    + "] Phản hồi";
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            // cannot send mail
        }
    }

    /**
     * Positive answer runs moveToCreateShop through TAG_DIALOG_CREATE_SHOP.
     */
    private void showDialogConfirmCreateShop() {
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(null,
                getString(R.string.message_create_shop), "Có", "Không", null,
                this);
        dialogFragment.show(getSupportFragmentManager(), TAG_DIALOG_CREATE_SHOP);
    }

    /**
     * Positive answer clicks the hidden login button through TAG_DIALOG_NEED_AUTH.
     */
    private void showDialogConfirmLogin() {
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(null,
                getString(R.string.message_need_auth_2), "Có", "Không",
                null, this);
        dialogFragment.show(getSupportFragmentManager(), TAG_DIALOG_NEED_AUTH);
    }

    /**
     * With no current user id, the dialog shows the error text. Otherwise it appends the point
     * count from the UserInfo stored under that id, for example the message followed by " 250".
     */
    private void showDialogPoint() {
        String message;
        if (TextUtils.isEmpty(ClientSOApplication.getApplication().getCurrentUserId())) {
            message = getString(R.string.message_point_error);
        }
        else {
            int point = UserManager
                    .getInstance(this, ClientSOApplication.getApplication().getCurrentUserId())
                    .getObject().getPoint();
            message = getString(R.string.message_point) + " " + point;
        }
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(null,
                message, "Đóng", null, null, this);
        dialogFragment.show(getSupportFragmentManager(), TAG_DIALOG_POINT);
    }

    /**
     * Positive answer clears the whole cart through TAG_DIALOG_REMOVE_ALL.
     */
    private void showDialogRemoveALl() {
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(null,
                getString(R.string.message_remove_all), "Có", "Không",
                null, this);
        dialogFragment.show(getSupportFragmentManager(), TAG_DIALOG_REMOVE_ALL);
    }

    /**
     * isBuy picks the after-purchase wording over the plain removal wording. The position rides in
     * the dialog's own arguments under POINT_DELETE, so the callbacks can read it from the dialog
     * they receive.
     */
    private void showDialogRemove(int position, boolean isBuy) {
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(null, isBuy ?
                        getString(R.string.message_remove_item_buy) :
                        getString(R.string.message_remove_item), "Có","Không",
                null, this);
        Bundle bundle = dialogFragment.getArguments();
        bundle.putInt(POINT_DELETE, position);
        dialogFragment.setAttachAlertListener(null);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getSupportFragmentManager(), TAG_DIALOG_REMOVE);
    }

    /**
     * Positive answer goes to eventDialogConfirm, which checks the user's points before opening
     * the gift dialog.
     */
    private void showDialogConfirm() {
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(null,
                getString(R.string.message_confirm_open_gift), "Có",
                "Không", null, this);
        dialogFragment.setAttachAlertListener(null);
        dialogFragment.show(getSupportFragmentManager(), TAG_DIALOG_CONFIRM);
    }

    public void showDialogErrorGetGift() {
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(null,
                getString(R.string.message_error_get_gift), "OK", null,
                null, this);
        dialogFragment.show(getSupportFragmentManager(), TAG_DIALOG_ERROR_GET_GIFT);
    }

    private void showDialogGetGift() {
        GetGiftDialogFragment dialogFragment = new GetGiftDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), TAG_GIFT);
    }

    /**
     * Any exception while building or showing the dialog is swallowed, so the prompt is simply
     * skipped.
     */
    private void showDialogUpdateVersion() {
        try {
            AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(null,
                    getString(R.string.message_update), "Cập nhật", "Đóng",
                    null, this);
            dialogFragment.setAttachAlertListener(null);
            dialogFragment.show(getSupportFragmentManager(), TAG_UPDATE_VERSION);
        }
        catch (Exception e) {
            
        }
    }

    @Override
    public void OnDialogDismiss(DialogFragment dialog) {

    }

    private void eventDialogCreateShop() {
        moveToCreateShop();
    }

    /**
     * The dialog's tag selects the action; tags with no case, such as TAG_DIALOG_POINT, do
     * nothing.
     */
    @Override
    public void OnPositiveClicked(DialogFragment dialog) {
        switch (dialog.getTag()) {
            case TAG_DIALOG_CREATE_SHOP:
                eventDialogCreateShop();
                break;
            case TAG_DIALOG_NEED_AUTH:
                loginButton.performClick();
                break;
            case TAG_DIALOG_REMOVE_ALL:
                eventRemoveListProduct();
                break;
            case TAG_DIALOG_REMOVE:
                eventRemoveItemListProduct(dialog.getArguments().getInt(POINT_DELETE));
                break;
            case TAG_DIALOG_CONFIRM:
                eventDialogConfirm();
                break;
            case TAG_DIALOG_CONFIRM_NO_POINT:
                showDialogGetPoint();
                break;
            case TAG_UPDATE_VERSION:
                try {
                    // The market: scheme opens the store app. If no app handles it, the same
                    // listing opens as a web page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=com.solvorio.clientso")));
                }
                catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/apps/details?id=com.solvorio.clientso")));
                }
                break;

        }
    }

    /**
     * Gifts need at least 100 points: 99 leads to the offer to earn points, and 100 opens the gift
     * dialog. Reads the UserInfo stored under the current user id.
     */
    private void eventDialogConfirm() {
        if (UserManager.getInstance(this, ClientSOApplication.getApplication().getCurrentUserId())
                .getObject().getPoint() < 100) {
            showDialogConfirmNoPoint();
            return;
        }
        showDialogGetGift();
    }

    private void showDialogConfirmNoPoint() {
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(null,
                getString(R.string.message_confirm_not_enough_point), "Có",
                "Không", null, this);
        dialogFragment.setAttachAlertListener(null);
        dialogFragment.show(getSupportFragmentManager(), TAG_DIALOG_CONFIRM_NO_POINT);
    }

    /**
     * Uses GetPointDialogFragment.TAG, the tag onActivityResult looks up to pass results to this
     * dialog.
     */
    private void showDialogGetPoint() {
        GetPointDialogFragment dialogFragment = new GetPointDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), GetPointDialogFragment.TAG);
    }

    /**
     * Only the single-item removal dialog reacts to a negative answer; the item is kept.
     */
    @Override
    public void OnNegativeClicked(DialogFragment dialog) {
        CSOLog.e("AppLog", "OnNegativeClicked");
        switch (dialog.getTag()) {
            case TAG_DIALOG_REMOVE:
                eventRevertItemListProduct(dialog.getArguments().getInt(POINT_DELETE));
                break;

        }
    }

    @Override
    public void OnNeutralClicked(DialogFragment dialog) {

    }

    /**
     * Rebinds every row so the adapter redraws them, including the row tinted on long press.
     */
    private void eventRevertItemListProduct(int position) {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Removes by adapter position and then recomputes the totals from the shortened list. The cart
     * reaches storage on the next onPause.
     */
    private void eventRemoveItemListProduct(int position) {
        CSOLog.e("AppLog","eventRemoveItemListProduct" + position + " - " + listProduct.size());
        listProduct.remove(position);
        mAdapter.notifyDataSetChanged();
        updateData();
    }

    /**
     * Empties the shared list in place, so the adapter, which holds the same instance, shows no
     * items and the totals become 0.
     */
    private void eventRemoveListProduct() {
        listProduct.clear();
        mAdapter.notifyDataSetChanged();
        updateData();
    }

    /**
     * Sends a Graph "me" request with the access token and the listed fields; the callback gets a
     * null object when the request fails, and then nothing is updated.
     */
    private void getDataFromAmazon() {
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        if (object != null) {
                            try {
                                // An absent email (no permission for it) is read as empty.
                                String email = object.optString("email");
                                // getString throws JSONException if id or name is missing, which
                                // skips every step below, including the id and email updates.
                                String id = object.getString("id");
                                String name = object.getString("name");
                                // A non-empty name is merged into the UserInfo stored under this
                                // id, which is created if absent, saved back and shown as the
                                // drawer title.
                                if (!TextUtils.isEmpty(name)) {
                                    UserInfo userInfo = UserManager
                                            .getInstance(MainActivity.this,
                                                    id).getObject();
                                    if (userInfo == null) {
                                        userInfo = new UserInfo();
                                    }
                                    userInfo.setName(name);
                                    UserManager.getInstance(MainActivity.this,
                                            id).setObject(userInfo);
                                    ((TextView)viewNavigation
                                            .findViewById(R.id.title_url)).setText(name);
                                }
                                // Id and email become the application-wide current user even when
                                // the name was empty.
                                ClientSOApplication.getApplication().setUserId(id);
                                ClientSOApplication.getApplication().setEmail(email);

                                // The user is passed to CognitoUtils only when both email and id
                                // are non-empty.
                                if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(id)) {
                                    CognitoUtils.updataUserInfo(email, id, MainActivity.this);
                                }
                                CSOLog.e("AppLog", "email:" + email);
                                CSOLog.e("AppLog", "id:" + id);
                                CSOLog.e("AppLog", "name:" + name);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,gender,birthday");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * True when UserManager has a stored UserInfo for the id.
     */
    @SuppressWarnings("unused")
    private boolean isUserInfoExits(String id) {
        UserInfo userInfo = UserManager
                .getInstance(MainActivity.this,
                        id).getObject();
        if (userInfo != null) {
            return true;
        }
        return false;
    }

    /**
     * The three SettingActivity launchers differ only in the OPEN_TYPE extra, which selects the
     * section to open.
     */
    private void moveToManagerShop() {
        Intent i = new Intent(this, SettingActivity.class);
        i.putExtra(SettingActivity.OPEN_TYPE, SettingActivity.MANAGEMENT_SHOP);
        startActivity(i);
    }

    private void moveToManagerAccount() {
        Intent i = new Intent(this, SettingActivity.class);
        i.putExtra(SettingActivity.OPEN_TYPE, SettingActivity.MANAGEMENT_ACCOUNT);
        startActivity(i);
    }

    private void moveToCreateShop() {
        Intent i = new Intent(this, SettingActivity.class);
        i.putExtra(SettingActivity.OPEN_TYPE, SettingActivity.CREATE_SHOP);
        startActivity(i);
    }

    /**
     * Gives callers the floating add button view.
     */
    public View getButtonAdd() {
        return ivAdd;
    }

    /**
     * Adds up the int prices of every cart item. For two items priced 10000 and 25000, the count
     * shows "2" and "35000" goes to PriceUtils for display. An empty list shows 0 and 0.
     */
    private void updateData() {
        int price = 0;
        for (int i = 0; i < listProduct.size(); i++) {
            price += listProduct.get(i).getPrice();
        }
        tvTotalProduct.setText(String.valueOf(listProduct.size()));
        tvTotalMoney.setText(PriceUtils.convertFromStringToPrice(String.valueOf(price), true));
    }

    @Override
    public void onRecycleViewItemClicked(View view, int position) {
        // Sends the item, a cart flag and its position. A purchase there returns the position
        // under REQUEST_CODE_PRODUCT_ACTIVITY_BUY, which opens the removal dialog.
        Intent i = new Intent(this, ProductActivity.class);
        i.putExtra(ProductActivity.ARG_DATA, listProduct.get(position));
        i.putExtra(ProductActivity.ARG_IS_CART, true);
        i.putExtra(ProductActivity.ARG_POSITION_BUY, position);
        startActivityForResult(i, REQUEST_CODE_PRODUCT_ACTIVITY_BUY);
    }

    @Override
    public void onRecycleViewLongClickItemClicked(View view, int position) {
        // The size check keeps a stale position from opening a removal dialog. The cyan tint marks
        // the row until a later refresh redraws it.
        if (listProduct != null && listProduct.size() > position) {
            showDialogRemove(position, false);
            view.setBackgroundColor(Color.CYAN);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the cart on every pause, so initAdapter can restore it when the activity is
        // created again.
        CartManager.getInstance(this).setObject(listProduct);
        CSOLog.e("AppLog", "onPause Main");
    }

    /**
     * Runs only while no helper exists and Google Play services report SUCCESS. Setup is
     * asynchronous and only sets mIsBillingNotSupported and writes log lines.
     */
    protected void initInAppBilling() {
        if (mHelper == null) {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            int result = googleAPI.isGooglePlayServicesAvailable(this);
            if (result == ConnectionResult.SUCCESS) {
                // The string resource is passed to IabHelper as given.
                String Base64 = getString(R.string.pay_loader);
                mHelper = new IabHelper(this, Base64);
                mHelper.enableDebugLogging(true);
                mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    @Override
                    public void onIabSetupFinished(IabResult result) {
                        CSOLog.e(IN_APP_BILLING_TAG, "Setup finished.");
                        if (!result.isSuccess()) {
                            // A failed setup with response 3 sets mIsBillingNotSupported; any
                            // other failure only logs.
                            if (result.getResponse() == 3) {
                                mIsBillingNotSupported = true;
                            }
                            CSOLog.e(IN_APP_BILLING_TAG, "Setup Error." + result.getMessage());
                        }
                        else if (mHelper != null) {
                            mIsBillingNotSupported = false;
                            CSOLog.e(IN_APP_BILLING_TAG, "Setup successful. Querying inventory.");
                        }
                    }
                });
            }
            else {
                CSOLog.e(IN_APP_BILLING_TAG, "Setup fail Not google play");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the shared helper and clears the reference, so the next instance sets billing
        // up again.
        if (mHelper != null) {
            mHelper.dispose();
        }
        mHelper = null;
    }

    private void moveToSaleOffActivity() {
        Intent i = new Intent(this, SaleOffActiviy.class);
        // A product kept there comes back as a REQUEST_CODE_PRODUCT_ACTIVITY result.
        startActivityForResult(i, REQUEST_CODE_PRODUCT_ACTIVITY);
    }

    /**
     * Logs every extra in the launch intent, such as data from a tapped push notification, and the
     * current messaging registration token, which may be null while it is still being generated.
     */
    private void showInitFCMData() {
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                CSOLog.d("AppLog", "Key: " + key + " Value: " + value);
            }
        }
        String token = FirebaseInstanceId.getInstance().getToken();
        CSOLog.d("AppLog", "Token: " + token);
    }

    /**
     * Posts a big-picture notification that reopens this activity with CLEAR_TOP through a
     * one-shot PendingIntent. It uses fixed id 0, so each call replaces the previous notification.
     */
    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap remote_picture = BitmapFactory.decodeResource(getResources(),
                R.mipmap.step1);
        NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();


        notiStyle.bigPicture(remote_picture);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("FCM Message")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setStyle(notiStyle)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
