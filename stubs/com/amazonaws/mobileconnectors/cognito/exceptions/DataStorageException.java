// Stand-in for AWS Cognito Sync's DataStorageException: a failed sync, handed to SyncCallback.onFailure.
package com.amazonaws.mobileconnectors.cognito.exceptions;

/**
 * The stand-in sync fails with this while the device has no connected network.
 */
public class DataStorageException extends RuntimeException {

    public DataStorageException(String message) {
        super(message);
    }
}
