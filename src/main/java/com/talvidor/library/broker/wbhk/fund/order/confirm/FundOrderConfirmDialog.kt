/*
 * Shows a bottom-sheet summary of a fund purchase and submits the order once the user accepts the
 * agreement. The caller sets accountInfo, tickerBase and buyAmount before the view is created.
 * onViewCreated reads them, along with fee and total values held by FundPlaceOrderViewModel, and
 * builds an agreement line with tappable links. Submitting shows a loading state, blocks
 * cancelling and calls loadOrderDetail with requestId. orderResultLiveData then either opens the
 * result screen or restores the button, cancellability and a fresh requestId; the trade-token
 * callback performs the same reset.
 */
package com.talvidor.library.broker.wbhk.fund.order.confirm

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.observeSafe

import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.webview.url.PdfDocUrl
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.region.RegionService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.ui.span.ColorClickableSpan
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.wbhk.fund.order.FundPlaceOrderViewModel
import com.talvidor.library.broker.wbhk.fund.order.details.FundOrderResultActivityLauncher
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutFundOrderConfirmDialogBinding
import com.talvidor.library.trade.framework.ktx.registerTradeToken
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.FundOrderInfo
import com.talvidor.networkapi.logging.SerialIdGenerator
import com.talvidor.ticker.icon.TickerIconLoader

import java.math.BigDecimal

/**
 * Declared open, with createViewModel, bindLauncher and openResult also open, so a subclass can
 * replace the view model source, the launcher binding or the result navigation.
 */
open class FundOrderConfirmDialog : AppBottomDialogFragment<LayoutFundOrderConfirmDialogBinding>() {

    /**
     * Must be assigned before the view is created, because the lazy viewModel and onViewCreated
     * read it there.
     */
    var accountInfo: AccountInfo? = null

    var tickerBase: TickerBase? = null

    /**
     * Raw amount string, formatted with currencyId when shown in tvBuyAmount.
     */
    var buyAmount: String? = null

    /**
     * Resolved lazily on first use in onViewCreated, so tickerBase must already be set; it falls
     * back to 228 when tickerBase or its currencyId is null.
     */
    val currencyId by lazy { tickerBase?.currencyId ?: 228 }

    /**
     * Lazy, so accountInfo and tickerBase are captured at first access in onViewCreated, not at
     * construction.
     */
    private val viewModel by lazy {
        createViewModel(accountInfo, tickerBase, true)
    }

    /**
     * Sent with each submit and kept while a request is pending; it is replaced after a failure or
     * a trade-token callback so the next attempt carries a new id.
     */
    var requestId: String = SerialIdGenerator().toHexString()

