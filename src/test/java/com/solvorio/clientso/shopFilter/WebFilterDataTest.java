/*
 * Parses small HTML bodies with Jsoup and checks how WebFilterData reads prices, images, links and
 * titles from rule strings, and how getLinkFull joins a path to a site root. Each reader takes a
 * parsed document and a rule, and the link reader also takes the page URL for resolving.
 */
package com.solvorio.clientso.shopFilter;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/**
 * The shop rule strings: field 0 picks elements, field 1 a search or choice, field 2 "key/attr",
 * field 3 "key:value", with "null" keeping a skipped field's place.
 */
@RunWith(RobolectricTestRunner.class)
public class WebFilterDataTest {
    private static final String URL = "http://shop.example/danh-muc/ao";

    /**
     * Setting URL as the base URI lets Jsoup turn relative src and href values into absolute ones.
     */
    private static Document page(String body) {
        return Jsoup.parse("<html><body>" + body + "</body></html>", URL);
    }

    @Test
    public void pricesByDefaultChoiceAndChildIndexDroppingZero() {
        Document doc = page("<span class='price'>Giá 150.000 đ</span><span class='price'>Liên hệ</span>"
                + "<li>99.000 đ<b>Giá gốc 200.000 đ</b></li>"
                + "<p class='old'><s>300.000 đ</s><b>210.000 đ</b></p>");
        // The span reading "Liên hệ" has no digits, gives 0 and is left out, so one price remains;
        // an explicit "null" second field changes nothing.
        assertEquals(Collections.singletonList(150000), WebFilterData.getListPrice(doc, "CLASS:price"));
        assertEquals(Collections.singletonList(150000), WebFilterData.getListPrice(doc, "CLASS:price;null"));
        // OWNTEXT reads only the li's own text, 99000, skipping the bold child; TEXT includes
        // children, so a li holding only a bold price gives 200000.
        assertEquals(Collections.singletonList(99000), WebFilterData.getListPrice(doc, "TAG:li;CHOICE:OWNTEXT"));
        assertEquals(Collections.singletonList(200000), WebFilterData.getListPrice(page("<li><b>200.000 đ</b></li>"), "TAG:li;CHOICE:TEXT"));
        // SPECSIZE:1 takes child index 1, the bold 210000, rather than the struck-through 300000
        // at index 0.
        assertEquals(Collections.singletonList(210000), WebFilterData.getListPrice(doc, "CLASS:old;SPECSIZE:1"));
    }

    @Test
    public void imagesBySrcAttributeOrAttributeOfAChild() {
        Document doc = page("<div class='thumb' data-src='/lazy.jpg'><img src='/a.jpg' data-original='/big.jpg'></div>");
        // Without an attribute field the image is the child img's src made absolute; a named
        // attribute comes back as written, from the element itself when the search is "null" or
        // from the found child.
        assertEquals(Collections.singletonList("http://shop.example/a.jpg"), WebFilterData.getListImage(doc, "CLASS:thumb"));
        assertEquals(Collections.singletonList("/lazy.jpg"), WebFilterData.getListImage(doc, "CLASS:thumb;null;ATTR/data-src"));
        assertEquals(Collections.singletonList("/big.jpg"), WebFilterData.getListImage(doc, "CLASS:thumb;TAG:img;ATTR/data-original"));
    }

    @Test
    public void linksResolvedFilteredByChildCountAndPickedByIndex() {
        Document doc = page("<div class='item'><a href='/p/1'>Áo</a></div>"
                + "<div class='item'><a href='/menu'>Menu</a><a href='/p/2'>Áo 2</a><a href='http://cdn.example/p/3'>Áo 3</a></div>");
        // By default each item gives its first link, made absolute.
        assertEquals(Arrays.asList("http://shop.example/p/1", "http://shop.example/menu"), WebFilterData.getListLink(doc, "CLASS:item", URL));
        // CONDITIONCONTINUE:1 keeps only the second item, which has three links, and
        // CONDITIONCONTINUE:0 keeps only the first, which has one.
        assertEquals(Collections.singletonList("http://shop.example/menu"),
                WebFilterData.getListLink(doc, "CLASS:item;null;null;CONDITIONCONTINUE:1", URL));
        assertEquals(Collections.singletonList("http://shop.example/p/1"),
                WebFilterData.getListLink(doc, "CLASS:item;null;null;CONDITIONCONTINUE:0", URL));
        // SPECSIZE:2 picks each item's link at index 2; an absolute href stays as it is, and the
        // first item, having no third link, gives "" so the list keeps one place per item.
        assertEquals(Collections.singletonList("http://cdn.example/p/3"),
                WebFilterData.getListLink(doc, "CLASS:item;TAG:a;ATTR/href;SPECSIZE:2", URL).subList(1, 2));
        assertEquals("", WebFilterData.getListLink(doc, "CLASS:item;TAG:a;ATTR/href;SPECSIZE:2", URL).get(0));
        // A document parsed without a base URI still gets absolute links, since the page URL
        // passed in is used to join them.
        assertEquals("http://shop.example/p/1", WebFilterData.getListLink(Jsoup.parse("<a class='x' href='/p/1'>A</a>"), "CLASS:x", URL).get(0));
    }

    @Test
    public void titlesByTextAltAttributeSearchAndIndex() {
        Document doc = page("<div class='item' title='Áo thun'><img alt='Ảnh áo'><span title='Mã 1'>Áo</span><span title=''>Áo đẹp</span></div>");
        // The span at index 1 has an empty title attribute, so its text is used instead, while the
        // span at index 0 gives its title.
        assertEquals(Collections.singletonList("Áo đẹp"), WebFilterData.getListTitle(doc, "CLASS:item;TAG:span;ATTR/title;SPECSIZE:1"));
        assertEquals(Collections.singletonList("Mã 1"), WebFilterData.getListTitle(doc, "CLASS:item;TAG:span;ATTR/title;SPECSIZE:0"));
        assertEquals(Collections.singletonList("Áo"), WebFilterData.getListTitle(doc, "CLASS:item;TAG:span;null;SPECSIZE:0"));
        // With no search, SPECCHOICE:title reads the item's own title attribute.
        assertEquals(Collections.singletonList("Áo thun"), WebFilterData.getListTitle(doc, "CLASS:item;null;null;SPECCHOICE:title"));
        // Without an index the texts of every found span are joined with a space; an img, having
        // no text, gives its alt.
        assertEquals(Collections.singletonList("Áo Áo đẹp"), WebFilterData.getListTitle(doc, "CLASS:item;TAG:span"));
        assertEquals(Collections.singletonList("Ảnh áo"), WebFilterData.getListTitle(doc, "TAG:img"));
    }

    @Test
    public void linkFullJoinsAPathToTheSiteRoot() {
        // A path starting with "/" is joined to the scheme and host only, so the category path in
        // URL is dropped; an absolute URL comes back unchanged.
        assertEquals("http://shop.example/p/1", WebFilterData.getLinkFull(URL, "/p/1"));
        assertEquals("http://shop.example/p/1", WebFilterData.getLinkFull("http://shop.example", "/p/1"));
        assertEquals("https://cdn.example/a", WebFilterData.getLinkFull(URL, "https://cdn.example/a"));
    }
}
