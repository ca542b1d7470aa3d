/*
 * Connects an activity to trade-session events. registerTradeToken keeps a pair of listeners in a
 * per-activity TradeTokenViewModel, adds them to TradeTokenStore and TradeLoginManager on
 * ON_CREATE, and removes them on ON_DESTROY. Each event goes to the passed lambdas and, if the
 * activity implements TradeTokenListener, to its methods, with source 0. ensureTradeLogin asks
 * TradeTokenGuard to verify the token and runs its block only on success.
 */
package com.talvidor.library.trade.framework.ktx

import com.talvidor.core.ktx.ui.lifecycle.observeLifecycleEvents

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.library.trade.login.TradeLoginListener
import com.talvidor.library.trade.login.TradeLoginManager
import com.talvidor.library.trade.mananger.TradeTokenGuard
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.TradeLockInfo
import com.talvidor.library.tradenetwork.session.TradeStatusListener
import com.talvidor.library.tradenetwork.session.TradeTokenStore

fun FragmentActivity.registerTradeToken(
    onTradeTokenExpire: ((source: Int) -> Unit) = {},
    onTradeLoginSuccess:((source:Int)->Unit)={}
) {
    // This flag becomes true only when the factory lambda runs, which means no model existed yet
    // under the key "".
    var created = false
    val tradeTokenViewModel = getViewModel(TradeTokenViewModel::class.java, "") {
        created = true
        TradeTokenViewModel()
    }
    // A model retained across recreation is rebuilt while the new activity is still INITIALIZED
    // (its ON_CREATE has not added the listeners yet), so it never keeps the destroyed one's.
    if (created || lifecycle.currentState == Lifecycle.State.INITIALIZED) {
        tradeTokenViewModel.apply {
            tradeTokenExpireListener = object : TradeStatusListener {
                override fun onTokenExpire(lockInfo: TradeLockInfo) {
                    // TradeHelper handles the lock info first. Only after that are the lambda and
                    // the activity's own callback told of the expiry.
                    TradeHelper.handleTokenExpire(this@registerTradeToken, lockInfo)
                    onTradeTokenExpire.invoke(0)
                    (this@registerTradeToken as? TradeTokenListener)?.onTradeTokenExpire(0)
                }
            }
            tradeLoginListener = object : TradeLoginListener {
                override fun onLoginSuccess() {
                    onTradeLoginSuccess.invoke(0)
                    (this@registerTradeToken as? TradeTokenListener)?.onTradeLoginSuccess(0)
                }

                // A cancelled login is ignored, and no callback fires.
                override fun onLoginCancel() {

                }
            }
        }
    }

    // The exact instances held by the model are both added and removed. Because of this, the
    // removal matches the earlier registration.
    observeLifecycleEvents(
        onCreate = {
            TradeTokenStore.getInstance().addListener(tradeTokenViewModel.tradeTokenExpireListener)
            TradeLoginManager.getInstance().addListener(tradeTokenViewModel.tradeLoginListener)
        }, onDestroy = {
            TradeTokenStore.getInstance().removeListener(tradeTokenViewModel.tradeTokenExpireListener)
            TradeLoginManager.getInstance().removeListener(tradeTokenViewModel.tradeLoginListener)
        }
    )
}
fun Fragment.ensureTradeLogin(onSuccess: () -> Unit) {
    // A fragment without a context returns without verifying anything.
    val context = context ?: return
    TradeTokenGuard.verifyToken(context, object : TradeTokenGuard.TokenCallback {
        override fun onSuccess() {
            onSuccess.invoke()
        }
        // A failed verification runs nothing.
        override fun onFailure() {
        }
    })
}
