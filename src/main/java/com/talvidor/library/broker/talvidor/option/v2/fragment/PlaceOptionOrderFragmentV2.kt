/*
 * Hosts the normal option order page. The view model is created from the shared strategy view
 * model, and initViewModel seeds it with the current account and the fragment arguments.
 * onViewCreated then binds the views and starts the observers, in that order. Each form change
 * goes to the view model and then asks for a new buying-power preview, whose result is shown in
 * the description layout. The account observer follows the same path, and the submit button
 * validates the form before the helper places the order.
 */
package com.talvidor.library.broker.talvidor.option.v2.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.option.viewmodel.OptionStrategyAsyncViewModel
import com.talvidor.commonmodule.ticker.chart.trade.PriceClickListener
import com.talvidor.commonmodule.views.DebouncedClickListener
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.library.broker.talvidor.option.OptionFormFieldsLayout
import com.talvidor.library.broker.talvidor.option.dialog.OptionPreviewAndSwitchDialogFragmentLauncher
import com.talvidor.library.broker.talvidor.option.nbbo.OptionNbboViewModel
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.PlaceOptionOrderAccountViewModel
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.PlaceOptionOrderNormalViewModel
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.closeposition.LegInTitleTipsController
import com.talvidor.library.broker.talvidor.option.v2.viewmodel.closeposition.PlaceOptionOrderFragmentHelper
import com.talvidor.library.broker.talvidor.option.viewmodel.OptionFormFieldsLayoutCheckViewModel
import com.talvidor.library.trade.databinding.FragmentPlaceOptionOrderV2ContentBinding
import com.talvidor.library.trade.util.TradeOrderUtils
import com.talvidor.library.tradenetwork.bean.AccountInfo

/**
 * The normal (full) option order page of PlaceOptionOrderActivityV2: strategy header, NBBO quotes,
 * the order form and the submit button. The option discover and leg-in pages extend it.
 */
