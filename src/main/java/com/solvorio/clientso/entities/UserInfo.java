/*
 * Keeps a user's account values as plain fields behind getters and setters, so the whole record
 * can be written out and read back through Java serialization; email and id can be set here but
 * are never read back through this class.
 */
package com.solvorio.clientso.entities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The signed-in user's record, stored by UserManager: name, points and the names of the user's
 * web and Facebook shops.
 */
public class UserInfo implements Serializable {
    private String name;
    private int point;
    private String email;
    private String id;
    /**
     * Both shop lists stay null until a setter is called, because nothing here creates an empty
     * list, so readers must check for null before iterating.
     */
    private ArrayList<String> webShopName;
    private ArrayList<String> faceShopName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<String> getWebShopName() {
        return webShopName;
    }

    public void setWebShopName(ArrayList<String> webShopName) {
        this.webShopName = webShopName;
    }

    public ArrayList<String> getFaceShopName() {
        return faceShopName;
    }

    public void setFaceShopName(ArrayList<String> faceShopName) {
        this.faceShopName = faceShopName;
    }
}
