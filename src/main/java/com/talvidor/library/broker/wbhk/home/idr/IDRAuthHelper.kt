/*
 * Decides whether to show IDRAuthDialog for accounts that pass TradeHelper.isBroker9. The
 * singleton holds a canShow flag that lasts for the process. tryShow returns false once the flag
 * is cleared, until resetShowFlag sets it again. tryShowForRegion ignores the flag but still
 * clears it when it shows the dialog.
 */
package com.talvidor.library.broker.wbhk.home.idr

import android.content.Context
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.utils.ColorUtils
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo

object IDRAuthHelper {

/**
 * Only showDialog clears this flag, and only after it finds a FragmentManager.
 */
private var canShow = true

/**
 * 是否可以显示,展示当前账户的
 */
@JvmStatic
fun tryShow(context: Context?,accountInfo: AccountInfo?) : Boolean{
    if (!TradeHelper.isBroker9(accountInfo)) return false
    if (!canShow) return false
    // A null bcanAuthResult lets the dialog show; otherwise bcanPopup must be true.
    if (accountInfo?.bcanAuthResult != null && !accountInfo.bcanAuthResult!!.bcanPopup!!) return false
    showDialog(context)
    return true
}

/**
 * 根据标的地区判断，展示账户的
 */
@JvmStatic
fun tryShowForRegion(context: Context?,tickerBase: TickerBase?, accountInfo: AccountInfo?) : Boolean{
    if (!TradeHelper.isBroker9(accountInfo)) return false
    // A missing ticker or region is passed to isSupportedRegion as 0.
    val regionId = tickerBase?.regionId.orElse(0)
    if (!ColorUtils.isSupportedRegion(regionId)) return false
    // The flags are read from the manager's cached account for the same brokerId, not from the
    // object passed in.
    val account = TradeAccountDataManager.getInstance().getAccountByBrokerId(accountInfo?.brokerId.orElse(0))?:return false
    if (account.bcanAuthResult ==null) return false
    val limitTrade = account.bcanAuthResult!!.bcanLimitTrade?:false
    val popup = account.bcanAuthResult!!.bcanPopup?: false
    // Both flags must be true, and null counts as false, unlike tryShow where a missing result
    // still shows.
    if (!limitTrade || !popup) return false
    showDialog(context)
    return true
}

private fun showDialog(context: Context?){
    context?.let {
        it.findFragmentActivity()?.supportFragmentManager?.also {
            IDRAuthDialog().apply {
                showByClassName(it)
            }
            canShow= false
        }
    }
}

@JvmStatic
fun resetShowFlag(){
    canShow = true
}

@JvmStatic
fun disablePopupAndRefresh(){
    TradeAccountDataManager.getInstance().getAccountByBrokerId(9)?.also {
        // Clearing bcanPopup on the cached account makes both tryShow methods return false for it.
        it.bcanAuthResult?.bcanPopup = false
        TradeAccountDataManager.getInstance().refreshData()
    }
}
}
