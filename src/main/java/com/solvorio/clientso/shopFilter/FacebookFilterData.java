/*
 * Scrapes prices, image urls, links and titles from a parsed Facebook shop page into a
 * WebShopData. getFacebookShopData collects the elements with class uiGrid and passes them to
 * three extractors, each of which fills one list. Each extractor skips its own empty entries, so
 * the lists can differ in length, and an index in one list need not point to the same product in
 * another.
 */
package com.solvorio.clientso.shopFilter;

import android.text.TextUtils;
import android.util.Log;

import com.solvorio.clientso.data.WebShopData;
import com.solvorio.clientso.utils.PriceUtils;

import java.util.ArrayList;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class FacebookFilterData extends BaseFilterData {

    public static WebShopData getFacebookShopData(Document doc, String Url) {
        WebShopData webShopData = new WebShopData();

        // Every extractor calls get(0) on these, so a page with no uiGrid element throws
        // IndexOutOfBoundsException.
        Elements faceData = doc.getElementsByClass("uiGrid");

        setListPrice(faceData, webShopData);
        setListImage(faceData, webShopData);
        setListLinkAndTitle(faceData, webShopData, Url);

        return webShopData;
    }

    private static void setListPrice(Elements faceData, WebShopData webShopData) {
        Elements price = faceData.get(0).getElementsByClass("ellipsis");
        ArrayList<Integer> listPrice = new ArrayList<>();

        Log.e("Minh", FacebookFilterData.class.getSimpleName() + "-Price : " + price.size());
        for (Element src : price) {
            // Only elements with no child elements are read, empty text is skipped, and a parsed
            // value of 0 is not added.
            if (src.children().size() == 0) {
                Log.e("Minh", FacebookFilterData.class.getSimpleName() + "-Price: "
                        + src.ownText());

                if (!TextUtils.isEmpty(src.ownText())) {
                    int number = PriceUtils.getPriceFace(src.ownText());

                    if (number != 0)
                        listPrice.add(number);
                }
            }
        }

        webShopData.setPrice(listPrice);
    }

    private static void setListImage(Elements faceData, WebShopData webShopData) {
        Elements image = faceData.get(0).getElementsByClass("_uwr");
        ArrayList<String> listImage = new ArrayList<>();

        Log.e("Minh", FacebookFilterData.class.getSimpleName() + "-Image : " + image.size());
        for (Element src : image) {
            Log.e("Minh", FacebookFilterData.class.getSimpleName() + "-Image: "
                    + getLinkFullFacebook(src.attr("style")));

            // An element whose style gives no url(...) adds no image.
            if (!TextUtils.isEmpty(getLinkFullFacebook(src.attr("style")))) {
                listImage.add(getLinkFullFacebook(src.attr("style")));
            }
        }

        webShopData.setImage(listImage);
    }

    private static void setListLinkAndTitle(Elements faceData, WebShopData webShopData, String url) {
        Elements link = faceData.get(0).getElementsByClass("_2pid");

        ArrayList<String> listLink = new ArrayList<>();
        ArrayList<String> listTitle = new ArrayList<>();
        Log.e("Minh", FacebookFilterData.class.getSimpleName() + "-Link : " + link.size());
        for (Element src : link) {
            // Elements.attr reads the first anchor in the element and gives empty when there is
            // none. abs:href resolves against the document's base URI; when that is empty,
            // getLinkFull cuts the page url after its host and appends the raw href.
            if (TextUtils.isEmpty(src.getElementsByTag("a").attr("abs:href"))) {
                Log.e("Minh", "Link: " + getLinkFull(url, src.getElementsByTag("a").attr("href")));

                listLink.add(getLinkFull(url, src.getElementsByTag("a").attr("href")));
            } else {
                Log.e("Minh", "Link: " + src.getElementsByTag("a").attr("abs:href"));

                listLink.add(src.getElementsByTag("a").attr("abs:href"));
            }

            // The element needs at least one child or get(0) throws. Blank titles are skipped, yet
            // a link was added for every element.
            if (!TextUtils.isEmpty(src.children().get(0).attr("title"))) {
                Log.e("Minh", "title: " + src.children().get(0).attr("title"));

                listTitle.add(src.children().get(0).attr("title"));
            }
        }

        webShopData.setLink(listLink);
        webShopData.setTitle(listTitle);
    }

    // Extracts the text between the first "(" and the last ")", e.g. the url in a css url(...)
    public static String getLinkFullFacebook(String path) {
        int indexPosition = path.indexOf("(");
        int lastPosition = path.lastIndexOf(")");

        // With no ")" after the "(", such as an empty style, the result is empty. With no "(", the
        // result starts at index 0.
        if (lastPosition <= indexPosition) {
            return "";
        }
        // For "url((a))" the first "(" and the last ")" give "(a)".
        return path.substring(indexPosition + 1, lastPosition);
    }
}
