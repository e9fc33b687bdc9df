// Stand-in for the Facebook SDK's CallbackManager: routes activity results to the sign-in and share stand-ins.
package com.facebook;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity passes every result to onActivityResult. A result whose request code has a
 * registered handler is handed to it on the main thread, posted, never inside the call.
 */
public class CallbackManager {

    /**
     * Handles the result of one request code; registered by LoginButton and ShareDialog.
     */
    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, Callback> callbacks = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private CallbackManager() {
    }

    /**
     * Replaces any handler registered earlier for the same request code.
     */
    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    /**
     * Returns whether a handler is registered for requestCode; if so, it is posted the result.
     */
    public boolean onActivityResult(int requestCode, final int resultCode, final Intent data) {
        final Callback callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onActivityResult(resultCode, data);
            }
        });
        return true;
    }
}
