/*
 * Lists image URLs as tappable logos, loading each into its row through Universal Image Loader. A
 * tap tags the row's root view with "rvMain" and then calls the click listener with that view and
 * the row position. The tag tells these clicks apart from MainFragmentFaceAdapter's, which use
 * "rvFace".
 */
package com.solvorio.clientso.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvorio.clientso.R;
import com.solvorio.clientso.customInterface.RecycleViewClickedListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MainFragmentAdapter extends RecyclerView.Adapter<MainFragmentAdapter.ViewHolderItem> {

    private final ArrayList<String> listFile;
    private RecycleViewClickedListener mListener;

    public MainFragmentAdapter(ArrayList<String> listFile) {
        this.listFile = listFile;
    }

    /**
     * Rows bound before this is set get no click handler until they are bound again.
     */
    public void setListener(RecycleViewClickedListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolderItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycle_view_main_shop, parent, false);
        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolderItem holder, final int position) {
        if (holder.viewClick != null && mListener != null) {
            holder.viewClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set at click time, before the listener runs, so the listener can
                    // read it from the view it receives.
                    holder.viewClick.setTag("rvMain");
                    mListener.onRecycleViewItemClicked(holder.viewClick, position);
                }
            });
        }
        // Null or empty URLs are skipped, so no image load starts for that row.
        if (holder.ivLogo != null && !TextUtils.isEmpty(listFile.get(position))) {
            ImageLoader.getInstance().displayImage(listFile.get(position), holder.ivLogo);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows.
        return listFile != null ? listFile.size() : 0;
    }

    public static class ViewHolderItem extends RecyclerView.ViewHolder {
        private View viewClick;
        private ImageView ivLogo;

        public ViewHolderItem(View view) {
            super(view);
            ivLogo = (ImageView) view.findViewById(R.id.iv_logo);
            // The whole row root is the click target, not just the logo.
            viewClick = view.findViewById(R.id.root);
        }
    }
}
