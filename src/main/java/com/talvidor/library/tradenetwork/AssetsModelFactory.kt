/*
 * Picks the assets network model for an account: an AuAssetsNetWorkModel when TradeHelper reports
 * an Au broker, otherwise null.
 */
package com.talvidor.library.tradenetwork

import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.trade.util.TradeHelper

object AssetsModelFactory {
    @JvmStatic
    fun createAssetsModel(accountInfo: AccountInfo): BaseAssetsNetWorkModel<*>? {
        return if (TradeHelper.isAuBroker(accountInfo)) {
            return AuAssetsNetWorkModel()
        } else {
            return null
        }
    }
}
