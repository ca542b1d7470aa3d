/*
 * Shows a bottom dialog with news volume statistics for one ticker: the article count, the change
 * rate, and a sentiment label with a colored point. The caller sets the news item, the news list
 * and the source before the view is created, because onViewCreated reads those fields directly.
 * Tapping the title or its arrow records the news list and source through TrackUtils, then opens
 * the ticker's detail page and closes the dialog.
 */
package com.talvidor.marketmodule.list.view.heatmap.marketnews

import android.os.Bundle
import android.view.View
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.TrackUtils
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.StringFormatter
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.DialogMarketBuzzDetailBinding

class MarketBuzzDetailDialog : AppBottomWithTopDialogFragment<DialogMarketBuzzDetailBinding>() {
    private var model: MarketBuzzItem.NewsItem? = null
    private var newsList: ArrayList<TickerData?>? = null
    private var source: String? = null

    /**
     * These setters write plain fields that are not kept in the fragment's arguments, so the
     * values hold only for this instance.
     */
    fun setModel(model: MarketBuzzItem.NewsItem?) {
        this.model = model
    }

    fun setNewsList(list: ArrayList<TickerData?>?) {
        this.newsList = list
    }

    fun setSource(source: String?) {
        this.source = source
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            // The title formats the ticker's display symbol into the string resource; a missing
            // model passes null.
            marketBuzzDetailTitle.text = getFormattedString(
                R.string.News_Vol_Statistics_1001,
                model?.ticker?.getDisSymbol()
            )
            newsVolumeTv.text = model?.summaries?.articlesCount.toString()
            newsDayAverageTv.text = StringFormatter.formatPercent(model?.summaries?.changeRate, 1)
            // Four levels map to their own strings; null or any other value falls back to
            // News_Vol_Statistics_1006.
            val res: Int = when (model?.summaries?.sentimentLevel) {
                "positive" -> R.string.News_Vol_Statistics_1005
                "negative" -> R.string.News_Vol_Statistics_1007
                "veryNegative" -> R.string.News_Vol_Statistics_1008
                "neutral" -> R.string.News_Vol_Statistics_1009
                else -> R.string.News_Vol_Statistics_1006
            }
            newsSentimentTv.text = getFormattedString(res)
            // The return leaves only this apply block. With no sentiment level, the title arrow
            // and both click listeners are still set. A null point or delegate
            // only skips this block.
            newsSentimentPoint?.delegate?.apply {
                // Without a sentiment level the point color setup is skipped
                val sentimentLevel = model?.summaries?.sentimentLevel ?: return@apply
                // The point color follows the sentiment level, and applyBackground runs after
                // startColor is set.
                startColor = (MarketBuzzItem.getSentimentTextColor(sentimentLevel))
                applyBackground()
            }
            marketBuzzDetailTitleArrow.setImageDrawable(
                VectorDrawableCompat.create(
                    view.resources,
                    com.talvidor.resource.R.drawable.ic_vector_nav_next,
                    view.context.theme
                )?.apply {
                    // The arrow is tinted with the zx003 theme color. If the vector fails to load,
                    // create returns null and no image is shown.
                    setTint(resolveColor(com.talvidor.resource.R.attr.zx003))
                }
            )
            // The title and the arrow share one listener, so both paths behave the same way.
            val listener = View.OnClickListener { openDetail(it) }
            marketBuzzDetailTitleArrow.setOnClickListener(listener)
            marketBuzzDetailTitle.setOnClickListener(listener)
        }
    }

    private fun openDetail(v: View) {
        // Tracking runs before the ticker check, so it happens even when no ticker is available.
        TrackUtils.trackList(newsList, source)
        // Without a ticker nothing is opened and the dialog stays open.
        val ticker = model?.ticker ?: return
        // The route is built from a new TickerData that wraps the ticker.
        JumpRouter.jump(v.context, ActionCollection.tickerDetailUrl(TickerData(ticker)))
        dismiss()
    }
}
