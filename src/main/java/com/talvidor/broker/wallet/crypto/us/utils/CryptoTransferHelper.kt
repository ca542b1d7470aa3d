/*
 * Gates the opening of crypto transfer screens behind a fixed chain of checks. Local trade-token
 * verification comes first. A server check that the transfer direction is allowed follows. An
 * outgoing transfer with a known symbol then also needs two-factor auth. Last, account and
 * feature-flag checks decide whether a screen opens at all. Each stage calls the next only on
 * success, and failures log and may show an alert. The repository is built lazily from the
 * constructor's account, while the flow itself uses the account passed to startCryptoTransfer.
 */
package com.talvidor.broker.wallet.crypto.us.utils

import android.content.Context
import androidx.core.app.ComponentActivity
import androidx.lifecycle.observeSafeOrNull
import com.talvidor.broker.wallet.crypto.us.repository.CoinRepository
import com.talvidor.broker.wallet.crypto.us.model.TransferBlacklistType
import com.talvidor.broker.wallet.crypto.us.model.TransferDirection
import com.talvidor.broker.wallet.crypto.us.ui.receiver.CoinAddressActivity
import com.talvidor.broker.wallet.crypto.us.ui.select.CoinSelectActivity
import com.talvidor.broker.wallet.crypto.us.ui.transfer.CoinTransferActivity
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.utils.JumpUrlUtils
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.library.broker.common.abtest.BrokerABTestManager
import com.talvidor.library.trade.R
import com.talvidor.library.trade.mananger.TradeTokenGuard
import com.talvidor.library.trade.setting.tfa.bind.auth.TfaAuthGuard
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.networkapi.logging.CollectionUtils as StringUtils

class CryptoTransferHelper(private val googleAuthCodeBindHelper: TfaAuthGuard, private val accountInfo: AccountInfo?) {

    /**
     * The first permission check creates the repository, and it keeps the constructor's
     * accountInfo even if later calls pass a different account.
     */
    private val viewModel: CoinRepository by lazy {
        CoinRepository(accountInfo)
    }

    fun startCryptoTransfer(context: Context?, accountInfo: AccountInfo?, isTransferIn: Boolean, symbol: TickerBase? = null) {
        // A null context or account ends the flow silently, with no log or dialog.
        context ?: return
        accountInfo ?: return

        TradeTokenGuard.verifyToken(context, object : TradeTokenGuard.TokenCallback {
            override fun onSuccess() {
                Logger2.d("CryptoTransferHelper", "check local trade token onSuccess.")
                checkInOutPermission(context, accountInfo, isTransferIn, symbol)
            }

            // Token failure stops the flow here, and no permission check or dialog follows.
            override fun onFailure() {
                Logger2.e("CryptoTransferHelper", "check local trade token onCancel.")
            }
        })
    }

    private fun checkInOutPermission(context: Context, accountInfo: AccountInfo, isTransferIn: Boolean, symbol: TickerBase?) {
        val direction = if (isTransferIn) TransferDirection.In else TransferDirection.Out
        // Observing needs a ComponentActivity. Any other context returns without querying, and a
        // null response emission is ignored.
        viewModel.checkCoinInOutAvailableLiveData(direction.value).observeSafeOrNull(context as? ComponentActivity ?: return) { response ->
            response ?: return@observeSafeOrNull
            if (response.isSuccess) {
                response.onSuccess {
                    Logger2.d("CryptoTransferHelper", "checkInOutPermission onSuccess.")
                    // Only an outgoing transfer with a symbol needs 2FA. An incoming transfer, or
                    // an outgoing one without a symbol, goes straight to the screen choice.
                    if (isTransferIn || symbol == null) {
                        openCoinPage(context, accountInfo, isTransferIn, symbol)
                    } else {
                        check2FAPermission(context, accountInfo, isTransferIn, symbol)
                    }
                }
            } else {
                // Blacklist codes get an alert whose OK action leads elsewhere. Any other failure
                // code gets a plain message alert.
                if (TransferBlacklistType.hasValue(response.code2)) {
                    Logger2.e("CryptoTransferHelper", "checkInOutPermission onFail. (${response.code2})")
                    context.showAlertDialogWithDefaults(
                        title = "",
                        message = response.message,
                        okTxt = getFormattedString(R.string.Coin_In_Trade_1026),
                        okBack = {
                            val loginService = getService(LoginService::class.java)
                            if (loginService != null && loginService.isLoggedIn()) {
                                // This runs only for a logged-in user, and an empty URL from this
                                // lookup means no jump happens. A logged-out user only gets an
                                // account refresh.
                                val url = JumpUrlUtils.getUrlByCode("SET-101")
                                if (!StringUtils.isEmpty(url)) {
                                    JumpRouter.jump(context, url)
                                }
                            } else {
                                loginService?.refreshAccount()
                            }
                        }
                    )
                } else {
                    Logger2.e("CryptoTransferHelper", "checkInOutPermission onFail. (${response.code2})")
                    // An empty cancel text is passed here, so the alert shows only the server
                    // message and its default confirm button.
                    context.showAlertDialogWithDefaults(
                        title = "",
                        message = response.message,
                        cancelTxt = ""
                    )
                }
            }
        }
    }

    private fun check2FAPermission(context: Context, accountInfo: AccountInfo, isTransferIn: Boolean, symbol: TickerBase?) {
        googleAuthCodeBindHelper.checkAuth(
            onAuthed = {
                Logger2.d("CryptoTransferHelper", "check2FAPermission onSuccess. ")
                openCoinPage(context, accountInfo, isTransferIn, symbol)
            },
            onFail = { resultMsg ->
                Logger2.e("CryptoTransferHelper", "check2FAPermission onFail. (${resultMsg})")
                resultMsg?.let {
                    context.showAlertDialogWithDefaults(
                        title = "",
                        message = it,
                        cancelTxt = "",
                    )
                }
            }
        )
    }

    private fun openCoinPage(context: Context, accountInfo: AccountInfo, isTransferIn: Boolean, symbol: TickerBase?) {
        // All four conditions must hold. If any fails, no screen opens and no message is shown,
        // even after every earlier check passed.
        val crypto = accountInfo.isSupportCrypto
                && accountInfo.isOpenCrypto
                && BrokerABTestManager.getInstance().supportsAdvancedOrder(accountInfo)
                && ABTestManager.getInstance().isAppCryptoWalletEnabled
        if (crypto) {
            if (isTransferIn) {
                // With a symbol the coin's page opens; without one the coin is chosen first.
                if (symbol != null) {
                    CoinAddressActivity.start(context, symbol, accountInfo)
                } else {
                    CoinSelectActivity.start(context, TransferDirection.In, accountInfo)
                }
            } else {
                // With a symbol the transfer screen starts for that coin. Without one it starts in
                // coin-selection mode.
                if (symbol != null) {
                    CoinTransferActivity.startWithTicker(context, symbol, accountInfo)
                } else {
                    CoinTransferActivity.startForSelection(context, accountInfo)
                }
            }
        }
    }
}
