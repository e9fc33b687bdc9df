package com.solvorio.clientso.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A web shop's name and contacts. The contact lists are null when the database has none.
 */
public class InfoShop implements Serializable {
    private String name;
    private ArrayList<String> address;
    private ArrayList<String> email;
    private ArrayList<String> phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(ArrayList<String> address) {
        this.address = address;
    }

    public void setEmail(ArrayList<String> email) {
        this.email = email;
    }

    public void setPhone(ArrayList<String> phone) {
        this.phone = phone;
    }
}
