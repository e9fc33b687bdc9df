/*
 * Downloads a shop page off the main thread and turns it into a WebShopData. The url-only
 * constructor picks the Facebook parser. The InfoKey constructor parses with that key's image,
 * link, title and price selectors, then prunes extra links and titles for one site. doInBackground
 * ignores its params, uses the constructor's url, and returns null when no page is fetched.
 */
package com.solvorio.clientso.shopFilter;

import android.os.AsyncTask;

import com.solvorio.clientso.data.InfoKey;
import com.solvorio.clientso.data.WebShopData;

import java.util.ArrayList;

import org.jsoup.nodes.Document;

public class ShopFilter extends AsyncTask<String, Void, WebShopData> {

    /**
     * These public fields are set on the background thread. On the Facebook path webShopData stays
     * the empty object made at the start, because the parser returns a new one.
     */
    public WebShopData webShopData;

    public Document doc;

    private String url;
    private InfoKey infoKey;

    private boolean isFacebook;

    public ShopFilter(InfoKey infoKey, String url) {
        this.infoKey = infoKey;
        this.url = url;

        this.isFacebook = false;
    }

    public ShopFilter(String url) {
        this.url = url;

        this.isFacebook = true;
    }

    @Override
    protected WebShopData doInBackground(String... params) {
        webShopData = new WebShopData();

        doc = WebConnection.getHTMLContent(url);

        if (doc == null)
            return null;

        if (isFacebook) {
            return FacebookFilterData.getFacebookShopData(doc, url);
        } else {
            webShopData.setImage(WebFilterData.getListImage(doc, infoKey.getKeyImage()));
            webShopData.setLink(WebFilterData.getListLink(doc, infoKey.getKeyLink(), url));
            webShopData.setTitle(WebFilterData.getListTitle(doc, infoKey.getKeyTitle()));
            webShopData.setPrice(WebFilterData.getListPrice(doc, infoKey.getKeyPrice()));

            webShopData = removeTitleSpamData(webShopData, url);
            return webShopData;
        }
    }


    /**
     * Runs only for urls containing one fixed site domain, and only when links or titles outnumber
     * images, whose count is taken as the item count. It removes every link with the same slash
     * count as the first link, the first one included, and every title exactly equal to one of the
     * fixed menu labels.
     */
    private WebShopData removeTitleSpamData(WebShopData webShopData, String url) {
        if (url.contains("theblues.vn")) {
            int sizeDefault = webShopData.getImage().size();
            int sizeLink = webShopData.getLink().size();
            int sizeTitle = webShopData.getTitle().size();

            ArrayList<String> listLink = webShopData.getLink();
            ArrayList<String> listTitle = webShopData.getTitle();

            if (sizeLink > sizeDefault) {
                int count = getCountCharOfString(listLink.get(0), "/");

                // Going from the end means a removal never shifts entries that are still to be
                // visited.
                for (int j = sizeLink - 1; j >= 0; j--) {
                    if (count == getCountCharOfString(listLink.get(j), "/"))
                        listLink.remove(j);
                }
            }

            if (sizeTitle > sizeDefault) {
                String[] listRemove = {
                        "Sản phẩm mới",
                        "Sản phẩm khuyến mãi",
                        "Thương hiệu The Blues Miss Blues Blue Mens",
                        "Tay ngắn",
                        "Tay dài",
                        "Quần ngắn",
                        "Quần dài",
                        "Jeans",
                        "Khali",
                        "Không tay",
                        "Tay lửng",
                        "Đầm",
                        "Ngắn",
                        "Quần lửng",
                        "Thun"
                };

                for (int j = listTitle.size() - 1; j >= 0; j--) {
                    for (int i = 0; i < listRemove.length; i ++) {
                        if (listRemove[i].equals(listTitle.get(j))) {
                            listTitle.remove(j);
                            // break stops further comparisons at index j after the removal; if j
                            // was the last entry, that index would now be past the end.
                            break;
                        }
                    }
                }
            }

            webShopData.setLink(listLink);
            webShopData.setTitle(listTitle);
        }

        return webShopData;
    }


    /**
     * Counts the key's occurrences after index 0, plus one for the final failed search: "a/b/c"
     * gives 3. The offset does no harm, because results are only compared with each other.
     */
    private int getCountCharOfString(String text, String key) {
        int index;

        int start = 0;
        int count = 0;

        do {
            index = text.indexOf(key, start + 1);

            start = index;
            count++;
        }
        while (index != -1);

        return count;
    }
}
