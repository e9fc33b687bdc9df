// Stand-in for the Facebook SDK's LoginButton: a button whose click signs in through an activity result.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginResult;

/**
 * A click starts, for result, an activity for the action ACTION_LOGIN under LOGIN_REQUEST_CODE,
 * with the read permissions in EXTRA_PERMISSIONS. The activity that answers returns RESULT_OK
 * with the account in EXTRA_ID, EXTRA_NAME, EXTRA_EMAIL and EXTRA_TOKEN, or RESULT_CANCELED.
 * The host activity passes the result to the CallbackManager given to registerCallback, which
 * then sets the current AccessToken and Profile and calls the callback.
 */
public class LoginButton extends Button {

    /** Request code of the sign-in activity; below 65536 so a FragmentActivity accepts it. */
    public static final int LOGIN_REQUEST_CODE = 6420;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    /** String array of the requested read permissions. */
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_TOKEN = "token";

    private String[] permissions = new String[0];

    public LoginButton(Context context) {
        super(context);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLogin();
            }
        });
    }

    /**
     * Keeps the permissions sent with the next sign-in.
     */
    public void setReadPermissions(String... permissions) {
        this.permissions = permissions != null ? permissions.clone() : new String[0];
    }

    /**
     * Registers the sign-in result handler for LOGIN_REQUEST_CODE with callbackManager.
     */
    public void registerCallback(CallbackManager callbackManager,
            final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                handleResult(resultCode, data, callback);
            }
        });
    }

    private static void handleResult(int resultCode, Intent data,
            FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return;
        }
        Bundle extras = data != null ? data.getExtras() : null;
        if (resultCode != Activity.RESULT_OK || extras == null
                || extras.getString(EXTRA_TOKEN) == null || extras.getString(EXTRA_ID) == null) {
            callback.onError(new FacebookException("Sign-in failed, result code " + resultCode));
            return;
        }
        String id = extras.getString(EXTRA_ID);
        String name = extras.getString(EXTRA_NAME);
        AccessToken token = new AccessToken(extras.getString(EXTRA_TOKEN), id, name,
                extras.getString(EXTRA_EMAIL));
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile(id, name));
        callback.onSuccess(new LoginResult(token));
    }

    private void startLogin() {
        Intent intent = new Intent(ACTION_LOGIN).putExtra(EXTRA_PERMISSIONS, permissions);
        findActivity(getContext()).startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
