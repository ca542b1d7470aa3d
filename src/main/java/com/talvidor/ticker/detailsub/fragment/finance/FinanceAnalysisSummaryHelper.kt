/*
 * Drives the summary header of an industry comparison page for a FinanceAnalysisFragmentV2.
 * parseArguments copies the comparison parameters from the argument Bundle. initView links the
 * scroll container to the refresh control and loads the icon. setDetailData stores the response
 * and rebuilds the summary sentence from the parsed tickerId, symbolName and unit and the view
 * model's total, so parseArguments must run first. Both need the fragment's view to exist, because
 * binding resolves through requireView on first use.
 */
package com.talvidor.ticker.detailsub.fragment.finance

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8.FinanceIndustryDetailResponseData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.chart.FinanceKeys
import com.talvidor.ticker.databinding.FragmentFinanceAnalysisV2Binding
import com.talvidor.ticker.detail.tab.stock.reportv8.builder.formatUnitValue
import com.talvidor.ticker.detailsub.viewmodel.FinanceIndustryCompareDetailViewModel
import com.talvidor.ticker.icon.TickerIconLoader

/**
 * 财务分析页面摘要助手
 *
 * 负责处理行业比较页面的顶部摘要展示，包括：
 * - ScrollView 滚动处理
 * - 行业图标加载
 * - 摘要文本高亮显示
 * - 数据统计展示
 *
 * 使用方式：
 * ```kotlin
 * // 1. 创建 helper 实例（必须传入 fragment 引用）
 * summaryHelper = FinanceAnalysisSummaryHelper(this)
 *
 * // 2. 解析 arguments
 * summaryHelper.parseArguments(arguments)
 *
 * // 3. 初始化视图
 * summaryHelper.initView()
 *
 * // 4. 设置数据
 * summaryHelper.setDetailData(response.data)
 * ```
 */
class FinanceAnalysisSummaryHelper(val fragment: FinanceAnalysisFragmentV2) {

    // ===== 懒加载 ViewBinding =====
    val binding: FragmentFinanceAnalysisV2Binding by lazy {
        // Bound from the view with id sec_tab_swiprefresh; requireView throws when the fragment
        // has no view, and lazy keeps the first binding produced.
        FragmentFinanceAnalysisV2Binding.bind(fragment.requireView().findViewById(R.id.sec_tab_swiprefresh))
    }

    // ===== 懒加载 ViewModel =====
    val compareViewModel: FinanceIndustryCompareDetailViewModel? by lazy {
        // Looked up from the host activity, so it is null if the fragment is detached at first
        // access; lazy keeps that first result, null included.
        fragment.activity?.getViewModel(FinanceIndustryCompareDetailViewModel::class.java)
    }

    // ===== Arguments 相关属性 =====
    var tickerId: String? = null
        private set
    var periodType: Int = 0
        private set
    var periodValue: Int = 0
        private set
    var sortOrder: Int = 0
        private set
    var industryName: String? = null
        private set
    var sectorId: String? = null
        private set
    var unit: String? = null
        private set

    // ===== 数据相关属性 =====
    var symbolName: String? = null
        private set
    private var detailData: FinanceIndustryDetailResponseData? = null

    /**
     * 解析 arguments，提取行业比较所需的参数
     */
    fun parseArguments(arguments: Bundle?) {
        // A null Bundle leaves every field at its current value.
        arguments ?: return
        symbolName = arguments.getString(FinanceKeys.rowHeadName)
        tickerId = arguments.getString(FinanceKeys.tickerIdKey)
        periodType = arguments.getString(FinanceKeys.tabIdKey)?.toIntOrNull().orElse(0)
        periodValue = arguments.getString(FinanceKeys.financeYear)?.toIntOrNull().orElse(0)
        sortOrder = arguments.getString(FinanceKeys.fiscalPeriod)?.toIntOrNull().orElse(0)
        industryName = arguments.getString(FinanceKeys.industry)
        sectorId = arguments.getString(FinanceKeys.regionId)
        unit = arguments.getString(FinanceKeys.typeFactor)
    }

    /**
     * 设置详情数据
     */
    fun setDetailData(data: FinanceIndustryDetailResponseData?) {
        // A null response is stored but leaves the shown summary untouched, because updateSummary
        // returns early.
        this.detailData = data
        refreshSummary()
    }

    /**
     * 初始化视图（在 initView 中调用）
     */
    fun initView() {
        setupScrollViewHandling(binding)
        loadTickerIcon()
    }

