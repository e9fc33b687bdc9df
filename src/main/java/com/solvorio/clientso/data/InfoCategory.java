package com.solvorio.clientso.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One category of a web shop. cateURL holds its pages in order; ProductFragment fetches index 0
 * first and the next one on each load-more.
 */
public class InfoCategory implements Serializable {
    private String cateName;
    private ArrayList<String> cateURL;
    private String message;
    private int status;

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public ArrayList<String> getCateURL() {
        return cateURL;
    }

    public void setCateURL(ArrayList<String> cateURL) {
        this.cateURL = cateURL;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
