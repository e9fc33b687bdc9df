// Stand-in for AWS Cognito Sync's DataStorageException: a failed sync, handed to SyncCallback.onFailure.
package com.amazonaws.mobileconnectors.cognito.exceptions;

/**
 * The stand-in sync never fails, so this is only named by the callback.
 */
public class DataStorageException extends RuntimeException {

    public DataStorageException(String message) {
        super(message);
    }
}
