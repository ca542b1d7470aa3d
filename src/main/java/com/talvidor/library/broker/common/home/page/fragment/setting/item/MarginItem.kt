/*
 * A settings row for an account's margin request, built around marginRequest.status. getDesc reads
 * the status from the item's own accountInfo. getValue instead looks up the account with the same
 * brokerId in TradeAccountDataManager's allDataAccounts and reads that entry's status. A tap first
 * goes through TradeTokenGuard, and only its success callback opens the change-account web page
 * for the account's secAccountId.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.item

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import com.talvidor.commonmodule.trade.TradeCallback
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.webview.url.AuUrl
import com.talvidor.core.ktx.permission.findActivity
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.mananger.TradeTokenGuard
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo

class MarginItem(accountInfo: AccountInfo?) : AccountSettingItem(accountInfo) {
    fun getMarginTitle(context: Context) : String {
       return context.getString(R.string.AU_USMargin_0002)
    }

    override fun getTitle(context: Context): CharSequence = getMarginTitle(context)

    override fun getDesc(context: Context): CharSequence {
        // Only a COMPLETED status gives text. Any other status, a null request or a null account
        // gives an empty string.
        return if (accountInfo?.marginRequest?.status?.equals("COMPLETED") == true) {
            val limit = accountInfo?.marginRequest?.requestLimit
            // The result is the label string, a space, AUD, then the limit as formatted by
            // NumberUtils. For example, a limit of 50000 yields the label followed by AUD and
            // NumberUtils' rendering of 50000.
            String.format("%s AUD%s", context.getString(R.string.AU_USMargin_0007), NumberUtils.formatNumber(limit))
        } else ""
    }

    override fun getValue(context: Context): CharSequence? {
        val infos = TradeAccountDataManager.getInstance().allDataAccounts
        val current = accountInfo
        // With a null account nothing can match, so info is null and the method ends by returning
        // null.
        val info = infos?.find { current != null && it.brokerId == current.brokerId }
        info?.let {
            // A null status gives no value at all. COMPLETED and WAIT_AUDIT or PENDING give plain
            // strings, while REJECTED and any other status get coloured text.
            return when (it.marginRequest?.status) {
                null -> null
                "COMPLETED" -> {
                    context.getString(R.string.AU_USMargin_0004)
                }
                "REJECTED" -> {
                    val spannableString = SpannableString(context.getString(R.string.AU_USMargin_0006))
                    // The span runs from 0 to the full length, so the whole REJECTED string takes
                    // the theme colour cg003.
                    spannableString
                        .setSpan(
                            ForegroundColorSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg003)),
                            0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    spannableString
                }
                "WAIT_AUDIT", "PENDING" -> {
                    context.getString(R.string.AU_USMargin_0005)
                }
                else -> {
                    // Any non-null status not listed above lands here and gets a string coloured
                    // with theme attribute cg006.
                    val spannableString = SpannableString(context.getString(R.string.AU_USMargin_0003))
                    spannableString.setSpan(
                        ForegroundColorSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006)),
                        0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spannableString
                }
            }
        }
        return null
    }

    override fun isArrowVisible(context: Context): Boolean {
        // The arrow is shown whatever the margin status is.
        return true
    }

    override fun onClick(view: View) {
        val accountInfo = this.accountInfo ?: return
        // The change-account page opens only through onSuccess. Cancelling the token
        // step leaves the user where they are.
        TradeTokenGuard.ensureToken(view.context, false, object : TradeCallback {
            override fun onFailure() {
            }

            override fun onSuccess() {
                // secAccountId is the only argument supplied to the URL template.
                val url = String.format(AuUrl.WB_AU_CHANGE_ACCOUNT.toUrl(), accountInfo.secAccountId)
                // If no activity can be found from the view's context, nothing opens even after
                // the token check succeeds.
                view.context.findActivity()?.let {
                    TalvidorTradeWebViewActivity.start(it, url, "", DeviceUtils.getDeviceType())
                }
            }
        })
    }
}
