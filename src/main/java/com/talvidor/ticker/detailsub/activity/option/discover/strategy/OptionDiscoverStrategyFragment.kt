/*
 * Shows the option-discover strategy list for an "Income" or "Leverage" strategyType, building
 * StrategyItem rows from string resources and posting them to this fragment's view model, whose
 * strategyItems observer fills the adapter. strategyType and expireDate are read whenever the list
 * is built or the views are set up, so they must hold their values by then. For Leverage, a
 * bullish/bearish toggle rebuilds the list with one call or put item; Income always gets three
 * items. Item taps go to the activity-scoped OptionDiscoverViewModel, hint taps open a bottom info
 * dialog, and taps, direction changes and resume/pause are all reported.
 */
package com.talvidor.ticker.detailsub.activity.option.discover.strategy

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentWarnIgnore
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.StringUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.FragmentOptionDiscoverStrategyBinding
import com.talvidor.ticker.detailsub.activity.option.dialog.OptionDiscoverStrategyBottomInfoDialogLauncher
import com.talvidor.ticker.detailsub.activity.option.view.StrategyItem
import com.talvidor.ticker.detailsub.activity.option.view.StrategyListAdapter
import com.talvidor.ticker.detailsub.activity.option.viewmodel.OptionDiscoverStrategyViewModel
import com.talvidor.ticker.detailsub.activity.option.viewmodel.OptionDiscoverViewModel

/**
 * 期权Discover页面-选择期权杠杆/期权收益策略页面
 */
class OptionDiscoverStrategyFragment : AppBaseFragment<FragmentOptionDiscoverStrategyBinding, OptionDiscoverStrategyViewModel>(), FragmentWarnIgnore {
    /**
     * Compared only with "Income" and "Leverage"; any other value, null included, yields an empty
     * list, no title, hidden direction toggles and the income page name.
     */
    var strategyType: String? = null
    /**
     * Passed as the format argument to most detail strings; a new value shows only after the list
     * is rebuilt, e.g. on a direction tap.
     */
    var expireDate: String? = null

    /**
     * Created on first use; setupViews sets useBubbleBackground on it for Leverage before
     * attaching it, and the same instance receives items from observePageState.
     */
    private val strategyAdapter: StrategyListAdapter by lazy {
        StrategyListAdapter(false)
    }

    /**
     * 看涨 or 看跌
     */
    private var bullish: Boolean = true

    /**
     * Scoped to the host activity, so the clicked item reaches whatever else shares that
     * activity's OptionDiscoverViewModel.
     */
    private val discoverViewModel: OptionDiscoverViewModel by activityViewModels()

    /**
     * Used only for the visibility of the four direction views in setupViews.
     */
    private fun isLeverage() = "Leverage" == strategyType

    /**
     * Anything other than "Leverage", including null, reports as the income page; every report in
     * this fragment uses this name.
     */
    override fun getPageName(): String {
        return if ("Leverage" == strategyType) {
            "Option_discover_leverage_chooseStrategies"
        } else {
            "Option_discover_income_chooseStrategies"
        }
    }

