/*
 * Feeds a RecyclerView one page per image string, inflating feed_image_preview_item for each
 * holder and passing the string at each position to the holder's bind.
 */
package com.talvidor.commonmodule.feedback.detail.imagepreview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.R

/**
 * 图片预览适配器
 */
class ImagePreviewAdapter(private val images: List<String>) : RecyclerView.Adapter<ImagePreviewViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImagePreviewViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: ImagePreviewViewHolder, position: Int) {
        bindItemViewHolder(holder, position)
    }

    override fun getItemCount(): Int = images.size


    /**
     * The item is inflated with attachToRoot false so that RecyclerView can attach the view
     * itself.
     */
    fun createItemViewHolder(parent: ViewGroup, data: Int): ImagePreviewViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.feed_image_preview_item, parent, false)
        return ImagePreviewViewHolder(view)
    }

    fun bindItemViewHolder(holder: ImagePreviewViewHolder, position: Int) {
        // An out-of-range position binds an empty string instead of throwing.
        val imageUrl = images.getOrNull(position) ?: ""
        holder.bind(imageUrl)
    }
}
