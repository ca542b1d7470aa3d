/*
 * Drives the wealth bottom tab: it mirrors WealthFundService's tab flag into tradeTabShown, which
 * gates isFragmentEnabled and web view preloading, and hands out one lazily built
 * WealthHomeFragment. The bottom item is inflated and assigned in createBottomItem, which has to
 * run before onShow or selection replays its icons.
 */
package com.talvidor.wealth.component

import android.content.Context
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.observeSafe
import com.talvidor.core.framework.baseui.views.ViewBottomItem
import com.talvidor.core.framework.component.tab.TabComponent
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.wealth.R
import com.talvidor.wealth.component.fund.WealthFundService
import com.talvidor.wealth.home.WealthHomeFragment

/**
 * 功能：理财Tab
 */
open class WealthHomeTab() : TabComponent() {

    /**
     * Seeded once at construction; afterwards only the observer in init and setTradeTabShown
     * change it.
     */
    private var tradeTabShown = WealthFundService.isFundTabEnabled()

    private val homeFragmentLazy = lazy { WealthHomeFragment() }

    /**
     * Observed against the process lifecycle, so updates keep arriving for the life of the app,
     * and distinctUntilChanged drops repeats of the same flag.
     */
    init {
        WealthFundService.getTabLiveData()
            .distinctUntilChanged()
            .observeSafe(ProcessLifecycleOwner.get()) {
                setTradeTabShown(it)
                // manager can be null before the tab is attached. Telling it the visibility changed
                // lets the container re-read isFragmentEnabled.
                manager?.onTabVisibilityChanged(this@WealthHomeTab)
            }
    }

    override fun createBottomItem(context: Context?): ViewBottomItem {
        val item = LayoutInflater.from(context).inflate(R.layout.layout_wealth_tab, null) as ViewBottomItem
        this.bottomItem = item
        this.bottomItem.setLottieAnimation(getTabIconName())
        // Preloading is deferred through runWhenIdle so it stays off the item-creation path.
        ThreadUtils.runWhenIdle {
            showHome(context)
        }
        return item
    }

    private fun getTabIconName(): String {
        return if (ThemeUtils.isDarkThemeActive()) {
            "wealth_dark.json"
        } else {
            "wealth_light.json"
        }
    }

    private fun showHome(context: Context?) {
        if (tradeTabShown && context != null) {
            getHomeFragment().checkPreloadInitWebView(context)
        }
    }

    /**
     * Returns the same fragment instance on every call, so createFragment never builds a second
     * one.
     */
    fun getHomeFragment() = homeFragmentLazy.value

    protected open fun provideFragment(): WealthHomeFragment = getHomeFragment()

    override fun createFragment(): Fragment = provideFragment()

    override fun onSelectedChanged(selected: Boolean) {
        if (selected) {
            refreshTab()
        }
    }

    fun setTradeTabShown(shown: Boolean) {
        this.tradeTabShown = shown
    }

    private fun refreshTab() {
        bottomItem.playIcons()
    }

    override fun onShow() {
        super.onShow()
        refreshTab()
    }

    /**
     * Returns the cached flag rather than asking the service again, so the container sees the last
     * value pushed through the observer.
     */
    override fun isFragmentEnabled(): Boolean {
        return tradeTabShown
    }

    override fun getTitle(): String {
        return "wealth"
    }

    override fun getKey(): String {
        return "home/wealth"
    }
}
