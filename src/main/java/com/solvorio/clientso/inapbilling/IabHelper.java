package com.solvorio.clientso.inapbilling;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.solvorio.clientso.utils.CSOLog;

import java.util.List;

/**
 * In-app billing setup. It looks for the store's billing service and reports whether billing can
 * be used on this device. No product is offered, so no purchase is ever made or reported.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    private static final String TAG = "IabHelper";

    private final Context mContext;
    private boolean mDebugLog = false;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    /**
     * base64PublicKey is the store's key for checking purchase signatures; with nothing for sale
     * there is nothing to check.
     */
    public IabHelper(Context context, String base64PublicKey) {
        mContext = context.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(serviceIntent, 0);
        IabResult result;
        if (services == null || services.isEmpty()) {
            result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
        } else {
            result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
        }
        if (mDebugLog) {
            CSOLog.d(TAG, "Setup: " + result.getMessage());
        }
        listener.onIabSetupFinished(result);
    }

    /**
     * Returns false: no purchase flow is started, so no activity result belongs to this helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Setup binds to nothing, so there is nothing to release.
     */
    public void dispose() {
    }
}
