/*
 * Shows the financial-report detail screen for one ticker. It has two header layouts, one for
 * portrait and one for landscape, which are kept in sync. It also has a report-type switcher that
 * places one of four child fragments in a container, and controls for year-over-year order, fiscal
 * period and a compare ticker. All selection state is read from and written to the activity-scoped
 * FinanceDetailListViewModel. onViewCreated must initialize the view model before loading data and
 * building the header, children and listeners. A chosen compare ticker comes back from a search
 * activity through onResult.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.detail

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.observeSafeOrNull
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ActivityLauncher
import com.talvidor.core.utils.ExchangeUtils
import com.talvidor.finance.fiscal.FiscalPeriod
import com.talvidor.financechats.sdk.AnchorLocator
import com.talvidor.networkapi.logging.Logger
import com.talvidor.ticker.R
import com.talvidor.ticker.chart.bothchart.TickerSearchActivity
import com.talvidor.ticker.databinding.FragmentFinanceListDataV8Binding
import com.talvidor.ticker.databinding.LayoutFinanceDetailHeadLayoutBinding
import com.talvidor.ticker.detail.tab.stock.reportv8.dialog.FinanceShowTypePopup
import com.talvidor.ticker.detail.tab.stock.reportv8.dialog.FinanceTableShowTypePopup
import com.talvidor.ticker.detail.tab.stock.reportv8.dialog.OnFinanceTypeSelectedListener
import com.talvidor.ticker.detail.tab.stock.reportv8.dialog.OnIndexSelectedListener
import com.talvidor.ticker.detail.tab.stock.reportv8.viewmodel.FinanceDetailListViewModel
import com.talvidor.ticker.chart.OrientationManager

class FinanceDetailListDataV8Fragment : AppBaseFragment<FragmentFinanceListDataV8Binding, FinanceDetailListViewModel>(), ActivityResultListener {

    companion object {
        /**
         * Tags are indexed by report type 0..3, matching the slots of childFragments.
         */
        private val fragmentTags = arrayOf("Income_Fragment", "Balance_Fragment", "Cash_Fragment", "Custom_Fragment")
    }
    /**
     * These three values are read only once, by viewModel.initialize in onViewCreated, so they
     * must be set before the view is created.
     */
    var tickerKey: TickerKey? = null
    var reportType: Int = 0
    var submitter: Int = 0

    override fun getPageName(): String = "Stock_financialreport_detail"

    override fun getCustomViewModel(): FinanceDetailListViewModel? {
        return findFinanceViewModel()
    }

    fun findFinanceViewModel(): FinanceDetailListViewModel? {
        // The view model is obtained through the activity, so this returns null while the fragment
        // has no activity.
        return let { activity?.let { it.getViewModel(FinanceDetailListViewModel::class.java) } }
    }

    /**
     * Holds the current orientation. It is set by setupHeader, by onConfigurationChanged and,
     * ahead of the actual rotation, by the switch click.
     */
    private var landscape = false

    /**
     * Lazy, so the application context is read on first use, after the fragment is attached.
     */
    private val orientationManager by lazy { OrientationManager.getInstance(context?.applicationContext) }
    /**
     * Slots are indexed by report type: 0–2 are standard statements and 3 is the custom list.
     */
    private val childFragments = arrayOfNulls<Fragment>(4)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ActivityLauncher.bind(this)
        activity?.let {
            // Unwrap the context chain until the hosting SuperBaseActivity is found
            var context: Context = it
            var superBaseActivity: SuperBaseActivity? = null
            // Walks the baseContext chain. If no SuperBaseActivity is found before a non-wrapper
            // context, nothing is registered and onResult never receives search results.
            while (context is ContextWrapper) {
                if (context is SuperBaseActivity) {
                    superBaseActivity = context
                    break
                }
                context = context.baseContext
            }
            superBaseActivity?.addActivityResultListener(this)
        }
        // Must come before loadReportData and setupHeader, which read the state set here.
        viewModel.initialize(tickerKey, reportType, submitter)
        hideActionBar()
        // The loading view stays up until loadState reports DATA_LOADED.
        showLoading()
        viewModel.loadReportData()
        setupHeader()
        initChildFragments()
        initViews()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        updateScreenSwitch()
    }

    private fun updateScreenSwitch() {
        // Only the header matching the orientation is visible, and the switch shows the icon for
        // the current orientation.
        binding.screenSwitch.text = if (landscape) {
            binding.financeHeadVerticalLayout.root.visibility = View.GONE
            binding.financeHeadHorizontalLayout.root.visibility = View.VISIBLE
            resources.getString(com.talvidor.core.R.string.icon_horizontal_24)
        } else {
            binding.financeHeadHorizontalLayout.root.visibility = View.GONE
            binding.financeHeadVerticalLayout.root.visibility = View.VISIBLE
            resources.getString(com.talvidor.core.R.string.icon_vertical_24)
        }
    }

    /**
     * Both headers get every update, so rotating shows the same selections.
     */
    private val headBindings: Array<LayoutFinanceDetailHeadLayoutBinding> by lazy {
        arrayOf(
            binding.financeHeadVerticalLayout,
            binding.financeHeadHorizontalLayout
        )
    }

    private fun hideActionBar() {
        appActionBar.visibility = View.GONE
    }

    private fun setupHeader() {
        // The initial orientation comes from the configuration, not from the switch.
        landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        updateScreenSwitch()
        headBindings.forEach {
            it.tvTickerSymbol.text = tickerKey?.symbol ?: ""
            it.tvFinanceType.text = viewModel.getShowNameText()
        }
        updateYoyButton()
        updateTableTypeText()
    }

    private fun updateYoyButton() {
        headBindings.forEach {
            it.yoyButtonIcon.isSelected = viewModel.getReverseOrder()
        }
    }

    private fun updateStatusBar() {
        // Returns without effect when there is no activity window.
        val attrs = activity?.window?.attributes ?: return
        if (landscape) {
            attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            activity?.window?.attributes = attrs
            titleBinding.appStatusBar.visibility = View.GONE
        } else {
            // Masking with the inverted flag clears only FLAG_FULLSCREEN and keeps every other
            // window flag.
            attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            activity?.window?.attributes = attrs
            titleBinding.appStatusBar.visibility = View.VISIBLE
        }
    }

    override fun getReportExtra(): String {
        val extInfoBuilder = ReportParams.from(
            "report_type",
            listOf("income statement", "balance sheet", "cash flow", "custom").getOrNull(viewModel.getReportType()) ?: ""
        )
        return extInfoBuilder.create()
    }

    override fun onResume() {
        super.onResume()
        startStatistics()
    }

    override fun onPause() {
        super.onPause()
        endStatistics()
    }

    override fun initViews() {
        super.initViews()
        // Refreshes the year-over-year icon whenever the view model signals a sort change,
        // including changes made elsewhere.
        viewModel.sortChangedFlag.observeSafeOrNull(this) {
            TalvidorReportManager.reportPageWithExtra("Stock_financialreport_detail", "yoy", null)
            updateYoyButton()
        }
        binding.screenSwitch.setOnClickListener {
            TalvidorReportManager.reportPageWithExtra("Stock_financialreport_detail", "turn", null)
            // The sensor variants allow either side of the chosen orientation.
            // onConfigurationChanged later resets landscape from the real configuration.
            if (landscape) {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                landscape = false
            } else {
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                landscape = true
            }
            orientationManager.lockLandscape(landscape)
            updateStatusBar()
        }

        binding.financeTableTypeLayout.setOnClickListener {
            showTableTypePopup(it)
        }

        headBindings.forEach {
            // The icon is refreshed here directly, in addition to any sortChangedFlag emission.
            it.yoyButtonLayout.setOnClickListener {
                viewModel.toggleReverseOrder()
                updateYoyButton()
            }

            it.compareTickerLayout.setOnClickListener {
                // Clearing the comparison resets both headers to show the add button again.
                viewModel.setTickerRequest(null)
                headBindings.forEach { it1 ->
                    it1.compareTickerLayout.visibility = View.GONE
                    it1.symbolPoint.visibility = View.GONE
                    it1.addTickerButtonLayout.visibility = View.VISIBLE
                    it1.tvCompareTickerSymbol.text = ""
                }
            }

            it.financeTypeLayout.setOnClickListener { tempLayout ->
                showFinanceTypePopup(tempLayout)
            }
            it.addTickerButtonLayout.setOnClickListener {
                TalvidorReportManager.reportPageWithExtra("Stock_financialreport_detail", "symbol", null)
                val activityRef = activity ?: return@setOnClickListener
                // The list always starts with "2". US or Hong Kong tickers add a market filter and
                // hint, and other markets get only "2" and an empty hint.
                val filterList = ArrayList<String>()
                filterList.add("2")
                var hintText = ""
                tickerKey?.run {
                    if (ExchangeUtils.isUsStock(exchangeCode, regionId)) {
                        hintText = getFormattedString(R.string.Financials_Search_Ustock_1001)
                        filterList.add("filter_us_stock")
                    } else if (ExchangeUtils.isHkExchange(exchangeCode) || ExchangeUtils.isHkRegion(regionId)) {
                        hintText = getFormattedString(R.string.App_Updates_Financial_1001)
                        filterList.add("filter_HK_stock")
                    }
                }
                // Request code 1014 is the one onResult accepts.
                TickerSearchActivity.launchWithFilter(activityRef, TickerData(tickerKey), filterList, hintText, 1014)
            }
        }

        viewModel.loadState.observeSafeOrNull(this) {
            // States other than loaded and loading leave the current view unchanged.
            when (it) {
                BaseNetworkDataModel.LoadState.DATA_LOADED -> {
                    showContent()
                }
                BaseNetworkDataModel.LoadState.LOADING -> {
                    showLoading()
                }
                else -> {}
            }
        }
        // Refreshes the fiscal-period label after the view model reports new data.
        viewModel.dataUpdateFlag.observeSafeOrNull(this) {
            headBindings.forEach {
                it.tvFinanceType.text = viewModel.getShowNameText()
            }
        }
    }

    private fun initChildFragments() {
        // A fresh set of children is created on each onViewCreated. Later switches reuse these
        // instances.
        childFragments[0] = FinanceDetailListFragmentLauncher.newInstance(tickerKey, 0)
        childFragments[1] = FinanceDetailListFragmentLauncher.newInstance(tickerKey, 1)
        childFragments[2] = FinanceDetailListFragmentLauncher.newInstance(tickerKey, 2)
        childFragments[3] = FinanceCustomDetailListFragmentLauncher.newInstance(tickerKey, 3)
        showChildFragment()
    }

    private fun showChildFragment() {
        val transaction = childFragmentManager.beginTransaction()
        val currentType = viewModel.getReportType()
        // Assumes the report type is in 0..3. A larger index would throw on the array access.
        val fragment = childFragments[currentType] ?: return
        val fragmentList = childFragmentManager.fragments
        var isFragmentExists = false
        // Checks whether the selected instance is already attached, so reselecting the current
        // type does nothing.
        for (i in fragmentList) {
            if (fragment == i) {
                isFragmentExists = true
            }
        }
        if (isFragmentExists) {
            Logger.debug("contains--->")
            return
        } else {
            // replace detaches the previously shown child. commitAllowingStateLoss avoids throwing
            // if state has already been saved.
            transaction.replace(binding.fragmentContainer.id, fragment, fragmentTags[currentType]).commitAllowingStateLoss()
        }
    }

    private fun showFinanceTypePopup(view: View) {
        val ctx = context ?: return
        // No popup is shown when the view model has no current show type.
        val info = viewModel.getFinanceShowType() ?: return
        val popup = FinanceShowTypePopup(ctx, info, viewModel.financeTypeList, object : OnFinanceTypeSelectedListener {
            override fun onTypeSelected(financeShowTypeItem: FiscalPeriod) {
                viewModel.setFinanceShowType(financeShowTypeItem)
            }
        })
        popup.setOnDismissListener {
            headBindings.forEach { it.financeTabArrow.rotation = 0f }
        }
        // Bounds of the window content, used to align the popup with the anchor's right edge
        val decorRect = (activity?.window?.decorView as? ViewGroup)?.let {
            val decorLocator = AnchorLocator(it)
            decorLocator.refresh()
            decorLocator.getGlobalVisibleRect()
        }
        val locator = AnchorLocator(view)
        locator.refresh()
        val anchorRect = locator.getGlobalVisibleRect()
        val location = locator.getLocation()
        // With Gravity.END the x offset is measured from the right edge. For example, a decor
        // right of 1080 and an anchor right of 1000 give 80, aligning the popup's right edge with
        // the anchor's. The fallback is 12dp.
        val offsetX = if (decorRect != null) decorRect.right - anchorRect.right else 12.dpToPx()
        // The y offset is the anchor's location y plus its height, placing the popup under the
        // anchor.
        popup.showAtLocation(view, Gravity.TOP or Gravity.END, offsetX, location[1] + anchorRect.height())
        // The arrow is flipped while the popup is open, and the dismiss listener flips it back.
        headBindings.forEach { it.financeTabArrow.rotation = 180f }
    }

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a search result with code 1010 for request 1014 is handled. Anything else is
        // ignored.
        if (requestCode == 1014 && resultCode == 1010) {
            val tickerData = data?.getSerializableExtra("key_response_key") as TickerData?
                ?: return
            viewModel.setTickerRequest(tickerData)
            // The symbol is read back from the stored request. A blank symbol leaves the headers
            // unchanged even though the request is set.
            val tickerRequest = viewModel.getTickerRequest()
            tickerRequest?.run {
                tickerKey?.symbol
            }?.takeIf { it.isNotBlank() }?.let { symbol ->
                headBindings.forEach {
                    it.symbolPoint.visibility = View.VISIBLE
                    it.compareTickerLayout.visibility = View.VISIBLE
                    it.addTickerButtonLayout.visibility = View.GONE
                    it.tvCompareTickerSymbol.text = symbol
                }
            }
        }
    }

    private fun updateTableTypeText() {
        // The title follows the currently selected report type.
        binding.tvFinanceTableType.text = viewModel.getReportTitle(viewModel.getReportType())
    }

    private fun showTableTypePopup(anchor: View) {
        val ctx = context ?: return
        val popup = FinanceTableShowTypePopup(ctx)
        popup.setSelectedIndex(viewModel.getReportType())
        popup.listener = (object : OnIndexSelectedListener {
            override fun onIndexSelected(index: Int) {
                // The type must be selected first, because both following calls read the new index
                // from the view model.
                viewModel.selectReportType(index)
                updateTableTypeText()
                showChildFragment()
            }
        })
        popup.setOnDismissListener {
            binding.ivFinanceTableTypeArrow.rotation = 0f
        }
        binding.ivFinanceTableTypeArrow.rotation = 180f
        // The dropdown is shifted 20dp to the left of the anchor.
        popup.showAsDropDown(anchor, (-20).dpToPx(), 0)
    }
}
