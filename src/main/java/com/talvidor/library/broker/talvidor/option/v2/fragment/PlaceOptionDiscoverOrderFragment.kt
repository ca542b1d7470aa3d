/*
 * Order-entry screen for option strategies opened from a discover flow, built on
 * PlaceOptionOrderFragmentV2. It marks its arguments with "i_option_discover" before the base
 * class sets up the view, then disables action selection and adds a summary button. That button
 * reads the strategy name from the arguments, the order fields from viewModel and the first option
 * leg from optionStrategyViewModel, and passes them through the builder methods that choose a
 * string resource by strategy name. The resulting bottom dialog submits the order through
 * submitOrder. Previews go to one of two dialogs, depending on whether the activity-scoped
 * OptionLegInViewModel holds legs.
 */
package com.talvidor.library.broker.talvidor.option.v2.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.talvidor.commonmodule.option.LegUtils
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.collection.toArrayList
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.StringUtils
import com.talvidor.library.broker.talvidor.option.dialog.OptionLegInPreviewDialogFragment
import com.talvidor.library.broker.talvidor.option.dialog.OptionPreviewAndSwitchDialogFragmentLauncher
import com.talvidor.library.broker.talvidor.option.v2.dialog.OptionDiscoverSummaryBottomInfoDialogLauncher
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.OptionLegInViewModel
import com.talvidor.library.trade.R

class PlaceOptionDiscoverOrderFragment : PlaceOptionOrderFragmentV2() {

