/*
 * Pulls lists of prices, image URLs, link URLs and titles out of a parsed jsoup Document, each
 * driven by a rule string whose semicolon-separated fields play fixed roles. Field 0, "TAG:x" or
 * "CLASS:x", picks the elements to walk; field 1 names a search or read mode inside each element;
 * field 2 carries an "x/attr" pair whose second part is an attribute name; field 3 carries a
 * "KEY:value" condition such as CONDITIONCONTINUE, SPECSIZE or SPECCHOICE. Each public getList
 * method splits the rule, selects elements through getElemets, and maps each element through its
 * own chain of getData helpers, with relative links completed by getLinkFull. In the image, link
 * and title paths the literal text "null" in a field counts as an empty field.
 */
package com.solvorio.clientso.shopFilter;

import android.text.TextUtils;
import android.util.Log;

import com.solvorio.clientso.utils.PriceUtils;

import java.util.ArrayList;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Holds no instance state; every method is static and works only on its arguments, apart from the
 * log lines.
 */
public class WebFilterData {

    /**
     * Used only as the prefix of the price count log line.
     */
    private final static String TAG_PRICE = "TAG_PRICE";

    /**
     * Returns one integer per selected element whose text PriceUtils.getPrice turns into a
     * non-zero number, in document order; field 1, when present, chooses how text is read from
     * each element.
     */
    public static ArrayList<Integer> getListPrice(Document doc, String key) {
        ArrayList<Integer> list = new ArrayList<>();
        // The early return only covers a key made entirely of semicolons, which split turns into
        // an empty array; an empty key still gives one empty field.
        String[] listData = key.split(";");
        if (listData == null || listData.length == 0) {
            return list;
        }

        //get list element price
        Elements price = getElemets(doc, listData);
        Log.e("Alex", TAG_PRICE + ": " + price.size());
        for (Element src : price) {
            String text = getDataPrice(src, listData.length > 1 ? listData[1] : null);
            int number = PriceUtils.getPrice(text);
            // A zero result counts as no price and is dropped, so the list can be shorter than the
            // number of selected elements.
            if (number != 0) {
                list.add(number);
            }
        }
        return list;
    }

    /**
     * Reads field 0 as KEY:value, so "CLASS:price" calls doc.getElementsByClass("price"); an empty
     * field 0 or a key other than TAG or CLASS yields null rather than an empty Elements.
     */
    private static Elements getElemets(Document doc, String[] listData) {
        Elements elements = null;
        if (listData[0] == null || listData[0].length() == 0) {
            return elements;
        }
        String[] listElement = listData[0].split(":");
        if (listElement == null || listElement.length == 0) {
            return elements;
        }
        String key = listElement[0];
        String value = listElement[1];
        switch (key) {
            case "TAG":
                elements = doc.getElementsByTag(value);
                break;
            case "CLASS":
                elements = doc.getElementsByClass(value);
                break;
        }
        return elements;
    }

    /**
     * Picks how to read one price element by the key of field 1: CHOICE picks full or own text,
     * SUBSTRING reads the default and ignores its value, SPECSIZE reads a child by index. Any
     * other key returns null, which is then handed to PriceUtils.getPrice.
     */
    private static String getDataPrice(Element src, String keyValue) {
        String data = null;
        if (keyValue == null || keyValue.length() == 0) {
            data = getDataPriceDefault(src);
            return data;
        }
        String[] listElement = keyValue.split(":");
        // A rule without a "KEY:value" pair, such as the placeholder "null", reads the default.
        if (listElement == null || listElement.length < 2) {
            data = getDataPriceDefault(src);
            return data;
        }
        String key = listElement[0];
        String value = listElement[1];
        switch (key) {
            case "CHOICE":
                data = getDataPriceConditionChoice(src, value);
                break;
            case "SUBSTRING":
                data = getDataPriceDefault(src);
                break;
            case "SPECSIZE":
                // Integer.valueOf throws NumberFormatException when the value is not a whole
                // number, and nothing here catches it.
                data = getDataPriceSpecSize(src, Integer.valueOf(value));
                break;
        }
        return data;
    }

