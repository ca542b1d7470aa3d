/*
 * Shows a short list of hot market topics as cards, each with an image, name, coloured change
 * ratio and subtitle, and opens the topic's detail page on tap. setData fills the list with at
 * most five topics. It also stores the card-level data that the click handler needs to build the
 * detail link. The subtitle colour is set once when a holder is created, and everything else is
 * bound per item in convert.
 */
package com.talvidor.marketmodule.list.view.topic


import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketTopicBean
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.theme.resource.resolveAttrRes
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.marketmodule.R

class HotTopicAdapter : BaseQuickAdapter<MarketTopicBean, BaseViewHolder>(
    R.layout.view_market_hot_topic_layout,
    ArrayList()
) {
    /**
     * Null until setData is called, and while it is null, taps on items do nothing.
     */
    private var topicParams: MarketTopicCardData? = null

    fun setData(data:MarketTopicCardData?,marketTopicBeanList: List<MarketTopicBean>) {
        this.data.clear()
        // A list of seven keeps its first five, and a list of four or fewer is used whole.
        this.data.addAll(if (marketTopicBeanList.size > 4) marketTopicBeanList.subList(0, 5) else marketTopicBeanList)
        this.topicParams = data
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Setting the subtitle colour here applies it once per created holder instead of on every
        // bind.
        val holder = super.onCreateDefViewHolder(parent, viewType)
        holder.setTextColor(
            R.id.tvSubTitle,
            com.talvidor.resource.R.attr.nc306.resolveColor(0.7f)
        )

        return holder
    }

    override fun convert(holder: BaseViewHolder, item: MarketTopicBean) {
        // The theme's default background is passed as the placeholder for the topic image.
        holder.getView<ImageView>(R.id.item_image).loadImage(
            item.img,
            com.talvidor.resource.R.attr.image_load_default_bg.resolveAttrRes()
        ) {
            centerCrop().fitCenter() as RequestBuilder<out Drawable>
        }
        holder.setText(R.id.tvTitle, item.name)
        holder.getView<TalvidorTextView>(R.id.tv_changeRatio).apply {
            this.text = NumberUtils.formatChangeRatio(item.changeRatio)
            // The colour comes from ColorUtils for the parsed ratio and is then drawn at 70%
            // alpha, the same alpha the subtitle uses.
            this.setTextColor(
                ThemeUtils.applyAlphaRatio(
                    0.7F,
                    ColorUtils.getChangeColor(holder.itemView.context, NumberUtils.parseDouble(item.changeRatio).toDouble())
                )
            )

        }

        holder.setText(
            R.id.tvSubTitle,
            getFormattedString(R.string.SC_SY_411_1018, item.totalNumber, item.source)
        )
        holder.itemView.setOnClickListener {
            // The URL combines the card's region, id and type from topicParams with the id of the
            // tapped topic.
            topicParams?.let { jumpData ->
                JumpRouter.jump(
                    it.context,
                    ActionCollection.getTopicDetailUrl(jumpData.regionId, jumpData.id,  jumpData.type, item.id)
                )
            }
        }
    }
}
