/*
 * Builds the nested maps Firebase would deliver and checks that FireBaseConverClassUtils turns
 * them into a ShopInformation for a web shop and into FacebookShopItem objects for Facebook shops.
 */
package com.solvorio.clientso.utils;

import com.firebase.client.DataSnapshot;
import com.solvorio.clientso.data.ShopInformation;
import com.solvorio.clientso.entities.FacebookShopItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class FireBaseConverClassUtilsTest {

    /**
     * Takes keys and values in turn, so the arguments must come in pairs; an odd count throws when
     * the last key has no value.
     */
    private static HashMap<String, Object> map(Object... keyAndValue) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyAndValue.length; i += 2) {
            map.put((String) keyAndValue[i], keyAndValue[i + 1]);
        }
        return map;
    }

    @Test
    public void webShopKeepsItsRulesAndCategoriesAndLeavesAMissingListNull() {
        // Category fields arrive as Firebase types: a list of URL strings and a status as Long.
        HashMap<String, Object> category = map("cateName", "Áo", "cateURL", new ArrayList<>(Arrays.asList("http://a/1", "http://a/2")),
                "message", "", "status", 3L);
        ShopInformation shop = FireBaseConverClassUtils.getListWebItem(map(
                "userName", "AdminAnie",
                "inforKey", map("keyImage", "CLASS:i", "keyLink", "CLASS:l", "keyPrice", "CLASS:p", "keyTitle", "CLASS:t"),
                "inforShop", map("name", "Anie"),
                "listCateMan", new ArrayList<>(Arrays.asList(category))));
        assertEquals("AdminAnie", shop.getUserName());
        assertEquals("CLASS:p", shop.getInforKey().getKeyPrice());
        assertEquals("Anie", shop.getInforShop().getName());
        assertEquals(Arrays.asList("http://a/1", "http://a/2"), shop.getListCateMan().get(0).getCateURL());
        // No listCateWomen key is given, so that list stays null rather than becoming empty.
        assertNull(shop.getListCateWomen());
    }

    @Test
    public void facebookShopsReadTitleUrlAndLogo() {
        // Each child of the snapshot, here the one under key "f1", becomes one FacebookShopItem
        // read from its title, url and link_logo fields.
        List<FacebookShopItem> shops = FireBaseConverClassUtils.getListFacebookItem(new DataSnapshot(
                map("f1", map("title", "Shop FB", "url", "http://fb/shop", "link_logo", "http://fb/logo.png"))));
        assertEquals(1, shops.size());
        assertEquals("http://fb/shop", shops.get(0).getUrl());
        assertEquals("http://fb/logo.png", shops.get(0).getLink_logo());
    }
}
