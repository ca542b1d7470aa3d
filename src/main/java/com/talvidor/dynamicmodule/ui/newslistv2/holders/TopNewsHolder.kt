/*
 * Binds one TickerNewsInfo into a news card: the title, an optional image, the source and time, a
 * comment count and up to three related ticker chips. bind stores the item in newsInfo, which
 * onRetry reads later, and a click on the whole item runs onRetry, so subclasses change that tap
 * by overriding onRetry. The info area opens a post detail page or falls back to the item click.
 * The bottom area forwards to the info area only while no ticker chip is visible. Errors during
 * binding are printed and swallowed.
 */
package com.talvidor.dynamicmodule.ui.newslistv2.holders

import android.content.Context
import android.view.View
import androidx.core.view.isVisible
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.infoapi.beans.v2.TickerNewsInfo
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.bean.Ticker
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.resource.inflateView
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.theme.resource.resolveAttrRes
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.utils.ColorUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemNewsLayoutBinding
import com.talvidor.postItem.player.RetryListener

/**
 * @Desc： 顶部新闻
 *
 */
open class TopNewsHolder(
    context: Context,
) : BaseViewHolder(context.inflateView(R.layout.item_news_layout)), RetryListener {

    /**
     * Stays null until the first bind, so onRetry does nothing before then.
     */
    var newsInfo: TickerNewsInfo? = null
        private set

    val binding: ItemNewsLayoutBinding by lazy {
        ItemNewsLayoutBinding.bind(itemView)
    }

    /**
     * Chip order matches ticker index: the first ticker fills stockLayout1.
     */
    val stockBindings by lazy {
        arrayOf(
            binding.stockLayout1, binding.stockLayout2, binding.stockLayout3
        )
    }

    fun bind(data: TickerNewsInfo) {
        try {
            // Stored first, so the click handlers and onRetry see the current item even if a later
            // step throws.
            this@TopNewsHolder.newsInfo = data

            bindRelatedTickers(data)

            binding.newTitleTv.text = data.title
            // A null mainPic is passed as an empty string, and the next line then hides the image.
            binding.newImageView.loadImage(data.mainPic ?: "", com.talvidor.resource.R.attr.image_load_default_bg_square.resolveAttrRes())
            binding.newImageView.visibility = if ((data.mainPic ?: "").isNotEmpty()) View.VISIBLE else View.GONE

            val date = DateUtils2.formatNewsTime(data.newsTime)
            // With a non-empty sourceName this gives the source name, then " · ", then the
            // formatted time; otherwise it gives only the time.
            binding.newSupportTv.text = if ((data.sourceName?:"").isNotEmpty()) data.sourceName +  " · " + date else date
            binding.tvNewsCommentCount.text = data.comments.toString()
            // The count is shown only when the item has a uuid, and the icon on the next line
            // follows the count's visibility.
            binding.tvNewsCommentCount.visibility = if ((data.uuid?:"").isNotEmpty()) View.VISIBLE else View.GONE
            binding.tvNewsCommentIV.visibility = if (binding.tvNewsCommentCount.visibility == View.VISIBLE) View.VISIBLE else View.GONE

            binding.llNewsInfoLayout.setOnClickNotDoubleListener {
                // A siteType of 1 with a uuid opens the post detail page; any other item triggers
                // the itemView click, which runs onRetry.
                if (!data.uuid.isNullOrEmpty() && data.siteType ==1) {
                    JumpRouter.jump(it, it.context, ActionCollection.postDetailUrl(data.uuid),"postId:${data.uuid}")
                } else {
                    itemView.performClick()
                }
            }
            binding.bottomLayout.setOnClickListener {
                // 没有可见的关联股票时，点击底部区域按点击新闻处理
                if (!stockBindings.any { it.root.visibility == View.VISIBLE }) {
                    // This click goes through the same uuid and siteType check as a tap on the
                    // info area.
                    binding.llNewsInfoLayout.performClick()
                }
            }
            itemView.setOnClickNotDoubleListener {
                onRetry()
            }
            // Sent on every bind, with a null page name or id reported as an empty string.
            TalvidorReportManager.reportMapEvent(2032,  mutableMapOf<String, Any>(
                "page" to (SuperBaseActivity.lastPageName ?: "") ,
                "action" to "Community_topnews",
                "contentid" to (data.id ?: "")
            ))
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Open so that subclasses can replace how related tickers are shown.
     */
    open fun bindRelatedTickers(data: TickerNewsInfo) {
        try {
            // 过滤null值后最多取3个ticker
            val tickers = (data.relTickers ?: emptyList()).filterNotNull().take(3)
            // For example, two tickers fill and show the first two chips, and the third chip is
            // hidden by the isVisible line below.
            stockBindings.forEachIndexed { index, binding ->
                val tickerData = tickers.getOrNull(index)
                if (tickerData != null) {
                    // One colour, based on changeRatio, is used for both the percentage text and
                    // the container background.
                    val color = ColorUtils.getChangeColor(itemView.context, tickerData.changeRatio)
                    binding.stockNameTv.text = tickerData.showName?:""
                    binding.stockChangeRatioTv.setTextColor(color)
                    binding.stockChangeRatioTv.text = NumberUtils.formatPercent(tickerData.changeRatio)
                    val delegate = binding.stockContainerView.delegate
                    delegate.setBackgroundColor(color)
                    delegate.updateBackground()
                    binding.root.setOnClickListener {
                        onTickerClick(tickerData, it)
                    }
                }
                binding.root.isVisible = tickerData != null
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Runs when the whole item is clicked and delegates to the item's own openNewsItem.
     */
    override fun onRetry() {
        val info = newsInfo ?: return
        info.openNewsItem(itemView)
    }

    companion object {

        /**
         * Wraps the ticker in TickerData to build its detail URL, then jumps from the clicked
         * chip's view and context.
         */
        private fun onTickerClick(p: Ticker, view: View) {
            val url = ActionCollection.tickerDetailUrl(TickerData(p))
            JumpRouter.jump(view, view.context, url)
        }
    }

}
