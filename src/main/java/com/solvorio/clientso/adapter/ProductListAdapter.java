/*
 * Lists Products as image tiles with a tap listener and an optional long-press listener, both
 * reporting the row root and its position. Each bind also sets the row background to
 * colorBGItemShop, using the supplied context to read the color. The product list is kept by
 * reference and read by position during binding.
 */
package com.solvorio.clientso.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvorio.clientso.R;
import com.solvorio.clientso.customInterface.RecycleViewClickedListener;
import com.solvorio.clientso.customInterface.RecycleViewLongClickedListener;
import com.solvorio.clientso.entities.Product;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolderItem> {

    private final ArrayList<Product> listProduct;
    private RecycleViewClickedListener mListener;
    private RecycleViewLongClickedListener mLongListener;
    /**
     * Used only to read the row background color from resources.
     */
    private final Context mContext;

    public ProductListAdapter(ArrayList<Product> listProduct, Context context) {
        this.listProduct = listProduct;
        mContext = context;
    }

    /**
     * Listeners are attached during binding, so rows bound before these setters run stay without
     * handlers until they are bound again.
     */
    public void setListener(RecycleViewClickedListener listener) {
        mListener = listener;
    }

    public void setLongClickListener(RecycleViewLongClickedListener listener) {
        mLongListener = listener;
    }

    @Override
    public ViewHolderItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycle_view_shop_list, parent, false);
        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolderItem holder, final int position) {
        if (holder.viewClick != null && mListener != null) {
            holder.viewClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is fixed when the row is bound.
                    mListener.onRecycleViewItemClicked(holder.viewClick, position);
                }
            });
        }
        // An empty image URL starts no load for this row.
        if (holder.ivProduct != null && !TextUtils.isEmpty(listProduct.get(position).getImage())) {
            ImageLoader.getInstance().displayImage(listProduct.get(position).getImage(), holder.ivProduct);
        }
        // A long-press handler is attached only when a long listener has been set.
        if (holder.viewClick != null && mLongListener != null) {
            holder.viewClick.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mLongListener.onRecycleViewLongClickItemClicked(holder.viewClick, position);
                    // The long press is consumed, so the click does not fire when the finger lifts.
                    return true;
                }
            });
        }
        // Set on every bind, so a recycled row always shows the standard background whatever state
        // it had before.
        if (holder.viewClick != null) {
            holder.viewClick.setBackgroundColor(mContext.getResources().getColor(R.color.colorBGItemShop));
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows.
        return listProduct != null ? listProduct.size() : 0;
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
