package com.solvorio.clientso;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.solvorio.clientso.activity.MainActivity;
import com.solvorio.clientso.data.ShopInformation;
import com.solvorio.clientso.dialog.GetPointDialogFragment;
import com.solvorio.clientso.file.AppDataManager;
import com.solvorio.clientso.file.CartManager;
import com.solvorio.clientso.file.UserManager;
import com.solvorio.clientso.fragment.BaseFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the tests: a fresh process state, the database of src/test/resources/shops.json
 * whose shop pages a local web server answers, the app's start and bounded waits on the main
 * looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The shop pages, by path: products of the CLASS rules in shops.json, and a Facebook shop. */
    protected static final Map<String, String> PAGES = new HashMap<>();
    protected final AtomicInteger hits = new AtomicInteger();
    protected HttpServer server;
    protected String base;
    protected ActivityController<MainActivity> main;

    static {
        PAGES.put("/ao", products("Áo thun", "150.000 đ", "Áo sơ mi", "250.000 đ"));
        PAGES.put("/ao?page=2", products("Áo khoác", "99.000 đ"));
        PAGES.put("/dam", products("Đầm xòe", "320.000 đ"));
        PAGES.put("/danh-muc/17/sale-off.html", products("Anie sale", "200.000 đ"));
        PAGES.put("/khuyen-mai", products("GauGau sale", "50.000 đ"));
        PAGES.put("/fb", "<div class='uiGrid'>"
                + "<div class='_2pid'><a href='/fb/p1' title='Túi xách'>Túi xách</a>"
                + "<div class='_uwr' style='background-image: url(http://cdn.example/p1.jpg)'></div>"
                + "<span class='ellipsis'>₫180.000</span></div></div>");
    }

    protected static String products(String... titleAndPrice) {
        StringBuilder page = new StringBuilder("<html><body>");
        for (int i = 0; i < titleAndPrice.length; i += 2) {
            page.append("<div><img class='product-image' src='/img/").append(i).append(".jpg'>")
                    .append("<a class='product-name' href='/p/").append(i).append("'>").append(titleAndPrice[i]).append("</a>")
                    .append("<span class='price'>").append(titleAndPrice[i + 1]).append("</span></div>");
        }
        return page.append("</body></html>").toString();
    }

    @Before
    public void setUpApp() throws Exception {
        newProcess();
        server = serve(PAGES, hits);
        base = "http://localhost:" + server.getAddress().getPort();
        String shops = new String(Files.readAllBytes(Paths.get("src/test/resources/shops.json")), StandardCharsets.UTF_8);
        database(shops.replace("{base}", base));
    }

    @After
    public void tearDownApp() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Starts the app as the launcher does and waits until the progress dialog is gone and the web
     * shop grid is filled.
     */
    protected MainActivity start() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        pastProgressDialog();
        RecyclerView grid = main.get().findViewById(R.id.rv_main);
        waitFor(() -> count(grid) > 0);
        return main.get();
    }

    /**
     * The grid position of the web shop named name, in the order the app stored the shops.
     */
    protected int shopIndex(FragmentActivity activity, String name) {
        ArrayList<ShopInformation> shops = AppDataManager.getInstance(activity).getObject().getListShopInformations();
        for (int i = 0; i < shops.size(); i++) {
            if (shops.get(i).getInforShop().getName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    protected Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    protected <T extends View> T view(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    /**
     * Clears what a new process would not have: the file managers' cached objects, the cart
     * list, the signed-in account and the dialogs' static flags.
     */
    public static void newProcess() throws Exception {
        setStatic(UserManager.class, "sInstance", null);
        setStatic(CartManager.class, "sInstance", null);
        setStatic(AppDataManager.class, "sInstance", null);
        setStatic(MainActivity.class, "listProduct", new ArrayList<>());
        setStatic(GetPointDialogFragment.class, "isShow", false);
        MainActivity.mHelper = null;
        MainActivity.mNumberTurn = 0;
        BaseFragment.isShowedProgressDialog = false;
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Writes json to a temporary file and makes it the Firebase database.
     */
    public static void database(String json) throws Exception {
        File file = File.createTempFile("firebase", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database", file.getAbsolutePath());
    }

    /**
     * A web server on localhost answering each path of pages (with its query, if any) with that
     * page, and 404 otherwise; hits counts the requests other than for .png and .jpg images.
     */
    public static HttpServer serve(final Map<String, String> pages, final AtomicInteger hits) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            if (!exchange.getRequestURI().getPath().matches(".*\\.(png|jpg)")) {
                hits.incrementAndGet();
            }
            String query = exchange.getRequestURI().getRawQuery();
            String page = pages.get(exchange.getRequestURI().getPath() + (query == null ? "" : "?" + query));
            byte[] body = (page == null ? "not found" : page).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /**
     * Runs the main looper, letting background work finish, until done is true (at most 15 s).
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /**
     * Lets the app's 4 s progress dialog run out.
     */
    public static void pastProgressDialog() {
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Clicks the root view of the row at position, once the list has laid it out.
     */
    public static void clickRow(RecyclerView list, int position) throws Exception {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static DialogFragment dialog(FragmentActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    public static String alertText(DialogFragment dialog) {
        return ((TextView) dialog.getDialog().findViewById(R.id.alert_dialog_content)).getText().toString();
    }

    /**
     * Presses a button (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE) of an alert dialog.
     */
    public static void press(DialogFragment dialog, int which) {
        ((AlertDialog) dialog.getDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static final int YES = DialogInterface.BUTTON_POSITIVE;
    public static final int NO = DialogInterface.BUTTON_NEGATIVE;
}
