/*
 * Callback interface with one no-argument method, onLoadMore, for load-more requests.
 */
package com.solvorio.clientso.customInterface;

public interface LoadMoreListener {
    void onLoadMore();
}