    /**
     * Prefers text sitting directly in the element and falls back to the text of the whole subtree
     * only when that is empty, so a div whose only content is a span holding 12 gives 12.
     */
    private static String getDataPriceDefault(Element src) {
        return TextUtils.isEmpty(src.ownText()) ? src.text() : src.ownText();
    }

    /**
     * The index is zero-based: SPECSIZE:1 on an element with three children reads the second
     * child, while on an element with one child the index is out of range and the element itself
     * is read.
     */
    private static String getDataPriceSpecSize(Element src, int size) {
        return getDataPriceDefault(src.children().size() > size ? src.child(size) : src);
    }

    /**
     * Returns null for any value other than TEXT or OWNTEXT.
     */
    private static String getDataPriceConditionChoice(Element src, String keyValue) {
        String data = null;
        switch (keyValue) {
            case "TEXT":
                data = src.text();
                break;
            case "OWNTEXT":
                data = src.ownText();
                break;
        }
        return data;
    }

    /**
     * Unlike prices, every selected element adds an entry, even an empty string, so the list stays
     * aligned with the selected elements.
     */
    public static ArrayList<String> getListImage(Document doc, String key) {
        ArrayList<String> list = new ArrayList<String>();
        String[] listData = key.split(";");
        if (listData == null || listData.length == 0) {
            return list;
        }

        //Get list element image
        Elements image = getElemets(doc, listData);
        Log.e("Alex", "TAG_IMAGE: " + image.size());
        for (Element src : image) {
            list.add(getDataImage(src, listData));
        }
        return list;
    }

    /**
     * The abs: prefix makes jsoup resolve the attribute against the document's base URI; when the
     * element's own src is empty, the src of the first img at or under it that has one is used.
     */
    private static String getDataImageDefault(Element src) {
        return TextUtils.isEmpty(src.attr("abs:" + "src")) ? src.getElementsByTag("img")
                .attr("abs:" + "src") : src.attr("abs:" + "src");
    }

    /**
     * Only the part after "/" in field 2 is used, as a raw attribute name: "x/data-src" reads
     * data-src from the element itself with no URL resolution, and the part before "/" is never
     * read.
     */
    private static String getDataImageAttribute(Element src, String valueAttr) {
        String data = null;
        String[] listElement = valueAttr.split("/");
        String key = listElement[0];
        String value = listElement[1];
        data = src.attr(value);
        return data;
    }

    /**
     * Field 1 says where to search inside the element: TAG:name searches by tag and any other key
     * searches by class with its value; the attribute named after "/" in field 2 is then read from
     * the first match that has it.
     */
    private static String getDataImageConditionAttribute(Element src, String valueAttr, String valueCondition) {
        String data = null;
        String[] listValueAttr = valueAttr.split("/");
        String keyAttr = listValueAttr[0];
        String valueAttrString = listValueAttr[1];

        String[] listValueCondition = valueCondition.split(":");
        String keyCondition = listValueCondition[0];
        String valueConditionString = listValueCondition[1];

        switch (keyCondition) {
            case "TAG":
                data = src.getElementsByTag(valueConditionString).attr(valueAttrString);
                break;
            default:
                data = src.getElementsByClass(valueConditionString).attr(valueAttrString);
        }

        return data;
    }

    /**
     * Picks one of three reads: with neither field 1 nor field 2 set (absent or "null") the
     * default src lookup, with only field 2 set a plain attribute on the element, and with field 1
     * set the search-then-attribute read.
     */
    private static String getDataImage(Element src, String[] listData) {
        String data = null;
        String valueAttr = null;
        String valueCondition = null;
        if (listData.length > 2) {
            valueAttr = listData[2];
        }

        if (listData.length > 1) {
            valueCondition = listData[1];
        }

        if ((valueAttr == null || valueAttr.equals("null")) && (valueCondition == null || valueCondition.equals("null"))) {
            data = getDataImageDefault(src);
        } else if (valueCondition == null || valueCondition.equals("null")) {
            data = getDataImageAttribute(src, valueAttr);
        } else {
            data = getDataImageConditionAttribute(src, valueAttr, valueCondition);
        }
        return data;
    }

