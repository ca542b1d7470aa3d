/*
 * Confirms a currency exchange quote in a bottom sheet. The host fills the fields through the
 * setters or showConfirmData, and updateViews then renders the direction, amounts and rate and
 * starts a countdown. While the countdown runs, the submit button sends the conversion through
 * CurrencyConfirmViewModel; once it has run out, the button calls onConfirm instead. A successful
 * result opens the exchange details web page for the returned order id and finishes the host
 * activity. The countdown handler and the click handler share the countdown field.
 */
package com.talvidor.library.broker.wbjp.exchange

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.viewmodel.ViewModelCreatorFactory
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.JpCurrencyFirmBinding
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import java.math.BigDecimal
import java.math.RoundingMode

class JPCurrencyConfirmDialog : AppBottomWithTopDialogFragment<JpCurrencyFirmBinding>() {
    private var sourceCurrency: Int = 0
    private var fromCurrency: Int = 0
    private var toCurrency: Int = 0
    private var fromAmount: String? = null
    private var toAmount: String? = null
    private var showRate: BigDecimal? = null
    private var serverRate: String? = null
    private var signature: String? = null
    private var onConfirm: (() -> Unit)? = null

    /**
     * The account is resolved on first use from whatever sourceCurrency holds then, and cached
     * afterwards. setSourceCurrency must therefore be called before the first click or before a
     * result opens the web view.
     */
    private val accountLazy = lazy {
        TradeAccountDataManager.getInstance().getAccountByBrokerId(sourceCurrency)
    }
    private val account by accountLazy

