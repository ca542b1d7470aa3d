/*
 * Holds one page of the preview and loads the given URL into its image on each bind.
 */
package com.talvidor.commonmodule.feedback.detail.imagepreview

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.imageloader.loadImage

/**
 * One page of the feedback picture preview.
 */
class ImagePreviewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The lookup is nullable, so a page layout without previewImage binds nothing rather than
     * failing.
     */
    private val imageView: ImageView? = itemView.findViewById(R.id.previewImage)

    fun bind(url: String) {
        imageView?.loadImage(url)
    }
}
