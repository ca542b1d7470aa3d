/*
 * Shows a popup card for one ticker with its name, follower count, follower rank, current hot
 * rank, icon, a hot-rank history chart and a share button. Construction binds the static fields
 * from TickerKey and TickerAggTips at once. It then looks up a TickerHotRankViewModel scoped to
 * the host activity and observes its rank list while the popup is open, removing the observer on
 * dismiss. If that view model holds no list yet, construction starts a load, and the result
 * reaches the chart through the same observer.
 */
package com.talvidor.ticker.detail.homepage.toolbar

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.lifecycle.Observer
import com.github.mikephil.charting.data.Entry
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.commonmodule.comment.LoginJumper
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.socialapi.beans.ticker.HotRankData
import com.talvidor.commonmodule.networkinterface.socialapi.beans.ticker.TickerAggTips
import com.talvidor.commonmodule.overlay.OverlayPopup
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.resource.inflateView
import com.talvidor.core.ktx.ui.view.saveAsImage
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.TickerFollowerPopWindowLayoutBinding
import com.talvidor.ticker.icon.TickerIconLoader
import okhttp3.internal.toLongOrDefault

class TickerFollowerPopWindow(context: Context, private val data: TickerKey, private val aggTips: TickerAggTips) : OverlayPopup(context) {

    private val binding by lazy {
        TickerFollowerPopWindowLayoutBinding.bind(context.inflateView(R.layout.ticker_follower_pop_window_layout))
    }

    private val drawable by lazy { TickerIconLoader.loadIcon(context, data.tickerId, data.name) }

    private val service by lazy {
        ServiceRegistry.getInstance().getService(PreferenceService::class.java)
    }

    init {
        contentView = initWindowType().root
        ColorDrawable().let {
            setBackgroundDrawable(it)
            isTouchable = true
            isOutsideTouchable = true
        }
        bindTickerInfo()
        bindTickerImage()

        // hotRankObserve stays null when no view model is found, so the dismiss listener then has
        // nothing to remove.
        var hotRankObserve: Observer<List<HotRankData>>? = null
        val tickerHotRankViewModel: TickerHotRankViewModel?
        val observer = Observer<List<HotRankData>> { rankList ->
            updateRankChart(rankList)
        }
        tickerHotRankViewModel = context.obtainHotRankViewModel(data.tickerId ?: "")
        if (tickerHotRankViewModel != null) {
            hotRankObserve = observer
            // observeForever is not tied to a lifecycle, so the observer must be removed in the
            // dismiss listener below or it keeps updating this popup's views; if data is null,
            // nothing is observed.
            tickerHotRankViewModel.data?.observeForever(observer)
        }
        setOnDismissListener {
            removeRankObserver(tickerHotRankViewModel, hotRankObserve)
        }
        // Loads only when the view model's list is null or empty, so a list already fetched for
        // this ticker in the same activity is reused instead of requested again.
        if (tickerHotRankViewModel?.data?.value.isNullOrEmpty() && tickerHotRankViewModel != null){
            tickerHotRankViewModel.loadRankData(data.tickerId)
        }
    }

    /**
     * Returns the lazily built binding; binding and this method always give the same instance.
     */
    private fun initWindowType(): TickerFollowerPopWindowLayoutBinding {
        return binding
    }

    /**
     * The lazily loaded local ticker icon, reused as both placeholder and error image for the
     * network icon.
     */
    private fun removeOverlay() = drawable

    /**
     * Sorts the points by their time parsed as a long, with unparsable times counted as 0 and
     * sorted first. It then plots each point at its sorted index with the negated rank. Example:
     * times 300, 100, 200 with ranks 5, 2, 9 give the points (0,-2), (1,-9), (2,-5), so rank 1 is
     * drawn highest.
     */
    private fun updateRankChart(list:List<HotRankData>){
        initWindowType().tickerRankChartView.apply {
            if (CommentSettingsManager.instance.isRankingCardEnter()) {
                visibility = View.VISIBLE
                // 按时间排序
                val dataSetSorted = list.sortedBy{
                    it.time.toLongOrDefault(0L)
                }.mapIndexed { index, data ->
                    val position = index.toFloat()
                    val next = -data.rank.toFloat()
                    Entry(position, next)
                }
                dataSets = dataSetSorted
                // An empty list makes the chart INVISIBLE rather than GONE, so it still takes up
                // its space.
                visibility = if (dataSets.isEmpty()) View.INVISIBLE else View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
        // The bottom-left layout follows the same ranking-card setting as the chart.
        initWindowType().bottomLeftLayout.visibility = if (CommentSettingsManager.instance.isRankingCardEnter()) View.VISIBLE else View.GONE
    }

    private fun removeRankObserver(tickerHotRankViewModel:TickerHotRankViewModel?,observer: Observer<List<HotRankData>>?){
        // A null observer returns early, before any call to removeObserver.
        tickerHotRankViewModel?.data?.removeObserver(observer?:return)
    }

    private fun bindTickerInfo() {
        binding.tickerNameTv.text = data.tickerTinyName
        binding.tickerFollowersTv.text = NumberUtils.formatCount(aggTips.followVo.count, "--", 1)
        // A rank of 0 is treated as no rank and shown as "--"; rank 3, for example, shows as
        // "No.3".
        binding.tickerFollowersRankTv.text = if (aggTips.followVo.rank == 0) "--" else "No.${aggTips.followVo.rank}"
        binding.tickerHotRankTv.text = if (aggTips.hotTips.getCurRank() == 0) "--" else "No.${aggTips.hotTips.getCurRank()}"
        binding.shareLiveIcon.setOnClickListener {
            onShareClick(it)
        }
    }

    private fun onShareClick(it: View) {
        LoginJumper.jumpWithAuth(context, true) {
            // Saves the content layout as an image file and opens it in the image preview route;
            // if saving returns null, no preview opens, but the popup is still dismissed.
            initWindowType().contentLayout.saveAsImage()?.let {imageFile->
                JumpRouter.jump(context, ActionCollection.imagePreviewUrl(imageFile.path, ""))
            }
            this.dismiss()
        }
    }

    private fun bindTickerImage() {
        // Copying the lazy property into a local lets the null check below smart-cast it for the
        // isTradeAlertsOn call.
        val service = service
        initWindowType().tickerImageView.run {
            // The network icon loads only for a non-empty ticker id with an available preference
            // service reporting isTradeAlertsOn; otherwise the view is GONE and no load starts.
            visibility = if ((data.tickerId.orEmpty().isNotEmpty()) &&
                (service != null && service.isTradeAlertsOn())
            ) {
                val url = TickerIconLoader.getIconUrl(data.tickerId)
                ImageLoader.withContext(this@TickerFollowerPopWindow.context)
                    .loadUrl(url)
                    .placeholderDrawable(removeOverlay())
                    .errorDrawable(removeOverlay())
                    .into(initWindowType().tickerImageView)
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }
}
