/*
 * Shows one shop's men and women category lists as two four-column grids under the shop name, and
 * opens a product screen for a tapped category. newInstance puts the ShopInformation in the
 * arguments and onAttach reads it back; if it is missing, a blocking message appears whose OK
 * leaves the screen. onCreateView binds the views before onActivityCreated fills the grids, and
 * initDefaultData depends on that order. When both lists exist, the tvRefresh label records which
 * grid is shown, and each tap on viewRefresh swaps both the grid and the label.
 */
package com.solvorio.clientso.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvorio.clientso.R;
import com.solvorio.clientso.activity.MainActivity;
import com.solvorio.clientso.adapter.ShopDetailAdapter;
import com.solvorio.clientso.customInterface.RecycleViewClickedListener;
import com.solvorio.clientso.data.ShopInformation;
import com.solvorio.clientso.dialog.AlertDialogFragment;
import com.solvorio.clientso.utils.CSOLog;
import com.solvorio.clientso.utils.ViewUtil;

public class ShopWebDetailFragment extends BaseFragment implements AlertDialogFragment.OnAlertDialogActionListener,
        View.OnClickListener, RecycleViewClickedListener {

    /**
     * Bundle key that newInstance uses to store the serialized ShopInformation and that onAttach
     * reads.
     */
    private static final String ARG_DATA = "ARG_DATA";

    private RecyclerView rvMain;

    private ShopDetailAdapter mMenAdapter;
    private ShopDetailAdapter mWomenAdapter;

    private ImageView ivBack;

    private ShopInformation mShopInformation;
    private TextView tvTitle;
    private View viewRefresh;
    private TextView tvRefresh;

    private RecyclerView rvMainWomen;

    /**
     * The shop goes into the arguments Bundle, which the framework keeps across fragment
     * recreation, so onAttach can read it again each time.
     */
    public static ShopWebDetailFragment newInstance(ShopInformation shopInformation) {
        ShopWebDetailFragment fragment = new ShopWebDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_DATA, shopInformation);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mShopInformation = getArguments() == null ? null :
                (ShopInformation) getArguments().get(ARG_DATA);

        if (mShopInformation == null)
            showDialogEmpty();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Casts the host to MainActivity, so any other host makes this throw, and hides that
        // activity's add button while this screen shows.
        super.onActivityCreated(savedInstanceState);

        ((MainActivity) getActivity()).getButtonAdd().setVisibility(View.GONE);

        if (mShopInformation != null) {
            initDefaultData();
        }
    }

    /**
     * Both grids start hidden and exactly one is made visible below. With both lists, both
     * adapters are built, the men grid is shown and the label is set to "Nam" to match, so the
     * first toggle moves to women. With one list, the toggle is hidden; the men grid is used when
     * its list is non-null, otherwise the women grid.
     */
    private void initDefaultData() {
        rvMainWomen.setVisibility(View.GONE);
        rvMain.setVisibility(View.GONE);

        if (mShopInformation.getListCateMan() != null && mShopInformation.getListCateWomen() != null) {
            tvRefresh.setText("Nam");

            // Load data for men
            loadDataForMen();
            // Load data for women
            loadDataForWomen();

            rvMain.setVisibility(View.VISIBLE);
        }
        else {
            viewRefresh.setVisibility(View.GONE);

            if (mShopInformation.getListCateMan() != null) {
                // Load data for men
                loadDataForMen();

                rvMain.setVisibility(View.VISIBLE);
            } else {
                // Load data for women
                loadDataForWomen();

                rvMainWomen.setVisibility(View.VISIBLE);
            }
        }

        tvTitle.setText(mShopInformation.getInforShop().getName());
    }

    private void loadDataForWomen() {
        // The boolean is false here and true for the men adapter; both adapters report clicks to
        // onRecycleViewItemClicked.
        mWomenAdapter = new ShopDetailAdapter(mShopInformation.getListCateWomen(), false);
        mWomenAdapter.setListener(this);
        rvMainWomen.setAdapter(mWomenAdapter);
    }

    private void loadDataForMen() {
        mMenAdapter = new ShopDetailAdapter(mShopInformation.getListCateMan(), true);
        mMenAdapter.setListener(this);
        rvMain.setAdapter(mMenAdapter);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        findView(view);

        return view;
    }

    /**
     * Called from onCreateView. Each grid gets its own GridLayoutManager with four spans, since a
     * RecyclerView cannot share a layout manager.
     */
    private void findView(View view) {
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);

        ViewUtil.increaseRectHit(ivBack, 50);

        viewRefresh = view.findViewById(R.id.view_refresh);
        viewRefresh.setOnClickListener(this);

        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvRefresh = (TextView) view.findViewById(R.id.tv_refresh);

        rvMain = (RecyclerView) view.findViewById(R.id.rv_main);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        rvMain.setLayoutManager(gridLayoutManager);

        // The women grid is the view with id rv_main_facebook in fragment_main.
        rvMainWomen = (RecyclerView) view.findViewById(R.id.rv_main_facebook);
        final GridLayoutManager womenLayoutManager = new GridLayoutManager(getActivity(), 4);
        rvMainWomen.setLayoutManager(womenLayoutManager);
    }

    /**
     * setCancelable(false) stops back presses and outside taps from closing the dialog, so its
     * button, handled in OnPositiveClicked, is the way out.
     */
    private void showDialogEmpty() {
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(
                null, getString(R.string.message_no_data),
                "OK", null, null, this);

        dialogFragment.setCancelable(false);
        dialogFragment.show(getActivity().getSupportFragmentManager(), AlertDialogFragment.TAG);
    }

    @Override
    public void OnPositiveClicked(DialogFragment dialog) {
        // The dialog can report after the fragment has left its activity, so back() runs only
        // while the fragment is still attached.
        if (getActivity() != null && isAdded()) {
            back();
        }
    }

    @Override
    public void OnNegativeClicked(DialogFragment dialog) {

    }

    @Override
    public void OnNeutralClicked(DialogFragment dialog) {

    }

    @Override
    public void OnDialogDismiss(DialogFragment dialog) {

    }

    /**
     * The label text is the state: on "Nam" the men grid is showing, so a tap shows women and
     * relabels to "Nữ", and "Nữ" does the reverse. Any other text changes nothing.
     */
    private void eventChangeRefreshData() {
        switch (tvRefresh.getText().toString()) {
            case "Nam":
                rvMainWomen.setVisibility(View.VISIBLE);
                rvMain.setVisibility(View.GONE);

                tvRefresh.setText("Nữ");
                break;
            case "Nữ":
                rvMainWomen.setVisibility(View.GONE);
                rvMain.setVisibility(View.VISIBLE);
                tvRefresh.setText("Nam");
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // In findView only the back button and the toggle view register this listener.
        switch (v.getId()) {
            case R.id.iv_back:
                back();
                break;
            case R.id.view_refresh:
                eventChangeRefreshData();
                break;
        }
    }

    @Override
    public void onRecycleViewItemClicked(View view, int position) {
        // The clicked view's tag chooses the list that position indexes: "rvMen" uses the men
        // categories and "rvWomen" the women ones, and other tags do nothing. The new
        // ProductFragment gets that category, the shop's InforKey and name, and sits one level
        // deeper than this fragment.
        String tag = view.getTag().toString();

        if (tag != null) {
            switch (tag) {
                case "rvMen":
                    CSOLog.e("Minh", "rvMen");

                    final ProductFragment menFragment = ProductFragment.newInstance(
                            mShopInformation.getListCateMan().get(position),
                            mShopInformation.getInforKey(), mShopInformation.getInforShop().getName());
                    menFragment.setFragmentLevel(getFragmentLevel() + 1);
                    setFragmentFadeIn(getActivity(), menFragment);
                    break;
                case "rvWomen":
                    CSOLog.e("Minh", "rvWomen");

                    final ProductFragment womenFragment = ProductFragment.newInstance(
                            mShopInformation.getListCateWomen().get(position),
                            mShopInformation.getInforKey(), mShopInformation.getInforShop().getName());
                    womenFragment.setFragmentLevel(getFragmentLevel() + 1);

                    setFragmentFadeIn(getActivity(), womenFragment);
                    break;
            }
        }
    }
}
