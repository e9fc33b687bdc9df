/*
 * Serializable container for two lists: shop information entries and Facebook shop items. The
 * constructor starts both lists empty, so the getters return non-null lists until a setter is
 * given null. The setters store the caller's list itself, so later changes the caller makes to
 * that list show up here.
 */
package com.solvorio.clientso.data;

import com.solvorio.clientso.entities.FacebookShopItem;

import java.io.Serializable;
import java.util.ArrayList;

public class AppData implements Serializable {
    private ArrayList<ShopInformation> listShopInformations;
    private ArrayList<FacebookShopItem> listShopFace;

    public AppData(){
        listShopFace = new ArrayList<>();
        listShopInformations = new ArrayList<>();
    }

    public ArrayList<ShopInformation> getListShopInformations() {
        return listShopInformations;
    }

    public void setListShopInformations(ArrayList<ShopInformation> listShopInformations) {
        this.listShopInformations = listShopInformations;
    }

    public ArrayList<FacebookShopItem> getListShopFace() {
        return listShopFace;
    }

    public void setListShopFace(ArrayList<FacebookShopItem> listShopFace) {
        this.listShopFace = listShopFace;
    }

}
