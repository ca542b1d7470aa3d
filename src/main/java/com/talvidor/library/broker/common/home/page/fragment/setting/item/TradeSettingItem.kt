/*
 * Builds a settings row with a fixed title that opens TradeSettingActivity when tapped.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.item

import android.content.Context
import android.content.Intent
import android.view.View
import com.talvidor.library.trade.R
import com.talvidor.library.trade.setting.TradeSettingActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo

class TradeSettingItem(accountInfo: AccountInfo?) : AccountSettingItem(accountInfo) {
    override fun getTitle(context: Context): String {
        return context.getString(R.string.JY_ZHZB_ZH_1183)
    }

    /**
     * There is no token or account check, so the tap opens the screen even when accountInfo is
     * null.
     */
    override fun onClick(v: View) {
        val intent = Intent(v.context, TradeSettingActivity::class.java)
        v.context.startActivity(intent)
    }
}
