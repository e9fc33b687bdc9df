package com.solvorio.clientso.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvorio.clientso.R;

/**
 * The create-shop screen, opened in SettingActivity with CREATE_SHOP. It shows its layout only.
 */
public class CreateShopFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_shop, container, false);
    }
}
