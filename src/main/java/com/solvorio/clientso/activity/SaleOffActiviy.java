package com.solvorio.clientso.activity;

import android.content.Intent;
import android.os.Bundle;

import com.solvorio.clientso.R;
import com.solvorio.clientso.fragment.BaseFragment;
import com.solvorio.clientso.fragment.SaleOffFragment;

/**
 * Hosts SaleOffFragment. A product kept with "Later" in ProductActivity is handed back to
 * MainActivity, which adds it to the cart.
 */
public class SaleOffActiviy extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        if (savedInstanceState == null) {
            BaseFragment.setFragment(this, new SaleOffFragment());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MainActivity.REQUEST_CODE_PRODUCT_ACTIVITY && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