    companion object {
        /**
         * The bundle becomes the arguments as given; if it is null, the later
         * arguments?.putBoolean in onViewCreated does nothing and the discover flag is never set.
         */
        fun newInstance(bundle: Bundle?): PlaceOptionDiscoverOrderFragment {
            return PlaceOptionDiscoverOrderFragment().apply {
                this.arguments = bundle
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Statistics start on every resume and end on every pause, so each visible period is
        // measured separately.
        startStatistics()
    }

    override fun onPause() {
        super.onPause()
        endStatistics()
    }

    override fun initViews() {
        super.initViews()
        // Runs after super.initViews so this label replaces whatever the base class set on the
        // submit button.
        binding.submitButton.setText(context?.resources?.getString(R.string.Buy_Sell_Order_1011))
    }


    /**
     * The summary button is made visible here and is the only way to reach showSummaryDialog.
     */
    override fun initViews6() {
        super.initViews6()
        binding.summaryButton.apply {
            isVisible = true
            text = context?.resources?.getString(R.string.Option_Discover_1051)
            background = DrawableUtils.createRoundDrawable(context, com.talvidor.resource.R.attr.zx007, 6f)
            setOnClickListener {
                showSummaryDialog()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The flag must be written before super.onViewCreated so that anything the base class
        // reads from arguments during its setup already sees it.
        arguments?.putBoolean("i_option_discover", true)
        super.onViewCreated(view, savedInstanceState)
        // Runs after the super call because binding and the form fields are set up by the base
        // class.
        binding.formFieldsLayout.setActionSelectEnable(false)
    }


    /**
     * Collects order fields, leg data and formatted texts, then opens the summary bottom dialog.
     * Every leg lookup uses first { it.isOption }, which throws if no leg is an option, so at
     * least one option leg must exist.
     */
    private fun showSummaryDialog() {
        val strategyName = arguments?.getString("origin_strategy_name") ?: "--"
        val positionQuantity = viewModelHelper.legInViewModel?.getPositionQuantity().orElse("")
        val action = viewModel.fieldsLiveData.value?.mOptionAction
        val orderType = viewModel.fieldsLiveData.value?.mOrderType
        var price = viewModel.fieldsLiveData.value?.mLmtPrice
        // Quantity falls back to "1" when the field is null or empty, so the share counts below
        // still have a number to multiply.
        val quantity = if (viewModel.fieldsLiveData.value?.mQuantity.isNullOrEmpty()) {
            "1"
        } else {
            viewModel.fieldsLiveData.value?.mQuantity
        }
        val legs = optionStrategyViewModel.getOptionLegList(false).toArrayList()
        // Multiplier falls back to "100" when the option bean or its quote multiplier is missing.
        val multiplier = legs.first { it.isOption }.tickerOptionBean?.quoteMultiplier ?: "100"
        val ticker = legs.first { it.isOption }.unSymbol
        val strikePrice = NumberUtils.formatWithPrecision(
            legs.first { it.isOption }.strikePrice.toString(),
            CurrencyUtils.decimalPlaces
        )
        // The minus sign comes from the limit price's sign, while the digits come from
        // viewModel.totalAmount, so a negative price marks the amount as negative.
        val gainLoss =
            if (NumberUtils.isNegative(price))"-${formatValue(viewModel.totalAmount)}" else formatValue(viewModel.totalAmount)
        val expireDate = legs.first { it.isOption }.tickerOptionBean?.expireDate
        val formattedDate = legs.first { it.isOption }.tickerOptionBean?.orderExpireDateW.orElse("")
        val strategySummaryDetailName = buildStrategyName(strategyName)
        val summary = buildSummaryText(strategyName, action, price, quantity, gainLoss, multiplier, positionQuantity)
        val strategyPriceDetail =
            buildPriceText(strategyName, ticker, formattedDate, strikePrice, gainLoss)
        val strategyDetail = buildDetailText(strategyName, ticker, formattedDate, strikePrice, quantity, multiplier, gainLoss)
        // Falls back to the "ticker_price" argument, or to "--" when that argument is absent too.
        val tickerPrice = optionStrategyViewModel.currentPrice ?: getTickerPriceArg()
        val probability = LegUtils.calculateProbability(
            tickerPrice,
            legs.first { it.isOption }.tickerOptionBean?.strikePrice,
            legs.first { it.isOption }.tickerOptionBean?.expireDate,
            legs.first { it.isOption }.tickerOptionBean?.impVol,
            legs.first { it.isOption }.tickerOptionBean?.direction
        )
        val legAction = legs.first { it.isOption }.action
        // With no probability the text is "--%". Otherwise, for example, a probability of 0.3 on a
        // leg with action -1 becomes 0.7, then 70 after scaling, and "%" is appended to the
        // formatted value.
        val probabilityOfSuccess = if (probability == null) {
            "--%"
        } else {
            // A sold leg (-1) takes the complementary probability
            val value = if (legAction == -1) {
                (1 - probability)
            } else {
                 probability
            }
            val doubleString = NumberUtils.formatDouble(value * 100, "  ",0)
            (doubleString ?: "--") + "%"
        }
        val tipTips = buildTickerText(strategyName,ticker,formattedDate)
        // The dialog receives both the raw order values and the prebuilt texts, so its content
        // depends on every builder method above.
        OptionDiscoverSummaryBottomInfoDialogLauncher.newInstance(
            strategySummaryDetailName,
            summary, legs, quantity,
            orderType, price, strategyPriceDetail,
            strategyDetail, probabilityOfSuccess,
            tipTips, strategyName,
            ticker, action,multiplier, legAction
        )
            .apply {
                setOnSubmitListener {
                    val fragment = this@PlaceOptionDiscoverOrderFragment
                    // registerBackStackListener returns true in this class, so submitOrder always
                    // receives true from here.
                    fragment.submitOrder(fragment.registerBackStackListener())
                }
            }
            .showByClassName(childFragmentManager)
    }

    /**
     * Maps the five known strategy keys to localized titles. Any other name gives "--", and a null
     * context gives null.
     */
    private fun buildStrategyName(
        strategyName: String,
    ): String? {
        return when (strategyName) {
            "CoveredCall" -> {
                context?.resources?.getString(R.string.Option_Discover_1053)
            }
            "CashSecuredPut" -> {
                context?.resources?.getString(R.string.Option_Discover_1052)
            }
            "BuyWrite" -> {
                context?.resources?.getString(R.string.Option_Discover_1054)
            }
            "BuyCall" -> {
                context?.resources?.getString(R.string.Option_Discover_1055)
            }
            "BuyPut" -> {
                context?.resources?.getString(R.string.Option_Discover_1056)
            }
            else -> {
                "--"
            }
        }
    }

    /**
     * Picks the summary resource by strategy. Only CoveredCall branches on whether the held
     * position covers the order. The CoveredCall and BuyWrite branches call toInt, so quantity and
     * multiplier must be integer strings there.
     */
    private fun buildSummaryText(
        strategyName: String,
        action: String?,
        price: String?,
        quantity: String?,
        gainLoss: String,
        multiplier: String,
        positionQuantity: String,
    ): String? {
        return when (strategyName) {
            "CoveredCall" -> {
                // Example: quantity "2", multiplier "100" and position "250" need 200 shares, and
                // 250 >= 200 selects the first text. A position of "150" selects the second text
                // with shares = 200.
                if (isAboveLimit(quantity, multiplier, positionQuantity)) {
                    context?.resources?.getString(R.string.OptionDiscover_1056,quantity,
                        gainLoss)
                } else {
                    val shares = quantity?.toInt()?.times(multiplier.toInt())
                    context?.resources?.getString(
                        R.string.OptionDiscover_1057,
                        NumberUtils.formatDouble(positionQuantity, "", 2),
                        quantity,
                        shares
                    )
                }
            }
            "CashSecuredPut" -> {
                context?.resources?.getString(R.string.OptionDiscover_1055, quantity, gainLoss)
            }
            "BuyWrite" -> {
                // The argument order differs from the other branches: gainLoss comes first, then
                // the share count, then the contract quantity.
                context?.resources?.getString(
                    R.string.OptionDiscover_1082,
                    gainLoss,
                    quantity?.toInt()?.times(multiplier.toInt()),
                    quantity
                )
            }
            "BuyCall" -> {
                context?.resources?.getString(R.string.OptionDiscover_1053, quantity, gainLoss)
            }
            "BuyPut" -> {
                context?.resources?.getString(R.string.OptionDiscover_1054, quantity, gainLoss)
            }
            else -> {
                "--"
            }
        }

    }

    /**
     * CoveredCall and CashSecuredPut include gainLoss in the price text. The three remaining
     * strategies pass only ticker, date and strike.
     */
    private fun buildPriceText(
        strategyName: String,
        ticker: String?,
        formattedDate: String?,
        strikePrice: String?,
        gainLoss: String
    ): String? {
        return when (strategyName) {
            "CoveredCall" -> {
                context?.resources?.getString(
                    R.string.OptionDiscover_1067,
                    ticker,
                    formattedDate,
                    strikePrice,
                    gainLoss
                )
            }
            "CashSecuredPut" -> {
                context?.resources?.getString(
                    R.string.OptionDiscover_1066,
                    ticker,
                    formattedDate,
                    strikePrice,
                    gainLoss
                )
            }
            "BuyWrite" -> {
                context?.resources?.getString(R.string.OptionDiscover_1070, ticker, formattedDate, strikePrice)
            }
            "BuyCall" -> {
                context?.resources?.getString(R.string.OptionDiscover_1064, ticker, formattedDate, strikePrice)
            }
            "BuyPut" -> {
                context?.resources?.getString(R.string.OptionDiscover_1065, ticker, formattedDate, strikePrice)
            }
            else -> {
                "--"
            }
        }
    }

    /**
     * The share count (quantity times multiplier) goes to CoveredCall, CashSecuredPut and
     * BuyWrite, and gainLoss goes to BuyCall and BuyPut. CoveredCall and BuyWrite share one
     * resource.
     */
    private fun buildDetailText(
        strategyName: String,
        ticker: String?,
        formattedDate: String?,
        strikePrice: String?,
        quantity: String?,
        multiplier: String,
        gainLoss: String
    ): String? {
        return when (strategyName) {
            "CoveredCall" -> {
                context?.resources?.getString(R.string.OptionDiscover_1072, ticker, formattedDate, strikePrice, quantity?.toInt()?.times(multiplier.toInt()))
            }
            "CashSecuredPut" -> {
                context?.resources?.getString(R.string.OptionDiscover_1071, ticker, formattedDate, strikePrice, quantity?.toInt()?.times(multiplier.toInt()))
            }
            "BuyWrite" -> {
                context?.resources?.getString(R.string.OptionDiscover_1072, ticker, formattedDate, strikePrice, quantity?.toInt()?.times(multiplier.toInt()) )
            }
            "BuyCall" -> {
                context?.resources?.getString(R.string.OptionDiscover_1068, ticker, formattedDate, strikePrice, gainLoss)
            }
            "BuyPut" -> {
                context?.resources?.getString(R.string.OptionDiscover_1069, ticker, formattedDate, strikePrice, gainLoss)
            }
            else -> {
                "--"
            }
        }
    }

    /**
     * Only two resources are used: OptionDiscover_1074 for CoveredCall, BuyWrite and BuyPut, and
     * OptionDiscover_1073 for CashSecuredPut and BuyCall.
     */
    private fun buildTickerText(
        strategyName: String,
        ticker: String?,
        formattedDate: String?
    ): String? {
        return when (strategyName) {
            "CoveredCall" -> {
                context?.resources?.getString(R.string.OptionDiscover_1074,  ticker, formattedDate)
            }
            "CashSecuredPut" -> {
                context?.resources?.getString(R.string.OptionDiscover_1073,  ticker, formattedDate)
            }
            "BuyWrite" -> {
                context?.resources?.getString(R.string.OptionDiscover_1074,  ticker, formattedDate)
            }
            "BuyCall" -> {
                context?.resources?.getString(R.string.OptionDiscover_1073,  ticker, formattedDate)
            }
            "BuyPut" -> {
                context?.resources?.getString(R.string.OptionDiscover_1074,  ticker, formattedDate)
            }
            else -> {
                "--"
            }
        }
    }




    private fun formatValue(value: String?): String {
        return String.format("", NumberUtils.formatDecimal(value, 2))
    }

    // Whether the position covers quantity * multiplier shares (100 when unknown)
    private fun isAboveLimit(quantityStr: String?, multiplierStr: String?, positionQuantityStr: String): Boolean {
        // A missing multiplier counts as 100 here. A missing quantity leaves this null, and the
        // threshold below then becomes 100.
        val quantity = quantityStr?.toInt()?.times(multiplierStr?.toInt() ?: 100)
        // Integer parsing is tried first. Fractional positions such as "150.5" fall through to the
        // double comparison, and text that is not a number returns false.
        return if (positionQuantityStr.toIntOrNull() != null) {
            positionQuantityStr.toInt() >= (quantity ?: 100)
        } else {
            positionQuantityStr.toDoubleOrNull() != null && positionQuantityStr.toDouble() >= (quantity ?: 100)
        }
    }

    /**
     * The click event is reported with the strategy name before any checks run, so it is logged
     * even when the method returns early for missing legs or missing field data.
     */
    override fun showOrderPreviewDialog() {

        TalvidorReportManager.reportPageFull(
            getPageName(),
            SuperBaseActivity.lastPageName,
            "click",
            ReportParams.from(
                "results",
                StringUtils.safeText(optionStrategyViewModel.strategyName)
            ),
            2020
        )
        val strategyAsyncViewModel = optionStrategyViewModel
        val legs = strategyAsyncViewModel.getOptionLegList() ?: return
        val orderData = viewModel.fieldsLiveData.value
        orderData ?: return
        // Uses the leg-in preview only when the activity's OptionLegInViewModel has a non-null
        // legs list. Otherwise, including when activity is null, the elvis branch opens the
        // standard preview.
        activity?.getViewModel(OptionLegInViewModel::class.java)?.legs?.let {
            val fragment = OptionLegInPreviewDialogFragment()
            // Reuses the new fragment's existing arguments if present, else a fresh Bundle, and
            // fills it with the same values that the fallback branch passes to newInstance.
            val bundle = fragment.arguments.orElse(Bundle())
            OptionPreviewAndSwitchDialogFragmentLauncher.addBundleParams(
                bundle, strategyAsyncViewModel.stockTickerId, strategyAsyncViewModel.type,
                strategyAsyncViewModel.currentPrice, orderData!!.mOptionAction,
                tradeOrderHelper.calculatePrice(), strategyAsyncViewModel.strategyName,
                accountViewModel?.data?.value, ArrayList(legs), orderData!!.mQuantity,
                orderData!!.mOrderType, true, true, getTargetTickerId()
            )
            fragment.arguments = bundle
            fragment.show(childFragmentManager, "OptionLegInPreviewDialogFragment")
        } ?: let {
            val fragment = OptionPreviewAndSwitchDialogFragmentLauncher.newInstance(
                strategyAsyncViewModel.stockTickerId, strategyAsyncViewModel.type,
                strategyAsyncViewModel.currentPrice, orderData!!.mOptionAction,
                tradeOrderHelper.calculatePrice(), strategyAsyncViewModel.strategyName,
                accountViewModel?.data?.value, ArrayList(legs), orderData!!.mQuantity,
                orderData!!.mOrderType, true, true, getTargetTickerId()
            )
            // The two branches use different fragment tags, so the two preview dialogs are told
            // apart in childFragmentManager.
            fragment.show(childFragmentManager, "OptionPlaceOrderDialogFragment")
        }
    }

    override fun getTargetTickerId(): String {
        // Returns the "origin_strategy_name_title" argument, or "--" when it is absent. Both
        // preview dialogs receive this value.
        return (arguments?.getString("origin_strategy_name_title")) ?:  "--"
    }

    private fun getTickerPriceArg(): String {
        // Fallback ticker price for the probability calculation, used only when
        // optionStrategyViewModel.currentPrice is null.
        return (arguments?.getString("ticker_price")) ?:  "--"
    }


    override fun getPageName(): String {
        // Passed as the page name in the click report inside showOrderPreviewDialog.
        return "Option_discover_placeOrder"
    }

    override fun registerBackStackListener(): Boolean {
        // Always returns true. The summary dialog's submit listener passes this value to
        // submitOrder.
        return true
    }
}
