/*
 * A settings row with a fixed account-type title that hands its account to DeleteAccountHelper
 * when tapped.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.item

import android.content.Context
import android.view.View
import com.talvidor.library.broker.talvidor.account.delete.DeleteAccountHelper
import com.talvidor.library.trade.R
import com.talvidor.library.tradenetwork.bean.AccountInfo

class DeleteAccountItem(accountInfo: AccountInfo?) : AccountSettingItem(accountInfo) {

    fun getAccountTypeName(context: Context): String {
        return context.getString(R.string.Account_Stn_Type_1003)
    }

    override fun getTitle(context: Context): CharSequence {
        return getAccountTypeName(context)
    }

    override fun onClick(view: View) {
        // With no account the tap does nothing, because the helper is only ever called with a
        // non-null AccountInfo.
        val accountInfo = this.accountInfo ?: return
        DeleteAccountHelper.openDeleteAccount(view.context, accountInfo)
    }

}