    /**
     * The url argument is only used to complete relative hrefs through getLinkFull.
     */
    public static ArrayList<String> getListLink(Document doc, String key, String url) {
        ArrayList<String> list = new ArrayList<String>();
        String[] listData = key.split(";");
        if (listData == null || listData.length == 0) {
            return list;
        }

        //Get list element link
        Elements link = getElemets(doc, listData);
        Log.e("Alex", "TAG_LINK: " + link.size());
        for (Element src : link) {

            // CONDITIONCONTINUE:n in field 3 filters by child count: n above zero skips elements
            // with exactly one child, while zero or below keeps only those with exactly one child,
            // so CONDITIONCONTINUE:1 drops a card holding a single anchor but keeps one with two
            // children.
            if (isCheckConditionHas(listData, "CONDITIONCONTINUE")) {
                int number = Integer.valueOf(listData[3].split(":")[1]);
                if (number > 0) {
                    if (src.children().size() == 1) {
                        continue;
                    }
                } else {
                    if (src.children().size() != 1) {
                        continue;
                    }
                }
            }
            list.add(getDataLink(src, listData, url));
        }
        return list;
    }

    /**
     * Field 1 alone decides the route: when it is absent or "null" the default anchor lookup runs
     * even if fields 2 and 3 are set; otherwise the whole rule goes to getDataLinkCondition.
     */
    private static String getDataLink(Element src, String[] list, String url) {
        if (list.length <= 1) {
            return getDataLinkDefault(src, url);
        }

        String keySearch = null;

        if (list != null && list.length > 1) {
            if (!(list[1] == null || list[1].equals("null"))) {
                String[] data = list[1].split(":");
                keySearch = data[0];
            }
        }

        if (keySearch == null) {
            return getDataLinkDefault(src, url);
        } else {
            return getDataLinkCondition(src, list, url);
        }
    }


    /**
     * Compares only the key before ":" in field 3 with condition; rules with fewer than four
     * fields, or with "null" in field 3, never match.
     */
    private static boolean isCheckConditionHas(String[] list, String condition) {
        String keyCondition = null;
        if (list != null && list.length > 3) {
            if (!(list[3] == null || list[3].equals("null"))) {
                String[] data = list[3].split(":");
                keyCondition = data[0];

            }
        }

        if (condition.equals(keyCondition)) {
            return true;
        }
        return false;
    }

    /**
     * Tries three sources in order: the resolved href of the first anchor at or under the element,
     * then that anchor's raw href, then the parent's raw href, the raw ones completed with
     * getLinkFull; getElementsByTag includes the element itself, so an anchor element is read
     * directly.
     */
    private static String getDataLinkDefault(Element src, String url) {
        return TextUtils.isEmpty(src.getElementsByTag("a").attr("abs:" + "href")) ?
                TextUtils.isEmpty(src.getElementsByTag("a").attr("href")) ?
                        getLinkFull(url, src.parent().attr("href"))
                        :
                        getLinkFull(url, src.getElementsByTag("a").attr("href"))
                :
                src.getElementsByTag("a").attr("abs:" + "href");
    }