    /**
     * 处理 ScrollView 滚动与刷新控件的联动
     */
    private fun setupScrollViewHandling(binding: FragmentFinanceAnalysisV2Binding) {
        // The refresh control is enabled only while scrollY is 0 and the scroll helper also
        // reports the top, with finishRefresh(false) called when it is re-enabled; any other
        // position disables it if it was enabled.
        binding.scrollLayout.setOnScrollListener { scrollY, _ ->
            val sc = binding.secTabSwiprefresh
            if (scrollY == 0 && binding.scrollLayout.helper.isTop()) {
                if (!sc.isEnabled) {
                    sc.isEnabled = true
                    sc.finishRefresh(false)
                }
            } else if (sc.isEnabled) {
                // 滚动开始或scrollview是从非0状态回滚到顶部状态，此时头部需要禁用
                if (!(scrollY == 0 && binding.scrollLayout.helper.isTop())) {
                    sc.isEnabled = false
                }
            }
        }
    }

    /**
     * 更新摘要（内部调用，使用 binding 更新摘要UI）
     */
    private fun updateSummary() {
        val detailDataValue = detailData ?: return
        //去除空格
        val item = detailDataValue.ranks?.filter { it.tickerId?.trim() == tickerId?.trim() }?.getOrNull(0)
        // Falls back to "--" when the view model or any link of the chain is null.
        val total = compareViewModel?.cardResponse?.data?.total.orElse("--")

        val formattedValue = detailDataValue.value?.formatUnitValue(unit).orElse("--")
        // {rank} becomes rank/total, so rank 3 of 50 renders as "3/50", or "3/--" without a total;
        // this call styles the first [hl] pair.
        val summary = highlightText(
            fragment.getString(R.string.Financial_Report_Compare_1006)
                .replace("{item}", symbolName ?: "")
                .replace("{name}", item?.tickerTuple?.name ?: "")
                .replace("{symbol}", detailDataValue.currentSym ?: "")
                .replace("{data}", formattedValue)
                .replace("{rank}", "${detailDataValue.rank}/$total")
        )
        // Each highlightText call strips only the first [hl] pair, so this second pass styles a
        // second pair; any further pairs keep their tags.
        val newSummary = if (summary.contains("[hl]")) {
            highlightText(summary)
        } else summary
        binding.industryCompareSummary.text = newSummary
    }

    /**
     * 高亮显示文本，将[hl]标签内容设置为强调样式
     */
    private fun highlightText(text: CharSequence): CharSequence {
        val ssb = SpannableStringBuilder()
        try {
            val startHl = text.indexOf("[hl]")
            val endHl = text.indexOf("[/hl]")
            // A missing tag returns the text as is; an endHl of 0 is treated as missing too.
            if (startHl < 0 || endHl <= 0) {
                return text
            }
            // The offsets 4 and 5 are the lengths of "[hl]" and "[/hl]". For "A[hl]B[/hl]C",
            // startHl is 1 and endHl is 6, content is "B", and the result is "ABC" with color
            // cg006 and a 15dp size on index 1 to 2.
            val content: String = text.subSequence(startHl + 4, endHl).toString()
            // An empty pair such as "[hl][/hl]" is simply removed, with no span applied.
            if (content.isEmpty()) return TextUtils.concat(text.subSequence(0, startHl), text.subSequence(endHl + 5, text.length))
            ssb.append(text.subSequence(0, startHl))
            ssb.append(content)
            if (text.length > endHl) {
                ssb.append(text.subSequence(endHl + 5, text.length))
            }
            ssb.setSpan(
                ForegroundColorSpan(
                    com.talvidor.resource.R.attr.cg006.resolveColor()
                ),
                startHl, startHl + content.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ssb.setSpan(
                AbsoluteSizeSpan(15.dpToPx()), startHl, startHl + content.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } catch (e: Throwable) {
            // A [/hl] before [hl], as in "a[/hl][hl]b", makes subSequence throw; the error is
            // printed and the original text, tags included, is returned.
            e.printStackTrace()
            return text
        }
        return ssb
    }

    /**
     * 刷新摘要
     */
    private fun refreshSummary() {
        updateSummary()
    }

    /**
     * 加载行业图标
     */
    protected fun loadTickerIcon() {
        // Uses the view model's industryId, which this local name shadows over the parsed
        // sectorId; nothing loads when the view model or id is null or the fragment has no
        // context.
        val sectorId = compareViewModel?.industryId ?: return
        val context = fragment.context ?: return
        val tickerIconView = binding.tickerIcon
        if (!TextUtils.isEmpty(sectorId) && !TextUtils.isEmpty("apple")) {
            // The TickerIconLoader icon is both placeholder and error image while the URL from
            // getIconUrl loads.
            val placeholder = TickerIconLoader.loadIcon(context, sectorId, "apple")
            ImageLoader.withContext(context)
                .load(TickerIconLoader.getIconUrl(sectorId))
                .placeholder(placeholder)
                .error(placeholder)
                .into(tickerIconView)
            tickerIconView.setBorderColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006))
            // The icon becomes visible only on this path; otherwise it keeps its layout
            // visibility.
            tickerIconView.visibility = View.VISIBLE
        }
    }
}
