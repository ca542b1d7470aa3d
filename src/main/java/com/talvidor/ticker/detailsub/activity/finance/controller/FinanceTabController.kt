/*
 * Builds and refreshes the tabbed pager of the financial analysis screen. setupTabs must run
 * first, creating the pager adapter over the shared fragments list and hooking the indicator to
 * the view pager. updateTabs then rebuilds fragments, tabNames and tabLabels together, one
 * fragment per response item, refreshes both adapters and moves to the tab whose typeFactor
 * matches the requested default.
 */
package com.talvidor.ticker.detailsub.activity.finance.controller

import androidx.fragment.app.Fragment
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8.FinanceIndustryCardResponse
import com.talvidor.commonmodule.support.TitleNavigatorAdapter
import com.talvidor.core.common.views.tablayout.CommonNavigator
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.ActivityFinancialAnalysisBinding
import com.talvidor.ticker.detailsub.activity.finance.FinancialAnalysisActivity
import com.talvidor.ticker.detailsub.adapter2.ReportPagerAdapter
import com.talvidor.ticker.detailsub.fragment.finance.FinanceAnalysisFragmentV2
import net.lucode.hackware.magicindicator.ViewPagerHelper

/**
 * 财报 Tab 控制器
 * 
 * 负责管理财报页面的 Tab 布局和切换
 */
class FinanceTabController(val activity: FinancialAnalysisActivity) {
    
    // ViewBinding
    val binding: ActivityFinancialAnalysisBinding by lazy {
        // Binds to the view already inflated under bindingContentLayout, so it must not be read
        // before the activity has set its content.
        ActivityFinancialAnalysisBinding.bind(activity.findViewById(R.id.bindingContentLayout))
    }
    
    // Tab 相关
    private lateinit var pagerAdapter: ReportPagerAdapter
    /**
     * These three lists stay index-aligned: entry i of tabNames and tabLabels belongs to fragment
     * i.
     */
    private val tabNames = ArrayList<String>()
    private val tabLabels = ArrayList<String>()
    private val fragments = mutableListOf<Fragment>()
    
    // 导航器
    private val navigator: CommonNavigator by lazy {
        CommonNavigator(activity)
    }
    
    // 指示器适配器
    private val indicatorAdapter: TitleNavigatorAdapter by lazy {
        // Created on first use with a copy of tabNames at that moment; updateTabs later replaces
        // its titles explicitly.
        TitleNavigatorAdapter(activity, binding.viewPager, tabNames.toList())
    }
    
    // 数据缓存
    private var industryCardResponse: FinanceIndustryCardResponse? = null
    /**
     * Read when fragments are created in updateTabs, so it must be set before that call.
     */
    var tickerId: String? = null
    
    /**
     * 初始化 Tab 布局
     */
    fun setupTabs() {
        // Order matters: setupIndicator reads pagerAdapter.count, and pagerAdapter is lateinit
        // until setupPager runs.
        setupPager()
        setupIndicator()
    }
    
    /**
     * 设置 ViewPager
     */
    private fun setupPager() {
        pagerAdapter = ReportPagerAdapter(fragments, activity.supportFragmentManager)
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.offscreenPageLimit = fragments.size
    }
    
    /**
     * 设置指示器
     */
    private fun setupIndicator() {
        navigator.leftPadding = 4.dpToPx()
        navigator.rightPadding = 12.dpToPx()
        navigator.adapter = indicatorAdapter.createAdapter(activity, pagerAdapter.count)
        binding.magicIndicator.navigator = navigator
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
    }
    
    /**
     * 更新 Tab 列表
     * 
     * 按 typeFactor 定位默认 Tab，并为每个 Tab 创建 FinanceAnalysisFragmentV2
     * 
     * @param response 行业卡片响应数据
     * @param defaultType 默认定位的 typeFactor
     */
    fun updateTabs(response: FinanceIndustryCardResponse?, defaultType: String) {
        this.industryCardResponse = response
        
        // A null response stores null in the cache but leaves the current tabs untouched.
        if (response == null) {
            return
        }
        
        // 构建 Tab 列表
        val itemList = response.data?.item
        if (itemList.isNullOrEmpty()) {
            // 空状态不创建 Fragment
            activity.onUnload()
            return
        }
        
        // 隐藏加载状态
        activity.hideLoading()
        
        // 清空现有列表
        fragments.clear()
        tabNames.clear()
        tabLabels.clear()
        
        // 默认选中第一项
        var defaultTabIndex = 0
        
        // 遍历构建
        itemList.forEachIndexed { index, item ->
            var tabName: String? = item.name
            val tabLabel = item.label
            
            // Name "Revenue" with label "Q1" gives "Revenue(Q1)", a null name gives just "Q1", and
            // a blank or null label keeps the name unchanged.
            if (!tabLabel.isNullOrBlank()) {
                tabName = if (tabName == null) tabLabel else "$tabName($tabLabel)"
            }
            
            // A null title is stored as "" so tabNames stays index-aligned with fragments.
            tabNames.add(tabName ?: "")
            tabLabels.add(tabLabel ?: "")
            
            // 定位
            if (defaultType == item.typeFactor) {
                // There is no break: if several items match defaultType the last one wins, and
                // with no match the first tab stays selected.
                defaultTabIndex = index
            }
            
            // 创建 Fragment
            fragments.add(FinanceAnalysisFragmentV2.newInstance(
                item.name,
                tickerId,
                item.type?.toIntOrNull() ?: 0,
                item.fiscalYear?.toIntOrNull() ?: 0,
                item.fiscalPeriod?.toIntOrNull() ?: 0,
                item.industry,
                item.regionId,
                item.typeFactor
            ))
        }
        
        // 刷新适配器
        pagerAdapter.notifyDataSetChanged()
        // toList hands the adapter a snapshot, so later clears of tabNames don't change the shown
        // titles until they are reassigned.
        indicatorAdapter.titles = tabNames.toList()
        indicatorAdapter.titleCount = pagerAdapter.count
        navigator.adapter?.notifyDataSetChanged()
        
        // 切换到默认 Tab
        binding.viewPager.post {
            // Posted so the jump runs after the pager has processed the adapter change; false
            // switches pages without animation.
            binding.viewPager.setCurrentItem(defaultTabIndex, false)
        }
    }
}
