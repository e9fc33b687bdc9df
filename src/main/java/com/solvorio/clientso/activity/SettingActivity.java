/*
 * Opens one of three screens chosen by the OPEN_TYPE intent extra: shop management, account
 * management or shop creation. Each new fragment has its level raised by one from its default
 * before BaseFragment.setFragment places it. A missing extra makes the activity finish.
 */
package com.solvorio.clientso.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.solvorio.clientso.R;
import com.solvorio.clientso.fragment.BaseFragment;
import com.solvorio.clientso.fragment.CreateShopFragment;
import com.solvorio.clientso.fragment.ManagerAccountFragment;
import com.solvorio.clientso.fragment.ManagerShopFragment;

public class SettingActivity extends BaseActivity {
    /**
     * Intent extra key holding one of the three type constants below.
     */
    public static String OPEN_TYPE = "OPEN_TYPE";
    public static final int MANAGEMENT_SHOP = 0;
    public static final int MANAGEMENT_ACCOUNT = 1;
    public static final int CREATE_SHOP = 2;
    private View viewContent, viewMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViews();
        startFragment();
    }

    private void findViews() {
        viewMain = findViewById(R.id.rl_main);
        viewContent = findViewById(R.id.content);
    }

    private void startFragment() {
        int type = getIntent().getIntExtra(OPEN_TYPE, -1);
        // finish() does not stop this method; with -1 the switch below matches no case, so no
        // fragment is added.
        if (type == -1) {
            finish();
        }
        switch (type) {
            case MANAGEMENT_SHOP:
                ManagerShopFragment managerShopFragment = new ManagerShopFragment();
                // The level is raised before setFragment so the fragment carries its new level
                // when placed.
                managerShopFragment.setFragmentLevel(managerShopFragment.getFragmentLevel() + 1);
                BaseFragment.setFragment(this, managerShopFragment);
                break;
            case MANAGEMENT_ACCOUNT:
                ManagerAccountFragment managerAccountFragment = new ManagerAccountFragment();
                managerAccountFragment.setFragmentLevel(managerAccountFragment.getFragmentLevel() + 1);
                BaseFragment.setFragment(this, managerAccountFragment);
                break;
            case CREATE_SHOP:
                // Only the create screen clears the content area's background to transparent
                // before placing its fragment.
                viewContent.setBackgroundColor(Color.TRANSPARENT);
                CreateShopFragment createShopFragment = new CreateShopFragment();
                createShopFragment.setFragmentLevel(createShopFragment.getFragmentLevel() + 1);
                BaseFragment.setFragment(this, createShopFragment);
                break;
        }
    }
}
