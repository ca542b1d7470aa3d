/*
 * Sets up the add-ticker screen held in the given fragment's binding and exposes its current page
 * for scrolling. setupViews hides the portfolio indicator, shows a closable tips banner based on a
 * stored flag that defaults to true, sets the list's top margin from the banner's visibility, and
 * fills the pager with one wealth page before hiding the loading state. getScrollableView forwards
 * to whichever page is current, if that page is itself Scrollable.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2.helper

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.talvidor.commonmodule.views.scollable.ScrollableViews.Scrollable
import com.talvidor.core.ktx.datastore.PreferenceStoreRegistry
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.dynamicmodule.community.wefolio.adapter.WefolioPagerAdapter
import com.talvidor.dynamicmodule.community.wefolio.v2.WeFolioAddTickerFragmentV2
import com.talvidor.dynamicmodule.community.wefolio.v2.fragment.WealthWeFolioAddTickerFragment
import com.talvidor.dynamicmodule.databinding.FragmentWefolioAddTickerBinding
import kotlinx.coroutines.runBlocking

class WeFolioAddTickerPagerController(val fragment: WeFolioAddTickerFragmentV2) : Scrollable {
    private var pages: MutableList<Fragment> = mutableListOf()
    private var pagerAdapter: WefolioPagerAdapter? = null

    /**
     * The cast runs on first access, so fragment.binding must already be this binding type when
     * setupViews or getScrollableView first runs.
     */
    private val binding by lazy { fragment.binding as FragmentWefolioAddTickerBinding }

    fun setupViews() = with(binding) {
        portfolioIndicator.visibility = View.GONE
        portfolioIndicatorDivider.visibility = View.GONE

        // runBlocking holds the calling thread until the read ends; a null result or any exception
        // falls back to true, so the banner shows by default.
        val showWealthTips = runBlocking<Boolean?> {
            try {
                // read errors are ignored; the default value is used instead
                PreferenceStoreRegistry.getStore("appConfig")
                    .get("add_wefolio_wealth_tips", Boolean::class.java, true) { } ?: true
            } catch (e: Exception) {
                e.printStackTrace()
                true
            }
        } ?: true
        wealthTipsLayout.visibility = if (showWealthTips) View.VISIBLE else View.GONE
        closeWealthTips.setOnClickNotDoubleListener {
            wealthTipsLayout.visibility = View.GONE
            // Writes false under the key read above, and the banner is hidden at once.
            put("add_wefolio_wealth_tips", false)
        }
        listParentLayout.layoutParams = (listParentLayout.layoutParams as ViewGroup.LayoutParams).apply {
            (this as? ViewGroup.MarginLayoutParams)?.apply {
                // The margin is chosen from the banner's visibility at setup time: 8dp when it
                // shows, 16dp when it is hidden.
                topMargin = if (wealthTipsLayout.visibility == View.VISIBLE) {
                    8.dpToPx()
                } else {
                    16.dpToPx()
                }
            }
        }

        // Clearing first keeps repeated setupViews calls from stacking duplicate pages.
        pages.clear()
        pages.add(WealthWeFolioAddTickerFragment())

        setupPager()

        fragment.hideLoading()
    }

    private fun setupPager() {
        // The limit equals the page count, here 1, so every page stays alive when off screen.
        binding.portfolioViewPager.offscreenPageLimit = pages.size
        pagerAdapter = WefolioPagerAdapter(fragment.childFragmentManager).apply {
            setFragments(pages)
        }
        binding.portfolioViewPager.adapter = pagerAdapter
    }

    override fun getScrollableView(): View? {
        // getOrNull returns null for an index with no page, giving null instead of throwing.
        return when (val item = pages.getOrNull(binding.portfolioViewPager.currentItem)) {
            is Scrollable -> item.getScrollableView()
            else -> null
        }
    }
}
