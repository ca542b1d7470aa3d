/*
 * Shows a list of image URL strings as rounded images, each loaded through PostChildStyler. Every
 * tap is forwarded to an optional listener with the URL and the holder's current position.
 */
package com.talvidor.postItem.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.postItem.view.post.child.PostChildStyler;

import java.util.ArrayList;
import java.util.List;

public class PostImageAdapter extends RecyclerView.Adapter {

    private List<String> images = new ArrayList<>();
    private Context context;
    private LoadMoreRecyclerAdapter.OnItemClickListener<String> itemClickListener;
    /**
     * Read only when holders are created, so it must be set before the first layout to affect
     * existing rows.
     */
    private int cornerRadius2;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CommonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    public PostImageAdapter(Context context) {
        this.context = context;
    }

    public void setCornerRadius2(int cornerRadius) {
        this.cornerRadius2 = cornerRadius;
    }

    /**
     * Copies the URLs into the adapter's own list. A null list is ignored and keeps the old
     * images, while an empty list clears them.
     */
    public void setImages(List<String> images) {
        if (images != null) {
            this.images.clear();
            this.images.addAll(images);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(LoadMoreRecyclerAdapter.OnItemClickListener<String> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Every view type gets the same layout, and its corner radius is derived from cornerRadius2 by
     * PostChildStyler.
     */
    public CommonViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        CommonViewHolder holder = CommonViewHolder.create(viewGroup.getContext(), R.layout.item_feed_post_img, viewGroup);
        RoundedImageView roundedImageView = (RoundedImageView) holder.findView(R.id.iv_img_post);
        roundedImageView.setCornerRadius(PostChildStyler.INSTANCE.getOuterRadius(cornerRadius2));
        return holder;
    }


    public void bindViewHolder(final CommonViewHolder holder, int position) {
        RoundedImageView imageView = (RoundedImageView) holder.findView(R.id.iv_img_post);
        final String url = images.get(position);
        PostChildStyler.INSTANCE.loadImage(imageView, url);
        // Rebinding the click on each bind makes a recycled holder report its current URL.
        holder.getRootView().setOnClickListener(view -> handleItemClick(holder, url, view));
    }

    /**
     * Reads the listener at click time, so a listener set later still applies. getAdapterPosition
     * can be -1 if the row was removed before the click.
     */
    private void handleItemClick(CommonViewHolder holder, String url, View view) {
        LoadMoreRecyclerAdapter.OnItemClickListener<String> listener = this.itemClickListener;
        if (listener != null) {
            listener.onItemClick(holder.itemView, url, holder.getAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }


    @Override
    public long getItemId(int i) {
        return 0;
    }
}
