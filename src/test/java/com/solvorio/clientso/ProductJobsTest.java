/*
 * Tests product screens against pages from the shared test server. They cover the web shop named
 * Anie and its categories, the Facebook shop from the refreshed list, ProductActivity, the cart
 * kept by MainActivity, and SaleOffActiviy. Expected prices are built with the app's own
 * PriceUtils. recreateView and settledCount rebuild a fragment's view and let late answers arrive,
 * to check that fetching again adds no duplicate rows. Results between activities are handed over
 * with receiveResult, standing in for Android's delivery. later calls onActivityResult directly to
 * put a product in the cart.
 */
package com.solvorio.clientso;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvorio.clientso.activity.MainActivity;
import com.solvorio.clientso.activity.ProductActivity;
import com.solvorio.clientso.activity.SaleOffActiviy;
import com.solvorio.clientso.data.AppData;
import com.solvorio.clientso.dialog.ProgressDialogFrament;
import com.solvorio.clientso.entities.Product;
import com.solvorio.clientso.file.AppDataManager;
import com.solvorio.clientso.fragment.ProductFacebookFragment;
import com.solvorio.clientso.fragment.ProductFragment;
import com.solvorio.clientso.fragment.ShopWebDetailFragment;
import com.solvorio.clientso.utils.PriceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Products: a web category and a Facebook shop read from their pages, a product's screen, the
 * cart and the sale-off list.
 */
public class ProductJobsTest extends AppTest {

    /**
     * Taps the Anie row, found by name in the main grid, then the given row of the shop's category
     * list. It waits past the progress dialog and returns the product list of the screen now in
     * content.
     */
    private RecyclerView openCategory(MainActivity activity, int category) throws Exception {
        clickRow(activity.findViewById(R.id.rv_main), shopIndex(activity, "Anie"));
        clickRow(view(content(activity), R.id.rv_main), category);
        pastProgressDialog();
        return view(content(activity), R.id.rv_main);
    }

    private static String text(RecyclerView list, int position, int id) {
        // Fails with a NullPointerException if the row is not laid out yet, so callers first wait
        // for findViewHolderForAdapterPosition to be non-null.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static String price(int price, boolean vnd) {
        // Expected text comes from the same formatter the app uses, with vnd choosing the variant.
        // The tests therefore check which value reaches a view, not how it is formatted.
        return PriceUtils.convertFromStringToPrice(String.valueOf(price), vnd);
    }

    /**
     * Destroys and creates again the view of the screen in content, as going back to it does, and
     * waits until it has fetched its pages (images aside) again.
     */
    private RecyclerView recreateView(FragmentActivity activity, int pages) throws Exception {
        Fragment screen = content(activity);
        // Recording the request count before the rebuild lets the wait below demand exactly that
        // many new fetches.
        int fetched = hits.get();
        // Detaching then attaching with commitNow destroys and recreates only the view,
        // synchronously, while the same fragment instance and its fields stay.
        activity.getSupportFragmentManager().beginTransaction().detach(screen).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(screen).commitNow();
        pastProgressDialog();
        waitFor(() -> hits.get() == fetched + pages);
        return view(screen, R.id.rv_main);
    }

    /**
     * The list's count once a second of fetch answers has been delivered.
     */
    private static int settledCount(RecyclerView list) throws Exception {
        // Twenty rounds of idling plus a 50 ms sleep give answers about a second to arrive, so any
        // duplicate append shows up in the count.
        for (int i = 0; i < 20; i++) {
            shadowOf(list.getContext().getMainLooper()).idle();
            Thread.sleep(50);
        }
        return count(list);
    }

    @Test
    public void categoryShowsItsProductsAndLoadsTheNextPageAtTheLastRow() throws Exception {
        MainActivity activity = start();
        RecyclerView list = openCategory(activity, 0);
        assertTrue(content(activity) instanceof ProductFragment);
        assertEquals("Anie", ((TextView) view(content(activity), R.id.tv_title)).getText().toString());

        waitFor(() -> count(list) == 3 && list.findViewHolderForAdapterPosition(2) != null);
        // The first category lists three products. Each row's tv_name is expected to hold the
        // formatted price: 150000 in row 0 and 99000 in row 2.
        assertEquals(price(150000, false), text(list, 0, R.id.tv_name));
        assertEquals(price(99000, false), text(list, 2, R.id.tv_name));

        // A view created again lists both pages once.
        RecyclerView again = recreateView(activity, 2);
        waitFor(() -> count(again) >= 3 && again.findViewHolderForAdapterPosition(count(again) - 1) != null);
        // Two pages are fetched again, the first and the one loaded at the last row, yet the count
        // must stay at 3.
        assertEquals(3, settledCount(again));
    }

