/*
 * Shows the account's broker name as the row title and a fixed label tinted with a theme color as
 * the value. On tap, it either opens a copy-account-info dialog or starts the trade account
 * screen, depending on broker and status.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.item

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import com.talvidor.core.ktx.ui.fragment.findFragmentManager
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.activity.TradeAccountActivity
import com.talvidor.library.broker.common.home.page.fragment.assets.dialog.au.AuCopyAccountInfoDialogLauncher
import com.talvidor.library.trade.R
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo

class BrokerNameItem(accountInfo: AccountInfo?) : AccountSettingItem(accountInfo) {

    override fun getTitle(context: Context): CharSequence? {
        return getBrokerName(context)
    }

    fun getBrokerName(context: Context): String? {
        return accountInfo?.brokerName
    }

    override fun getValue(context: Context): CharSequence? {
        val spannableString =
            SpannableString(context.getString(R.string.Account_Stn_Type_1088))
        // The color attribute is resolved against the application context rather than the row's
        // context. The span covers the whole label, from 0 to its length.
        spannableString.setSpan(
            ForegroundColorSpan(
                ThemeUtils.resolveThemeColor(
                    BaseApplication.instance.applicationContext,
                    com.talvidor.resource.R.attr.cg006
                )
            ),
            0, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    override fun onClick(v: View) {

        val localAccountInfo = accountInfo ?: return
        // The dialog opens only for AU brokers whose status is outside the four listed values. For
        // example, an AU account with status "active" opens TradeAccountActivity, an AU account
        // with an unlisted status shows the dialog, and non-AU accounts always go to the activity.
        if (TradeHelper.isAuBroker(localAccountInfo) && localAccountInfo.status !in listOf(
                "active",
                "auditing",
                "audit_success",
                "audit_failure"
            )
        ) {
            // If no fragment manager can be found from the view, the tap does nothing.
            v.findFragmentManager()?.let {
                AuCopyAccountInfoDialogLauncher.newInstance(localAccountInfo)
                    .show(it)
            }
        } else {
            TradeAccountActivity.start(
                v.context,
                localAccountInfo,
                null
            )
        }

    }
}
