package com.solvorio.clientso.data;

import java.util.ArrayList;

/**
 * Products of one or more shop pages as four parallel lists: index i of each list belongs to the
 * same product. All four start empty.
 */
public class WebShopData {
    private ArrayList<String> image = new ArrayList<>();
    private ArrayList<String> title = new ArrayList<>();
    private ArrayList<String> link = new ArrayList<>();
    private ArrayList<Integer> price = new ArrayList<>();

    /**
     * Appends each list of data to the matching list here. A null data (a page that could not be
     * read) adds nothing.
     */
    public void addAllData(WebShopData data) {
        if (data == null) {
            return;
        }
        image.addAll(data.getImage());
        title.addAll(data.getTitle());
        link.addAll(data.getLink());
        price.addAll(data.getPrice());
    }

    public ArrayList<String> getImage() {
        return image;
    }

    public void setImage(ArrayList<String> image) {
        this.image = image;
    }

    public ArrayList<String> getTitle() {
        return title;
    }

    public void setTitle(ArrayList<String> title) {
        this.title = title;
    }

    public ArrayList<String> getLink() {
        return link;
    }

    public void setLink(ArrayList<String> link) {
        this.link = link;
    }

    public ArrayList<Integer> getPrice() {
        return price;
    }

    public void setPrice(ArrayList<Integer> price) {
        this.price = price;
    }
}
