// Stand-in for the Facebook SDK's ShareLinkContent: a link with a title, built with its Builder.
package com.facebook.share.model;

import android.net.Uri;

/**
 * What ShareDialog.show shares: the URL and its title.
 */
public class ShareLinkContent {

    private final Uri contentUrl;
    private final String contentTitle;

    private ShareLinkContent(Builder builder) {
        contentUrl = builder.contentUrl;
        contentTitle = builder.contentTitle;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public static class Builder {

        private Uri contentUrl;
        private String contentTitle;

        /**
         * A later call replaces an earlier URL.
         */
        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        /**
         * Accepted for the caller's sake; the stand-in share does not send a description.
         */
        public Builder setContentDescription(String contentDescription) {
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
