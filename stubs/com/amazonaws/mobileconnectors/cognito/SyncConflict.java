// Stand-in for AWS Cognito Sync's SyncConflict: only named by SyncCallback.onConflict, never made.
package com.amazonaws.mobileconnectors.cognito;

/**
 * A record changed both here and on the server; the stand-in has no server, so none arise.
 */
public class SyncConflict {
}
