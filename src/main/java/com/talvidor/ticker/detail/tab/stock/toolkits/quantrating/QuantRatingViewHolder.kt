/*
 * Binds a QuantRatingRadar into the TickerQuantRatingItemView layout and wires up the view's
 * header clicks. A click either opens a web FAQ page, or closes the pad detail dialog and launches
 * QuantRatingDetailActivity with the item's rating info, placed using the item's position in the
 * window. The bound item is kept in radarItem so the shared click lambda always reads the most
 * recent bind.
 */
package com.talvidor.ticker.detail.tab.stock.toolkits.quantrating

import android.content.Context
import android.view.ViewGroup
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.ticker.chart.common.color.ChartDialogHelper
import com.talvidor.commonmodule.ticker.chart.common.dialog.pad.PadAnalysisTcDetailFragment
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder
import com.talvidor.core.framework.handler.ActivityTracker
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.ticker.R
import com.talvidor.ticker.detail.QuantRatingDetailActivity
import com.talvidor.ticker.detail.homepage.analysts.TickerQuantRatingItemView
import com.talvidor.ticker.detail.tab.stock.toolkits.item.QuantRatingRadar

class QuantRatingViewHolder(parent: ViewGroup) : BaseItemViewHolder<QuantRatingRadar>(
    parent,
    R.layout.view_quant_rating) {

    private var radarItem: QuantRatingRadar? = null

    // true opens the FAQ page, false opens the rating detail
    private val headerClickListener: (Boolean) -> Unit = { isFaqClick: Boolean ->
        if(isFaqClick) showFaq()
        else {
            PadAnalysisTcDetailFragment.dismiss(ActivityTracker.getTopActivity() as Context)
            // getLocationInWindow writes x to index 0 and y to index 1. Adding the view width to x
            // gives the window x of the item's right edge: a left of 40 and a width of 300 give
            // 340.
            val location = IntArray(2)
            itemView.getLocationInWindow(location)
            QuantRatingDetailActivity.launch(
                itemContext,
                radarItem?.quantRatingInfo,
                location[0]+itemView.width,
                null
            )
        }
    }

    override fun bind(item: QuantRatingRadar?) {
        radarItem = item
        // The cast requires the root of R.layout.view_quant_rating to be a
        // TickerQuantRatingItemView. Any other root throws ClassCastException here.
        val view = itemView as TickerQuantRatingItemView
        view.onHeaderViewClickListener = headerClickListener
        view.setData(item)
    }

    private fun showFaq() {
        ChartDialogHelper.dismissDetailDialogs()
        itemView.context?.let {
            val url = String.format(HelpFaqUrl.TC_DETAIL_FAQ.toUrl(), "Quant_Rating")
            JumpRouter.jump(it,
                WebViewUrlUtils.appendParam(
                    ActionCollection.webViewUrlWithTitle(
                        url,
                        it.getString(R.string.Analysis_Quant_Rating_1001)
                    ),
                    "websiteType",
                    "exampleapp"
                ),
            )
        }
    }
}
