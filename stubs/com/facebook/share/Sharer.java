// Stand-in for the Facebook SDK's Sharer: only its Result type, handed to onSuccess of a share.
package com.facebook.share;

/**
 * Names the result type of a share.
 */
public interface Sharer {

    /**
     * A finished share; carries nothing.
     */
    class Result {
    }
}
