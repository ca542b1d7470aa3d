/*
 * Shows a tabbed screener home made of a ViewPager of ScreenerHomeFragment pages, a tab indicator
 * and a create button. ScreenerPagerAdapter sets the page count from region checks and maps each
 * position to a screener number from 1 to 4. That number drives the child fragment, the button
 * label, the report fields and the builder launch. onViewCreated wires the adapter, indicator and
 * page listener, then picks the starting tab from screenerType. The listener keeps currentTab in
 * step and sends a click report for each selection. h5Param is parsed as FundCardInfo only while a
 * page mapped to 3 or 4 is current, and its card fields are added to the reports.
 */
package com.talvidor.marketmodule.screener

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.talvidor.commonmodule.views.indicator.TabIndicatorAdapter
import com.talvidor.core.common.views.tablayout.CommonNavigator
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.service.services.region.RegionService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.statistics.FacebookEventReporter
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.AccountUtils
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.ActivityScreenerHomeLayoutBinding
import com.talvidor.marketmodule.screener.common.builder.ScreenerBuilderActivityLauncher
import com.talvidor.marketmodule.screener.common.home.ScreenerHomeFragment
import com.talvidor.marketmodule.screener.common.home.ScreenerHomeFragmentLauncher
import com.talvidor.marketmodule.screener.fund.FundCardInfo
import com.talvidor.networkapi.logging.JsonUtils
import net.lucode.hackware.magicindicator.ViewPagerHelper