    /**
     * Any exception here returns "". That covers a missing ":" or "/" part, an unknown search key
     * that leaves elements null, or a SPECSIZE index past the last match.
     */
    private static String getDataLinkCondition(Element src, String[] list, String url) {
        String data = "";

        String keySearch = null;
        String valueSearch = null;

        String keyAttr = null;
        String valueAttr = null;

        String keyCondition = null;
        String valueCondition = null;

        try {
            if (list != null && list.length > 1) {
                if (!(list[1] == null || list[1].equals("null"))) {
                    String[] listElement = list[1].split(":");
                    keySearch = listElement[0];
                    valueSearch = listElement[1];
                }
            }

            if (list.length > 2) {
                if (!(list[2] == null || list[2].equals("null"))) {
                    String[] listElement = list[2].split("/");
                    keyAttr = listElement[0];
                    valueAttr = listElement[1];
                }
            }

            if (list.length > 3) {
                if (!(list[3] == null || list[3].equals("null"))) {
                    String[] listElement = list[3].split(":");
                    keyCondition = listElement[0];
                    valueCondition = listElement[1];
                }
            }

            Elements elements = null;
            // keySearch is never null here, because getDataLink sends only rules with a field 1
            // key to this method.
            switch (keySearch) {
                case "CLASS":
                    elements = src.getElementsByClass(valueSearch);
                    break;
                case "TAG":
                    elements = src.getElementsByTag(valueSearch);
                    break;
            }

            // SPECSIZE reads the match at the index that field 3 carries.
            if (isCheckConditionHas(list, "SPECSIZE")) {
                data = elements.get(Integer.valueOf(valueCondition)).attr(valueAttr);
            } else {
                // Without SPECSIZE the searched elements are not read; the attribute or the href
                // chain comes from src itself.
                data = getDataLinkConditionDefault(src, url, valueAttr);
            }
        } catch (Exception e) {

        }

        return data;
    }

    /**
     * A named attribute is returned raw, with no URL resolution or getLinkFull; only the href
     * fallbacks are completed against url.
     */
    private static String getDataLinkConditionDefault(Element src, String url, String valueAttr) {
        return TextUtils.isEmpty(valueAttr) ? (TextUtils.isEmpty(src.attr("abs:" + "href")) ?
                (TextUtils.isEmpty(src.attr("href")) ?
                        getLinkFull(url, src.parent().attr("href"))
                        :
                        getLinkFull(url, src.attr("href"))
                )
                :
                src.attr("abs:" + "href"))
                :
                src.attr(valueAttr);
    }


    /**
     * Paths starting with "http" come back unchanged; any other path is appended as is to the url
     * cut after its host, so it needs its own leading "/".
     */
    public static String getLinkFull(String url, String path) {
        if (!path.startsWith("http")) {
            int indexPosition = 0;
            int start = 0;
            // cut the url after scheme and host (at the third "/")
            for (int i = 0; i < 3; i++) {
                // Each search starts one past the previous slash, so the three hits are the two
                // slashes of "://" and the slash after the host; with a 4-letter scheme and
                // 1-letter host they fall at 5, 6 and 8, keeping 8 characters. With fewer than
                // three slashes the cut falls at the url's end and the whole url is kept.
                indexPosition = url.indexOf("/", start + 1);
                if (indexPosition < 0) {
                    indexPosition = url.length();
                    break;
                }
                start = indexPosition;
            }

            return url.substring(0, indexPosition) + path;
        }

        return path;
    }


    /**
     * Walks the field 0 elements with the same CONDITIONCONTINUE filter as getListLink and reads
     * one title per kept element.
     */
    public static ArrayList<String> getListTitle(Document doc, String key) {
        ArrayList<String> list = new ArrayList<String>();
        String[] listData = key.split(";");
        if (listData == null || listData.length == 0) {
            return list;
        }

        //Get list element title
        Elements title = getElemets(doc, listData);
        Log.e("Alex", "TAG_TITLE: " + title.size());
        for (Element src : title) {

            if (isCheckConditionHas(listData, "CONDITIONCONTINUE")) {
                int number = Integer.valueOf(listData[3].split(":")[1]);
                if (number > 0) {
                    if (src.children().size() == 1) {
                        continue;
                    }
                } else {
                    if (src.children().size() != 1) {
                        continue;
                    }
                }
            }
            list.add(getDataTitle(src, listData));
        }
        return list;
    }

