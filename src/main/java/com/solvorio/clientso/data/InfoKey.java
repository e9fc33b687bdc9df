/*
 * Serializable bean with four string fields: title, image, link and price. All are null until set,
 * and the price is kept as text rather than as a number, so nothing here checks its format.
 */
package com.solvorio.clientso.data;

import java.io.Serializable;

public class InfoKey implements Serializable{
    private String KeyTitle;
    private String KeyImage;
    private String KeyLink;
    private String KeyPrice;

    public String getKeyTitle() {
        return KeyTitle;
    }

    public void setKeyTitle(String keyTitle) {
        KeyTitle = keyTitle;
    }

    public String getKeyImage() {
        return KeyImage;
    }

    public void setKeyImage(String keyImage) {
        KeyImage = keyImage;
    }

    public String getKeyLink() {
        return KeyLink;
    }

    public void setKeyLink(String keyLink) {
        KeyLink = keyLink;
    }

    public String getKeyPrice() {
        return KeyPrice;
    }

    public void setKeyPrice(String keyPrice) {
        KeyPrice = keyPrice;
    }
}