class ScreenerHomeContainerFragment : AppBaseVisibleFragment<ActivityScreenerHomeLayoutBinding, ScreenerHomeContainerViewModel>(),
    View.OnClickListener {

    var source: String = "source_normal"
    var h5Param: String? = null
    var screenerType: String = "1"

    /**
     * Builds one ScreenerHomeFragment per position. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT means
     * only the current page's fragment reaches the resumed state.
     */
    class ScreenerPagerAdapter(
        private val fragmentManager: FragmentManager,
        private val source: String,
        private val h5Params: String?
    ) :
        FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Id of the ViewPager, recorded in instantiateItem. getFragmentAt needs it to rebuild
         * fragment tags, and finds nothing while it is still 0.
         */
        private var containerId: Int = 0

        /**
         * In the JP region only the first page is shown. Otherwise the count is 2, plus one each
         * when RegionService reports enabled and supported, giving 2 to 4. A missing service
         * counts as false for both checks. Positions fill in order, so position 3 exists only when
         * the count reaches 4.
         */
        override fun getCount(): Int {
            if (BaseApplication.instance.isJpRegion()) {
                return 1
            }
            var pagerCount = 2//股票+期权
            val regionService = getService(RegionService::class.java)
            if (regionService?.isEnabled().orFalse()) {
                pagerCount++
            }
            if (regionService?.isSupported().orFalse()) {
                pagerCount++
            }
            return pagerCount
        }

        override fun getItem(position: Int): Fragment {
            val item = ScreenerHomeFragmentLauncher.newInstance(mapPositionToScreener(position), source, h5Params)
            return item
        }

        /**
         * Maps a position to its screener number, for example position 2 to 3. Positions past 3
         * give -1.
         */
        fun mapPositionToScreener(position: Int): Int {
            return when (position) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                else -> -1
            }
        }

        /**
         * Gives the content_value used in reports. Position 2 reports an empty string and unknown
         * positions report null.
         */
        fun mapPositionToType(position: Int): String? {
            return when (position) {
                0 -> "stocks"
                1 -> "option"
                2 -> ""
                3 -> "funds"
                else -> null
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            containerId = container.id
            return super.instantiateItem(container, position)
        }

        /**
         * Unknown positions get an empty title instead of a resource lookup.
         */
        override fun getPageTitle(position: Int): CharSequence {
            val resId = when (position) {
                0 -> {
                    R.string.Screener_Strategy_Act_1002
                }
                1 -> {
                    R.string.Screener_Strategy_Act_1003
                }
                2 -> {
                    R.string.Funds_Trd_Prf_US_SN_0002
                }
                3 -> {
                    R.string.Funds_Trd_Prf_US_SN_0003
                }
                else -> {
                    -1
                }
            }
            return if (resId < 0) "" else getFormattedString(resId)
        }

        /**
         * Returns null if the page has not been instantiated yet or is no longer in the child
         * fragment manager.
         */
        fun getFragmentAt(position: Int): Fragment? {
            //FragmentPagerAdapter 生成的 fragment tag
            return fragmentManager.findFragmentByTag("android:switcher:$containerId:$position")
        }
    }

    /**
     * Lazy, so it reads source and h5Param on first use in onViewCreated. Later changes to those
     * fields do not reach the adapter.
     */
    private val pagerAdapter: ScreenerPagerAdapter by lazy {
        ScreenerPagerAdapter(childFragmentManager, source, h5Param)
    }

    /**
     * Pager position last delivered to onPageSelected. It is used to find the current child
     * fragment for reports.
     */
    private var currentTab: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FacebookEventReporter.logContentView("02_screener", "Screener")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appActionBar.appTitleTv.setText(R.string.JY_ZHZB_SY_1094)
        titleBinding.root.setBackgroundColor(resolveColor(com.talvidor.resource.R.attr.zx008))
        //初始化tabs
        binding.viewPager.adapter = pagerAdapter
        binding.indicator.apply {
            val commonNavigator = CommonNavigator(this@ScreenerHomeContainerFragment.context)
            commonNavigator.adapter = TabIndicatorAdapter(binding.viewPager).apply {
                startMargin = this@ScreenerHomeContainerFragment.resources.getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd12)
                endMargin = this@ScreenerHomeContainerFragment.resources.getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd16)
            }
            navigator = commonNavigator
        }
        // Registered before setCurrentItem below, so a change of selection at startup also reaches
        // onPageSelected.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                currentTab = position
                updateCreateButtonText(pagerAdapter.mapPositionToScreener(currentTab))
                // Prefers the child page's own page name and falls back to MarketsScreener when
                // that fragment is not found.
                val currentPageName = (pagerAdapter.getFragmentAt(currentTab) as? ScreenerHomeFragment)?.getPageName().orElse(getPageName())
                val reportParameters = ReportParams.from("content_type", "screener_label")
                reportParameters.addKeyMap("content_value", pagerAdapter.mapPositionToType(binding.viewPager.currentItem))
                // Fund card data is present only when h5Param is set and the current page maps to
                // screener 3 or 4.
                parseFundParam()?.let {
                    if (it is FundCardInfo) {
                        val current = pagerAdapter.mapPositionToScreener(currentTab)
                        if (current == 3 || current == 4) {
                            reportParameters.addKeyMap("business_type", "wealth_management")
                        }
                        it.cardName?.takeIf { value ->
                            value.isNullOrBlank().not()
                        }?.let { reportValue ->
                            reportParameters.addKeyMap("pre_card_name", reportValue)
                        }
                        it.cardPos?.let { reportValue ->
                            reportParameters.addKeyMap("pre_card_pos", reportValue)
                        }
                        it.businessType?.takeIf { value ->
                            value.isNullOrBlank().not()
                        }?.let { reportValue ->
                            reportParameters.addKeyMap("pre_business_type", reportValue)
                        }
                    }
                }
                TalvidorReportManager.reportPageWithExtra(currentPageName, "click", reportParameters)
            }
        })
        // Lets the indicator follow the pager's scrolling and selection.
        ViewPagerHelper.bind(binding.indicator, binding.viewPager)
        // screenerType "2", "3" or "4" opens positions 1 to 3. "1", an empty string, "null" or any
        // non-number opens the first tab. For example, "4" gives position 3, then screener 4, then
        // the fund button text.
        val initTab = when (screenerType.toIntOrNull()) {
            2 -> 1
            3 -> 2
            4 -> 3
            else -> 0
        }
        binding.viewPager.setCurrentItem(initTab, false)
        binding.createScreenBtn.applyNeutralStyle()
        // Set directly because selecting position 0 at start is not a change and fires no
        // onPageSelected.
        updateCreateButtonText(pagerAdapter.mapPositionToScreener(initTab))
    }

    /**
     * Screener numbers 3 and 4, from positions 2 and 3, get one label. Every other value gets the
     * other label.
     */
    private fun updateCreateButtonText(screenerType: Int) {
        binding.createScreenBtn.text =
            if (screenerType == 3 || screenerType == 4) {
                getString(R.string.Funds_Trd_Prf_HK_SN_0004)
            } else {
                getString(R.string.SC_Rank_411_1066)
            }
    }

    override fun initViews() {
        super.initViews()
        // This is the only view wired to onClick here.
        binding.createScreenBtn.setOnClickListener(this)
    }

    /**
     * Always sends the create_btn report first. The builder opens only for a logged-in account and
     * receives the current page's screener number as a string, for example "3" for position 2.
     */
    override fun onClick(v: View?) {
        val currentPageName = (pagerAdapter.getFragmentAt(currentTab) as? ScreenerHomeFragment)?.getPageName().orElse(getPageName())
        val reportParameters = ReportParams.from("content_type", "create_btn")
        (parseFundParam() as? FundCardInfo)?.let { fund ->
            fund.businessType?.takeIf { it.isNullOrBlank().not() }?.let {
                reportParameters.addKeyMap("pre_business_type", it)
            }
        }
        TalvidorReportManager.reportPageWithExtra(currentPageName, "click", reportParameters)
        if (AccountUtils.isLoggedIn()) {
            ScreenerBuilderActivityLauncher.startActivity(context, "", "", "", source, false, pagerAdapter.mapPositionToScreener(binding.viewPager.currentItem).toString())
        }
    }

    /**
     * Parses h5Param only on pages mapped to screener 3 or 4. It returns Any?, so callers check
     * that the result is a FundCardInfo before reading its fields.
     */
    private fun parseFundParam(): Any? {
        return h5Param?.takeIf {
            val type = pagerAdapter.mapPositionToScreener(binding.viewPager.currentItem)
            type == 3 || type == 4
        }?.let {
            JsonUtils.fromJson(it, FundCardInfo::class.java)
        }
    }

    override fun isTitleBarVisible(): Boolean {
        return true
    }

    /**
     * Fallback page name for reports when no child page name is found.
     */
    override fun getPageName(): String {
        return "MarketsScreener"
    }

}
