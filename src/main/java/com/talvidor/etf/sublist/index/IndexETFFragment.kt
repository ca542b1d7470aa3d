/*
 * Shows a title bar over a tab strip and a ViewPager of ETF list pages, locked to portrait. The
 * tabs come from sourceKey, parsed as a JSON list of ETFCardTab; each tab yields a title and a
 * child list fragment for category 6. These are given to TabPagerAdapter before the pager receives
 * that adapter. TabIndicatorAdapter and CommonNavigator drive the indicator, which is bound to the
 * pager. Each tab click is reported under the page name chosen from sourceKey.
 */
package com.talvidor.etf.sublist.index

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.views.indicator.TabIndicatorAdapter
import com.talvidor.core.common.views.tablayout.CommonNavigator
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.etf.network.pojo.ETFCardTab
import com.talvidor.marketmodule.databinding.FragmentIndexEtfBinding
import com.talvidor.networkapi.logging.JsonUtils
import net.lucode.hackware.magicindicator.ViewPagerHelper

class IndexETFFragment : AppBaseFragment<FragmentIndexEtfBinding, FragmentIndexEtfViewModel>() {
    var sourceKey: String? = null
    var title: String = ""
    var initialTab: String? = "0"

    var tabs: List<ETFCardTab>? = null
        private set
    private var indicatorAdapter: TabIndicatorAdapter? = null
    private var navigator: CommonNavigator? = null

    private val indexPageKey = "ETF_landPage_indexEtf_details"
    private val industryPageKey = "ETF_landPage_industryEtfs_details"


    /**
     * Built on first access with the child fragment manager, so the pages are owned by this
     * fragment.
     */
    private val pagerAdapterLazy = lazy { TabPagerAdapter(childFragmentManager) }
    private val pagerAdapter by pagerAdapterLazy

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        titleBinding.appActionBar.appTitleTv.text = title
        // A parse failure is only printed, and the pager then shows no pages.
        runCatching {
            val fragments = mutableListOf<Fragment>()
            val type = object : TypeToken<List<ETFCardTab>>() {}.type
            tabs = JsonUtils.fromJson(sourceKey, type)
            val titles = arrayListOf<String>()
            tabs?.forEach {
                val title = it.name.orEmpty()
                titles.add(title)
                val fragment =
                    IndexETFListFragmentLauncher.newInstance(6, it, it.id)
                fragments.add(fragment)
            }
            pagerAdapter.titles = titles
            pagerAdapter.setFragments(fragments)
        }.exceptionOrNull()?.printStackTrace()

        binding.viewPager.adapter = pagerAdapter
        indicatorAdapter = TabIndicatorAdapter(binding.viewPager).apply {
            clickListener = tabListener
        }
        navigator = CommonNavigator(context).apply {
            setSmoothScroll(true)
            setFollowTouch(false)
            setEnablePivotScroll(true)
            adapter = indicatorAdapter
        }
        binding.magicIndicator.navigator = navigator
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
        // initialTab picks the starting page; a missing or non-numeric value starts at page 0.
        binding.viewPager.currentItem = initialTab?.toIntOrNull().orElse(0)
    }

    override fun getPageName(): String {
        // A sourceKey containing "index_" gives the index page key; anything else, including null,
        // gives the industry key.
        return if (sourceKey?.contains("index_") == true)  {
            indexPageKey
        } else {
            industryPageKey
        }
    }

    override fun isTitleBarVisible(): Boolean {
        return true
    }

    private val tabListener by lazy {
        object : TabIndicatorAdapter.OnTabClickListener {
            override fun onItemClick(view: View, position: Int) {
                // content_type is the tab name plus "_tab", or null when the position has no tab
                // or the tab has no name.
                val contentType = tabs?.getOrNull(position)?.name?.let { "${it}_tab" }
                TalvidorReportManager.reportPageClick(
                    getPageName(), "click", ReportParams.from("content_type", contentType)
                )
            }
        }
    }
}
