/*
 * Shows products held by WebShopData as parallel lists of image URLs, titles and prices, where
 * index i in each list is one product. Each row shows its price, formatted by PriceUtils, in
 * tvTitle, along with its image. getItemCount stores the row count in mSize, and binding the row
 * at mSize - 1 asks the load-more listener for more. Taps report the row root and its position.
 */
package com.solvorio.clientso.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvorio.clientso.R;
import com.solvorio.clientso.customInterface.LoadMoreListener;
import com.solvorio.clientso.customInterface.RecycleViewClickedListener;
import com.solvorio.clientso.data.WebShopData;
import com.solvorio.clientso.utils.PriceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ProductDetailAdapter extends RecyclerView.Adapter<ProductDetailAdapter.ViewHolderItem> {
    private final WebShopData webShopData;
    private RecycleViewClickedListener mListener;
    /**
     * Last value computed by getItemCount and used to recognise the final row. It stays at its
     * previous value while the image list is null.
     */
    private int mSize;
    private LoadMoreListener mOnLoadMoreListener;

    public ProductDetailAdapter(WebShopData webShopData) {
        this.webShopData = webShopData;
    }

    public void setListener(RecycleViewClickedListener listener) {
        mListener = listener;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    @Override
    public ViewHolderItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycle_view_shop_detail, parent, false);
        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolderItem holder, final int position) {
        if (holder.viewClick != null && mListener != null) {
            holder.viewClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onRecycleViewItemClicked(holder.viewClick, position);
                }
            });
        }
        // The text shown is the price, not the title. The bounds check matters because the row
        // count can exceed the price list's size.
        if (holder.tvTitle != null && checkDataNumberEmpty(webShopData.getPrice(), position)) {
            holder.tvTitle.setText(PriceUtils.convertFromStringToPrice(String.valueOf(webShopData.getPrice().get(position)), false));
        }
        if (holder.ivProduct != null && checkDataEmpty(webShopData.getImage(), position)) {
            ImageLoader.getInstance().displayImage(webShopData.getImage().get(position), holder.ivProduct);
        }

        // Fires on every bind of the final row, including rebinds after scrolling back. For
        // example, with mSize 20, binding position 19 calls onLoadMore.
        if (position == mSize - 1) {
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMore();
            }
        }
    }

    /**
     * True only for a non-null list that reaches position and holds a non-empty string there.
     */
    private boolean checkDataEmpty(ArrayList<String> list, int position) {
        return list != null && list.size() > position && !TextUtils.isEmpty(list.get(position));
    }

    /**
     * Integers have no emptiness test, so only null and length are checked.
     */
    private boolean checkDataNumberEmpty(ArrayList<Integer> list, int position) {
        return list != null && list.size() > position;
    }

    @Override
    public int getItemCount() {
        // The assignment inside the expression stores the count in mSize as a side effect of each
        // call.
        return webShopData.getImage() != null ?  (mSize = getSize()) : 0;
    }

    // Smallest of the three list sizes, or the image count when that is 0
    private int getSize() {
        int sizeImage = webShopData.getImage().size();
        // The title and price lists are dereferenced without null checks; only the image list is
        // guarded in getItemCount.
        int sizeTitle = webShopData.getTitle().size();
        int sizePrice = webShopData.getPrice().size();
        int temp = sizeImage >= sizeTitle ? sizeTitle : sizeImage;
        temp = temp >= sizePrice ? sizePrice : temp;
        // With 10 images, 8 titles and 12 prices, the count is 8. With 5 images and 0 prices, it
        // falls back to 5, and price text is then skipped by the bounds check.
        temp = temp == 0? sizeImage : temp;
        return temp;
    }

    public static class ViewHolderItem extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private View viewClick;
        private ImageView ivProduct;

        public ViewHolderItem(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_name);
            viewClick = view.findViewById(R.id.root);
            ivProduct = (ImageView) view.findViewById(R.id.iv_product);
        }
    }
}
