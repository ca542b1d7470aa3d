/*
 * Shows a paging ad banner in a feed header and stays hidden until it gets non-empty data.
 * pullRefresh fetches banners through StreamHeaderBannerModel and passes them to setData, which
 * rebinds the banner only when the ids change and sets visibility. Selecting a page reports a view
 * of the ad shown. Tapping reports a click and routes the ad's link.
 */
package com.talvidor.mainTab.header

import android.content.Context
import android.view.LayoutInflater
import android.webkit.URLUtil
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.actapi.beans.ADBannerBean
import com.talvidor.commonmodule.route.RouteRegistry
import com.talvidor.commonmodule.utils.TalvidorJumpParseUtil
import com.talvidor.commonmodule.views.cycleView.bindIndicator
import com.talvidor.commonmodule.views.cycleView.setIndicatorMargin
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.interfaces.PullRefreshCallback
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.collection.equalsMapped
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.dynamicmodule.community.idea.model.StreamHeaderBannerModel
import com.talvidor.dynamicmodule.databinding.ViewHeaderAdBannerLayoutBinding
import com.talvidor.postItem.player.RetryListener

class FeedADBannerView(
    context: Context,
    paddingTop: Int = 0,
    paddingBottom: Int = if (BaseApplication.instance.isCnLegacy()) 8.dpToPx() else 12.dpToPx(),
) : FrameLayout(context),
    PullRefreshCallback,
    RetryListener {
    
    /**
     * Inflated into this view on first use, which happens in init.
     */
    private val binding by lazy { ViewHeaderAdBannerLayoutBinding.inflate(LayoutInflater.from(context), this) }
    /**
     * The last list given to setData, read when a page changes or a banner is tapped so that
     * positions map to the current ads.
     */
    private var bannerData = emptyList<ADBannerBean>()
    
    private val onPageChangeCallback by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val items = bannerData
                if (items.isNotEmpty()) {
                    // Positions are taken modulo the list size, so a pager position past the end
                    // still maps to an ad; for example, position 7 with 3 ads reports ad 1.
                    items.getOrNull(position % items.size)?.let {
                        TalvidorReportManager.reportNewsView(it.sourceInfo)
                    }
                }
                
            }
        }
    }
    
    init {
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        binding.bannerView.setIndicatorMargin(12.dpToPx())
        binding.bannerView.viewPager2.registerOnPageChangeCallback(onPageChangeCallback)
        // Stays hidden until setData receives at least one ad.
        isVisible = false
    }
    
    private fun openBanner(position: Int) {
        val items = bannerData
        if (items.isEmpty()) return
        val ad = items.getOrNull(position % items.size) ?: return
        val jumpUrl = ad.linkUrl.orEmpty()
        // An ad without a link is neither reported as clicked nor opened.
        if (jumpUrl.isEmpty()) {
            return
        }
        TalvidorReportManager.reportNewsClick(ad.sourceInfo)
        val uri = jumpUrl.trim()
        // http and https links open as an external URL. Other links use in-app routing, where an
        // A/B switch picks either RouteRegistry or the converted jump URL.
        if (URLUtil.isNetworkUrl(uri)) {
            JumpRouter.jump(this, context, ActionCollection.externalUrl(uri, ""))
        } else {
            if (ABTestManager.getInstance().isJumpModifyEnabled()) {
                RouteRegistry.navigate(this, context, uri, "")
            } else {
                val parseUrl = TalvidorJumpParseUtil.convertTalvidorUrl(uri, "")
                JumpRouter.jump(this, context, parseUrl)
            }
        }
        
    }
    
    override fun onRetry() {
        // A retry opens the first ad.
        openBanner(0)
    }

    fun setData(data: List<ADBannerBean>) {
        // Compares the old and new lists by ad id only, so a list with the same ids but changed
        // images is not rebound.
        val changed = !data.equalsMapped(bannerData) { it.id }
        if (changed) {
            // Each ad passes choose a light image URL and a dark one, which falls back to the
            // light URL when empty; taps call openBanner with the tapped position.
            binding.bannerView.setBannerData(data.map { choose(it.imgUrl.orEmpty(), it.imgUrlDark.orEmpty().ifEmpty { it.imgUrl.orEmpty() }) }, 12.dpToFloat()) { _, _, position ->
                openBanner(position)
            }
            binding.bannerView.bindIndicator(binding.bannerIndicator)
        }
        isVisible = data.isNotEmpty()
        // Stored after binding; the click and page callbacks read it when they fire, so they see
        // this list.
        bannerData = data
    }
    
    override fun pullRefresh(refreshInScenes: Any?) {
        // The first fetch calls load and later ones call refresh; either result goes through
        // setData.
        if (bannerData.isEmpty()) {
            StreamHeaderBannerModel({
                setData(it)
            }).load()
        } else {
            StreamHeaderBannerModel({
                setData(it)
            }).refresh()
        }
    }
}
