/*
 * Displays the signed-in user's name, points and the shop names they hold on the web and on
 * Facebook, all read from the UserInfo that UserManager stores for the current user id.
 * onCreateView runs findView, then initData, then initListener. The last step depends on that
 * order, because the adapters it wires up are created by initData only when a user record exists.
 * The point button opens a GetPointDialogFragment, and when that dialog is dismissed the points
 * text is reloaded from the stored record.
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
import com.solvorio.clientso.customInterface.DismissDialogListener;
import com.solvorio.clientso.customInterface.RecycleViewClickedListener;
import com.solvorio.clientso.dialog.GetPointDialogFragment;
import com.solvorio.clientso.entities.UserInfo;
import com.solvorio.clientso.file.UserManager;
import com.solvorio.clientso.utils.CSOLog;

public class ManagerAccountFragment extends BaseFragment implements View.OnClickListener, DismissDialogListener {
    private RecyclerView rvWeb;
    private RecyclerView rvFacebook;
    private ShopListAdapter shopWebAdapter;
    private ShopListAdapter shopFacebookAdapter;

    private TextView tvName;
    private TextView tvEmptyWeb;
    private TextView tvEmptyFace;
    private TextView tvPoint;

    private Button btnPoint;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manager_account, container, false);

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

        tvName = (TextView) view.findViewById(R.id.tv_body_name);
        tvPoint = (TextView) view.findViewById(R.id.tv_body_point);
        btnPoint = (Button) view.findViewById(R.id.btnPoint);
    }

    private void initData() {
        UserInfo userInfo = UserManager.getInstance(getActivity(), ClientSOApplication.getApplication().getCurrentUserId()).getObject();

        // With no stored user the screen stays blank: the empty-list labels are hidden, the texts
        // are cleared, and neither list gets a layout manager or an adapter.
        if (userInfo == null) {
            tvEmptyWeb.setVisibility(View.GONE);
            tvEmptyFace.setVisibility(View.GONE);
            tvName.setText("");
            tvPoint.setText("");
            return;
        }

        LinearLayoutManager rvWebManager = new LinearLayoutManager(getActivity());
        rvWebManager.setOrientation(LinearLayoutManager.VERTICAL);

        LinearLayoutManager rvFacebookManager = new LinearLayoutManager(getActivity());
        rvFacebookManager.setOrientation(LinearLayoutManager.VERTICAL);

        rvWeb.setLayoutManager(rvWebManager);
        rvFacebook.setLayoutManager(rvFacebookManager);

        shopWebAdapter = new ShopListAdapter(userInfo.getWebShopName());
        shopFacebookAdapter = new ShopListAdapter(userInfo.getFaceShopName());
        rvWeb.setAdapter(shopWebAdapter);
        rvFacebook.setAdapter(shopFacebookAdapter);

        // An empty label shows when its list is null or has no entries, so a user with web shops
        // but no Facebook shops sees only the Facebook label.
        tvEmptyWeb.setVisibility((userInfo.getWebShopName() == null || userInfo.getWebShopName().size() == 0) ? View.VISIBLE : View.GONE);
        tvEmptyFace.setVisibility((userInfo.getFaceShopName() == null || userInfo.getFaceShopName().size() == 0) ? View.VISIBLE : View.GONE);

        tvName.setText(userInfo.getName() == null ? "" : userInfo.getName());
        tvPoint.setText(String.valueOf(userInfo.getPoint()));
    }

    /**
     * Fetches the user through UserManager again and refreshes only the points text. The name and
     * shop lists stay as initData set them, and nothing changes if no user is stored.
     */
    private void updatePoint() {
        UserInfo userInfo = UserManager.getInstance(getActivity(), ClientSOApplication.getApplication().getCurrentUserId()).getObject();

        if (userInfo != null)
            tvPoint.setText(String.valueOf(userInfo.getPoint()));
    }

    private void initListener() {
        btnPoint.setOnClickListener(this);

        // Adapters exist only when user info was loaded
        if (shopWebAdapter != null) {
            // Taps on shop names reach an empty callback, so they have no effect.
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
        // Only btnPoint registers this listener, so any click opens the points dialog. This
        // fragment is set as the dialog's dismiss listener so that onDimiss can refresh the
        // points.
        GetPointDialogFragment dialogFragment = new GetPointDialogFragment();
        dialogFragment.setDimissListener(this);
        dialogFragment.show(getActivity().getSupportFragmentManager(), GetPointDialogFragment.TAG);
    }

    @Override
    public void onDimiss() {
        // Runs when the points dialog is dismissed and reloads only the points.
        updatePoint();
        CSOLog.e("Khoa", "GetPointDialogFragment onDimiss");
    }
}
