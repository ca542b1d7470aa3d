/*
 * Shows a broker account's trading businesses (A-shares, US stocks, ETF, options, crypto, stock
 * lending, US fractional shares), picking which rows are visible and their status text from the
 * broker type and AccountInfo flags, and sends each row click to a helper or web page.
 * bindAccountInfo fills the rows. setupClickListeners does anything only when accountInfo is
 * already set: it binds, wires the clicks and registers with TradeAccountDataManager. onResume
 * asks the manager to refresh, onFinished rebinds from the manager's copy of the account, and
 * onDestroy unregisters.
 */
package com.talvidor.library.broker.talvidor.account.detail

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.abtest.user.UserFeatures
import com.talvidor.commonmodule.trade.listener.TradeStateListener
import com.talvidor.commonmodule.webview.url.AuUrl
import com.talvidor.commonmodule.webview.url.HkAccountUrl
import com.talvidor.commonmodule.webview.url.SgAccountUrl
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.broker.common.order.v2.manager.CryptoTradeUtils
import com.talvidor.library.broker.talvidor.option.cache.OptionOrderJumpUtils
import com.talvidor.library.broker.wbhk.guard.AShareGuard
import com.talvidor.library.broker.wbhk.guard.UsStockGuard
import com.talvidor.library.broker.wbsg.etf.EtfAccountHelper
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutWbAccountUserBusinessV7Binding
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.CollectionUtils

class WbAccountTradeBusinessActivityV7 : TradeBaseActivityV2<LayoutWbAccountUserBusinessV7Binding, EmptyViewModel>(), TradeStateListener {
    /**
     * The account currently shown. bindAccountInfo replaces it, and every click handler reads it.
     */
    var accountInfo: AccountInfo? = null

    /**
     * Used as the options row's extra text only for Arms brokers. A null value leaves that row's
     * existing text unchanged.
     */
    var optionExtraText: String? = ""

    /**
     * A null argument is ignored, so the screen keeps the previous account. The broker-specific
     * branches run first, then the options, crypto and fractional rows are set for every broker.
     */
    fun bindAccountInfo(accountInfo: AccountInfo?) {
        accountInfo ?: return
        this.accountInfo = accountInfo
        if (TradeHelper.isBroker9(accountInfo)) {
            binding.aShareLayout.visibility = View.VISIBLE
            binding.usShareLayout.visibility =
                if (UserFeatures.getInstance().isHkUsTradeEnabled()) View.VISIBLE else View.GONE
            // For broker 9 the US row's extra text is cleared unless ustradeStatus is exactly
            // "UNOPEN". In that case the layout keeps whatever text it already has.
            if ("UNOPEN" != accountInfo.ustradeStatus) {
                binding.usShareLayout.setExtraText("")
            }
        } else if (TradeHelper.isSingaporeBroker(this.accountInfo) || TradeHelper.isAuBroker(this.accountInfo)) {
            // supportEtf being null counts as false and hides the row.
            binding.etfLayout.visibility = if (this.accountInfo?.supportEtf == true) View.VISIBLE else View.GONE
            // The listener is set again on every bind. The lambda uses the account passed to this
            // call.
            binding.etfLayout.setOnClickNotDoubleListener {
                EtfAccountHelper.openEtfStatus(this@WbAccountTradeBusinessActivityV7, accountInfo)
            }
            binding.etfLayout.setExtraText(
                getString(
                    if (this.accountInfo?.isOpenETFTrade() == true) R.string.JY_Crypto_Trade_1053 else R.string.HK_Options_Dnexcercise_1018
                )
            )
        } else if (TradeHelper.isArmsBroker(this.accountInfo)) {
            binding.stockLendingIncome.visibility = View.VISIBLE
            val cryptoOpenStatus = this.accountInfo
            // The local name holds the whole account. Extra text appears only when
            // cryptoOpenStatus is non-empty and equals "NEW". Every other case clears it.
            if (cryptoOpenStatus != null && !CollectionUtils.isEmpty(cryptoOpenStatus.cryptoOpenStatus)) {
                if (cryptoOpenStatus.cryptoOpenStatus.equals("NEW")) {
                    binding.cryptoTrade.setExtraText(getString(R.string.JY_Crypto_Trade_1054))
                } else {
                    binding.cryptoTrade.setExtraText("")
                }
            } else {
                binding.cryptoTrade.setExtraText("")
            }
        }

        binding.optionTrade.visibility = if (this.accountInfo?.isSupportOptionTrade() == true) View.VISIBLE else View.GONE
        // Arms brokers get a different label and the caller-supplied optionExtraText. Other
        // brokers show one of two strings, depending on isOpenOptionTrade.
        if (TradeHelper.isArmsBroker(this.accountInfo)) {
            binding.optionTrade.contentTextView.setText(R.string.JY_ZHZB_ZH_1123)
            optionExtraText?.let {
                binding.optionTrade.setExtraText(it)
            }
        } else {
            binding.optionTrade.contentTextView.setText(R.string.HK_Options_Dnexcercise_1013)
            binding.optionTrade.setExtraText(
                getString(
                    if (this.accountInfo?.isOpenOptionTrade() == true) R.string.JY_Crypto_Trade_1053 else R.string.HK_Options_Dnexcercise_1018
                )
            )
        }

        // Visibility is set for every broker, but the crypto extra text is only written in the
        // Arms branch above.
        binding.cryptoTrade.visibility = if (this.accountInfo?.isSupportCrypto() == true) View.VISIBLE else View.GONE
        // The row stays hidden for Arms and AU brokers even when isSupportUsFract is true. The
        // extra text below is written whether or not the row is visible.
        binding.usFracLayout.visibility =
            if (this.accountInfo?.isSupportUsFract() == true && !TradeHelper.isArmsBroker(this.accountInfo) && !TradeHelper.isAuBroker(this.accountInfo)) View.VISIBLE else View.GONE
        binding.usFracLayout.setExtraText(getString(if (this.accountInfo?.isOpenUsFrac() == true) R.string.JY_Crypto_Trade_1053 else R.string.HK_Options_Dnexcercise_1018))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(R.string.JY_ZHZB_ZH_1189)

        setupClickListeners()

    }

