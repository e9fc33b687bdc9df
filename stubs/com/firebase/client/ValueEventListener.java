// Stand-in for the Firebase client's ValueEventListener: hears the value at a database path.
package com.firebase.client;

/**
 * Called on the main thread, once per addValueEventListener.
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(FirebaseError error);
}
