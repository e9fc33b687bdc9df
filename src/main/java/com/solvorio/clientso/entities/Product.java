package com.solvorio.clientso.entities;

import java.io.Serializable;

/**
 * One product read from a shop page. It travels between screens as a Serializable extra and is
 * stored in the cart file, so every field must stay serializable.
 */
public class Product implements Serializable {
    private String title;
    private String image;
    private String link;
    private int price;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
