/*
 * Supplies the post editor's image grid: one cell per picked image, plus one add tile while fewer
 * than 9 images are listed and the add button is enabled. Every cell uses the same layout, and
 * binding switches its thumbnail, delete button, add button and upload spinner on or off. One
 * click listener serves all clickable children, and each child is tagged with its item's root
 * view.
 */
package com.talvidor.dynamicmodule.community.postedit.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.imageloader.ImageLoader;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.ImageBean;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.FileUtils;
import com.talvidor.core.utils.ImageFileUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;

import java.util.ArrayList;

public class PostEditImageAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, so changes the owner makes to this list show up on the next bind or
     * count.
     */
    private ArrayList<ImageBean> images;
    protected Context context;
    private boolean showAddButton = true;
    private final View.OnClickListener clickListener;

    /**
     * The context is used for inflation, image loading and theme colors.
     */
    public PostEditImageAdapter(Context context, ArrayList<ImageBean> images, View.OnClickListener clickListener, int screenWidth) {
        this.context = context;
        this.images = images;
        this.clickListener = clickListener;
    }

    /**
     * Returns null for the add tile, which has no image.
     */
    public ImageBean getItem(int position) {
        if(isAddPosition(position)) {
            return null;
        }
        return images.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImageViewHolder((ImageViewHolder) holder, position);
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_postedit_image, parent, false));
    }

    /**
     * The add tile keeps the thumbnail INVISIBLE rather than GONE, so the cell keeps its space.
     */
    public void bindImageViewHolder(ImageViewHolder holder, int position) {
        if(isAddPosition(position)) {
            holder.deleteContainer.setVisibility(View.GONE);
            holder.thumbnail.setVisibility(View.INVISIBLE);
            holder.addButton.setVisibility(View.VISIBLE);
            holder.uploadLoading.setVisibility(View.GONE);
        } else {
            ImageBean bean = getItem(position);
            if(bean == null) {
                return;
            }
            holder.deleteContainer.setVisibility(View.VISIBLE);
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.addButton.setVisibility(View.GONE);
            // The spinner runs only while the image has no url and still needs upload.
            if (!TextUtils.isEmpty(bean.url) || !bean.needUpload) {
                holder.uploadLoading.setVisibility(View.GONE);
                holder.stopLoading();
            } else {
                holder.uploadLoading.setVisibility(View.VISIBLE);
                holder.startLoading();
            }
            // A path containing "http" loads as a network image; on API 29 and up a content URI is
            // first turned into a queryable image URI; any other path loads as a local file.
            if (!TextUtils.isEmpty(bean.path)) {
                if (bean.path.contains("http")) {
                    ImageLoader.withContext(context).load(bean.path).applyDefaults().applyNetworkOptions().into(holder.thumbnail);
                } else {
                    (Build.VERSION.SDK_INT >= 29 && FileUtils.isContentUri(bean.path) ?
                            ImageLoader.withContext(context).load(ImageFileUtils.instance.queryImageUri(context, bean.path)).applyDefaults() :
                            ImageLoader.withContext(context).load(bean.path)).applyLocalOptions().into(holder.thumbnail);
                }
            }
        }
    }

    /**
     * No images gives no cells at all, not even the add tile; for example 3 images give 4 cells
     * with the add tile at index 3, and 9 images give 9 cells with no add tile.
     */
    @Override
    public int getItemCount() {
        if (images == null || images.isEmpty()) return 0;
        return showAddButton ? Math.min(9, images.size() + 1) : images.size();
    }

    /**
     * Only the reference is replaced; the RecyclerView shows the new data after a notify call.
     */
    public void setImages(ArrayList<ImageBean> images) {
        this.images = images;
    }

    /**
     * True only at index images.size() while fewer than 9 images exist, never at position 0; with
     * 8 images position 8 is the add tile.
     */
    private boolean isAddPosition(int position) {
        return position != 0 && showAddButton && (images == null || images.isEmpty() || images.size() < 9 && position == images.size());
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        public View deleteContainer;
        public ImageView thumbnail;
        public View addButton;
        public View uploadLoading;
        public View buttonLoading;
        public ObjectAnimator rotateAnimator;

        public ImageViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.iv_thumbnail);
            this.addButton = view.findViewById(R.id.iv_add);
            this.deleteContainer = view.findViewById(R.id.delete_btn_container);
            this.uploadLoading = view.findViewById(R.id.image_upload_loading);
            this.buttonLoading = view.findViewById(R.id.iv_button_loading);

            uploadLoading.setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx011), new float[]{8f}));
            thumbnail.setOnClickListener(clickListener);
            addButton.setOnClickListener(clickListener);
            deleteContainer.setOnClickListener(clickListener);

            // The root view is set as the tag so the shared click listener can find which item was
            // tapped.
            addButton.setTag(view);
            deleteContainer.setTag(view);
            thumbnail.setTag(view);
        }

        /**
         * The animator is built once per holder: it spins the loading view a full turn every 800
         * ms with a linear interpolator and repeats without end (-1).
         */
        public void startLoading() {
            if(rotateAnimator == null) {
                rotateAnimator = ObjectAnimator.ofFloat(buttonLoading, View.ROTATION, 0f, 360f);
                rotateAnimator.setRepeatCount(-1);
                rotateAnimator.setInterpolator(new LinearInterpolator());
                rotateAnimator.setDuration(800);
            }
            rotateAnimator.start();
        }

        /**
         * end() stops the spin at its end value; it does nothing if the spinner was never started.
         */
        public void stopLoading() {
            if(rotateAnimator != null) {
                rotateAnimator.end();
            }
        }
    }
}
