/*
 * Shows a four-tab picker of market outlooks ("goup", "godown", "stay_above", "stay_below") for
 * one ticker, each tab tied to a page of a pager-like strategy list. initView builds one list of
 * StrategyItem per outlook from string resources and the ticker's display symbol, then hands them
 * to OptionStrategyAdapter in tab order. Tab clicks go through selectTab, which recolours the
 * buttons, moves the pager and records selectedTab, and openNextPage reads selectedTab and the
 * current page to launch the next screen. Page views, time on page and every click are sent to
 * TalvidorReportManager. Once visible, the fragment also observes shared real-time quote data and
 * copies price fields onto the same ticker it passes on.
 */
package com.talvidor.ticker.detailsub.activity.option.discover

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.observeSafe
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.dialog.BottomInfoDialog
import com.talvidor.core.framework.baseui.dialog.BottomInfoDialogLauncher
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment
import com.talvidor.core.framework.baseui.fragment.ViewBindingInflater
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.core.framework.databus.TalvidorDataBus
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R.attr
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.FragmentOptionDiscoverHomeTabV2Binding
import com.talvidor.ticker.detail.homepage.model.TickerRealTimeShareData
import com.talvidor.ticker.detail.tab.option.OptionPageProvider
import com.talvidor.ticker.detailsub.activity.option.dialog.OptionDiscoverStrategyBottomInfoDialogLauncher
import com.talvidor.ticker.detailsub.activity.option.view.OptionStrategyAdapter
import com.talvidor.ticker.detailsub.activity.option.view.StrategyItem

/**
 * Open so subclasses can override openNextPage. Also exposes the next-button area as the top view
 * through OptionPageProvider.
 */
