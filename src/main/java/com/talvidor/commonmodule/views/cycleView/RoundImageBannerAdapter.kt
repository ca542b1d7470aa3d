/*
 * Binds a list of image URL strings to rounded, center-cropped image views for a pager. Each item
 * view is built in code rather than inflated, and a theme placeholder shows while each image
 * loads.
 */
package com.talvidor.commonmodule.views.cycleView

import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R

class RoundImageBannerAdapter(
    private val list: MutableList<String>, private val cornerRadius: Float,
) : BaseQuickAdapter<String, BaseViewHolder>(0, list) {

    /**
     * Layout id 0 goes to the base adapter, so this override supplies every item view. The -1
     * height is MATCH_PARENT, so each page fills the ViewPager2, which ViewPager2 requires.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val imageView = RoundedImageView(parent.context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, -1)
        imageView.setCornerRadius(cornerRadius)
        return BaseViewHolder(imageView)
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        (holder.itemView as? ImageView)?.let {
            it.loadImage(
                item,
                placeholder = ThemeUtils.resolveThemeResourceId(context, R.attr.image_load_default_bg)
            )
        }
    }
}