    private fun setupClickListeners() {
        // If no account has been set before onCreate, no clicks are wired and no listener is
        // registered.
        val accountInfo = this.accountInfo ?: return
        bindAccountInfo(accountInfo)

        binding.optionTrade.setOnClickListener { onOptionTradeClicked() }
        binding.cryptoTrade.setOnClickListener { onCryptoTradeClicked() }
        binding.stockLendingIncome.setOnClickListener { onStockLendingClicked() }
        binding.aShareLayout.setOnClickListener { onAShareClicked() }
        binding.usShareLayout.setOnClickListener { onUsShareClicked() }
        binding.usFracLayout.setOnClickListener { onUsFracClicked() }
        // Paired with removeListener in onDestroy.
        TradeAccountDataManager.getInstance().addListener(this)
    }

    private fun onOptionTradeClicked() {
        OptionOrderJumpUtils.openOptionAccount(this, accountInfo)
    }

    private fun onCryptoTradeClicked() {
        CryptoTradeUtils.openCryptoAccountPage(this, accountInfo)
    }

    private fun onStockLendingClicked() {
        TalvidorTradeWebViewActivity.start(this, TradeHelper.getFullyPaidUrl(this.accountInfo), "", DeviceUtils.getDeviceId())
    }

    private fun onAShareClicked() {
        AShareGuard.openAShareWebPage(this, accountInfo)
    }

    private fun onUsShareClicked() {
        UsStockGuard.openUsStockWebPage(this, accountInfo)
    }

    private fun onUsFracClicked() {
        handleUsFracClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        TradeAccountDataManager.getInstance().removeListener(this)
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after onCreate.
        TradeAccountDataManager.getInstance().refreshData()
    }

    /**
     * Looks the current account up again by brokerId. If the lookup returns null, bindAccountInfo
     * ignores it and the old data stays.
     */
    override fun onFinished() {
        val tradeAccountDataManager = TradeAccountDataManager.getInstance()
        val accountInfo = this.accountInfo
        accountInfo?.let {
            bindAccountInfo(tradeAccountDataManager.getAccountByBrokerId(it.brokerId))
        }
    }

    override fun onFeatureChanged2(str: String?) {

    }

    override fun onBackgroundClicked() {
        onBackPressed()
    }

    /**
     * 处理美股零股点击事件
     * 若账户未开通零股且未开通美股交易，弹窗引导开通美股
     */
    private fun handleUsFracClick() {
        val accountInfo = this.accountInfo
        // The dialog path needs broker 9 and isOpenUsFrac explicitly false. A null account gives
        // null, not false, and goes straight to the web page. Example: broker 9, fractional not
        // opened, US not opened: the dialog offers the US opening page. If US is opened, the
        // fractional page opens instead.
        if (TradeHelper.isBroker9(accountInfo) && accountInfo?.isOpenUsFrac() == false) {
            if (!UsStockGuard.isUsStockOpened(this.accountInfo)) {
                this.showAlertDialogWithDefaults(
                    title = "",
                    message = getString(R.string.HK_TRADINGUS_1025),
                    okTxt = getString(R.string.HK_Trade_Apply_ASh_1002),
                    okBack = {
                        UsStockGuard.openUsStockWebPage(this, this.accountInfo)
                    }
                )
                // Without this return the fractional page would also open behind the dialog.
                return
            }
        }
        openUsFracWebPage()
    }

    /**
     * 打开美股零股开通页面
     */
    private fun openUsFracWebPage() {
        // Each broker has its own URL template, with secAccountId filled in by String.format. Any
        // other broker, such as Arms, gets null.
        val url = when {
            TradeHelper.isBroker9(accountInfo) -> String.format(
                HkAccountUrl.US_FRACTIONAL_OPEN_STATUS.toUrl(),
                accountInfo?.secAccountId
            )

            TradeHelper.isSingaporeBroker(accountInfo) -> String.format(
                SgAccountUrl.US_FRACTIONAL_OPEN_STATUS.toUrl(),
                accountInfo?.secAccountId
            )

            TradeHelper.isAuBroker(accountInfo) -> String.format(
                AuUrl.US_FRACTIONAL_OPEN_STATUS.toUrl(),
                accountInfo?.secAccountId
            )

            else -> null
        }

        // A null URL means the click does nothing.
        url?.let {
            TalvidorTradeWebViewActivity.start(this, it, "", DeviceUtils.getDeviceId())
        }
    }
}
