// Stand-in for the Facebook SDK's SharePhotoContent: only its class is asked about (ShareDialog.canShow).
package com.facebook.share.model;

/**
 * Photo share content; nothing is built from it.
 */
public class SharePhotoContent {
}
