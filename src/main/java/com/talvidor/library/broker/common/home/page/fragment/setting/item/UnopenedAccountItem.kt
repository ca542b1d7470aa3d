/*
 * Setting row about ustradeStatus: the title is one fixed string, the value shows a label only
 * when the status is UNOPEN, and a click hands the account to UsStockGuard.openUsStockWebPage.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.item

import android.content.Context
import android.view.View
import com.talvidor.library.broker.wbhk.guard.UsStockGuard
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.trade.R

class UnopenedAccountItem(accountInfo: AccountInfo?): AccountSettingItem(accountInfo){
    override fun getTitle(context: Context): CharSequence {
        return getTitleText(context)
    }

    fun getTitleText(context: Context): String {
        return context.getString(R.string.JY_ZHZB_ZH_1192)
    }

    override fun getValue(context: Context): CharSequence {
        // A null accountInfo gives an empty value, as does any status other than UNOPEN.
        val account = accountInfo ?: return ""
        return if ("UNOPEN" == account.ustradeStatus){
            context.getString(R.string.Account_Stn_Type_1088)
        }else{
            ""
        }
    }

    override fun onClick(v: View) {
        // With no account, a click does nothing.
        val account = accountInfo ?: return
        UsStockGuard.openUsStockWebPage(v.context, account)
    }
}
