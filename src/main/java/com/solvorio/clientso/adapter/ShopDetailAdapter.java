/*
 * Shows category names in a RecyclerView for one of two lists, chosen by isMen. On click, the
 * row's root view is tagged "rvMen" or "rvWomen" and then passed with its position to the
 * RecycleViewClickedListener. One listener can therefore serve both lists and tell them apart by
 * the tag.
 */
package com.solvorio.clientso.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvorio.clientso.R;
import com.solvorio.clientso.customInterface.RecycleViewClickedListener;
import com.solvorio.clientso.data.InfoCategory;

import java.util.ArrayList;

public class ShopDetailAdapter extends RecyclerView.Adapter<ShopDetailAdapter.ViewHolderItem> {
    private final ArrayList<InfoCategory> listFile;
    /**
     * Fixed for the adapter's life; picks which tag clicked rows get.
     */
    private final boolean isMen;
    private RecycleViewClickedListener mListener;

    public ShopDetailAdapter(ArrayList<InfoCategory> listFile, boolean isMen) {
        this.listFile = listFile;
        this.isMen = isMen;
    }

    public void setListener(RecycleViewClickedListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public ViewHolderItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycle_view_shop, parent, false);
        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolderItem holder, final int position) {
        if (holder.viewClick != null && mListener != null) {
            holder.viewClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set on each click, so it is in place when the listener reads it
                    // from the passed view.
                    if (isMen) {
                        holder.viewClick.setTag("rvMen");
                    } else {
                        holder.viewClick.setTag("rvWomen");
                    }
                    mListener.onRecycleViewItemClicked(holder.viewClick, position);
                }
            });
        }

        // Null or empty category names are skipped, and the text view is left unchanged.
        if (holder.tvTitle != null && !TextUtils.isEmpty(listFile.get(position).getCateName())) {
            holder.tvTitle.setText(listFile.get(position).getCateName());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding never reads it.
        return listFile != null ? listFile.size() : 0;
    }

    public static class ViewHolderItem extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private View viewClick;

        public ViewHolderItem(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_name);
            viewClick = view.findViewById(R.id.root);
        }
    }
}
