/*
 * Shows an earnings-report post as a vertical LinearLayout that is its own child view and inflates
 * its layout into itself on first access of binding. setData stores the post for the tap handler,
 * binds the ticker name, parses the EPS JSON for the chart and prints the actual and forecast EPS
 * from one chart point. Tapping the view opens the report page for the stored post id in a web
 * view.
 */
package com.talvidor.postItem.view.post.child.earingreport

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.ForecastEpsInfo
import com.talvidor.commonmodule.webview.analytics.WebViewConfig
import com.talvidor.commonmodule.webview.url.CommunityUrl
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ViewEarnreportPostAyoutBinding
import com.talvidor.postItem.view.post.base.PostChildView
import com.talvidor.postItem.view.post.child.PostChildStyler

/**
 * Child view showing an earnings report post with its EPS chart and values.
 */
class EarningReportPostChildView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    styleInt: Int = 0
) : LinearLayout(context, attributeSet, styleInt),PostChildView {

    private var postData:PostItemViewModel?= null
    /**
     * Inflation attaches the layout to this view, so createView can return the view itself.
     */
    private val bindingLazy = lazy {
        ViewEarnreportPostAyoutBinding.inflate(LayoutInflater.from(context), this)
    }

    private val binding by bindingLazy

    override fun createView(context: Context, type: Int): View {
        // Padding depends on the content type passed by the host.
        PostChildStyler.applyPadding(this,type)
        return this
    }

    init {
        orientation = VERTICAL
        clipToPadding = false
        // Until setData runs, postData is null and a tap does nothing.
        setOnClickNotDoubleListener {
            postData?.let {
                val url = CommunityUrl.EARNING_REPORT_POST.toUrl(it.postId)
                JumpRouter.jump(this, context, ActionCollection.webViewUrl(url, WebViewConfig()))
            }
        }
    }

    override fun setData(item: PostItemViewModel?) {
        // Stored before the early return, so a tap still opens the report page when the post has
        // no report data.
        this.postData = item
        // Reading binding here inflates the layout even when the method then returns early.
        val binding = binding
        val data = postData?.mEarningReportData ?: return
        val tickerId = data.tickerId
        binding.simpleTickerNameView.bindTicker(tickerId, data.ticker?.showName.orElse(""))
        binding.simpleTickerNameView.tickerEntry = data.ticker?.let { TickerData(it) }
        val epsData = data.epsData
        // Malformed or missing EPS JSON gives null instead of throwing, and the chart is then
        // given null.
        val forecastEpsInfo = runCatching {
            gsonFor(true).fromJson(epsData, ForecastEpsInfo::class.java)
        }.getOrNull()
        binding.earningView.setData(forecastEpsInfo)
        binding.earningTitle.text = data.title
        // Values come from the second-to-last point; fewer points leave them empty
        binding.txEpsData.text = getFormattedString(R.string.Community_Live_Stream_1105)+":  "+forecastEpsInfo?.points?.let {
            try {
                // With 5 points this reads index 3; with 1 point index -1 throws and is caught,
                // and a null list skips the block entirely.
                it[it.size-2]?.valueActual?.toString()
            } catch (e: Exception) {
                null
            }
        }.orElse("")
        binding.txEstimateData.text = getFormattedString(R.string.Community_Live_Stream_1104)+":  "+forecastEpsInfo?.points?.let {
            try {
                // The forecast comes from the same point as the actual value, with the same
                // fallback when that point is missing.
                it[it.size-2]?.valueForecast?.toString()
            } catch (e: Exception) {
                null
            }
        }.orElse("")
    }

    override fun getLinkTickerId(): Int? {
        return null
    }

    override fun getUploadMap(): Map<String, Any>? = null

    override fun createLayoutParams(contentType: Int): ViewGroup.MarginLayoutParams? = null

}
