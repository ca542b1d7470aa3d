/*
 * Listens for trade state changes on behalf of one ChangeAccountTypeGuideView and re-evaluates its
 * guide each time a refresh finishes.
 */
package com.talvidor.library.broker.wbhk.home.accounttype

import com.talvidor.commonmodule.trade.listener.TradeStateListener
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager

class TradeAccountListener(private val view: ChangeAccountTypeGuideView) : TradeStateListener {
    /**
     * Looks up the current account by the stored broker id and runs updateGuide again with the
     * unchanged source tag; if the view holds no account, nothing happens.
     */
    override fun onFinished() {
        view.accountInfo?.let {
            val newAccount = TradeAccountDataManager.getInstance()
                .getAccountByBrokerId(it.brokerId)
            view.updateGuide(newAccount, view.sourceTag)
        }
    }

    override fun onFeatureChanged2(s: String) {
    }
}
