/*
 * Loads one shop page's products from a URL passed as an argument and shows them in a three-column
 * staggered grid; tapping an item opens ProductActivity. newInstance stores the URL and title in
 * the arguments, onAttach reads them back, onCreateView binds the views and builds the adapter
 * over mWebShopData, and onActivityCreated starts the fetch. The fetch runs as a ShopFilter whose
 * onPostExecute adds its result into mWebShopData, the object the adapter reads, and then
 * refreshes the grid. Without a connection it shows a no-internet dialog and a tappable empty view
 * that retries the fetch.
 */
package com.solvorio.clientso.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvorio.clientso.R;
import com.solvorio.clientso.activity.MainActivity;
import com.solvorio.clientso.activity.ProductActivity;
import com.solvorio.clientso.adapter.ProductDetailAdapter;
import com.solvorio.clientso.customInterface.RecycleViewClickedListener;
import com.solvorio.clientso.data.WebShopData;
import com.solvorio.clientso.shopFilter.ShopFilter;
import com.solvorio.clientso.utils.CSOLog;
import com.solvorio.clientso.utils.NetworkUtil;
import com.solvorio.clientso.utils.ViewUtil;

public class ProductFacebookFragment extends ShopFragment implements View.OnClickListener, RecycleViewClickedListener {
    private static final String ARG_URL = "ARG_URL";
    private static final String ARG_TITLE = "ARG_TITLE";
    /**
     * Column count of the staggered product grid.
     */
    private static final int NUMBER_SPAN_CATEGORY = 3;
    private ImageView ivBack;
    private TextView tvTitle;
    private RecyclerView rvMain;
    private View viewEmpty;
    private View viewRefresh;

    private String mUrl;
    private String mTitle;
    private int page = 0;
    private ProductDetailAdapter mAdapter;
    /**
     * The fetch callback reads this field when it runs, not when it is created, so results land in
     * whatever instance the current adapter was built with.
     */
    private WebShopData mWebShopData = new WebShopData();

    public ProductFacebookFragment() {
    }

    /**
     * Arguments are kept across fragment recreation, which is why onAttach reads the URL and title
     * from them instead of this method setting fields.
     */
    public static ProductFacebookFragment newInstance(String url, String title) {
        ProductFacebookFragment fragment = new ProductFacebookFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Missing arguments leave both values null. A null title fails the TextUtils.isEmpty check
        // in initData, so the layout's own title text stays.
        mUrl = getArguments() == null ? null : getArguments().getString(ARG_URL);
        mTitle = getArguments() != null ? getArguments().getString(ARG_TITLE) : null;
    }

    /**
     * This runs after onCreateView, so initData can rely on the views and the adapter built there.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        findView(view);
        initAdapter();
        return view;
    }

    private void initAdapter() {
        // A view created again starts from empty data, as the page is fetched again. Results
        // added into mWebShopData reach the list once the adapter is notified.
        mWebShopData = new WebShopData();
        mAdapter = new ProductDetailAdapter(mWebShopData);
        mAdapter.setListener(this);
        rvMain.setAdapter(mAdapter);
    }

    private void findView(View view) {
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
        ViewUtil.increaseRectHit(ivBack, 50);

        viewRefresh = view.findViewById(R.id.view_refresh);
        viewRefresh.setVisibility(View.GONE);

        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        rvMain = (RecyclerView) view.findViewById(R.id.rv_main);
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(NUMBER_SPAN_CATEGORY, StaggeredGridLayoutManager.VERTICAL);
        rvMain.setLayoutManager(gridLayoutManager);
        ((MainActivity) getActivity()).getButtonAdd().setVisibility(View.GONE);
        viewEmpty = view.findViewById(R.id.empty_view);
        // Tapping the empty view calls initData again, which retries the connection check and the
        // fetch.
        viewEmpty.setOnClickListener(this);
    }

    private void initData() {
        if (!NetworkUtil.isConnected(getActivity())){
            showDialogNoInternet();
            viewEmpty.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the grid's layout space while it is not shown.
            rvMain.setVisibility(View.INVISIBLE);
        } else {
            viewEmpty.setVisibility(View.GONE);
            // The grid is hidden behind the progress dialog for a fixed delay, whether or not the
            // fetch has finished by then.
            showADDialog(rvMain);
            ShopFilter shopFilter = new ShopFilter(mUrl) {
                @Override
                protected void onPostExecute(final WebShopData webShopData) {
                    super.onPostExecute(webShopData);
                    if (webShopData == null) {
                        back();
                    }
                    mWebShopData.addAllData(webShopData);
                    // The refresh is skipped when the fragment is no longer attached to an
                    // activity by the time the result arrives.
                    if (getActivity() != null && isAdded()) {
                        mAdapter.notifyDataSetChanged();
                        CSOLog.e("Minh", "initData");
                    }
                }
            };

            shopFilter.execute(new String[]{""});
            // The title is set right after the fetch starts; a null or empty title leaves the
            // layout's text unchanged.
            if (!TextUtils.isEmpty(mTitle)){
                tvTitle.setText(mTitle);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                back();
                break;
            case R.id.empty_view:
                initData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRecycleViewItemClicked(View view, int position) {
        Intent i = new Intent(getActivity(), ProductActivity.class);
        i.putExtra(ProductActivity.ARG_DATA, getProduct(position, mWebShopData));
        // The activity starts ProductActivity, so the result goes to the activity's
        // onActivityResult, not this fragment's.
        getActivity().startActivityForResult(i, MainActivity.REQUEST_CODE_PRODUCT_ACTIVITY);
    }
}
