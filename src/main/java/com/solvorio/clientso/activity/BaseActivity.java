package com.solvorio.clientso.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.solvorio.clientso.R;
import com.solvorio.clientso.fragment.BaseFragment;

public class BaseActivity extends AppCompatActivity {

    public boolean mIsBillingNotSupported;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
            // Back goes to the fragment in R.id.content first; defaultBack runs only when that
            // fragment is not a BaseFragment or its onBackPress returns false.
            if (!(fragment instanceof BaseFragment) || !((BaseFragment) fragment).onBackPress()) {
                if (!defaultBack()) {
                    return super.onKeyDown(keyCode, event);
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * With at most one back-stack entry the activity finishes; otherwise it returns false so the
     * default key handling pops the stack.
     */
    private boolean defaultBack() {
        boolean handled = true;
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() <= 1) {
            finish();
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