    /**
     * setupViews attaches the adapter and click listeners before buildStrategyList posts the first
     * list, using the current bullish value (true by default).
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        buildStrategyList()
    }

    override fun onResume() {
        super.onResume()
        // Paired with endStatistics in onPause, so each visible span of the page is measured once
        // per resume.
        startStatistics()
    }

    override fun onPause() {
        super.onPause()
        endStatistics()
    }

    /**
     * 构建策略列表
     */
    private fun buildStrategyList() {
        // A fresh list on every call; the whole adapter content is replaced, not patched.
        val strategyList = mutableListOf<StrategyItem>()
        // Income gives three items regardless of bullish: cash-secured put, covered call and
        // buy-write.
        if ("Income" == strategyType) {
            strategyList.add(
                StrategyItem(
                    resources.getString(com.talvidor.core.R.string.icon_strategy_single_short_put),
                    context?.resources?.getString(R.string.Option_Discover_1011),
                    "CashSecuredPut",
                    context?.resources?.getString(R.string.Option_Discover_1012),
                    " ${context?.resources?.getString(R.string.Option_Discover_1101)}",
                    "${context?.resources?.getString(R.string.Option_Discover_1024)}",
                    "${context?.resources?.getString(R.string.Option_Discover_1026, expireDate)}",
                    "${context?.resources?.getString(R.string.Option_Discover_1023, expireDate)}",
                    "${context?.resources?.getString(R.string.Option_Discover_1025, expireDate)} "
                )
            )
            // Covered call and buy-write share the covered-call icon and the same four detail
            // strings, differing only in title and description.
            strategyList.add(
                StrategyItem(
                    resources.getString(com.talvidor.core.R.string.icon_strategy_covered_call),
                    context?.resources?.getString(R.string.Option_Discover_1013),
                    "CoveredCall",
                    context?.resources?.getString(R.string.Option_Discover_1014, expireDate),
                    " ${context?.resources?.getString(R.string.Option_Discover_1101)}",
                    "${context?.resources?.getString(R.string.Option_Discover_1028)}",
                    "${context?.resources?.getString(R.string.Option_Discover_1030, expireDate)}",
                    "${context?.resources?.getString(R.string.Option_Discover_1027, expireDate)}",
                    "${context?.resources?.getString(R.string.Option_Discover_1029, expireDate)}"
                )
            )
            strategyList.add(
                StrategyItem(
                    resources.getString(com.talvidor.core.R.string.icon_strategy_covered_call),
                    context?.resources?.getString(R.string.Option_Discover_1015),
                    "BuyWrite",
                    context?.resources?.getString(R.string.Option_Discover_1016, expireDate),
                    " ${context?.resources?.getString(R.string.Option_Discover_1101)}",
                    "${context?.resources?.getString(R.string.Option_Discover_1028)}",
                    "${context?.resources?.getString(R.string.Option_Discover_1030, expireDate)}",
                    "${context?.resources?.getString(R.string.Option_Discover_1027, expireDate)} ",
                    "${context?.resources?.getString(R.string.Option_Discover_1029, expireDate)} "
                )
            )
        } else if ("Leverage" == strategyType) {
            // Leverage gives exactly one item: the long call when bullish, the long put otherwise.
            if (bullish) {
                strategyList.add(
                    StrategyItem(
                        resources.getString(com.talvidor.core.R.string.icon_strategy_single_long_call),
                        context?.resources?.getString(R.string.Option_Discover_1019),
                        "BuyCall",
                        context?.resources?.getString(R.string.Option_Discover_1020),
                        " ${context?.resources?.getString(R.string.Option_Discover_1101)}",
                        "${context?.resources?.getString(R.string.Option_Discover_1032, expireDate)}",
                        "${context?.resources?.getString(R.string.Option_Discover_1034)}",
                        "${context?.resources?.getString(R.string.Option_Discover_1031, expireDate)} ",
                        "${context?.resources?.getString(R.string.Option_Discover_1033, expireDate)} "
                    )
                )
            } else {
                strategyList.add(
                    StrategyItem(
                        resources.getString(com.talvidor.core.R.string.icon_strategy_single_long_put),
                        context?.resources?.getString(R.string.Option_Discover_1021),
                        "BuyPut",
                        context?.resources?.getString(R.string.Option_Discover_1022),
                        " ${context?.resources?.getString(R.string.Option_Discover_1101)}",
                        "${context?.resources?.getString(R.string.Option_Discover_1036, expireDate)}",
                        "${context?.resources?.getString(R.string.Option_Discover_1038)}",
                        "${context?.resources?.getString(R.string.Option_Discover_1035, expireDate)} ",
                        "${context?.resources?.getString(R.string.Option_Discover_1037, expireDate)} "
                    )
                )
            }
        }
        // The adapter is not updated here; it changes only when the strategyItems observer in
        // observePageState fires.
        viewModel.setStrategyItems(strategyList)
    }

