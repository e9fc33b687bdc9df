/*
 * Lists sale products in a RecyclerView: each row shows the product's price formatted by
 * PriceUtils, its image through the shared ImageLoader, and a struck-through price of twice that
 * amount. Clicks on a row's root view go to the RecycleViewClickedListener with the row's
 * position. getItemCount records the list size in mSize, and onBindViewHolder compares against it
 * to call the LoadMoreListener when the last row binds. Both listeners are read during binding, so
 * they must be set before rows bind for those rows to use them.
 */
package com.solvorio.clientso.adapter;

import android.graphics.Paint;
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
import com.solvorio.clientso.entities.Product;
import com.solvorio.clientso.utils.PriceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SaleOffAdapter extends RecyclerView.Adapter<SaleOffAdapter.ViewHolderItem> {
    private final ArrayList<Product> listProduct;
    private RecycleViewClickedListener mListener;
    private LoadMoreListener mOnLoadMoreListener;
    /**
     * Starts at zero, so no position matches mSize - 1 until getItemCount has run.
     */
    private int mSize;

    public SaleOffAdapter(ArrayList<Product> listProduct) {
        this.listProduct = listProduct;
    }

    public void setListener(RecycleViewClickedListener mListener) {
        this.mListener = mListener;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.mOnLoadMoreListener = listener;
    }

    @Override
    public ViewHolderItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycle_view_shop_detail_sale_off, parent, false);
        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolderItem holder, final int position) {
        // With no listener set, no click handler is attached, and a listener set later reaches
        // only rows bound after that.
        if (holder.viewClick != null && mListener != null) {
            holder.viewClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onRecycleViewItemClicked(holder.viewClick, position);
                }
            });
        }

        // tvTitle shows the price, not a name; a null product skips this step.
        if (holder.tvTitle != null && listProduct.get(position) != null) {
            holder.tvTitle.setText(PriceUtils.convertFromStringToPrice(String.valueOf(listProduct.get(position).getPrice()), false));
        }

        // Products without an image URL skip the load.
        if (holder.ivProduct != null && listProduct.get(position) != null && !TextUtils.isEmpty(listProduct.get(position).getImage())) {
            ImageLoader.getInstance().displayImage(listProduct.get(position).getImage(), holder.ivProduct);
        }
        // With 10 products mSize is 10, so binding position 9 asks for more, and it asks again
        // each time row 9 is bound.
        if (position == mSize - 1 && mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMore();
        }
        if (holder.tvPriceDelete != null && listProduct.get(position) != null) {
            // OR-ing in the strike-through flag keeps the view's other paint flags.
            holder.tvPriceDelete.setPaintFlags(holder.tvPriceDelete.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvPriceDelete.setText(PriceUtils.convertFromStringToPrice(String.valueOf(getPriceSaleOff(listProduct.get(position).getPrice())), false));
        }
    }

    /**
     * Gives the crossed-out price as double the shown price: 150 becomes 300.
     */
    private int getPriceSaleOff(int price) {
        return price * 2;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than failing. This also keeps mSize, which
        // onBindViewHolder compares to find the last row.
        return listProduct != null ? (mSize = listProduct.size()) : 0;
    }

    /**
     * Views are looked up once per holder; findViewById gives null for an id the layout lacks,
     * which is why binding checks each field.
     */
    public static class ViewHolderItem extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvPriceDelete;
        private View viewClick;
        private ImageView ivProduct;

        public ViewHolderItem(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_name);
            viewClick = view.findViewById(R.id.root);
            ivProduct = (ImageView) view.findViewById(R.id.iv_product);
            tvPriceDelete = (TextView) view.findViewById(R.id.tv_price_delete);
        }
    }
}
