// Stand-in for the Firebase client's DataSnapshot: the value read at a database path.
package com.firebase.client;

/**
 * Holds the value as Firebase gives it: HashMap for objects, ArrayList for arrays, Long for
 * whole numbers, Double for other numbers, String, Boolean, or null where nothing is stored.
 */
public class DataSnapshot {

    private final Object value;

    public DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
