// Stand-in for the Facebook SDK's GraphRequest: answers the "me" request from the signed-in AccessToken.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the "me" request exists. No server is asked: the answer holds those of the requested
 * fields (the "fields" parameter, comma separated) that the token's account has, i.e. id, name
 * and email; any other field, or one the account lacks, is left out.
 */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private static final String FIELDS = "fields";
    private static final String DEFAULT_FIELDS = "id,name";

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters != null ? parameters : new Bundle();
    }

    /**
     * Posts the answer to the main thread. Without a token the callback gets a null object.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(buildMe(), new GraphResponse());
                }
            }
        });
    }

    private JSONObject buildMe() {
        if (accessToken == null) {
            return null;
        }
        String fields = parameters.getString(FIELDS, DEFAULT_FIELDS);
        JSONObject object = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                String value = getAccountField(field.trim());
                if (value != null) {
                    object.put(field.trim(), value);
                }
            }
        } catch (JSONException e) {
            // put only fails for a null name, which split never gives
        }
        return object;
    }

    private String getAccountField(String field) {
        switch (field) {
            case "id":
                return accessToken.getUserId();
            case "name":
                return accessToken.getName();
            case "email":
                return accessToken.getEmail();
            default:
                return null;
        }
    }
}