    open fun createViewModel(
        accountInfo: AccountInfo?,
        tickerBase: TickerBase?,
        isPurchase: Boolean
    ): FundPlaceOrderViewModel =
        requireActivity().getViewModel(
            FundPlaceOrderViewModel::class.java,
            "",
            { FundPlaceOrderViewModel(accountInfo,tickerBase,true) }
        )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Runs on every view creation, after the base class has produced the view.
        bindLauncher()
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Undoes the submit state (loading button, non-cancellable dialog, current requestId),
        // mirroring the Failure branch so the dialog is not left locked.
        activity?.registerTradeToken({ result ->
            binding?.nextBtn?.resetLoading()
            isCancelable = true
            requestId = SerialIdGenerator().toHexString()
        })
    }

    open fun bindLauncher() {
        FundOrderConfirmDialogLauncher.bind(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears any earlier result before observing; LiveData hands its current value to a new
        // observer, so a stale Success or Failure would otherwise be handled at once.
        viewModel.orderResultLiveData.value = null
        tickerBase?.let {
            binding?.tvTickerName?.text = it.name
            binding?.tvDisSymbol?.text = it.disSymbol
            // The generated icon serves as both placeholder and error image, so a failed URL load
            // still shows it.
            val placeHolder = TickerIconLoader.loadIcon(requireContext(), it.tickerId, it.name)
            val request = ImageLoader.withContext(requireContext())
                .loadUrl(TickerIconLoader.getIconUrl(it.tickerId))
                .placeholderDrawable(placeHolder)
                .errorDrawable(placeHolder)
            binding?.iconTicker?.let { it1 ->
                request.into(it1)
            }
        }
        binding?.tvBuyAmount?.text = NumberUtils.formatWithCurrency(buyAmount, currencyId)
        binding?.tvFeeValue?.text = viewModel.subscriptionFeeLiveData.value
        // The platform fee row is shown only when its text exists and the amount is above zero; a
        // null amount counts as zero, so 0 or null keeps the layout's default visibility, while
        // 1.50 shows it.
        if (viewModel.platformFeeLiveData.value != null && (viewModel.getPlatformFeeAmount() ?: BigDecimal.ZERO) > BigDecimal.ZERO) {
            binding?.platformFeeLayout?.visibility = View.VISIBLE
            binding?.tvPlatformFee?.text = viewModel.platformFeeLiveData.value
        }
        binding?.tvTotalAmount?.text = NumberUtils.formatWithCurrency(viewModel.totalAmountLiveData.value, currencyId)
        if (TradeHelper.isBroker9(accountInfo)) {
            binding?.tvDesc3?.setText(R.string.Funds_Trd_Prf_HK_3002)
        }
        // The button starts unclickable; only the checkbox listener below makes it clickable.
        binding?.nextBtn?.applyEmptyStyle()
        binding?.nextBtn?.isClickable = false
        binding?.nextBtn?.setOnClickNotDoubleListener {
            binding?.nextBtn?.startLoading()
            // Blocks dismissal while the order request is in flight; the Failure branch and the
            // trade-token callback set it back.
            isCancelable = false
            viewModel.loadOrderDetail(requestId)
        }
        // Submitting is only possible once the agreement box is ticked
        binding?.checkBox?.setOnCheckedChangeListener { _, isChecked ->
            binding?.nextBtn?.isClickable = isChecked
        }
        // Set after the listener is attached; if the box was ticked, the listener fires and makes
        // the button unclickable again.
        binding?.checkBox?.isChecked = false
        if (TradeHelper.isBroker9(accountInfo)) {
            val stock = context?.getString(R.string.Funds_Trd_Prf_HK_AF_1005) ?: ""
            val text = context?.getString(R.string.Funds_Trd_Prf_HK_AF_1004) ?: ""
            val spannableString = SpannableString(text)
            // Finds the link phrase inside the full sentence; when indexOf returns -1 the sentence
            // stays plain text.
            val begin1 = text.indexOf(stock)
            if (begin1 > 0) {
                spannableString.setSpan(
                    ColorClickableSpan(
                        ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.fz011),
                        true
                    ) {
                        // Does nothing when there is no tickerId; the account id is passed as an
                        // empty string when absent.
                        tickerBase?.tickerId?.let { it1 ->
                            val service = getService<RegionService>()
                            service?.openPage(context, it1, accountInfo?.secAccountId?.toString() ?: "")
                        }
                    },
                    begin1,
                    begin1 + stock.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            binding?.tvAgreement?.text = spannableString
        } else {
            val privacyText = context?.getString(R.string.Funds_Trd_Prf_1239) ?: ""
            val disclaimerText = context?.getString(R.string.Funds_Trd_Prf_1240) ?: ""
            // The template is filled with both phrases, which are then found again in the result
            // so each can be made clickable.
            val text = context?.getString(R.string.Funds_Trd_Prf_1151, privacyText, disclaimerText) ?: ""
            val spannableString = SpannableString(text)
            val begin1 = text.indexOf(privacyText)
            if (begin1 > 0) {
                spannableString.setSpan(
                    ColorClickableSpan(
                        ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.fz011),
                        true
                    ) {
                        // Picks the document by device language: simplified Chinese, then
                        // traditional Chinese, otherwise English.
                        val url = when {
                            DeviceUtils.isSimplifiedChinese() -> PdfDocUrl.FUND_SALE_PRIVACY_ZH.toUrl(false)
                            DeviceUtils.isTraditionalChinese() -> PdfDocUrl.FUND_SALE_PRIVACY_ZH_TW.toUrl(false)
                            else -> PdfDocUrl.FUND_SALE_PRIVACY_EN.toUrl(false)
                        }
                        JumpRouter.jump(context, ActionCollection.buildWebViewUrl(url, ""))
                    },
                    begin1,
                    begin1 + privacyText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // Same link building as for the privacy phrase, using the disclaimer documents.
            var begin2 = text.indexOf(disclaimerText)
            if (begin2 > 0) {
                spannableString.setSpan(
                    ColorClickableSpan(
                        ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.fz011),
                        true
                    ) {
                        val url =
                            when {
                                DeviceUtils.isSimplifiedChinese() -> PdfDocUrl.FUND_DISCLAIMER_AGREEMENT_ZH.toUrl(
                                    false
                                )
                                DeviceUtils.isTraditionalChinese() -> PdfDocUrl.FUND_DISCLAIMER_AGREEMENT_ZH_TW.toUrl(
                                    false
                                )
                                else -> PdfDocUrl.FUND_DISCLAIMER_AGREEMENT_EN.toUrl(false)
                            }
                        JumpRouter.jump(context, ActionCollection.buildWebViewUrl(url, ""))
                    },
                    begin2,
                    begin2 + disclaimerText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            binding?.tvAgreement?.text = spannableString
        }
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpans.
        binding?.tvAgreement?.movementMethod = LinkMovementMethod.getInstance()
        // A null value, as set above, matches neither branch and is ignored.
        viewModel.orderResultLiveData.observeSafe(this) { result ->
            when (result) {
                is FundPlaceOrderViewModel.OrderResult.Success -> {
                    openResult(result.result)
                }
                is FundPlaceOrderViewModel.OrderResult.Failure -> {
                    binding?.nextBtn?.resetLoading()
                    isCancelable = true
                    // A new id makes the retry a separate request.
                    requestId = SerialIdGenerator().toHexString()
                    // Returns without a dialog if the fragment no longer has a context.
                    DialogHelper.showSimpleDialog(context ?: return@observeSafe, "", result.error.msg)
                }
            }
        }
    }

    /**
     * Passes -1 as broker id when accountInfo is missing, then finishes the host activity and
     * dismisses this dialog.
     */
    open fun openResult(result: FundOrderInfo?) {
        FundOrderResultActivityLauncher.startActivity(
            requireContext(),
            accountInfo?.brokerId ?: -1,
            result
        )
        activity?.finish()
        dismiss()
    }

}
