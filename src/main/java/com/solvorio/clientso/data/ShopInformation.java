/*
 * Serializable aggregate for one shop entry: an InfoShop, an InfoKey, two lists of InfoCategory
 * and a user name. Every field is null until its setter is called, and the setters store the given
 * objects and lists directly, with no copying or validation.
 */
package com.solvorio.clientso.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopInformation implements Serializable{
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible class
     * changes. Changing it makes Java deserialization of old data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1227025347081683294L;
    private InfoShop InforShop;
    private InfoKey InforKey;
    private ArrayList<InfoCategory> ListCateMan;
    private ArrayList<InfoCategory> ListCateWomen;
    private String UserName;

    /**
     * Static accessor for the constant above; it plays no part in serialization itself.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public InfoShop getInforShop() {
        return InforShop;
    }

    public void setInforShop(InfoShop inforShop) {
        InforShop = inforShop;
    }

    public InfoKey getInforKey() {
        return InforKey;
    }

    public void setInforKey(InfoKey inforKey) {
        InforKey = inforKey;
    }

    public ArrayList<InfoCategory> getListCateMan() {
        return ListCateMan;
    }

    public void setListCateMan(ArrayList<InfoCategory> listCateMan) {
        ListCateMan = listCateMan;
    }

    public ArrayList<InfoCategory> getListCateWomen() {
        return ListCateWomen;
    }

    public void setListCateWomen(ArrayList<InfoCategory> listCateWomen) {
        ListCateWomen = listCateWomen;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
