/*
 * Shows plain strings as rows in a RecyclerView, one TextView per entry, and reports clicks on a
 * row's root view to a RecycleViewClickedListener with the bound position. The listener is read
 * during binding, so it must be set before rows bind for those rows to respond.
 */
package com.solvorio.clientso.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvorio.clientso.R;
import com.solvorio.clientso.customInterface.RecycleViewClickedListener;

import java.util.ArrayList;

public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ViewHolderItem> {
    private final ArrayList<String> listFile;
    private RecycleViewClickedListener mListener;

    public ShopListAdapter(ArrayList<String> listFile) {
        this.listFile = listFile;
    }

    public void setListener(RecycleViewClickedListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public ViewHolderItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_item_shop_list, parent, false);
        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolderItem holder, final int position) {
        // The handler is replaced on each bind, so a recycled view reports the position it was
        // last bound to.
        if (holder.viewClick != null && mListener != null) {
            holder.viewClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onRecycleViewItemClicked(holder.viewClick, position);
                }
            });
        }

        // Null or empty strings clear a recycled row's earlier text.
        if (holder.tvTitle != null) {
            holder.tvTitle.setText(listFile.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, which also keeps onBindViewHolder from reading it.
        return listFile != null ? listFile.size() : 0;
    }

    public static class ViewHolderItem extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private View viewClick;

        /**
         * Views are looked up once per holder; missing ids leave null fields, which binding
         * checks.
         */
        public ViewHolderItem(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_name);
            viewClick = view.findViewById(R.id.root);
        }
    }
}
