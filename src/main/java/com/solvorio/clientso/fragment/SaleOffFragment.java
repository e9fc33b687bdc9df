/*
 * Collects the sale-off products of several known shops into one grid sorted by price. initData
 * reads the stored AppData shop list, and for each shop whose user name matches one of three fixed
 * names, updataData starts a ShopFilter request on that shop's sale URL. requestCount counts
 * requests started and updateCount counts answers; each answer is added into mWebShopData. Once
 * the two counts match, checkUpdateFinish flattens the merged data into mListData, sorts it and
 * refreshes the adapter. The adapter holds mListData itself, so the list is cleared and refilled
 * in place.
 */
package com.solvorio.clientso.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvorio.clientso.R;
import com.solvorio.clientso.activity.MainActivity;
import com.solvorio.clientso.activity.ProductActivity;
import com.solvorio.clientso.adapter.SaleOffAdapter;
import com.solvorio.clientso.customInterface.RecycleViewClickedListener;
import com.solvorio.clientso.data.AppData;
import com.solvorio.clientso.data.InfoKey;
import com.solvorio.clientso.data.ShopInformation;
import com.solvorio.clientso.data.WebShopData;
import com.solvorio.clientso.entities.Product;
import com.solvorio.clientso.file.AppDataManager;
import com.solvorio.clientso.shopFilter.ShopFilter;
import com.solvorio.clientso.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SaleOffFragment extends ShopFragment implements RecycleViewClickedListener, View.OnClickListener {
    private RecyclerView rvMain;
    private SaleOffAdapter adapter;
    private View viewEmpty;
    private WebShopData mWebShopData = new WebShopData();
    /**
     * The same list object the adapter displays. It is reassigned only in findView, where a new
     * adapter is built over it.
     */
    private ArrayList<Product> mListData;
    private int updateCount = 0;
    private int requestCount = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sale_off, container, false);
        findView(view);
        return view;
    }

    private void findView(View view){
        viewEmpty = view.findViewById(R.id.empty_view);
        viewEmpty.setOnClickListener(this);
        rvMain = (RecyclerView) view.findViewById(R.id.rv_main);
        // Three-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rvMain.setLayoutManager(gridLayoutManager);
        mListData = new ArrayList<>();
        adapter = new SaleOffAdapter(mListData);
        adapter.setListener(this);
        rvMain.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData(){
        // The counters and the merged data are reset so a retry, or a view created again, waits
        // for a fresh set of results.
        updateCount = 0;
        requestCount = 0;
        mWebShopData = new WebShopData();
        if (!NetworkUtil.isConnected(getActivity())){
            showDialogNoInternet();
            viewEmpty.setVisibility(View.VISIBLE);
            rvMain.setVisibility(View.INVISIBLE);
        } else {
            viewEmpty.setVisibility(View.GONE);
            showADDialog(rvMain);
                // If there is no AppDataManager instance, or no stored shop list, the screen
                // closes instead of loading.
                if (AppDataManager.getInstance(getActivity()) == null) {
                    back();
                } else {
                    AppData appData = AppDataManager.getInstance(getActivity()).getObject();
                    if (appData == null || appData.getListShopInformations() == null) {
                        back();
                    } else {
                        ArrayList<ShopInformation> listData = appData.getListShopInformations();
                        // Shops with other user names are skipped. When none match, no request
                        // starts and the grid stays empty, because checkUpdateFinish is reached
                        // only from a request's answer.
                        for (int i = 0; i < listData.size(); i ++) {
                            if (listData.get(i).getUserName().equals("AdminAnie")){
                                updataData(listData.get(i).getInforKey(), "http://anie.vn/danh-muc/17/sale-off.html");
                            } else if (listData.get(i).getUserName().equals("AdminGauGauShop")){
                                updataData(listData.get(i).getInforKey(), "http://www.gaugaushop.com/khuyen-mai");
                            } else if (listData.get(i).getUserName().equals("AdminLoza")){
                                updataData(listData.get(i).getInforKey(), "http://loza.vn/danh-muc/hang-giam-gia/");
                            }
                        }
                    }
                }
            }
    }

    private void updataData(InfoKey infoKey, String url){
        // Counted before the request starts, so checkUpdateFinish compares the answers against
        // every request queued so far.
        requestCount ++;
        ShopFilter shopFilter = new ShopFilter(infoKey, url) {
            @Override
            protected void onPostExecute(final WebShopData webShopData) {
                super.onPostExecute(webShopData);
                // Every answer is counted; a failed shop (null) adds nothing.
                updateCount ++;
                mWebShopData.addAllData(webShopData);
                checkUpdateFinish();
            }
        };

        shopFilter.execute(new String[]{""});
    }

    private void checkUpdateFinish(){
        // The grid is built once every request started has answered.
        if (updateCount == requestCount){
            mListData.clear();
            mListData.addAll(getListProduct(mWebShopData));
            //sort for price
            Comparator<Product> comparator = new Comparator<Product>() {
                @Override
                public int compare(Product c1, Product c2) {
                    return c1.getPrice() - c2.getPrice();
                }
            };
            Collections.sort(mListData, comparator);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRecycleViewItemClicked(View view, int position) {
        Intent i = new Intent(getActivity(), ProductActivity.class);
        // Positions index the sorted mListData, so the tapped cell maps to the product shown in
        // it.
        i.putExtra(ProductActivity.ARG_DATA, mListData.get(position));
        getActivity().startActivityForResult(i, MainActivity.REQUEST_CODE_PRODUCT_ACTIVITY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_view:
                initData();
                break;
            default:
                break;
        }
    }
}