    private var countdown = 10
    /**
     * Ticks once per second on the main thread. countdown is decremented after the comparison, so
     * starting from 10 the sub text shows (9) down to (0). The eleventh tick sets the expired
     * label and leaves countdown at -1.
     */
    private val countdownHandler = object: Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (countdown-- > 0) {
                sendEmptyMessageDelayed(0, 1000L)
                binding?.submitButton?.showSubText()
                binding?.submitButton?.setSubTextColor(Color.WHITE)
                binding?.submitButton?.setSubText("($countdown)")
            } else {
                binding?.submitButton?.text = getString(R.string.RBWA_Asset_1032)
                binding?.submitButton?.hideSubText()
            }
        }
    }

    private val viewModelLazy = lazy {
        val factory: ViewModelProvider.Factory =
            ViewModelCreatorFactory {
                CurrencyConfirmViewModel()
            }
        // Scoped to this fragment's own viewModelStore, so each dialog instance gets its own view
        // model and result LiveData.
        ViewModelProvider(viewModelStore, factory).get(CurrencyConfirmViewModel::class.java)
    }
    private val viewModel by viewModelLazy

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.submitButton?.applyEmptyStyle()
        updateViews()
        // Every result ends the button spinner. Only a successful result opens the details page,
        // using the order id carried as its second value.
        viewModel.data.observe(viewLifecycleOwner) {
            binding?.submitButton?.resetLoading()
            if (it.first) {
                openTradeWebView(it.second)
            }
        }

        binding?.submitButton?.setOnClickNotDoubleListener {
            // The loading state started here is cleared by a view model result, by showConfirmData
            // or by stopSubmitLoading. On the onConfirm branch, clearing it is left to the owner.
            it.startLoading()
            // submit while the countdown is running, otherwise hand over to onConfirm
            if (countdown <= 0) {
                onConfirm?.invoke()
            } else {
                // Missing values are sent as 0 for the account id and as empty strings for the
                // amounts.
                viewModel.requestConversion(
                    account?.secAccountId.orElse(0L), fromAmount ?: "",
                    toAmount ?: "",  fromCurrency, toCurrency,
                    serverRate.toString(), signature.toString()
                )
            }
        }
    }

    private fun updateViews() {
        val arrow = getString(R.string.WEBULLHK_1110)
        val fromName = CurrencyUtils.getCurrencyCode(fromCurrency)
        val endName = CurrencyUtils.getCurrencyCode(toCurrency)
        // In CJK locales the codes and the arrow are joined without spaces.
        binding?.tvDirection?.text =
            java.lang.String.format(if (DeviceUtils.isCjkLocale()) "%s%s%s" else "%s %s %s", fromName, arrow, endName)
        // currency 214 is shown without decimals
        val digits = if (214 == fromCurrency) 0 else 2
        binding?.tvOutMoney?.text =
            NumberUtils.formatCurrencyAmount(fromAmount, fromCurrency, digits, false)
        val toDigits = if (214 == toCurrency) 0 else 2
        binding?.tvInMoney?.text =
            NumberUtils.formatCurrencyAmount(toAmount, toCurrency, toDigits, false)

        val prefix = CurrencyUtils.DEFAULT_CURRENCY_ID
        // There are three rate layouts. From 214 to the default currency, showRate is printed
        // unformatted, followed by "= <symbol>1". From the default currency to 214, "<symbol>1 ="
        // is followed by showRate at scale 2 with RoundingMode.DOWN. Every other pair prints the
        // codes with showRate at scale 4, also rounded down.
        val rateStr = if (214 == fromCurrency && prefix != null && prefix == toCurrency) {
            String.format("%1\$s%2\$s = %3\$s1",
                CurrencyUtils.getCurrencySymbol(fromCurrency), showRate, CurrencyUtils.getCurrencySymbol(toCurrency))
        } else if (prefix != null && prefix == fromCurrency && 214 == toCurrency) {
            String.format("%1\$s1 = %3\$s%2\$s",
                CurrencyUtils.getCurrencySymbol(fromCurrency), NumberUtils.formatWithScale(showRate, RoundingMode.DOWN, 2),
                CurrencyUtils.getCurrencySymbol(toCurrency))
        } else {
            String.format("1 %1\$s ≈ %2\$s %3\$s",
                fromName, NumberUtils.formatWithScale(showRate, RoundingMode.DOWN, 4), endName)
        }
        binding?.tvRate?.text = rateStr

        // Pending ticks are dropped before the countdown restarts, so repeated calls never run two
        // tick chains at once. The first tick of the new run fires immediately.
        countdown = 10
        countdownHandler.removeCallbacksAndMessages(null)
        countdownHandler.sendEmptyMessage(0)
    }

    fun openTradeWebView(data: String?) {
        // Any global loading dialog is closed before the web page starts, and the host activity is
        // finished afterwards.
        LoadingDialogManager.dismissLoading()
        context?.let {
            TalvidorTradeWebViewActivity.start(it,
                TradeHelper.getExchangeDetailsUrl(account, data), "", DeviceUtils.getDeviceType())
        }
        activity?.finish()
    }

    fun setSourceCurrency(sourceCurrency: Int) {
        this.sourceCurrency = sourceCurrency
    }

    fun getSourceCurrency() = sourceCurrency

    fun setFromCurrency(fromCurrency: Int) {
        this.fromCurrency = fromCurrency
    }
    fun getFromCurrency() = fromCurrency

    fun setToCurrency(toCurrency: Int) {
        this.toCurrency = toCurrency
    }
    fun getToCurrency() = toCurrency

    fun setFromAmount(fromAmount: String?) {
        this.fromAmount = fromAmount
    }

    fun getFromAmount() = fromAmount

    fun getToAmount() = toAmount

    fun setToAmount(toAmount: String?) {
        this.toAmount = toAmount
    }

    fun getShowRate() = showRate

    fun setShowRate(showRate: BigDecimal?) {
        this.showRate = showRate
    }

    fun setServerRate(serverRate: String?) {
        this.serverRate = serverRate
    }

    fun getSignature() = signature

    fun setSignature(signature: String?) {
        this.signature = signature
    }

    fun getOnConfirm() = onConfirm

    fun setOnConfirm(onConfirm: (() -> Unit)?) {
        this.onConfirm = onConfirm
    }

    /**
     * Replaces the whole quote, re-renders it and restarts the countdown at 10. The next click
     * therefore goes through the view model again rather than onConfirm.
     */
    fun showConfirmData(fromCurrency: Int, toCurrency: Int, mFromAmount: String, mToAmount: String,
                                mShowRate: BigDecimal, mServerRate: String, mSignature: String) {
        this.fromCurrency = fromCurrency
        this.toCurrency = toCurrency
        this.fromAmount = mFromAmount
        this.toAmount = mToAmount
        this.showRate = mShowRate
        this.serverRate = mServerRate
        this.signature = mSignature
        updateViews()
        binding?.submitButton?.resetLoading()
        binding?.submitButton?.text = getString(R.string.currency_exchange_confirm)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Removes pending ticks so the handler stops updating the button once the dialog is
        // dismissed.
        countdownHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Lets the owner end the button spinner, for example after handling onConfirm, since this
     * dialog does not reset it on that path.
     */
    fun stopSubmitLoading() {
        binding?.submitButton?.resetLoading()
    }
}
