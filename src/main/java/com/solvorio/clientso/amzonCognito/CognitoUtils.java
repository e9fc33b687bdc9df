/*
 * Keeps a user's points and shop names in an Amazon Cognito Sync dataset named "user_id_" plus the
 * user id, and mirrors them into the UserInfo held by UserManager. updataUserInfo and setPoint
 * each build a credentials provider logged in with the current Facebook access token, then open
 * that dataset. After a first sync, updataUserInfo writes defaults and syncs again when the
 * dataset is empty, or otherwise copies its records into UserInfo. setPoint writes only the point
 * record and hands the sync result to the caller's callback, leaving UserInfo untouched. In the
 * updataUserInfo flow, outcomes other than success are only logged.
 */
package com.solvorio.clientso.amzonCognito;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.cognito.CognitoSyncManager;
import com.amazonaws.mobileconnectors.cognito.Dataset;
import com.amazonaws.mobileconnectors.cognito.Record;
import com.amazonaws.mobileconnectors.cognito.SyncConflict;
import com.amazonaws.mobileconnectors.cognito.exceptions.DataStorageException;
import com.amazonaws.regions.Regions;
import com.facebook.AccessToken;
import com.solvorio.clientso.entities.UserInfo;
import com.solvorio.clientso.file.UserManager;
import com.solvorio.clientso.utils.CSOLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CognitoUtils {
    /**
     * Record keys: point is matched exactly, while the two shop keys are matched by substring in
     * setDataIntoUserManager.
     */
    private static final String POINT = "point";
    private static final String WEB_SHOP = "web_shop";
    private static final String FACEBOOK_SHOP = "face_shop";

    public static void updataUserInfo(final String email, final String id, final Context context) {
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                context,
                "us-east-1:YOUR_IDENTITY_POOL_ID", // ID của Idetity Pool
                Regions.US_EAST_1); // Region
        Map <String,String> logins = new HashMap <String,String>();
        // The login map is set before the sync manager is built on this provider, so the dataset
        // is reached under the Facebook identity.
        logins.put("graph.facebook.com", AccessToken.getCurrentAccessToken().getToken());
        credentialsProvider.setLogins(logins);

        CognitoSyncManager syncClient = new CognitoSyncManager(
                context,
                Regions.US_EAST_1, // Region
                credentialsProvider);

        // Khởi tạo đối tượng dataset
        final Dataset dataset = syncClient.openOrCreateDataset("user_id_" + id);

        // This first sync pulls remote records into the local copy, so the emptiness check in
        // onSuccess reflects what the server holds for this id.
        dataset.synchronize(new Dataset.SyncCallback() {

            @Override
            public void onSuccess(Dataset dataset, List<Record> newRecords) {
                // A dataset with no records is treated as a new user and gets defaults; any other
                // dataset is copied into UserInfo.
                if(dataset.getAll() == null || dataset.getAll().size() == 0){
                    createAndSaveDefaultData(dataset, context, email, id);
                }else {
                    setDataIntoUserManager(dataset, context, email, id);
                }

            }

            @Override
            public boolean onConflict(Dataset d, List<SyncConflict> conflicts) {
                CSOLog.e("Alex","Dataset onConflict");
                // Returning false stops this synchronize call instead of resolving the conflicts,
                // so onSuccess is not reached.
                return false;
            }

            @Override
            public boolean onDatasetDeleted(Dataset d, String datasetName) {
                // Return true to delete the local copy of the dataset
                CSOLog.e("Alex","Dataset onDatasetDeleted");
                return false;
            }

            @Override
            public boolean onDatasetsMerged(Dataset d, List<String> datasetNames) {
                // Return false to handle dataset merges outside the
                // synchronization callback
                CSOLog.e("Alex","Dataset onDatasetsMerged");
                return false;
            }

            @Override
            public void onFailure(DataStorageException dse) {
                // Failures are only logged, and UserInfo stays as stored.
                CSOLog.e("Alex","Dataset onFailure: " + dse.getMessage());
            }

        });
    }

    private static void createAndSaveDefaultData(final Dataset dataset, final Context context, final String email, final String id) {
        // Points start at 0 and are stored as a string, the form setDataIntoUserManager later
        // parses with Integer.valueOf.
        dataset.put(POINT, "0");
        dataset.put("email", email);
        // This second sync pushes the two new records; UserInfo changes only after it succeeds, so
        // a failed push leaves the local record as it was.
        dataset.synchronize(new Dataset.SyncCallback() {

            @Override
            public void onSuccess(Dataset dataset, List<Record> newRecords) {
                // The stored record is reused, so the name MainActivity stored stays.
                UserInfo userInfo = UserManager.getInstance(context, id).getObject();
                if (userInfo == null) {
                    userInfo = new UserInfo();
                }
                userInfo.setPoint(0);
                // Both shop lists become null rather than empty lists until a later copy from the
                // dataset fills them.
                userInfo.setFaceShopName(null);
                userInfo.setWebShopName(null);
                userInfo.setEmail(email);
                userInfo.setId(id);
                UserManager.getInstance(context,id).setObject(userInfo);
                CSOLog.e("Alex","Datase success");
            }

            @Override
            public boolean onConflict(Dataset d, List<SyncConflict> conflicts) {
                CSOLog.e("Alex","Dataset onConflict");
                return false;
            }

            @Override
            public boolean onDatasetDeleted(Dataset d, String datasetName) {
                // Return true to delete the local copy of the dataset
                CSOLog.e("Alex","Dataset onDatasetDeleted");
                return false;
            }

            @Override
            public boolean onDatasetsMerged(Dataset d, List<String> datasetNames) {
                // Return false to handle dataset merges outside the
                // synchronization callback
                CSOLog.e("Alex","Dataset onDatasetsMerged");
                return false;
            }

            @Override
            public void onFailure(DataStorageException dse) {
                CSOLog.e("Alex","Dataset onFailure: " + dse.getMessage());
            }

        });
    }

    /**
     * Fills the stored UserInfo from synced records. "point" must be an integer string, or Integer.valueOf
     * throws NumberFormatException. Shop keys match by substring with web_shop tested first, so a
     * key containing both counts as a web shop.
     */
    private static void setDataIntoUserManager(Dataset dataset, Context context, String email, String id) {
        // The lists are rebuilt on each call, so shop names no longer in the dataset are dropped
        // from UserInfo.
        ArrayList<String> webNameList = new ArrayList<>();
        ArrayList<String> faceNameList = new ArrayList<>();
        UserInfo userInfo = UserManager.getInstance(context, id).getObject();
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        // Keys other than point and the shop keys, such as the email record, are ignored, and
        // email comes from the parameter. Example: records point=5 and web_shop_a=X give point 5,
        // a web list of [X] and an empty Facebook list; list order follows the map's iteration
        // order.
        for(Map.Entry<String, String> object : dataset.getAll().entrySet()){
            String key = object.getKey();
            String value = object.getValue();
            if(key.equals(POINT)){
                userInfo.setPoint(Integer.valueOf(value));
            }else if(key.contains(WEB_SHOP)){
                webNameList.add(value);
            }else if(key.contains(FACEBOOK_SHOP)){
                faceNameList.add(value);
            }
        }
        userInfo.setWebShopName(webNameList);
        userInfo.setFaceShopName(faceNameList);
        userInfo.setEmail(email);
        userInfo.setId(id);
        UserManager.getInstance(context,id).setObject(userInfo);
    }

    /**
     * Overwrites only the point record locally before syncing; the caller's callback handles
     * success, conflict and failure, and UserInfo is not updated here.
     */
    public static void setPoint(String email, String id, Context context, int point, Dataset.SyncCallback syncCallback) {
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                context,
                "us-east-1:YOUR_IDENTITY_POOL_ID", // ID của Idetity Pool
                Regions.US_EAST_1); // Region
        Map <String,String> logins = new HashMap <String,String>();
        logins.put("graph.facebook.com", AccessToken.getCurrentAccessToken().getToken());
        credentialsProvider.setLogins(logins);

        CognitoSyncManager syncClient = new CognitoSyncManager(
                context,
                Regions.US_EAST_1, // Region
                credentialsProvider);

        // Khởi tạo đối tượng dataset
        final Dataset dataset = syncClient.openOrCreateDataset("user_id_" + id);
        // The point is stored as a decimal string, so 120 becomes "120", matching what
        // setDataIntoUserManager parses.
        dataset.put(POINT, String.valueOf(point));
        dataset.synchronize(syncCallback);
    }
}
