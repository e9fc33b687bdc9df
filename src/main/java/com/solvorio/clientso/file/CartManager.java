/*
 * Holds the cart, a list of products, as a single lazily created FileManager; the list is read
 * from the CART_MANAGER file on the first getInstance and rewritten whole on each setObject.
 */
package com.solvorio.clientso.file;

import android.content.Context;

import com.solvorio.clientso.entities.Product;

import java.util.ArrayList;

/**
 * Cart Manager
 *
 */
public class CartManager extends FileManager<ArrayList<Product>> {

    private static CartManager sInstance;

    public static final String FILE_NAME = "CART_MANAGER";

    public static CartManager getInstance(Context context) {
        if (sInstance == null) {
            // The context passed first is kept for every later save.
            sInstance = new CartManager(context, FILE_NAME);
        }

        return sInstance;
    }

    private CartManager(Context context, String fileName) {
        super(context, fileName);
    }
}
