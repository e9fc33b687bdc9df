// Stand-in for AWS Cognito Sync's Dataset: string records kept in SharedPreferences, one file per dataset.
package com.amazonaws.mobileconnectors.cognito;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.mobileconnectors.cognito.exceptions.DataStorageException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The records of a dataset live in the SharedPreferences file PREFS_PREFIX + dataset name, so
 * they survive a restart. There is no server: synchronize fails while the device has no connected
 * network, and otherwise succeeds and reports the records this object changed since its last
 * successful synchronize.
 */
public class Dataset {

    public interface SyncCallback {

        void onSuccess(Dataset dataset, List<Record> updatedRecords);

        boolean onConflict(Dataset dataset, List<SyncConflict> conflicts);

        boolean onDatasetDeleted(Dataset dataset, String datasetName);

        boolean onDatasetsMerged(Dataset dataset, List<String> datasetNames);

        void onFailure(DataStorageException dse);
    }

    /** SharedPreferences file name prefix; the dataset name follows it. */
    public static final String PREFS_PREFIX = "cognito_sync_";

    private final Context context;
    private final SharedPreferences preferences;
    private final Map<String, String> changed = new LinkedHashMap<>();

    Dataset(Context context, String datasetName) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFS_PREFIX + datasetName,
                Context.MODE_PRIVATE);
    }

    /**
     * Writes the record and remembers it for the next synchronize. A null value removes it.
     */
    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
        changed.remove(key);
        changed.put(key, value);
    }

    /**
     * All records of the dataset, empty when it has none.
     */
    public Map<String, String> getAll() {
        Map<String, String> all = new HashMap<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            all.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return all;
    }

    /**
     * Posts onFailure to the main thread while there is no connected network. Otherwise posts
     * onSuccess with the records put since the last successful synchronize, in the order last
     * put, and starts a new list.
     */
    public void synchronize(final SyncCallback callback) {
        NetworkInfo network = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(new DataStorageException("No network"));
                }
            });
            return;
        }
        final List<Record> updatedRecords = new ArrayList<>();
        for (Map.Entry<String, String> entry : changed.entrySet()) {
            updatedRecords.add(new Record(entry.getKey(), entry.getValue()));
        }
        changed.clear();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(Dataset.this, updatedRecords);
            }
        });
    }
}
