/*
 * Converts untyped Firebase maps into the app's data objects. getListFacebookItem turns each child
 * of a snapshot into a FacebookShopItem, and getListWebItem builds a ShopInformation from a map,
 * passing nested maps and lists to private helpers. Required fields are read with toString, so a
 * missing key throws a NullPointerException; only the category lists may be absent, giving null.
 */
package com.solvorio.clientso.utils;

import com.firebase.client.DataSnapshot;
import com.solvorio.clientso.data.InfoCategory;
import com.solvorio.clientso.data.InfoKey;
import com.solvorio.clientso.data.InfoShop;
import com.solvorio.clientso.data.ShopInformation;
import com.solvorio.clientso.entities.FacebookShopItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FireBaseConverClassUtils {

    public static ArrayList<FacebookShopItem> getListFacebookItem(DataSnapshot dataSnapshot) {
        // The snapshot value must be a map whose children are maps with title, url and link_logo;
        // list order follows HashMap iteration, which is not defined.
        Map<String, Object> shops = (HashMap<String, Object>) dataSnapshot.getValue();
        ArrayList<FacebookShopItem> list = new ArrayList<>();
        for (Map.Entry<String, Object> entry : shops.entrySet()) {
            Map<String, Object> value = (Map<String, Object>) entry.getValue();
            FacebookShopItem item = new FacebookShopItem();
            item.setTitle(value.get("title").toString());
            item.setUrl(value.get("url").toString());
            item.setLink_logo(value.get("link_logo").toString());

            list.add(item);
        }
        return list;
    }

    public static ShopInformation getListWebItem(Map<String, Object> dataSnapshot) {
        ShopInformation shopInformation = new ShopInformation();

        shopInformation.setUserName(dataSnapshot.get("userName").toString());
        shopInformation.setInforKey(getListWebItemKey((HashMap) dataSnapshot.get("inforKey")));
        shopInformation.setInforShop(getListWebItemShop((HashMap) dataSnapshot.get("inforShop")));
        // A missing list arrives as null and is stored as a null category list.
        shopInformation.setListCateMan(getListWebListCategory((ArrayList) dataSnapshot.get("listCateMan")));
        shopInformation.setListCateWomen(getListWebListCategory((ArrayList) dataSnapshot.get("listCateWomen")));

        return shopInformation;
    }

    private static InfoKey getListWebItemKey(HashMap dataSnapshot) {
        InfoKey infoKey = new InfoKey();

        infoKey.setKeyImage(dataSnapshot.get("keyImage").toString());
        infoKey.setKeyLink(dataSnapshot.get("keyLink").toString());
        infoKey.setKeyPrice(dataSnapshot.get("keyPrice").toString());
        infoKey.setKeyTitle(dataSnapshot.get("keyTitle").toString());

        return infoKey;
    }

    private static InfoShop getListWebItemShop(HashMap dataSnapshot) {
        InfoShop infoShop = new InfoShop();

        infoShop.setName(dataSnapshot.get("name").toString());
        infoShop.setAddress((ArrayList<String>) dataSnapshot.get("address"));
        infoShop.setEmail((ArrayList<String>) dataSnapshot.get("email"));
        infoShop.setPhone((ArrayList<String>) dataSnapshot.get("phone"));

        return infoShop;
    }

    private static ArrayList<InfoCategory> getListWebListCategory(ArrayList<Map<String, Object>> listMap) {
        if (listMap == null)
            return null;
        ArrayList<InfoCategory> listCategory = new ArrayList<>();

        for (int i = 0; i < listMap.size(); i++) {
            Map<String, Object> n = listMap.get(i);
            listCategory.add(getListWebItemCategory((HashMap) n));
        }

        return listCategory;
    }

    private static InfoCategory getListWebItemCategory(HashMap dataSnapshot) {
        InfoCategory infoCategory = new InfoCategory();

        infoCategory.setCateName(dataSnapshot.get("cateName").toString());
        infoCategory.setCateURL((ArrayList<String>) dataSnapshot.get("cateURL"));
        infoCategory.setMessage(dataSnapshot.get("message").toString());
        // Going through toString lets a stored Long or String work, for example 1L becomes "1" and
        // then 1.
        infoCategory.setStatus(Integer.valueOf(dataSnapshot.get("status").toString()));

        return infoCategory;
    }
}
