package com.solvorio.clientso.shopFilter;

import com.solvorio.clientso.utils.CSOLog;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class WebConnection {
    private static final int TIMEOUT = 30000;

    /**
     * Fetches and parses the page at url. Returns null when it cannot be fetched, which callers
     * treat as a failed page.
     */
    public static Document getHTMLContent(String url) {
        try {
            return Jsoup.connect(url).userAgent("Mozilla/5.0").timeout(TIMEOUT).get();
        } catch (Exception e) {
            CSOLog.e("WebConnection", url + ": " + e.getMessage());
            return null;
        }
    }
}
