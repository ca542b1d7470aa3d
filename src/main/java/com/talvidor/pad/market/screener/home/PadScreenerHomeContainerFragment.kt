/*
 * Shows two screener pages, of types 1 and 2, in a view pager tied to a tab indicator, with a
 * button that opens the screener builder. type picks the starting tab in onViewCreated. source
 * goes to both pages and to the builder. A click only acts for a logged-in user: it finds the
 * hosting controller from this view and shows the builder, passing the current tab mapped to 1 or
 * 2.
 */
package com.talvidor.pad.market.screener.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.talvidor.core.common.views.tablayout.CommonNavigator
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.statistics.FacebookEventReporter
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.fragment.FragmentHostUtils
import com.talvidor.marketmodule.databinding.ActivityScreenerHomeLayoutBinding
import com.talvidor.marketmodule.list.view.ipocenter.us.details.IPONavigatorAdapter
import com.talvidor.marketmodule.screener.ScreenerHomeContainerViewModel
import com.talvidor.pad.market.screener.builder.PadScreenerBuildFragmentLauncher
import com.talvidor.ticker.detail.view.lazyViewPager.LazyPagerAdapter
import net.lucode.hackware.magicindicator.ViewPagerHelper

/**
 * 选股器
 */
class PadScreenerHomeContainerFragment : AppBaseVisibleFragment<ActivityScreenerHomeLayoutBinding, ScreenerHomeContainerViewModel>(),
    View.OnClickListener {
    /**
     * "2" starts on the second tab; any other value stays on the first.
     */
    var type = "1"

    /**
     * Passed to every page the adapter creates and to the builder on click.
     */
    var source = "source_normal"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged in onCreate, so it is sent once per fragment instance rather than on each view
        // recreation.
        FacebookEventReporter.logContentView("02_screener", "Screener")
    }

    override fun initViews() {
        super.initViews()
        binding.createScreenBtn.setOnClickListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.setBackgroundColor(resolveColor(com.talvidor.resource.R.attr.zx009))
        // The adapter uses childFragmentManager, so the pages are nested under this fragment.
        binding.viewPager.adapter = ScreenerPagerAdapter(childFragmentManager, source)
        val commonAdapter = CommonNavigator(context)
        commonAdapter.adapter = IPONavigatorAdapter(binding.viewPager)
        binding.indicator.navigator = commonAdapter
        val leftPadding = dpToPx(20)
        val topPadding = dpToPx(8)
        val rightPadding = dpToPx(12)
        val bottomPadding = dpToPx(8)
        binding.indicator.setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
        // The params are assigned back so that the view picks up the new 52dp height.
        binding.indicator.layoutParams.run {
            height = dpToPx(52)
            binding.indicator.layoutParams = this
        }
        // Links the indicator and the pager so that swipes and tab taps stay in sync.
        ViewPagerHelper.bind(binding.indicator, binding.viewPager)
        if (type == "2") {
            // false jumps straight to the second page without animating from the first.
            binding.viewPager.setCurrentItem(1, false)
        }
        binding.createScreenBtn.applyNeutralStyle()
    }

    override fun isTitleBarVisible(): Boolean {
        return false
    }

    override fun onClick(v: View?) {
        // When the user is not logged in, the click does nothing.
        if (AccountUtils.isLoggedIn()) {
            // If no host is found or its manager is null, nothing is shown; the builder's last
            // argument maps tab 0 to 1 and tab 1 to 2, matching the page types.
            FragmentHostUtils.findHost(getView())?.let {
                it.getFragmentManager("")?.let { _ ->
                    FragmentHostUtils.showFragment(
                        it,
                        PadScreenerBuildFragmentLauncher.newInstance(
                            "",
                            "",
                            "",
                            source,
                            false,
                            if (binding.viewPager.currentItem == 0) {
                                1
                            } else {
                                2
                            }
                        ),
                        ""
                    )
                }
            }
        }
    }

    override fun getPageName(): String {
        return "MarketsScreener"
    }

    /**
     * Position 0 creates type 1, and any other position creates type 2; the titles follow the same
     * split.
     */
    internal class ScreenerPagerAdapter(fm: FragmentManager, private val source: String) :
        LazyPagerAdapter(fm) {
        override fun getItem(pos: Int): Any {
            return createFragment(pos)
        }

        protected fun createFragment(pos: Int): Fragment {
            return if (pos == 0) {
                PadScreenerHomeFragmentLauncher.newInstance(1, source)
            } else {
                PadScreenerHomeFragmentLauncher.newInstance(2, source)
            }
        }

        override fun getPageTitle(position: Int): CharSequence {
            return if (position == 0) {
                getFormattedString(com.talvidor.marketmodule.R.string.Screener_Strategy_Act_1002)
            } else {
                getFormattedString(com.talvidor.marketmodule.R.string.Screener_Strategy_Act_1003)
            }
        }

        /**
         * Fixed at 2, matching the two branches in createFragment and getPageTitle.
         */
        override fun getCount(): Int {
            return 2
        }
    }
}
