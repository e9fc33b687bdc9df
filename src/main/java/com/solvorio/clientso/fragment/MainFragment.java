/*
 * Shows two shop directories read live from Firebase, the web shops under the Web child and the
 * Facebook shops under the Facebook child, each in its own RecyclerView. setUpFireBase runs in
 * onCreateView after findView has built the adapters, because the data callbacks refill the lists
 * those adapters hold and then notify them. Each callback also stores its list in the shared
 * AppData and saves it through AppDataManager. The refresh view switches which list is visible,
 * tapping an item opens a detail fragment for that shop, and onDestroyView removes both listeners;
 * without a connection an empty view is shown, and tapping it retries.
 */
package com.solvorio.clientso.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.solvorio.clientso.R;
import com.solvorio.clientso.activity.MainActivity;
import com.solvorio.clientso.adapter.MainFragmentAdapter;
import com.solvorio.clientso.adapter.MainFragmentFaceAdapter;
import com.solvorio.clientso.customInterface.RecycleViewClickedListener;
import com.solvorio.clientso.data.AppData;
import com.solvorio.clientso.data.ShopInformation;
import com.solvorio.clientso.entities.FacebookShopItem;
import com.solvorio.clientso.file.AppDataManager;
import com.solvorio.clientso.utils.CSOLog;
import com.solvorio.clientso.utils.FireBaseConverClassUtils;
import com.solvorio.clientso.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainFragment extends ShopFragment implements View.OnClickListener, RecycleViewClickedListener {
    private RecyclerView rvMain;
    private RecyclerView rvMainFace;

    private MainFragmentAdapter adapter;
    private MainFragmentFaceAdapter adapterFace;
    /**
     * Logo links for the web grid; index i matches listShopInformations at i because both lists
     * are filled in the same loop.
     */
    private ArrayList<String> listShop = new ArrayList<>();
    private ArrayList<FacebookShopItem> listShopFace = new ArrayList<>();
    private ArrayList<ShopInformation> listShopInformations = new ArrayList<>();

    private ImageView ivBack;
    private TextView tvRefresh;
    private View viewRefresh;
    private View viewEmpty;

    private Firebase mFirebaseRefWeb;
    private Firebase mFirebaseRefFace;
    private ValueEventListener mListenerWeb;
    private ValueEventListener mListenerFace;
    private String FIREBASE_URL = "https://YOUR_FIREBASE_PROJECT.firebaseio.com/";

    /**
     * Holds both lists for saving. Each Firebase callback updates its own field and then saves the
     * whole object, so the stored copy contains whichever lists have arrived so far.
     */
    private AppData appData = new AppData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        findView(view);
        setViewListener();
        setUpFireBase();

        return view;
    }

    /**
     * Offline, the web grid is made invisible and the empty view is shown; the empty view also
     * acts as the retry control handled in onClick. Online, both listeners are attached.
     */
    private void setUpFireBase() {
        if (!NetworkUtil.isConnected(getActivity())) {
            showDialogNoInternet();
            viewEmpty.setVisibility(View.VISIBLE);
            rvMain.setVisibility(View.INVISIBLE);
        } else {
            viewEmpty.setVisibility(View.GONE);
            showADDialog(rvMain);
            setUpFireBaseWeb();
            setUpFireBaseFace();
        }
    }

    private void setUpFireBaseFace() {
        mFirebaseRefFace = new Firebase(FIREBASE_URL).child("Facebook");
        mListenerFace = mFirebaseRefFace.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing before refilling replaces the Facebook list on every change, so removed
                // shops disappear instead of piling up.
                listShopFace.clear();
                listShopFace.addAll(FireBaseConverClassUtils.getListFacebookItem(dataSnapshot));
                if (listShopFace != null) {
                    CSOLog.e("Khoa", "mFirebaseRefFace size : " + listShopFace.size());
                    adapterFace.notifyDataSetChanged();
                }


                CSOLog.e("Khoa", "onDataChange ");
                appData.setListShopFace(listShopFace);
                AppDataManager.getInstance(getActivity()).setObject(appData);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                CSOLog.e("Khoa", "onCancelled : " + firebaseError.getMessage());
            }
        });
    }

    private void setUpFireBaseWeb() {
        mFirebaseRefWeb = new Firebase(FIREBASE_URL).child("Web");
        // The Web node is read as a map from shop key to a map of fields. Each shop adds its
        // link_logo string to the grid and a converted ShopInformation to the detail list in the
        // same loop pass, so positions line up. A missing node gives null, which leaves both lists
        // as they were but still saves them.
        mListenerWeb = mFirebaseRefWeb.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Map<String, Object> webShops = (HashMap) dataSnapshot.getValue();
                if (webShops != null) {
                    listShop.clear();
                    listShopInformations.clear();
                    CSOLog.e("Khoa", "mFirebaseRefWeb size : " + webShops.size());
                    for (Map.Entry<String, Object> entry : webShops.entrySet()) {
                        Map<String, Object> webShop = (Map) entry.getValue();
                        listShop.add(webShop.get("link_logo").toString());
                        listShopInformations.add(FireBaseConverClassUtils.getListWebItem(webShop));
                    }
                }

                appData.setListShopInformations(listShopInformations);
                AppDataManager.getInstance(getActivity()).setObject(appData);
                CSOLog.e("Khoa", "onDataChange ");
                // Firebase can deliver data after the fragment has left its activity, so the grid
                // is refreshed only while the fragment is still attached.
                if (getActivity() != null && isAdded()) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                CSOLog.e("Khoa", "onCancelled : " + firebaseError.getMessage());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listeners are added again when the view is created again.
        if (mListenerWeb != null) {
            mFirebaseRefWeb.removeEventListener(mListenerWeb);
            mFirebaseRefFace.removeEventListener(mListenerFace);
            mListenerWeb = null;
        }
    }

    private void findView(View view) {
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        ivBack.setVisibility(View.GONE);
        viewRefresh = view.findViewById(R.id.view_refresh);
        tvRefresh = (TextView) view.findViewById(R.id.tv_refresh);
        rvMain = (RecyclerView) view.findViewById(R.id.rv_main);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        rvMain.setLayoutManager(layoutManager);

        adapter = new MainFragmentAdapter(listShop);
        adapter.setListener(this);
        rvMain.setAdapter(adapter);

        rvMainFace = (RecyclerView) view.findViewById(R.id.rv_main_facebook);
        StaggeredGridLayoutManager layoutManagerFace = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        rvMainFace.setLayoutManager(layoutManagerFace);

        adapterFace = new MainFragmentFaceAdapter(listShopFace);
        adapterFace.setListener(this);
        rvMainFace.setAdapter(adapterFace);

        // Both lists are wired to the activity's add button, which is made visible while this
        // screen is built.
        setFloatingAction(rvMain, ((MainActivity) getActivity()).getButtonAdd());
        setFloatingAction(rvMainFace, ((MainActivity) getActivity()).getButtonAdd());
        ((MainActivity) getActivity()).getButtonAdd().setVisibility(View.VISIBLE);

        //Empty View
        viewEmpty = view.findViewById(R.id.empty_view);
    }

    private void setViewListener() {
        viewRefresh.setOnClickListener(this);
        viewEmpty.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping the empty view asks the activity to show the user information and then retries
        // the whole Firebase setup.
        switch (v.getId()) {
            case R.id.view_refresh:
                eventChangeRefreshData();
                break;
            case R.id.empty_view:
                ((MainActivity) getActivity()).showUserInformation();
                setUpFireBase();
                break;
        }
    }

    private void eventChangeRefreshData() {
        // The label names the list the user can switch to, and each branch swaps visibility and
        // sets the label to the other name. For example, when the label reads "Facebook", a tap
        // shows the Facebook grid and changes the label to "Web". Any other label text leaves both
        // lists as they are.
        switch (tvRefresh.getText().toString()) {
            case "Facebook":
                rvMainFace.setVisibility(View.VISIBLE);
                rvMain.setVisibility(View.GONE);
                tvRefresh.setText("Web");
                break;
            case "Web":
                rvMainFace.setVisibility(View.GONE);
                rvMain.setVisibility(View.VISIBLE);
                tvRefresh.setText("Facebook");
                break;
        }

    }

    @Override
    public void onRecycleViewItemClicked(View view, int position) {
        // Both adapters report to this method, and the clicked view's tag says which list the
        // position belongs to: "rvMain" indexes listShopInformations and "rvFace" indexes
        // listShopFace. Other tags are ignored.
        String tag = view.getTag().toString();
        if (tag != null) {
            switch (tag) {
                case "rvMain":
                    CSOLog.e("Khoa", "rvMain");
                    ShopWebDetailFragment shopWebDetailFragment = ShopWebDetailFragment.newInstance(listShopInformations.get(position));
                    shopWebDetailFragment.setFragmentLevel(getFragmentLevel() + 1);
                    setFragmentFadeIn(getActivity(), shopWebDetailFragment);
                    break;
                case "rvFace":
                    CSOLog.e("Khoa", "rvFace");
                    ProductFacebookFragment productFacebookFragment = ProductFacebookFragment.newInstance(listShopFace.get(position).getUrl(), listShopFace.get(position).getTitle());
                    productFacebookFragment.setFragmentLevel(getFragmentLevel() + 1);
                    setFragmentFadeIn(getActivity(), productFacebookFragment);
                    break;
            }
        }
    }

}
