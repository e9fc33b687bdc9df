/*
 * Runs ShopFilter against a local HTTP server that answers from the pages map, in web mode with an
 * InfoKey of rules and in Facebook mode with a URL alone. serve() must run first: it fills the map
 * and sets base to the server's port, and stop() shuts the server down after each test.
 */
package com.solvorio.clientso.shopFilter;

import com.solvorio.clientso.AppTest;
import com.solvorio.clientso.data.InfoKey;
import com.solvorio.clientso.data.WebShopData;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * A scrape of one page: the web rules with theblues.vn's menu clean-up, a Facebook shop page, and
 * a page that cannot be fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopFilterTest {
    private final Map<String, String> pages = new HashMap<>();
    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        // The first name link sits outside any product, so the clean-up this path triggers is
        // expected to drop it, leaving two links and two titles to match the two images.
        pages.put("/theblues.vn/ao", "<a class='name' href='/menu'>Tay ngắn</a>"
                + "<div><img class='img' src='/1.jpg'><a class='name' href='/ao/p1'>Áo 1</a><b class='price'>100.000 đ</b></div>"
                + "<div><img class='img' src='/2.jpg'><a class='name' href='/ao/p2'>Áo 2</a><b class='price'>120.000 đ</b></div>");
        // The second Facebook product has an empty title, no background image and price spans
        // without digits, so it adds a link and nothing else.
        pages.put("/fb", "<div class='uiGrid'>"
                + "<div class='_2pid'><a href='/fb/p1' title='Túi'>Túi</a><div class='_uwr' style='background:url(http://cdn.example/1.jpg)'></div><span class='ellipsis'>₫180.000</span></div>"
                + "<div class='_2pid'><a href='/fb/p2' title=''>?</a><div class='_uwr'></div><span class='ellipsis'><i>Mới</i></span><span class='ellipsis'>Liên hệ</span></div></div>");
        server = AppTest.serve(pages, new AtomicInteger());
        base = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static InfoKey key(String image, String link, String title, String price) {
        InfoKey key = new InfoKey();
        key.setKeyImage(image);
        key.setKeyLink(link);
        key.setKeyTitle(title);
        key.setKeyPrice(price);
        return key;
    }

    @Test
    public void theBluesMenuLinksAndTitlesAreRemoved() {
        // doInBackground is called directly, so the fetch and parse run on the test thread and the
        // result can be read at once.
        WebShopData data = new ShopFilter(key("CLASS:img", "CLASS:name", "CLASS:name", "CLASS:price"), base + "/theblues.vn/ao").doInBackground("");
        assertEquals(2, data.getImage().size());
        assertEquals(Arrays.asList(base + "/ao/p1", base + "/ao/p2"), data.getLink());
        assertEquals(Arrays.asList("Áo 1", "Áo 2"), data.getTitle());
        // Prices written as "100.000 đ" come back as whole numbers, 100000.
        assertEquals(Arrays.asList(100000, 120000), data.getPrice());
    }

    @Test
    public void facebookPageGivesItsPricesImagesLinksAndTitles() {
        // The constructor without an InfoKey scrapes the page as a Facebook shop.
        WebShopData data = new ShopFilter(base + "/fb").doInBackground("");
        assertEquals(Collections.singletonList(180000), data.getPrice());
        assertEquals(Collections.singletonList("http://cdn.example/1.jpg"), data.getImage());
        assertEquals(Arrays.asList(base + "/fb/p1", base + "/fb/p2"), data.getLink());
        assertEquals(Collections.singletonList("Túi"), data.getTitle());
    }

    @Test
    public void pageThatCannotBeFetchedGivesNull() {
        // A path not in the map cannot be fetched, and both modes give null rather than empty
        // lists.
        assertNull(new ShopFilter(base + "/missing").doInBackground(""));
        assertNull(new ShopFilter(key("CLASS:img", "CLASS:name", "CLASS:name", "CLASS:price"), base + "/missing").doInBackground(""));
    }
}
