// Stand-in for AWS Cognito Sync's CognitoSyncManager: opens datasets kept on the device instead of the sync server.
package com.amazonaws.mobileconnectors.cognito;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;

/**
 * The region and credentials are accepted but no server is asked; see Dataset.
 */
public class CognitoSyncManager {

    private final Context context;

    public CognitoSyncManager(Context context, Regions region,
            CognitoCachingCredentialsProvider credentialsProvider) {
        Context application = context.getApplicationContext();
        this.context = application != null ? application : context;
    }

    /**
     * The dataset of that name; it exists once a record has been put into it.
     */
    public Dataset openOrCreateDataset(String datasetName) {
        return new Dataset(context, datasetName);
    }
}