    @Test
    public void categoryWhosePageCannotBeFetchedGoesBackWithoutTheProgressDialog() throws Exception {
        MainActivity activity = start();
        clickRow(activity.findViewById(R.id.rv_main), shopIndex(activity, "Anie"));
        // Row 1 is a category whose page fetch fails. The screen is expected to fall back to
        // ShopWebDetailFragment and leave no progress dialog under its class-name tag.
        clickRow(view(content(activity), R.id.rv_main), 1);
        waitFor(() -> content(activity) instanceof ShopWebDetailFragment);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ProgressDialogFrament.class.getName()));
    }

    @Test
    public void facebookShopShowsTheProductsOfItsPage() throws Exception {
        MainActivity activity = start();
        // The refresh fills rv_main_facebook, whose row 0 is the shop titled "Shop FB".
        activity.findViewById(R.id.view_refresh).performClick();
        clickRow(activity.findViewById(R.id.rv_main_facebook), 0);
        pastProgressDialog();

        assertTrue(content(activity) instanceof ProductFacebookFragment);
        assertEquals("Shop FB", ((TextView) view(content(activity), R.id.tv_title)).getText().toString());
        RecyclerView list = view(content(activity), R.id.rv_main);
        waitFor(() -> count(list) == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(price(180000, false), text(list, 0, R.id.tv_name));

        // A view created again lists the page once.
        RecyclerView again = recreateView(activity, 1);
        waitFor(() -> count(again) > 0);
        assertEquals(1, settledCount(again));
    }

    @Test
    public void productLaterGoesToTheCartAndBuyOpensItsLink() throws Exception {
        MainActivity activity = start();
        RecyclerView list = openCategory(activity, 0);
        waitFor(() -> count(list) == 3);
        clickRow(list, 0);
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        // A product opens ProductActivity for a result with this request code; the intent is
        // reused below to build that activity.
        assertEquals(MainActivity.REQUEST_CODE_PRODUCT_ACTIVITY, opened.requestCode);

        ProductActivity product = Robolectric.buildActivity(ProductActivity.class, opened.intent).setup().get();
        assertEquals("Áo thun", ((TextView) product.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(price(150000, true), ((TextView) product.findViewById(R.id.tv_price)).getText().toString());
        product.findViewById(R.id.btnLater).performClick();
        assertTrue(product.isFinishing());
        // Passing the Later result to MainActivity must raise the cart to 1 item, totalling
        // 150000.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(product).getResultIntent());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_total_product_buy)).getText().toString());
        assertEquals(price(150000, true), ((TextView) activity.findViewById(R.id.tv_total_money_buy)).getText().toString());

        // A second ProductActivity built from the same intent checks Buy on its own: it must start
        // an ACTION_VIEW for the product's link, base plus "/p/0".
        ProductActivity buy = Robolectric.buildActivity(ProductActivity.class, opened.intent).setup().get();
        buy.findViewById(R.id.btnBuy).performClick();
        Intent viewer = shadowOf(buy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(base + "/p/0", viewer.getDataString());
    }

    private static Product product(String title, int price) {
        Product product = new Product();
        product.setTitle(title);
        product.setPrice(price);
        product.setLink("http://shop.example/" + price);
        return product;
    }

    private static void later(MainActivity activity, Product product) {
        // Goes through the same onActivityResult path that the Later button's result takes.
        activity.onActivityResult(MainActivity.REQUEST_CODE_PRODUCT_ACTIVITY, Activity.RESULT_OK,
                new Intent().putExtra(ProductActivity.ARG_RESULT_DATA, product));
    }

    @Test
    public void cartSurvivesARestartAndOffersToRemoveBoughtItems() throws Exception {
        MainActivity first = start();
        later(first, product("Áo", 100000));
        later(first, product("Quần", 200000));
        // The first activity is paused and stopped before newProcess. A new start must still show
        // both items, so the cart must come back across the restart.
        main.pause().stop();

        newProcess();
        MainActivity activity = start();
        TextView total = activity.findViewById(R.id.tv_total_product_buy);
        assertEquals("2", total.getText().toString());
        RecyclerView cart = activity.findViewById(R.id.rv_main_cart);
        // Row 1 is the 200000 item. Opened from the cart, the product screen hides btnLater, and
        // Buy opens that item's own link.
        clickRow(cart, 1);
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class, opened.intent).setup().get();
        assertEquals(View.GONE, product.findViewById(R.id.btnLater).getVisibility());
        product.findViewById(R.id.btnBuy).performClick();
        assertEquals("http://shop.example/200000", shadowOf(product).getNextStartedActivity().getDataString());

        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(product).getResultIntent());
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.message_remove_item_buy), alertText(dialog(activity, "TAG_DIALOG_REMOVE")));
        // Answering YES to the remove-bought-item question leaves one item totalling 100000.
        press(dialog(activity, "TAG_DIALOG_REMOVE"), YES);
        assertEquals("1", total.getText().toString());
        assertEquals(price(100000, true), ((TextView) activity.findViewById(R.id.tv_total_money_buy)).getText().toString());
    }

    @Test
    public void longPressAsksBeforeRemovingAndRemoveAllEmptiesTheCart() throws Exception {
        MainActivity activity = start();
        later(activity, product("Áo", 100000));
        later(activity, product("Quần", 200000));
        TextView total = activity.findViewById(R.id.tv_total_product_buy);
        RecyclerView cart = activity.findViewById(R.id.rv_main_cart);
        waitFor(() -> cart.findViewHolderForAdapterPosition(0) != null);

        // performLongClick returns true only if a listener handled it; the handler should ask with
        // message_remove_item. Pressing NO keeps both items.
        assertTrue(cart.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root).performLongClick());
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.message_remove_item), alertText(dialog(activity, "TAG_DIALOG_REMOVE")));
        press(dialog(activity, "TAG_DIALOG_REMOVE"), NO);
        assertEquals("2", total.getText().toString());

        activity.findViewById(R.id.iv_remove_all).performClick();
        shadowOf(activity.getMainLooper()).idle();
        // Confirming remove-all drops the count to 0.
        press(dialog(activity, "TAG_DIALOG_REMOVE_ALL"), YES);
        assertEquals("0", total.getText().toString());
    }

    @Test
    public void saleOffMergesTheShopsThatAnswerByPriceAndKeepsAProductForTheCart() throws Exception {
        MainActivity activity = start();
        ConnectivityManager network = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // With no network the floating button must show text_no_internet and start nothing. The
        // saved NetworkInfo is put back afterwards.
        shadowOf(network).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btnFloatingAction).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.text_no_internet), alertText(dialog(activity, "")));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        shadowOf(network).setActiveNetworkInfo(connected);
        activity.findViewById(R.id.btnFloatingAction).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SaleOffActiviy.class.getName(), opened.intent.getComponent().getClassName());

        // These JVM proxy properties send plain HTTP requests made through Java's proxy settings
        // to the test server's port.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        ActivityController<SaleOffActiviy> sale = Robolectric.buildActivity(SaleOffActiviy.class, opened.intent).setup();
        pastProgressDialog();
        RecyclerView list = sale.get().findViewById(R.id.rv_main);
        // Loza's sale page answers 404.
        waitFor(() -> count(list) == 2 && list.findViewHolderForAdapterPosition(1) != null);
        // The two shops that answered are listed by ascending price: 50000 with an old price of
        // 100000 in tv_price_delete, then 200000.
        assertEquals(price(50000, false), text(list, 0, R.id.tv_name));
        assertEquals(price(100000, false), text(list, 0, R.id.tv_price_delete));
        assertEquals(price(200000, false), text(list, 1, R.id.tv_name));

        clickRow(list, 0);
        ShadowActivity.IntentForResult chosen = shadowOf(sale.get()).getNextStartedActivityForResult();
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class, chosen.intent).setup().get();
        product.findViewById(R.id.btnLater).performClick();
        shadowOf(sale.get()).receiveResult(chosen.intent, Activity.RESULT_OK, shadowOf(product).getResultIntent());
        // Choosing Later in the product screen finishes the sale screen, which passes the product
        // on. MainActivity must then show 1 item totalling 50000.
        assertTrue(sale.get().isFinishing());
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(sale.get()).getResultIntent());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_total_product_buy)).getText().toString());
        assertEquals(price(50000, true), ((TextView) activity.findViewById(R.id.tv_total_money_buy)).getText().toString());

        // A view created again lists each sale product once.
        RecyclerView again = recreateView(sale.get(), 3);
        waitFor(() -> count(again) > 0);
        assertEquals(2, settledCount(again));

        // With only two of the three shops stored, the grid shows once both have answered.
        AppData data = AppDataManager.getInstance(activity).getObject();
        // Removing the AdminAnie shop from the stored app data leaves two shops, and a fresh sale
        // screen is expected to list a single product.
        data.getListShopInformations().removeIf(shop -> "AdminAnie".equals(shop.getUserName()));
        AppDataManager.getInstance(activity).setObject(data);
        ActivityController<SaleOffActiviy> fewer = Robolectric.buildActivity(SaleOffActiviy.class, opened.intent).setup();
        pastProgressDialog();
        RecyclerView fewerList = fewer.get().findViewById(R.id.rv_main);
        waitFor(() -> count(fewerList) == 1);
    }
}
