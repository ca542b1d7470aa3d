/*
 * Hosts a market view and a rotating news banner in one feed header, showing the header when
 * either child is visible and a divider only when both are. News is fetched through
 * SquareNewsModel under a throttle and bound to the banner adapter, and then visibility is
 * recomputed. A lifecycle timer repeats the fetch while the view is attached. Pull-refresh,
 * dismiss and reset calls from the host reach the market view only on the AHome home type; dismiss
 * also restarts the news timer and reset pauses it.
 */
package com.talvidor.mainTab.header

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.comment.CommentSettingsManager
import com.talvidor.commonmodule.hometab.HomeType
import com.talvidor.commonmodule.hometab.MainTabManager
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SquareNewsInfo
import com.talvidor.commonmodule.support.bindClickLog
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.interfaces.Dismissible
import com.talvidor.core.framework.baseui.interfaces.PullRefreshCallback
import com.talvidor.core.framework.jump.jumpToFragment
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.click.runIfNotThrottled
import com.talvidor.core.ktx.thread.LifecycleTimer
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.view.setImageResourceOrFallback
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ViewHeaderMarketNewsLayoutBinding
import com.talvidor.mainTab.fragment.SquareCommonFragmentLauncher
import com.talvidor.mainTab.fragment.SquareTabType
import com.talvidor.mainTab.model.SquareNewsModel

class FeedHeaderMarketNewsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defAttrStyle: Int = 0
) : LinearLayout(context, attrs, defAttrStyle), PullRefreshCallback, Dismissible {
    /**
     * Inflated without a parent, so init attaches the root itself with match-parent width and
     * wrap-content height.
     */
    private val binding = ViewHeaderMarketNewsLayoutBinding.inflate(LayoutInflater.from(context))

    private val newsAdapter: NewsHeaderAdapter by lazy { NewsHeaderAdapter() }
    /**
     * The timer is created on first use, which is onDismiss or onReset. On each tick it fetches
     * news while the view has a parent and otherwise pauses itself, so a detached header stops
     * polling until the next onDismiss reschedules it.
     */
    private val newsTimer by lazy { LifecycleTimer(30f, findLifecycleOwner(this) ) { if (parent != null) scheduleNewsRefresh() else it.pause() } }

    init {
        addView(binding.root, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Users cannot swipe between banner pages.
        binding.newsBannerView.viewPager2.isUserInputEnabled = false
        binding.newsBannerView.smoothScrollTime = 3f
        // Whenever the market view reports a visibility change, the header and divider visibility
        // are recomputed.
        binding.marketView.visibleChanged = { updateVisibility() }
        binding.marketView.layoutParams = binding.marketView.layoutParams.apply {
            // orElse(false) treats a missing application instance as not legacy, which gives the
            // 76 dp height; legacy gets 80 dp.
            this.height = if (BaseApplication.instance?.isCnLegacy().orElse(false)) 80.dpToPx() else 76.dpToPx()
        }
        binding.newsContainer.delegate.apply {
            setBackgroundColor(choose(com.talvidor.resource.R.attr.zx009.resolveColor(), com.talvidor.resource.R.attr.zx014.resolveColor()))
            this.updateBackground()
        }
        // Legacy builds also get an 8 dp bottom padding, with the other three padding sides kept
        // as they are.
        if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
            binding.root.setPadding(binding.root.paddingLeft, binding.root.paddingTop, binding.root.paddingRight, 8.dpToPx())
        }
        setupViews()
        // Runs once at construction, so the header starts consistent with the layout's initial
        // child visibilities.
        updateVisibility()
    }

    private fun setupViews() {
        runCatching { binding.newsIcon.setImageResourceOrFallback(R.drawable.feed_7_24_news_icon_light, R.drawable.feed_7_24_news_icon_dark, R.drawable.feed_7_24_news_icon_black) }
        // The subtitle is bold italic only when the account name preference equals "en"; any other
        // value, or a missing service, gives plain bold.
        if (getService<PreferenceService>()?.getAccountName() == "en") {
            binding.newsSubTv.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC)
        } else {
            binding.newsSubTv.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
        }
        // Tapping the title opens the NewsLetter square tab and reports a page event.
        binding.quickNewsTitle.bindClickLog(actionDesc = "user click 7x24 NewsLetter title.") {
            val targetFragment = SquareCommonFragmentLauncher.newInstance(SquareTabType.NewsLetter.typeId)
            context.jumpToFragment(this, targetFragment)
            TalvidorReportManager.reportPageWithExtra("Community.Streams", "OpenList", null)
        }
    }

    private fun updateVisibility() {
        // Because && binds tighter than ||, the market view is hidden when it is visible outside
        // AHome, or whenever the market setting is off, whatever the home type.
        if(binding.marketView.visibility == View.VISIBLE
            && MainTabManager.resolveHomeType() != HomeType.AHome
            || !CommentSettingsManager.instance.isMarketOpen()) {
            binding.marketView.visibility = GONE
        }
        when {
            binding.marketView.visibility == View.VISIBLE && binding.newsBannerView.visibility == View.VISIBLE -> {
                visibility = View.VISIBLE
                binding.divider.visibility = View.VISIBLE
            }
            binding.marketView.visibility == View.VISIBLE -> {
                visibility = View.VISIBLE
                binding.divider.visibility = View.GONE
            }
            binding.newsBannerView.visibility == View.VISIBLE -> {
                visibility = View.VISIBLE
                binding.divider.visibility = View.GONE
            }
            else -> {
                visibility = View.GONE
                binding.divider.visibility = View.GONE
            }
        }
        requestLayout()
    }

    override fun pullRefresh(data: Any?) {
        // The market view gets the refresh only on AHome and only if it implements
        // PullRefreshCallback, while news is refreshed on every home type.
        if (MainTabManager.resolveHomeType() == HomeType.AHome) {
            (binding.marketView as? PullRefreshCallback)?.pullRefresh(data)
        }
        scheduleNewsRefresh(true)
    }

    override fun onDismiss() {
        if (MainTabManager.resolveHomeType() == HomeType.AHome) {
            (binding.marketView as? Dismissible)?.onDismiss()
        }
        // This call also creates the lazy timer on the first dismiss.
        newsTimer.schedule(15f)
    }

    override fun onReset() {
        if (MainTabManager.resolveHomeType() == HomeType.AHome) {
            (binding.marketView as? Dismissible)?.onReset()
        }
        // Pausing stops periodic news fetches until the next onDismiss.
        newsTimer.pause()
    }

    private fun scheduleNewsRefresh(isPullRefresh: Boolean = false) {
        // Calls sharing the "refreshFeedNews" key within the 2 * 1000 window are dropped, so a
        // pull refresh right after a timer tick does not fetch twice.
        runIfNotThrottled(2 * 1000, "refreshFeedNews") {
            SquareNewsModel({
                bindNews(it, isPullRefresh)
            }).refresh()
        }
    }

    private fun bindNews(data: List<SquareNewsInfo>, isPullRefresh: Boolean) {
        val reBuilder = { newsAdapter.setNewInstance(data.toMutableList()); binding.newsBannerView.bindAdapter(newsAdapter) }
        // The banner's RecyclerView cannot take a new adapter while it is laying out, so retry later
        if ((binding.newsBannerView.viewPager2.getChildAt(0) as RecyclerView).isComputingLayout) {
            // Only the adapter swap is deferred by 600; the visibility updates below run at once
            // with the new data.
            postAction(600) { reBuilder() }
        } else {
            reBuilder()
        }
        // The banner and title show only for a non-empty list with the flash setting on. An empty
        // result hides both, and the whole header hides if the market view is also gone.
        binding.newsBannerView.isVisible = data.isNotEmpty() && CommentSettingsManager.instance.isFlashOpen()
        binding.quickNewsTitle.isVisible = data.isNotEmpty() && CommentSettingsManager.instance.isFlashOpen()
        updateVisibility()
    }
}
