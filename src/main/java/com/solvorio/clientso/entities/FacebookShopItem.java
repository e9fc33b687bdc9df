package com.solvorio.clientso.entities;

import java.io.Serializable;

/**
 * A shop of the Firebase "Facebook" node: its title, its shop page url and its logo link.
 */
public class FacebookShopItem implements Serializable {
    private String title;
    private String url;
    private String link_logo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLink_logo() {
        return link_logo;
    }

    public void setLink_logo(String link_logo) {
        this.link_logo = link_logo;
    }
}
