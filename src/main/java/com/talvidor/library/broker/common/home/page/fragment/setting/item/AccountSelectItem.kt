/*
 * A settings row that shows which trading account is picked for display and opens the account
 * picker when tapped. getDesc reads a saved broker id from TradeAccountSelectPrefs. A value of 0
 * gets a fixed string. Any other value is looked up among the active brokers to build a label.
 * onClick starts the picker activity for a result.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.item

import android.content.Context
import android.view.View
import com.talvidor.core.utils.ContextUtils
import com.talvidor.library.broker.common.home.activity.SelectDisplayAccountActivityLauncher
import com.talvidor.library.broker.common.order.converter.TradeAccountSelectPrefs
import com.talvidor.library.trade.R
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager

/**
 * No account is passed to the base class, so the row's text comes only from the saved preference
 * and the active broker list.
 */
class AccountSelectItem : AccountSettingItem(null) {
    fun getAccountTitle(context: Context) : String {
        return context.getString(R.string.JY_ZHZB_SY_1126)
    }

    override fun getTitle(context: Context): CharSequence = getAccountTitle(context)

    override fun getDesc(context: Context): CharSequence? {
        val accountSelectShow = TradeAccountSelectPrefs.getAccountSelectShow()
        if (accountSelectShow == 0) {
            return context.getString(R.string.JY_ZHZB_ZH_2159)
        } else {
            // 获取可交易账户列表，检查默认账户是否存在
            val tradeAccounts = TradeAccountDataManager.getInstance().activeBrokerList
            // If the saved id matches no active broker, control falls through and the method
            // returns null. For example, a saved id of 5 with active brokers 3 and 7 gives null.
            val defaultAccount = tradeAccounts.find { it.brokerId == accountSelectShow }
            
            if (defaultAccount != null) {
                // A broker named Foo with account id 123 gives Foo(123). With a null or empty
                // account id, only brokerName is returned, and that may itself be null.
                return if (!defaultAccount.brokerAccountId.isNullOrEmpty()) {
                    "${defaultAccount.brokerName ?: ""}(${defaultAccount.brokerAccountId})"
                } else {
                    defaultAccount.brokerName
                }
            }
        }
        return null
    }

    override fun onClick(view: View) {
        // If no activity can be found from the view's context, the tap is ignored.
        val activity = ContextUtils.getActivity(view.context) ?: return
        SelectDisplayAccountActivityLauncher.startForResult(activity, 1)
    }
}
