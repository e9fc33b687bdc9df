package com.solvorio.clientso.utils;

import android.os.AsyncTask;

import com.solvorio.clientso.shopFilter.WebConnection;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Reads, in the background, the version that the app's store page names. The result is null when
 * the page cannot be fetched or names no version.
 */
public class VersionChecker extends AsyncTask<String, Void, String> {
    private final String mPackageName;

    public VersionChecker(String packageName) {
        mPackageName = packageName;
    }

    @Override
    protected String doInBackground(String... params) {
        Document doc = WebConnection.getHTMLContent("https://play.google.com/store/apps/details?id=" + mPackageName + "&hl=en");
        if (doc == null) {
            return null;
        }
        Element version = doc.select("[itemprop=softwareVersion]").first();
        return version == null ? null : version.text().trim();
    }
}
