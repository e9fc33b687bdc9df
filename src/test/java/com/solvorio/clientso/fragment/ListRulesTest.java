/*
 * Builds WebShopData lists of chosen lengths and checks how ProductDetailAdapter,
 * ShopFragment.getListProduct and ProductListAdapter count products from them, and when the detail
 * and sale adapters ask for more rows. Each test makes its own adapters, and one load-more counter
 * is shared to count requests across two of them.
 */
package com.solvorio.clientso.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.solvorio.clientso.adapter.ProductDetailAdapter;
import com.solvorio.clientso.adapter.ProductListAdapter;
import com.solvorio.clientso.adapter.SaleOffAdapter;
import com.solvorio.clientso.data.WebShopData;
import com.solvorio.clientso.entities.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * How many products a page gives when its lists differ in length (each adapter counting its own
 * list), and when the list asks for more.
 */
@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {

    /**
     * Fills the image, title and price lists to the given lengths; the price at index i is 1000 *
     * (i + 1), so index 1 holds 2000.
     */
    private static WebShopData data(int images, int titles, int prices) {
        WebShopData data = new WebShopData();
        for (int i = 0; i < images; i++) data.getImage().add("http://img/" + i);
        for (int i = 0; i < titles; i++) data.getTitle().add("T" + i);
        for (int i = 0; i < prices; i++) data.getPrice().add(1000 * (i + 1));
        return data;
    }

    @Test
    public void productCountIsTheShortestListUnlessThatIsEmpty() {
        // With 3 images, 2 titles and 4 prices the count is the shortest list, 2; with no prices
        // at all the empty list is not counted, giving 3.
        assertEquals(2, new ProductDetailAdapter(data(3, 2, 4)).getItemCount());
        assertEquals(3, new ProductDetailAdapter(data(3, 3, 0)).getItemCount());
        // With no titles the products still follow the two images and prices, each with a null
        // title.
        List<Product> products = new ShopFragment().getListProduct(data(2, 0, 2));
        assertEquals(2, products.size());
        assertNull(products.get(1).getTitle());
        assertEquals(2000, products.get(1).getPrice());

        ArrayList<Product> cart = new ArrayList<>(products);
        ProductListAdapter first = new ProductListAdapter(cart, RuntimeEnvironment.getApplication());
        // A second adapter over its own empty list leaves the first one's count at 2.
        new ProductListAdapter(new ArrayList<>(), RuntimeEnvironment.getApplication());
        assertEquals(2, first.getItemCount());
    }

    @Test
    public void bindingTheLastRowAsksForMore() {
        ProductDetailAdapter adapter = new ProductDetailAdapter(data(3, 3, 3));
        int[] asked = new int[1];
        adapter.setLoadMoreListener(() -> asked[0]++);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // With three rows this binds positions 0 and 1 only, and no request is made before the
        // last row.
        for (int position = 0; position < adapter.getItemCount() - 1; position++) {
            adapter.onBindViewHolder((ProductDetailAdapter.ViewHolderItem) holder, position);
        }
        assertEquals(0, asked[0]);
        adapter.onBindViewHolder((ProductDetailAdapter.ViewHolderItem) holder, 2);
        assertEquals(1, asked[0]);

        ArrayList<Product> sale = new ArrayList<>();
        sale.add(new Product());
        sale.add(new Product());
        SaleOffAdapter saleAdapter = new SaleOffAdapter(sale);
        saleAdapter.setLoadMoreListener(() -> asked[0]++);
        SaleOffAdapter.ViewHolderItem saleHolder = saleAdapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // The sale adapter asks too when its last row, index 1, is bound, taking the shared
        // counter from 1 to 2.
        saleAdapter.onBindViewHolder(saleHolder, saleAdapter.getItemCount() - 1);
        assertEquals(2, asked[0]);
    }
}