open class PlaceOptionOrderFragmentV2 :
    AppBaseFragment<FragmentPlaceOptionOrderV2ContentBinding, PlaceOptionOrderNormalViewModel>(),
    PriceClickListener,
    OptionFormFieldsLayout.FieldChangeListener {

    override fun isContentRequired(): Boolean = false

    /** Shared with the activity, which creates it from the same extras. */
    val optionStrategyViewModel: OptionStrategyAsyncViewModel by lazy {
        OptionStrategyAsyncViewModel.create(this, "optionStrategyAsyncViewModel create from PlaceOptionOrderFragmentV2")
    }

    /**
     * The view model may be null; every use goes through a safe call, so without it the account
     * fields, the description binding and the account in the preview dialog are simply skipped.
     */
    val accountViewModel: PlaceOptionOrderAccountViewModel? by lazy { PlaceOptionOrderAccountViewModel.getOrCreate(this) }

    /** Leg-in tips above the form; the discover page asks for at least 100 shares. */
    val viewModelHelper by lazy {
        // The arguments are read on first access only; missing arguments or a missing key count as
        // false.
        LegInTitleTipsController(this, arguments?.getBoolean("i_option_discover", false) == true)
    }

    /** Builds, checks and places the order; it captures viewModel, so it is used after initViewModel. */
    val tradeOrderHelper by lazy {
        PlaceOptionOrderFragmentHelper(this, viewModel).apply { isSubmitEnabled = true }
    }

    /**
     * The NBBO view model is scoped to the activity, so it is shared with the activity's other
     * pages, while the form check view model belongs to this fragment alone.
     */
    private val nbboViewModel by activityViewModels<OptionNbboViewModel>()
    private val formFieldsCheckViewModel by viewModels<OptionFormFieldsLayoutCheckViewModel>()

    /**
     * The strategy view model is passed into the constructor, so the order view model reads the
     * same strategy and legs as the activity.
     */
    override fun getCustomViewModel(): PlaceOptionOrderNormalViewModel {
        return getViewModel(PlaceOptionOrderNormalViewModel::class.java, "") {
            PlaceOptionOrderNormalViewModel(optionStrategyViewModel)
        }
    }

    override fun initViewModel() {
        // super runs first so viewModel is set before initViewModelData uses it.
        super.initViewModel()
        // The account may still be null here; the account observer fills it in later.
        viewModel.initViewModelData(accountViewModel?.data?.value, arguments)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The views and listeners are bound before any observer is registered, so observer
        // callbacks find the form already set up.
        initViews6()
        observeViewModels()
    }

    /**
     * Open so the discover and leg-in pages can replace or extend this setup.
     */
    open fun initViews6() {
        titleBinding.appActionBar.visibility = View.GONE
        val formFieldsLayout = binding.formFieldsLayout
        formFieldsLayout.setTag(com.talvidor.resource.R.id.option_select_target_view, formFieldsLayout)
        formFieldsLayout.setListener(this)
        // With no fields yet, the form stays unbound here.
        viewModel.fieldsLiveData.value?.let { formFieldsLayout.bindFields(it) }
        val legs = optionStrategyViewModel.getOptionLegList(false)
        // The contract multiplier comes from the first leg of the strategy and is applied only
        // when it is not blank; otherwise the layout keeps its own value.
        OptionStrategyManager.getFirstOptionLeg(optionStrategyViewModel.strategyName, legs)?.quoteMultiplier?.let {
            if (it.isNotBlank()) {
                formFieldsLayout.setQuantityContractsMultiplier(it)
            }
        }
        binding.optionNbboView.priceClickListener = this
        binding.submitButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // Clicks are debounced; registerBackStackListener() decides the isModify flag,
                // which is false on this page.
                submitOrder(registerBackStackListener())
            }
        })
        // Without a stock ticker id, neither the stock quote nor the NBBO quotes are loaded.
        optionStrategyViewModel.stockTickerId?.let { stockId ->
            binding.stockQuoteView.loadTicker(stockId)
            nbboViewModel.loadFromLegs(stockId, legs)
        }
        binding.headView.bindStrategy(optionStrategyViewModel.fetchStrategyBean(false), optionStrategyViewModel.stockTickerId)
        // The tips and the submit button are set once here; later the button changes only when the
        // order action changes.
        viewModelHelper.updateLegInTips()
        updateSubmitButton()
    }

    private fun observeViewModels() {
        // The confirmation reads the page's width as its option index, as the simple page keeps it.
        binding.root.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            viewModel.optionIndex = binding.root.width
        }
        accountViewModel?.data?.observe(viewLifecycleOwner) { accountInfo: AccountInfo? ->
            val fieldsObj = viewModel.fieldsLiveData.value
            // A null account skips the fields and description binding, but the preview manager is
            // still reset with null and the preview is requested again.
            if (accountInfo != null) {
                fieldsObj?.setAccountInfo(accountInfo)
                val tickerId = OptionStrategyManager.getFirstOptionLeg(
                    optionStrategyViewModel.strategyName, optionStrategyViewModel.getOptionLegList(false)
                )?.tickerId
                binding.descContentLayout.bindData(accountInfo.brokerId, fieldsObj, tickerId)
            }
            viewModel.resetPreviewManager(accountInfo)
            refreshBuyingPower()
        }
        viewModel.previewLiveData.observe(viewLifecycleOwner) {
            binding.descContentLayout.setBuyingPowerData(it)
        }
        // The submit button spins while the order is sent (1) and stops once it is placed (3) or
        // failed (2).
        viewModel.submitStateLiveData.observe(viewLifecycleOwner) { state ->
            when (state) {
                1 -> binding.submitButton.startLoading()
                2, 3 -> binding.submitButton.stopLoading()
                else -> {}
            }
        }
        // If the realtime reference or its target is null at this point, no observer is
        // registered, and none is added later.
        optionStrategyViewModel.optionRealtimeRef?.get()?.mergedTickerData?.observe(viewLifecycleOwner) { bean: TickerOptionBean? ->
            val quote = bean?.buildTickerRealtime(true)
            binding.formFieldsLayout.onTickerUpdate(quote)
            binding.headView.updateChart(quote)
        }
        optionStrategyViewModel.observeQuote(viewLifecycleOwner, object : SafeObserver<TickerQuote>() {
            override fun onDataReceived(data: TickerQuote?) {
                binding.stockQuoteView.updateQuote(data)
            }
        })
        // The header asks for the order preview when its editor is tapped.
        binding.headView.viewModel.chartVisibilityLive.observe(viewLifecycleOwner) { show ->
            if (show == true) {
                showOrderPreviewDialog()
            }
        }
    }

    /**
     * Nothing is placed unless the form validates. isModify is what registerBackStackListener gives
     * for this page.
     */
    protected fun submitOrder(isModify: Boolean) {
        // A failed validation returns before markCanPlaceOrder, so only a validated form is marked
        // as placeable.
        if (!binding.formFieldsLayout.checkAndValidate()) {
            return
        }
        formFieldsCheckViewModel.markCanPlaceOrder()
        tradeOrderHelper.submitOrder(isModify, false)
    }

    /** The normal page places new orders; the discover page returns true. */
    open fun registerBackStackListener(): Boolean = false

    open fun showOrderPreviewDialog() {
        // Without legs or form fields no dialog is shown; the legs are copied into a new list for
        // the launcher.
        val legs = optionStrategyViewModel.getOptionLegList() ?: return
        val fieldsObj = viewModel.fieldsLiveData.value ?: return
        OptionPreviewAndSwitchDialogFragmentLauncher.newInstance(
            optionStrategyViewModel.stockTickerId, optionStrategyViewModel.type,
            optionStrategyViewModel.currentPrice, fieldsObj.mOptionAction,
            tradeOrderHelper.calculatePrice(), optionStrategyViewModel.strategyName,
            accountViewModel?.data?.value, ArrayList(legs), fieldsObj.mQuantity,
            fieldsObj.mOrderType
        ).show(childFragmentManager, "OptionPlaceOrderDialogFragment")
    }

    /** The ticker a page was opened for; empty on the normal page. */
    open fun getTargetTickerId(): String = ""

    override fun onFieldChanged(changeType: OptionFormFieldsLayout.ChangeType?) {
        // The view model takes the change first, so the preview request and the description layout
        // below read the updated fields.
        viewModel.onFieldChanged(changeType, binding.formFieldsLayout)
        refreshBuyingPower()
        // Only an action change alters the button text and style.
        if (changeType == OptionFormFieldsLayout.ChangeType.ACTION) {
            updateSubmitButton()
        }
        binding.descContentLayout.setOptionInfo(viewModel.fieldsLiveData.value)
    }

    override fun onPriceClick(price: String?) {
        // A tapped NBBO price becomes the limit price of the form.
        binding.formFieldsLayout.setLimitPrice(price)
    }

    /** Asks for buying power with the order as it stands; an incomplete order asks for nothing. */
    private fun refreshBuyingPower() {
        tradeOrderHelper.buildOrderRequest()?.let { viewModel.requestPreview(it) }
    }

    private fun updateSubmitButton() {
        // Without fields or an action, the button keeps its current text and style.
        val optionAction = viewModel.fieldsLiveData.value?.mOptionAction ?: return
        binding.submitButton.setText(TradeOrderUtils.getSideText(requireContext(), optionAction))
        binding.submitButton.setOrderActionStyle(optionAction)
    }

    companion object {
        fun newInstance(bundle: Bundle?): PlaceOptionOrderFragmentV2 {
            return PlaceOptionOrderFragmentV2().apply {
                // A null bundle leaves the fragment without arguments, so the discover flag reads
                // false.
                arguments = bundle
            }
        }
    }
}