    /**
     * With no field 1 search, SPECCHOICE:attr in field 3 returns that raw attribute of the
     * element, else the text-or-alt default; a field 1 key sends the rule to
     * getDataTitleCondition.
     */
    private static String getDataTitle(Element src, String[] list) {
        if (list.length <= 1) {
            return getDataTitleDefault(src);
        }

        String keySearch = null;

        if (list != null && list.length > 1) {
            if (!(list[1] == null || list[1].equals("null"))) {
                String[] data = list[1].split(":");
                keySearch = data[0];
            }
        }

        if (keySearch == null) {
            if (isCheckConditionHas(list, "SPECCHOICE")) {
                return src.attr(list[3].split(":")[1]);
            }
            return getDataTitleDefault(src);
        } else {
            return getDataTitleCondition(src, list);
        }
    }

    /**
     * Parses fields 1 to 3 the same way as getDataLinkCondition but has no try block, so a
     * malformed field or an out-of-range SPECSIZE index throws to the caller. A field 1 key other
     * than CLASS or TAG leaves elements null, and the element itself is read.
     */
    private static String getDataTitleCondition(Element src, String[] list) {
        String keySearch = null;
        String valueSearch = null;

        String keyAttr = null;
        String valueAttr = null;

        String keyCondition = null;
        String valueCondition = null;


        if (list != null && list.length > 1) {
            if (!(list[1] == null || list[1].equals("null"))) {
                String[] listElement = list[1].split(":");
                keySearch = listElement[0];
                valueSearch = listElement[1];
            }
        }

        if (list.length > 2) {
            if (!(list[2] == null || list[2].equals("null"))) {
                String[] listElement = list[2].split("/");
                keyAttr = listElement[0];
                valueAttr = listElement[1];
            }
        }

        if (list.length > 3) {
            if (!(list[3] == null || list[3].equals("null"))) {
                String[] listElement = list[3].split(":");
                keyCondition = listElement[0];
                valueCondition = listElement[1];
            }
        }

        Elements elements = null;
        switch (keySearch) {
            case "CLASS":
                elements = src.getElementsByClass(valueSearch);
                break;
            case "TAG":
                elements = src.getElementsByTag(valueSearch);
                break;
        }

        if (isCheckConditionHas(list, "SPECSIZE")) {
            // The index comes from the value in field 3 and the attribute from field 2. When field 2
            // gives no attribute, or that attribute is empty, the element's text is used instead.
            return TextUtils.isEmpty(valueAttr) || TextUtils.isEmpty(elements.get(Integer.valueOf(valueCondition)).attr(valueAttr)) ?
                    elements.get(Integer.valueOf(valueCondition)).text()
                    :
                    elements.get(Integer.valueOf(valueCondition)).attr(valueAttr);
        } else {
            // With matches, the Elements overload joins the text of all matched elements, or reads
            // the attribute from the first match that has it, rather than picking one element.
            return elements == null ?
                    getDataTitleConditionDefault(src, valueAttr)
                    :
                    getDataTitleConditionDefault(elements, valueAttr);
        }
    }

    /**
     * An empty or null valueAttr falls back to text or alt; otherwise the named attribute is
     * returned raw.
     */
    private static String getDataTitleConditionDefault(Elements src, String valueAttr) {
        return TextUtils.isEmpty(valueAttr) ? getDataTitleDefault(src) : src.attr(valueAttr) ;
    }

    /**
     * Falls back to alt only when the text is empty; with several matches jsoup's Elements.text()
     * joins their texts with spaces, and attr("alt") comes from the first match that has it.
     */
    private static String getDataTitleDefault(Elements src) {
        return TextUtils.isEmpty(src.text()) ? src.attr("alt") : src.text();
    }

    /**
     * Single-element counterpart, used when the field 1 search produced no Elements.
     */
    private static String getDataTitleConditionDefault(Element src, String valueAttr) {
        return TextUtils.isEmpty(valueAttr) ? getDataTitleDefault(src) : src.attr(valueAttr) ;
    }

    /**
     * Same text-then-alt rule for one element; text covers the whole subtree, unlike the price
     * default that prefers own text.
     */
    private static String getDataTitleDefault(Element src) {
        return TextUtils.isEmpty(src.text()) ? src.attr("alt") : src.text();
    }

}
