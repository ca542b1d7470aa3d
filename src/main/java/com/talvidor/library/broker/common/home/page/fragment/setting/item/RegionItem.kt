/*
 * A settings row with a fixed title and no value text that passes its account to AShareGuard to
 * open an A-share web page when tapped.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.item

import android.content.Context
import android.view.View
import com.talvidor.library.broker.wbhk.guard.AShareGuard
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.R

class RegionItem(accountInfo: AccountInfo?) : AccountSettingItem(accountInfo) {
    fun getRegionName(context: Context) : String {
        return context.getString(R.string.region_id_1002_name)
    }

    override fun getTitle(context: Context): CharSequence = getRegionName(context)

    override fun getValue(context: Context): CharSequence? = null

    override fun onClick(view: View) {
        // A null account turns the tap into a no-op, so AShareGuard is only called with a non-null
        // account.
        val accountInfo = accountInfo ?: return
        AShareGuard.openAShareWebPage(view.context, accountInfo)
    }
}
