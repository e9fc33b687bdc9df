// Stand-in for the Firebase client's FirebaseError: why a read was cancelled.
package com.firebase.client;

/**
 * Given to ValueEventListener.onCancelled when the database cannot be read.
 */
public class FirebaseError {

    private final String message;

    public FirebaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
