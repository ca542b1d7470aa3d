/*
 * Shows the receiving address for one coin. onCreate checks that coinInfo is set and passes it and
 * account to CoinAddressModel. loadCoinReceiverInfo then observes the model's fetch. On success,
 * setupViews fills the tips, warning, copy and share controls, and showAddress writes the address
 * and asks the model for a square QR bitmap sized to the image view's width. A failure shows an
 * error view whose retry reruns the load, and a successful trade login reloads as well.
 */
package com.talvidor.broker.wallet.crypto.us.ui.receiver

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import com.talvidor.broker.wallet.crypto.us.fees.HoldingItem
import com.talvidor.broker.wallet.crypto.us.model.TransferDirection
import com.talvidor.broker.wallet.crypto.us.ui.dialog.CoinAddressShareDialog
import com.talvidor.broker.wallet.crypto.us.ui.select.CoinSelectActivity
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.copyToClipboard
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ActivityCoinAddressBinding
import com.talvidor.library.trade.framework.ktx.TradeTokenListener
import com.talvidor.library.tradenetwork.bean.AccountInfo

/**
 * In the address page of the digital currency
 */
class CoinAddressActivity: TradeBaseActivityV2<ActivityCoinAddressBinding, CoinAddressModel>(),
    TradeTokenListener {

    companion object {
        /**
         * Forwards both arguments to CoinAddressActivityLauncher; the TickerBase overload below
         * wraps the ticker in a HoldingItem and ends up here.
         */
        fun start(ctx: Context, coinInfo: HoldingItem, account: AccountInfo?) {
            CoinAddressActivityLauncher.startActivity(ctx, coinInfo, account)
        }

        @JvmStatic
        fun start(ctx: Context, ticker: TickerBase, account: AccountInfo?) {
            start(ctx, HoldingItem(ticker), account)
        }

        /**
         * Opens the coin picker for an inbound transfer instead of this page, for callers that
         * have no coin chosen yet.
         */
        fun selectCoin(ctx: Context, account: AccountInfo?) {
            CoinSelectActivity.start(ctx, TransferDirection.In, account)
        }
    }

    var coinInfo: HoldingItem? = null

    var account: AccountInfo? = null

    /**
     * Built once on first access, so the symbol and tickerid values are those of coinInfo at that
     * moment; if coinInfo were still null they would stay empty strings.
     */
    private val extraInfoBuilder: ReportParams by lazy {
        ReportParams.from("symbol", getCoinUnit()).addKeyMap("tickerid", getTickerId())
    }


    /**
     * Both getters fall back to an empty string when coinInfo or its ticker is null, so titles,
     * labels and report params never receive null.
     */
    private fun getCoinUnit() = this.coinInfo?.coinUnit.orEmpty()

    private fun getTickerId() = this.coinInfo?.tickerBase?.tickerId.orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without coinInfo the page has nothing to show, so it closes itself and returns before
        // any view or model setup; the checks avoid calling finish twice.
        this.coinInfo ?: run {
            if (!isFinishing && !isDestroyed) finish()
            return
        }

        setTitle(getFormattedString(R.string.Coin_In_Trade_1021, getCoinUnit()))
        binding.root.setBackgroundColor(ThemeUtils.resolveThemeColor(activity,
            com.talvidor.resource.R.attr.zx008))
        loadingLayout.errorView.setBackgroundColor(ThemeUtils.resolveThemeColor(
            activity,
            com.talvidor.resource.R.attr.zx008))

        // The model must receive coinInfo and account before loadCoinReceiverInfo, because its
        // request reads the ticker and its repository is created from account on first use.
        viewModel.coinInfo = this.coinInfo
        viewModel.account = account
        loadCoinReceiverInfo()
    }

    override fun getNavBarColor(): Int {
        return ThemeUtils.resolveThemeColor(activity, com.talvidor.resource.R.attr.zx008)
    }

    private fun loadCoinReceiverInfo() {
        showLoading()
        // Each call observes a fresh LiveData, so a retry from the error view or after trade login
        // starts a new request; on success setupViews replaces the loading view and then the
        // address is shown.
        viewModel.getCoinReceiverInfo().observe(activity) { state ->
            if (state.isSuccess) {
                state.onSuccess {
                    setupViews()
                    showAddress(it.receiveAddress)
                }
            } else {
                showError(state.message) {
                    loadCoinReceiverInfo()
                }
            }
        }
    }

    private fun setupViews() {
        val preferenceService = getService(PreferenceService::class.java)
        binding.coinTipsTv.text = getFormattedString(R.string.Coin_In_Trade_1022, getCoinUnit())
        binding.coinWarningTv.apply {
            val builder = DrawableUtils.GradientDrawableBuilder()
            builder.setCornerRadius(8f)
            builder.setColors(intArrayOf(ThemeUtils.resolveThemeColor(activity,
                com.talvidor.resource.R.attr.cg003)))
            // The warning background alpha depends on the preference count: 0 gives 0.12, 2 gives
            // 0.16, and any other value or a missing service gives 0.08.
            val alpha = when (preferenceService?.count) {
                0 -> 0.12f
                2 -> 0.16f
                else -> 0.08f
            }
            builder.setAlpha(alpha)
            background = builder.build()
        }

        binding.coinWarningTv.text = getFormattedString(R.string.Coin_In_Trade_1023, getCoinUnit())
        hideLoading()
        binding.copyBtn.setOnClickNotDoubleListener {
            // The copied text is the trimmed address, labelled with the coin unit plus " Address",
            // e.g. "BTC Address".
            val address = binding.coinAddressTv.text.trim().toString()
            copyToClipboard(address, getCoinUnit() + " Address")
            ToastHelper.showToast(com.talvidor.library.trade.R.string.Coin_Out_Field_1088)
        }

        binding.shareBtn.setOnClickNotDoubleListener {
            // Logs a share event with the page name and the symbol and tickerid params, then opens
            // the share dialog with the coin unit and the untrimmed address text.
            TalvidorReportManager.reportPageWithExtra(pageName, "share", extraInfoBuilder)
            val dialog = CoinAddressShareDialog.newInstance(getCoinUnit(), binding.coinAddressTv.text.toString())
            dialog.show(supportFragmentManager, "CoinAddressShareDialog")
        }
    }

    override fun getPageName(): String? {
        return "Account_transfers_crypto_receiveaddress"
    }

    override fun getReportTag(): String {
        return extraInfoBuilder.create()
    }

    private fun showAddress(address: String) {
        binding.coinAddressTv.text = address

        val view = binding.qrCodeIv
        // The view's width is only reliable once it has been laid out with no layout pending; then
        // the height is set equal to the width to make a square and the QR is built at once. For a
        // 300px wide view at density 3, the bitmap size is 300 - 15 = 285px.
        if (ViewCompat.isLaidOut(view) && !view .isLayoutRequested){
            // To get accurate width
            view.updateLayoutParams {
                height = view.width
            }
            viewModel.generateQrCodeBitmap(address, view.width - dpToPx(5))
                .observe(activity) {
                    binding.qrCodeIv.setImageBitmap(it)
                }
        }else{
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // Otherwise this waits for the next layout pass; the listener removes itself
                    // first so later layouts don't resize the view or generate the QR again.
                    view.removeOnLayoutChangeListener(this)
                    view.updateLayoutParams {
                        height = view.width
                    }
                    viewModel.generateQrCodeBitmap(address, view.width - dpToPx(5))
                        .observe(activity) {
                            binding.qrCodeIv.setImageBitmap(it)
                        }
                }
            })
        }
    }

    /**
     * A successful trade login reruns the whole receive-address load.
     */
    override fun onTradeLoginSuccess(requestCode: Int) {
        loadCoinReceiverInfo()
    }

    override fun onTradeTokenExpire(requestCode: Int) {
    }
}
