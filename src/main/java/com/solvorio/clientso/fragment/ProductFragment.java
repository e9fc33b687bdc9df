/*
 * Shows one category's products in a three-column staggered grid and loads further pages as the
 * adapter asks for more. The category holds a list of page URLs, and page indexes into it: it
 * starts at 0 in onActivityCreated and advances in onLoadMore. Each initData call fetches the URL
 * at the current page through a ShopFilter, together with the shop's InfoKey. Results are added
 * into mWebShopData, which the adapter reads, so the grid grows page by page. Tapping a product
 * opens ProductActivity, and with no connection a tappable empty view retries the current page.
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
import com.solvorio.clientso.customInterface.LoadMoreListener;
import com.solvorio.clientso.customInterface.RecycleViewClickedListener;
import com.solvorio.clientso.data.InfoCategory;
import com.solvorio.clientso.data.InfoKey;
import com.solvorio.clientso.data.WebShopData;
import com.solvorio.clientso.shopFilter.ShopFilter;
import com.solvorio.clientso.utils.CSOLog;
import com.solvorio.clientso.utils.NetworkUtil;
import com.solvorio.clientso.utils.ViewUtil;

public class ProductFragment extends ShopFragment implements View.OnClickListener, RecycleViewClickedListener, LoadMoreListener {
    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_DATA = "ARG_DATA";
    private static final String ARG_KEY = "ARG_KEY";
    private static final int NUMBER_SPAN_CATEGORY = 3;
    private ImageView ivBack;
    private TextView tvTitle;
    private RecyclerView rvMain;
    private View viewEmpty;
    private View viewRefresh;

    private InfoKey infoKey;
    private InfoCategory infoCategory;
    private String mTitle;

    /**
     * Index into infoCategory.getCateURL() of the page that the next initData call fetches.
     */
    private int page = 0;
    private ProductDetailAdapter mAdapter;
    private WebShopData mWebShopData = new WebShopData();

    public ProductFragment() {
    }

    public static ProductFragment newInstance(InfoCategory infoCategory, InfoKey infoKey, String title) {
        ProductFragment fragment = new ProductFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATA, infoCategory);
        args.putSerializable(ARG_KEY, infoKey);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // get plus a cast reads back the Serializable values stored by newInstance. Missing
        // arguments leave both null.
        infoCategory = getArguments() == null ? null : (InfoCategory) getArguments().get(ARG_DATA);
        infoKey = getArguments() == null ? null : (InfoKey) getArguments().get(ARG_KEY);
        mTitle = getArguments() != null ? getArguments().getString(ARG_TITLE) : null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reset together with the data that initAdapter has just emptied, so a rebuilt view starts
        // loading again from the first URL.
        page = 0;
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

    /**
     * Registering this fragment as the load-more listener is what lets the adapter call
     * onLoadMore.
     */
    private void initAdapter() {
        // A view created again starts from empty data, as paging starts again at the first URL.
        mWebShopData = new WebShopData();
        mAdapter = new ProductDetailAdapter(mWebShopData);
        mAdapter.setListener(this);
        mAdapter.setLoadMoreListener(this);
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
        gridLayoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        rvMain.setLayoutManager(gridLayoutManager);
        ((MainActivity) getActivity()).getButtonAdd().setVisibility(View.GONE);
        viewEmpty = view.findViewById(R.id.empty_view);
        viewEmpty.setOnClickListener(this);
    }

    private void initData() {
        if (!NetworkUtil.isConnected(getActivity())){
            showDialogNoInternet();
            viewEmpty.setVisibility(View.VISIBLE);
            rvMain.setVisibility(View.INVISIBLE);
        } else {
            viewEmpty.setVisibility(View.GONE);
            showADDialog(rvMain);
            // infoCategory and its URL list must be non-null here, and page must be below the list
            // size; onLoadMore checks the range before it calls.
            ShopFilter shopFilter = new ShopFilter(infoKey, infoCategory.getCateURL().get(page)) {
                @Override
                protected void onPostExecute(final WebShopData webShopData) {
                    super.onPostExecute(webShopData);
                    if (webShopData == null) {
                        // On a null result the progress dialog is hidden at once before leaving
                        // the screen, rather than waiting out showADDialog's delay.
                        hideProgressDialog();
                        back();
                    }
                    // Each page's result is added to the same object, so earlier pages stay in the
                    // grid.
                    mWebShopData.addAllData(webShopData);
                    if (getActivity() != null && ProductFragment.this.isAdded()) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            };

            shopFilter.execute(new String[]{""});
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
                // A retry fetches the URL at the current page value, not necessarily the first
                // one.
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
        getActivity().startActivityForResult(i, MainActivity.REQUEST_CODE_PRODUCT_ACTIVITY);
    }

    @Override
    public void onLoadMore() {
        page++;
        if (infoCategory != null && infoCategory.getCateURL() != null && infoCategory.getCateURL().size() > 1
                && page < infoCategory.getCateURL().size()) {
            initData();
            CSOLog.e("Minh", "onLoadMore: " + page);
        }
    }
}
