/*
 * Shows the signed-in user's saved web shops and Facebook shops in two vertical lists, with a
 * Finish button that closes the hosting activity. onCreateView inflates the layout, then findView
 * binds the widgets, initData loads the stored user and builds one adapter per list, and
 * initListener wires the clicks. The order matters because initListener can only attach item
 * listeners to adapters that initData has already created. When no user is stored, neither list
 * gets an adapter and both empty-state labels are hidden.
 */
package com.solvorio.clientso.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solvorio.clientso.R;
import com.solvorio.clientso.adapter.ShopListAdapter;
import com.solvorio.clientso.common.ClientSOApplication;
import com.solvorio.clientso.customInterface.RecycleViewClickedListener;
import com.solvorio.clientso.entities.UserInfo;
import com.solvorio.clientso.file.UserManager;

public class ManagerShopFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView rvWeb;
    private RecyclerView rvFacebook;
    private ShopListAdapter shopWebAdapter;
    private ShopListAdapter shopFacebookAdapter;
    private TextView tvEmptyWeb;
    private TextView tvEmptyFace;
    private Button btnFinish;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with attachToRoot false returns the bare layout; the fragment manager adds it
        // to the container itself.
        View view = inflater.inflate(R.layout.fragment_manager_shop, container, false);
        findView(view);
        initData();
        initListener();
        return view;
    }

    private void findView(View view) {
        rvWeb = (RecyclerView) view.findViewById(R.id.rv_web);
        rvFacebook = (RecyclerView) view.findViewById(R.id.rv_facebook);
        tvEmptyWeb = (TextView) view.findViewById(R.id.tv_title_empty_web);
        tvEmptyFace = (TextView) view.findViewById(R.id.tv_title_empty_face);
        btnFinish = (Button) view.findViewById(R.id.btnFinish);
    }

    private void initData() {
        // The saved user info is looked up by the signed-in user id. A null result
        // means there is no stored user.
        UserInfo userInfo = UserManager.getInstance(getActivity(), ClientSOApplication.getApplication().getCurrentUserId()).getObject();
        // With no stored user, neither RecyclerView gets a layout manager or adapter, so both
        // render nothing and no empty label explains it.
        if (userInfo == null) {
            tvEmptyWeb.setVisibility(View.GONE);
            tvEmptyFace.setVisibility(View.GONE);
        } else{
            // Each RecyclerView needs its own LinearLayoutManager, because one manager cannot be
            // attached to two RecyclerViews at once.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            LinearLayoutManager linearLayoutFacebookManager = new LinearLayoutManager(getActivity());
            linearLayoutFacebookManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvWeb.setLayoutManager(linearLayoutManager);
            rvFacebook.setLayoutManager(linearLayoutFacebookManager);
            // Each adapter is handed the list returned by the matching getter on the stored user
            // info.
            shopWebAdapter = new ShopListAdapter(userInfo.getWebShopName());
            shopFacebookAdapter = new ShopListAdapter(userInfo.getFaceShopName());
            rvWeb.setAdapter(shopWebAdapter);
            rvFacebook.setAdapter(shopFacebookAdapter);
            // A label shows when its list is null or holds zero names. For example, an empty web
            // list and two Facebook names show only the web label.
            tvEmptyWeb.setVisibility(userInfo.getWebShopName() == null || userInfo.getWebShopName().size() == 0 ? View.VISIBLE : View.GONE);
            tvEmptyFace.setVisibility(userInfo.getFaceShopName() == null || userInfo.getFaceShopName().size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void initListener() {
        btnFinish.setOnClickListener(this);
        // adapters exist only when user info was found
        if (shopWebAdapter != null) {
            shopWebAdapter.setListener(new RecycleViewClickedListener() {
                @Override
                public void onRecycleViewItemClicked(View view, int position) {

                }
            });
        }
        if (shopFacebookAdapter != null) {
            shopFacebookAdapter.setListener(new RecycleViewClickedListener() {
                @Override
                public void onRecycleViewItemClicked(View view, int position) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only btnFinish is registered: it closes the screen.
        getActivity().finish();
    }
}