open class OptionDiscoverHomeTabFragmentV2 : BaseViewPagerVisibleFragment<BasePresenter<*>>(),
    View.OnClickListener, ViewBindingInflater<FragmentOptionDiscoverHomeTabV2Binding>, OptionPageProvider {
    /**
     * Assigned only in inflate, so it must run before initView or any click handler touches the
     * binding.
     */
    open lateinit var viewBinding: FragmentOptionDiscoverHomeTabV2Binding

    /**
     * Taken from the arguments. Its close, change and changeRatio are overwritten in place by the
     * real-time observer, so later launches carry the latest values.
     */
    var ticker: TickerKey? = null

    /**
     * Null until the first selectTab call. Holds one of the four tab keys and decides the type and
     * strategy in openNextPage.
     */
    private var selectedTab: String? = null
    /**
     * System.nanoTime stamp from onResume. Zero means no visit is open to report.
     */
    private var resumeTime: Long = 0
    private var nextButtonLayout: RelativeLayout? = null
    /**
     * Non-null once real-time observation is set up. It acts as the guard that keeps
     * observeShareData from registering twice.
     */
    private var shareData: TickerRealTimeShareData? = null
    private val strategyAdapter: OptionStrategyAdapter by lazy { OptionStrategyAdapter() }

    /**
     * A missing "ticker" argument, or one of another type, leaves ticker null through the safe
     * cast.
     */
    override fun initArguments() {
        super.initArguments()
        ticker = arguments?.getSerializable("ticker") as? TickerKey
    }

    /**
     * Keeps the inflated binding before returning it, which the lateinit property needs.
     */
    override fun inflate(
        inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean
    ) = FragmentOptionDiscoverHomeTabV2Binding.inflate(inflater, container, attachToParent).also {
        viewBinding = it
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reports this page along with the page that was shown before it.
        TalvidorReportManager.reportPageView(pageName, SuperBaseActivity.lastPageName, null)
    }

    override fun onResume() {
        super.onResume()
        resumeTime = System.nanoTime()
    }

    override fun onPause() {
        super.onPause()
        // Reports only when a resume stamp exists, then clears it, so a second pause without a
        // resume sends nothing.
        if (resumeTime != 0L) {
            TalvidorReportManager.reportPageResidence(pageName, resumeTime)
            resumeTime = 0
        }
    }

    override fun initView() {
        viewBinding?.apply {
            itvTips.setOnClickListener(this@OptionDiscoverHomeTabFragmentV2)
            goUpLayout.setOnClickListener(this@OptionDiscoverHomeTabFragmentV2)
            goDownLayout.setOnClickListener(this@OptionDiscoverHomeTabFragmentV2)
            stayAboveLayout.setOnClickListener(this@OptionDiscoverHomeTabFragmentV2)
            stayBelowLayout.setOnClickListener(this@OptionDiscoverHomeTabFragmentV2)
            nextButton.setOnClickListener(this@OptionDiscoverHomeTabFragmentV2)
            // Opens the explanation dialog for the tapped item, then maps its strategy code to a
            // report label. For example, "BuyWrite" becomes "buy write", and an unknown code
            // reports an empty label.
            strategyAdapter.hintClickListener = { item ->
                val info = OptionDiscoverStrategyBottomInfoDialogLauncher.newInstance(
                    item.strategyTitle,
                    item.dialogDescriptionFirstStr,
                    item.dialogDescriptionSecondStr,
                    item.dialogDescriptionFirstTitleStr,
                    item.dialogDescriptionSecondTitleStr,
                    item.strategy
                )
                info.showByClassName(childFragmentManager)
                val strategy = when (item.strategy) {
                    "BuyCall" -> "long call"
                    "BuyPut" -> "long put"
                    "CashSecuredPut" -> "cash secured put"
                    "BuyWrite" -> "buy write"
                    "CoveredCall" -> "covered leg in short call"
                    else -> ""
                }
                TalvidorReportManager.reportPageWithExtra(
                    "optionDiscover_new", "click",
                    ReportParams.from("content_type", "learn_more_icon").addKeyMap("stratege_type", strategy)
                )
            }
            strategyRecyclerView.adapter = strategyAdapter
            // Turns off swiping, so the page changes only through the tab buttons and stays
            // matched to selectedTab.
            viewBinding.strategyRecyclerView.setUserInputEnabled(false)
            // Lists are added in the same order as the positions used by onClick: goup 0, godown
            // 1, stay_above 2, stay_below 3. openNextPage indexes by currentItem, so this order
            // must hold.
            val listData = mutableListOf<List<StrategyItem>>()
            listData.add(buildStrategyItems("goup"))
            listData.add(buildStrategyItems("godown"))
            listData.add(buildStrategyItems("stay_above"))
            listData.add(buildStrategyItems("stay_below"))
            strategyAdapter.setData(listData)
            // selectedTab is still null here, so the early return in selectTab is skipped and
            // "goup" is highlighted. This also sends a go_up_btn click report.
            selectTab("goup", 0)
        }

        // Cached so getTopView can return it without reaching into the binding.
        nextButtonLayout = viewBinding.nextButtonLayout

        // Fills the title format with the ticker's display symbol. With no context, the text
        // becomes null.
        viewBinding.title.text = context?.resources?.getString(
            R.string.OptionDiscover_1001,
            ticker?.disSymbol
        )
    }

    /**
     * Runs on every visible transition, not only the first, so the observer is requested until it
     * is registered once.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        // Called on every visible transition. observeShareData returns at once after its first
        // successful setup.
        observeShareData()
    }

    /**
     * Maps each tapped view to an action: the tips icon opens the info dialog, the four outlook
     * buttons select their tab and index, and the next button launches the next page.
     */
    override fun onClick(v: View?) {
        viewBinding?.apply {
            if (v == itvTips) {
                showInfoDialog()
            } else if (v == goUpLayout) {
                selectTab("goup", 0)
            } else if (v == goDownLayout) {
                selectTab("godown", 1)
            } else if (v == stayAboveLayout) {
                selectTab("stay_above", 2)
            } else if (v == stayBelowLayout) {
                selectTab("stay_below", 3)
            } else if (v == nextButton) {
                openNextPage()
            }
        }
    }

    /**
     * Gives up if observation is already set up or there is no activity. If the data bus returns
     * no share data, shareData stays null and the next visibility tries again.
     */
    private fun observeShareData() {
        if (shareData != null) return
        val fragmentActivity = activity ?: return
        val data = TalvidorDataBus.getShareData(fragmentActivity, TickerRealTimeShareData::class.java)
        data?.let {
            // Observes updates for this ticker's id with the fragment as lifecycle owner. Only
            // non-null fields are copied, and any exception is printed and swallowed so a bad
            // update cannot crash the page.
            it.observeData(ticker?.tickerId).observeSafe(this) { viewModel ->
                try {
                    viewModel.tickerRealtime.close?.let { ticker?.close = it }
                    viewModel.tickerRealtime.change?.let { ticker?.change = it }
                    viewModel.tickerRealtime.changeRatio?.let { ticker?.changeRatio = it }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        shareData = data
    }

    /**
     * Returns one item for "goup", "godown" and "stay_above", and two for "stay_below". Any other
     * key gives an empty list. Each item's dialog text is filled with the ticker's display symbol
     * where the format uses it.
     */
    private fun buildStrategyItems(type: String): MutableList<StrategyItem> {
        var item: StrategyItem? = null
        val result = mutableListOf<StrategyItem>()
        when (type) {
            "goup" -> {
                // positive
                item = StrategyItem(
                    "",
                    strategyTitle = context?.resources?.getString(R.string.OptionDiscover_1007),
                    strategy = "BuyCall",
                    description = context?.resources?.getString(R.string.OptionDiscover_1012),
                    dialogDescriptionFirstTitleStr = " " + context?.resources?.getString(R.string.OptionDiscover_1017),
                    dialogDescriptionFirstStr = context?.resources?.getString(
                        R.string.OptionDiscover_1019,
                        ticker?.disSymbol
                    ).toString(),
                    dialogDescriptionSecondStr = context?.resources?.getString(R.string.OptionDiscover_1021)
                        .toString(),
                    dialogDescriptionSecondTitleStr = context?.resources?.getString(
                        R.string.OptionDiscover_1018,
                        ticker?.disSymbol
                    )
                        .toString() + " ",
                    dialogDescriptionThirdStr = context?.resources?.getString(
                        R.string.OptionDiscover_1020,
                        ticker?.disSymbol
                    )
                        .toString() + " "
                )
                // The first dialog title gets a leading space, and the second title and third text
                // get trailing spaces. The "stay_above" and CoveredCall items skip the trailing
                // spaces.
                result.add(item)
            }
            "godown" -> {
                // negative
                item = StrategyItem(
                    "",
                    strategyTitle = context?.resources?.getString(R.string.OptionDiscover_1008),
                    strategy = "BuyPut",
                    description = context?.resources?.getString(R.string.OptionDiscover_1013),
                    dialogDescriptionFirstTitleStr = " " + context?.resources?.getString(R.string.OptionDiscover_1017),
                    dialogDescriptionFirstStr = context?.resources?.getString(
                        R.string.OptionDiscover_1023,
                        ticker?.disSymbol
                    ).toString(),
                    dialogDescriptionSecondStr = context?.resources?.getString(R.string.OptionDiscover_1025)
                        .toString(),
                    dialogDescriptionSecondTitleStr = context?.resources?.getString(
                        R.string.OptionDiscover_1022,
                        ticker?.disSymbol
                    )
                        .toString() + " ",
                    dialogDescriptionThirdStr = context?.resources?.getString(
                        R.string.OptionDiscover_1024,
                        ticker?.disSymbol
                    )
                        .toString() + " "
                )
                result.add(item)
            }

            "stay_above" -> {
                // positive
                item = StrategyItem(
                    "",
                    strategyTitle = context?.resources?.getString(R.string.OptionDiscover_1009),
                    strategy = "CashSecuredPut",
                    description = context?.resources?.getString(R.string.OptionDiscover_1014),
                    dialogDescriptionFirstTitleStr = " " + context?.resources?.getString(R.string.OptionDiscover_1017),
                    dialogDescriptionFirstStr = context?.resources?.getString(R.string.OptionDiscover_1027)
                        .toString(),
                    dialogDescriptionSecondStr = context?.resources?.getString(R.string.OptionDiscover_1029)
                        .toString(),
                    dialogDescriptionSecondTitleStr = context?.resources?.getString(
                        R.string.OptionDiscover_1026,
                        ticker?.disSymbol
                    )
                        .toString(),
                    dialogDescriptionThirdStr = context?.resources?.getString(
                        R.string.OptionDiscover_1028,
                        ticker?.disSymbol
                    )
                        .toString()
                )
                // stay_above offers a single CashSecuredPut item.
                result.add(item)
            }
            "stay_below" -> {
                // negative
                item = StrategyItem(
                    "",
                    strategyTitle = context?.resources?.getString(R.string.OptionDiscover_1010),
                    strategy = "CoveredCall",
                    description = context?.resources?.getString(R.string.OptionDiscover_1015),
                    dialogDescriptionFirstTitleStr = " " + context?.resources?.getString(R.string.OptionDiscover_1017),
                    dialogDescriptionFirstStr = context?.resources?.getString(R.string.OptionDiscover_1031)
                        .toString(),
                    dialogDescriptionSecondStr = context?.resources?.getString(R.string.OptionDiscover_1081)
                        .toString(),
                    dialogDescriptionSecondTitleStr = context?.resources?.getString(
                        R.string.OptionDiscover_1030,
                        ticker?.disSymbol
                    )
                        .toString(),
                    dialogDescriptionThirdStr = context?.resources?.getString(
                        R.string.OptionDiscover_1032,
                        ticker?.disSymbol
                    )
                        .toString()
                )
                // The CoveredCall item comes first. It is the one openNextPage reads the title
                // from, because it takes index 0 of the current page.
                result.add(item)
                // BuyWrite reuses the CoveredCall dialog strings. It differs only in title,
                // strategy code, description and the trailing spaces.
                item = StrategyItem(
                    "",
                    strategyTitle = context?.resources?.getString(R.string.OptionDiscover_1011),
                    strategy = "BuyWrite",
                    description = context?.resources?.getString(R.string.OptionDiscover_1016),
                    dialogDescriptionFirstTitleStr = " " + context?.resources?.getString(R.string.OptionDiscover_1017),
                    dialogDescriptionFirstStr = context?.resources?.getString(R.string.OptionDiscover_1031)
                        .toString(),
                    dialogDescriptionSecondStr = context?.resources?.getString(R.string.OptionDiscover_1081)
                        .toString(),
                    dialogDescriptionSecondTitleStr = context?.resources?.getString(
                        R.string.OptionDiscover_1030,
                        ticker?.disSymbol
                    )
                        .toString() + " ",
                    dialogDescriptionThirdStr = context?.resources?.getString(
                        R.string.OptionDiscover_1032,
                        ticker?.disSymbol
                    )
                        .toString() + " "
                )
                result.add(item)
            }
        }
        return result
    }

    /**
     * Does nothing to navigation when ticker is null, but still sends the next-button report.
     * Example: on stay_above, page 2 gives strategy "CashSecuredPut" with type "Income", while
     * stay_below always sends "CoveredBuyAll" with the CoveredCall title.
     */
    protected open fun openNextPage() {
        ticker?.let {
            val strategy = if (selectedTab == "stay_below") {
                "CoveredBuyAll"
            } else {
                // Reads the first item of the page currently shown, which relies on every built
                // list having at least one item.
                strategyAdapter.data[viewBinding.strategyRecyclerView.currentItem][0].strategy
            }
            // Only the two directional tabs map to "Leverage". stay_above, stay_below and a null
            // selectedTab all map to "Income".
            val type = if (selectedTab == "goup" || selectedTab == "godown") "Leverage" else "Income"
            OptionDiscoverActivityLauncher.startActivity(
                context, type, it, 4, strategy,
                strategyAdapter.data[viewBinding.strategyRecyclerView.currentItem][0].strategyTitle
            )
        }
        TalvidorReportManager.reportPageWithExtra(
            "optionDiscover_new", "click",
            ReportParams.from("content_type", "next_btn")
        )
    }

    /**
     * Builds the general info dialog from two formatted strings. It is shown only if the launcher
     * returns an instance.
     */
    protected fun showInfoDialog() {
        val infoDialog: BottomInfoDialog? = BottomInfoDialogLauncher.newInstance(
            getFormattedString(R.string.Option_Discover_1108),
            getFormattedString(R.string.Option_Discover_1008)
        )
        infoDialog?.showByClassName(childFragmentManager)
    }

    /**
     * Reselecting the current tab returns early, with no recolouring, pager move or report.
     */
    private fun selectTab(tab: String?, position: Int) {
        if (selectedTab == tab) return
        // Highlights the new tab before clearing the old one. On the first call the old tab is
        // null, which updateTabState ignores.
        tab?.let { updateTabState(it, true) }
        updateTabState(selectedTab, false)
        // Moves the pager to the page at this index. Callers pass a tab key and index from the
        // same pair.
        viewBinding.strategyRecyclerView.setCurrentItem(position)
        selectedTab = tab
         // Sends one click report for positions 0 to 3. Any other position sends none.
         when (position) {
            0 -> TalvidorReportManager.reportPageWithExtra(
                "optionDiscover_new", "click",
                ReportParams.from("content_type", "go_up_btn")
            )
            1 -> TalvidorReportManager.reportPageWithExtra(
                "optionDiscover_new", "click",
                ReportParams.from("content_type", "go_down_btn")
            )
            2 -> TalvidorReportManager.reportPageWithExtra(
                "optionDiscover_new", "click",
                ReportParams.from("content_type", "stay_above_btn")
            )
            3 -> TalvidorReportManager.reportPageWithExtra(
                "optionDiscover_new", "click",
                ReportParams.from("content_type", "stay_below_byn")
            )
        }
    }

    /**
     * A selected tab gets background cg001 (goup, stay_above) or cg002 (godown, stay_below), with
     * white icon and text. An unselected tab gets background zx007, its icon uses that tab's
     * selected colour, and its text uses zx002. A null or unknown key changes nothing.
     */
    private fun updateTabState(tab: String?, isSelected: Boolean) {
        when (tab) {
            "godown" -> {
                viewBinding.goDownLayout.delegate.setBackgroundColor(
                    ThemeUtils.resolveThemeColor(
                        context,
                        if (isSelected) attr.cg002 else attr.zx007
                    )
                )
                viewBinding.goDownIcon.setTextColor(
                    if (isSelected) Color.WHITE else ThemeUtils.resolveThemeColor(
                        context,
                        attr.cg002
                    )
                )
                viewBinding.goDownText.setTextColor(
                    if (isSelected) Color.WHITE else ThemeUtils.resolveThemeColor(
                        context,
                        attr.zx002
                    )
                )
                // Setting the colour on the delegate is followed by updateBackground so the new
                // colour is applied to the view.
                viewBinding.goDownLayout.delegate.updateBackground()
            }
            "stay_above" -> {
                viewBinding.stayAboveLayout.delegate.setBackgroundColor(
                    ThemeUtils.resolveThemeColor(
                        context,
                        if (isSelected) attr.cg001 else attr.zx007
                    )
                )
                viewBinding.stayAboveIcon.setTextColor(
                    if (isSelected) Color.WHITE else ThemeUtils.resolveThemeColor(
                        context,
                        attr.cg001
                    )
                )
                viewBinding.stayAboveText.setTextColor(
                    if (isSelected) Color.WHITE else ThemeUtils.resolveThemeColor(
                        context,
                        attr.zx002
                    )
                )
                viewBinding.stayAboveLayout.delegate.updateBackground()
            }
            "stay_below" -> {
                viewBinding.stayBelowLayout.delegate.setBackgroundColor(
                    ThemeUtils.resolveThemeColor(
                        context,
                        if (isSelected) attr.cg002 else attr.zx007
                    )
                )
                viewBinding.stayBelowIcon.setTextColor(
                    if (isSelected) Color.WHITE else ThemeUtils.resolveThemeColor(
                        context,
                        attr.cg002
                    )
                )
                viewBinding.stayBelowText.setTextColor(
                    if (isSelected) Color.WHITE else ThemeUtils.resolveThemeColor(
                        context,
                        attr.zx002
                    )
                )
                viewBinding.stayBelowLayout.delegate.updateBackground()
            }
            "goup" -> {
                viewBinding.goUpLayout.delegate.setBackgroundColor(
                    ThemeUtils.resolveThemeColor(
                        context,
                        if (isSelected) attr.cg001 else attr.zx007
                    )
                )
                viewBinding.goUpIcon.setTextColor(
                    if (isSelected) Color.WHITE else ThemeUtils.resolveThemeColor(
                        context,
                        attr.cg001
                    )
                )
                viewBinding.goUpText.setTextColor(
                    if (isSelected) Color.WHITE else ThemeUtils.resolveThemeColor(
                        context,
                        attr.zx002
                    )
                )
                viewBinding.goUpLayout.delegate.updateBackground()
            }
        }
    }

    /**
     * Null until initView has run, since the layout is cached there.
     */
    override fun getTopView(): View? {
        return nextButtonLayout
    }

    /**
     * This page supplies no bottom view.
     */
    override fun getBottomView(): View? {
        return null
    }

    /**
     * No presenter is created for this fragment.
     */
    override fun createPresenter(): BasePresenter<*>? {
        return null
    }

    /**
     * Used as the page name in the page-view and time-on-page reports.
     */
    override fun getPageName(): String {
        return "optionDiscover_new"
    }
}
