/*
 * Callback pair for a finished scrape result or an error message.
 */
package com.solvorio.clientso.shopFilter;

import com.solvorio.clientso.data.WebShopData;

public interface FilterDataListener {
    void onFilterFinish(WebShopData webShopData);
    void onFilterError(String message);
}