    /**
     * Runs before buildStrategyList so the adapter styling and listeners exist before the first
     * items arrive.
     */
    private fun setupViews() {
        if ("Income" == strategyType) {
            binding.strategyTitleTv.text = context?.resources?.getString(R.string.Option_Discover_1010)
        } else if ("Leverage" == strategyType) {
            // Bubble background is enabled only for Leverage and is never reset, since
            // strategyType is read once here.
            strategyAdapter.useBubbleBackground = true
            binding.strategyTitleTv.text = context?.resources?.getString(R.string.Option_Discover_1017)
        }
        // The bullish/bearish toggles and their labels exist only for Leverage; Income ignores
        // bullish.
        binding.upIcon.visibility = if (isLeverage()) View.VISIBLE else View.GONE
        binding.upIconTitle.visibility = if (isLeverage()) View.VISIBLE else View.GONE
        binding.downIcon.visibility = if (isLeverage()) View.VISIBLE else View.GONE
        binding.downIconTitle.visibility = if (isLeverage()) View.VISIBLE else View.GONE
        binding.strategyList.layoutManager = LinearLayoutManager(context)
        // One-unit divider in the theme's zx006 colour, drawn after the last row too.
        DividerItemDecoration.DividerBuilder(context).apply {
            color(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006))
            setThickness(1)
            showLastDivider()
            binding.strategyList.addItemDecoration(this.build())
        }
        binding.strategyList.adapter = strategyAdapter
        // The tap is reported with the item's strategy before being handed to the shared discover
        // view model.
        strategyAdapter.itemClickListener = { item ->
            //点击策略item
            TalvidorReportManager.reportPostAction(getPageName(), SuperBaseActivity.lastPageName,
                "click", 2020,
                ReportParams.from("strategy", StringUtils.toReportValue(item.strategy)).create())
            discoverViewModel.onStrategyItemClick(item)
        }
        // Opens the info dialog with the item's title and two description/title pairs, on
        // childFragmentManager so this fragment owns it.
        strategyAdapter.hintClickListener = { item ->
            //点击策略答疑icon
            TalvidorReportManager.reportPageWithExtra(this.getPageName(), "learn_more", ReportParams.from("strategy", StringUtils.toReportValue(item.strategy)))
            OptionDiscoverStrategyBottomInfoDialogLauncher.newInstance(item.strategyTitle, item.dialogDescriptionFirstStr, item.dialogDescriptionSecondStr, item.dialogDescriptionFirstTitleStr, item.dialogDescriptionSecondTitleStr).show(childFragmentManager)
        }
    }

    override fun observePageState() {
        super.observePageState()
        // Each emission replaces every adapter row with the posted list.
        viewModel.strategyItems.observeSafe(this) {
            strategyAdapter.replaceItems(it)
        }
    }

    override fun initViews() {
        super.initViews()
        // Marks bullish and reports it; this also calls buildStrategyList, so the list may be
        // posted more than once during setup, each post replacing the last.
        selectDirection(true)
        binding.upIcon.setOnClickListener(::onUpIconClick)
        binding.downIcon.setOnClickListener(::onDownIconClick)
    }

    private fun onUpIconClick(view: View) {
        selectDirection(true)
    }

    private fun onDownIconClick(view: View) {
        selectDirection(false)
    }

    /**
     * Tapping the already selected side still reports, restyles and rebuilds.
     */
    private fun selectDirection(isUp: Boolean) {
        // The report is sent before bullish changes, so it records the requested direction.
        if (isUp) {
            TalvidorReportManager.reportPageWithExtra(this.getPageName(), "bullish", null)
        } else {
            TalvidorReportManager.reportPageWithExtra(this.getPageName(), "bearlish", null)
        }
        // Stored before the rebuild at the end, which reads it to pick the call or put item.
        bullish = isUp
        // The two buttons mirror each other; e.g. isUp = false gives the up button cg001 text on
        // an nc123 fill with a zx005 stroke and a hidden indicator, while the down button gets
        // white text on cg002 fill and stroke with its indicator shown.
        binding.upIcon.setTextColor(if (isUp) Color.WHITE else ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg001))
        binding.upIcon.delegate.startColor = ThemeUtils.resolveThemeColor(context, if (isUp) com.talvidor.resource.R.attr.cg001 else com.talvidor.resource.R.attr.nc123)
        binding.upIcon.delegate.strokeStartColor = ThemeUtils.resolveThemeColor(context, if (isUp) com.talvidor.resource.R.attr.cg001 else com.talvidor.resource.R.attr.zx005)
        binding.upIconIndicator.visibility = if (isUp) View.VISIBLE else View.INVISIBLE
        // Colour changes on the delegate are applied only by this call, so it follows the colour
        // setters.
        binding.upIcon.delegate.applyBackground()
        binding.downIcon.setTextColor(if (isUp) ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg002) else Color.WHITE)
        binding.downIcon.delegate.startColor = ThemeUtils.resolveThemeColor(context, if (isUp) com.talvidor.resource.R.attr.nc123 else com.talvidor.resource.R.attr.cg002)
        binding.downIcon.delegate.strokeStartColor = ThemeUtils.resolveThemeColor(context, if (isUp) com.talvidor.resource.R.attr.zx005 else com.talvidor.resource.R.attr.cg002)
        // Same for the down button; without it the old fill and stroke would stay.
        binding.downIcon.delegate.applyBackground()
        binding.downIconIndicator.visibility = if (isUp) View.INVISIBLE else View.VISIBLE
        // Rebuilds with the new bullish; for Income this posts the same three items again.
        buildStrategyList()
    }
}
