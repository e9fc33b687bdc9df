/*
 * Shows a list of Bitmaps in a RecyclerView, one image per row with a delete icon. The adapter
 * keeps the caller's list reference rather than a copy, so changes the caller makes appear once
 * the adapter is notified. Tapping a row's delete icon passes the icon view and that row's
 * position to the listener.
 */
package com.solvorio.clientso.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvorio.clientso.R;
import com.solvorio.clientso.customInterface.RecycleViewClickedListener;
import com.solvorio.clientso.utils.ViewUtil;

import java.util.ArrayList;

public class DrawCropImageAdapter extends RecyclerView.Adapter<DrawCropImageAdapter.ViewHolderItem> {

    private final ArrayList<Bitmap> list;
    private RecycleViewClickedListener mListener;

    public DrawCropImageAdapter(ArrayList<Bitmap> list) {
        this.list = list;
    }

    /**
     * Set before rows are bound; rows bound while it is null get no delete handler until they are
     * bound again.
     */
    public void setListener(RecycleViewClickedListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolderItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycle_view_draw, parent, false);
        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolderItem holder, final int position) {
        if (holder.ivDelete != null && mListener != null) {
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the row is bound, not looked up when the tap
                    // happens.
                    mListener.onRecycleViewItemClicked(holder.ivDelete, position);
                }
            });
        }
        // Null entries are skipped, so the row's image is left unset.
        if (holder.ivItem != null && list.get(position) != null) {
            holder.ivItem.setImageBitmap(list.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows.
        return list != null ? list.size() : 0;
    }

    public static class ViewHolderItem extends RecyclerView.ViewHolder {
        private ImageView ivItem;
        private ImageView ivDelete;

        public ViewHolderItem(View view) {
            super(view);
            ivItem = (ImageView) view.findViewById(R.id.iv_item);
            ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
            // Enlarges the delete icon's touch area by 50 through ViewUtil, making the small icon
            // easier to hit.
            ViewUtil.increaseRectHit(ivDelete, 50);
        }
    }
}
