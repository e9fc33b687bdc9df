/*
 * Lists FacebookShopItem entries, each row showing the item's title and logo, with the logo loaded
 * through Universal Image Loader. A tap tags the row's root view with "rvFace" and then passes it
 * and the position to the click listener. The tag lets one listener serving both main lists tell
 * these clicks apart from MainFragmentAdapter's "rvMain" ones.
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
import com.solvorio.clientso.customInterface.RecycleViewClickedListener;
import com.solvorio.clientso.entities.FacebookShopItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MainFragmentFaceAdapter extends RecyclerView.Adapter<MainFragmentFaceAdapter.ViewHolderItem> {

    private final ArrayList<FacebookShopItem> listFile;
    private RecycleViewClickedListener mListener;

    /**
     * The list is kept by reference; every entry must be non-null, because binding calls its
     * getters directly.
     */
    public MainFragmentFaceAdapter(ArrayList<FacebookShopItem> listFile) {
        this.listFile = listFile;
    }

    public void setListener(RecycleViewClickedListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolderItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycle_view_main_face, parent, false);
        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolderItem holder, final int position) {
        if (holder.viewClick != null && mListener != null) {
            holder.viewClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set just before the listener runs, so the listener sees "rvFace"
                    // on the view it receives.
                    holder.viewClick.setTag("rvFace");
                    mListener.onRecycleViewItemClicked(holder.viewClick, position);
                }
            });
        }
        // An empty title leaves the text view's previous content in place.
        if (holder.tvTitle != null  && !TextUtils.isEmpty(listFile.get(position).getTitle())) {
            holder.tvTitle.setText(listFile.get(position).getTitle());
        }
        // An empty logo link starts no image load for this row.
        if (holder.ivLogo != null  && !TextUtils.isEmpty(listFile.get(position).getLink_logo())) {
            ImageLoader.getInstance().displayImage(listFile.get(position).getLink_logo(), holder.ivLogo);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows.
        return listFile != null ? listFile.size() : 0;
    }

    public static class ViewHolderItem extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private View viewClick;
        private ImageView ivLogo;

        public ViewHolderItem(View view) {
            super(view);
            // The title view uses the same tv_name id as the other list layouts.
            tvTitle = (TextView) view.findViewById(R.id.tv_name);
            viewClick = view.findViewById(R.id.root);
            ivLogo = (ImageView) view.findViewById(R.id.iv_logo);
        }
    }
}
