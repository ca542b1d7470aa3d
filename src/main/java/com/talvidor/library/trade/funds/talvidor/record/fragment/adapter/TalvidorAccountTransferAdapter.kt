/*
 * Binds each transfer order to a list row showing the formatted creation time, a title, a signed
 * dollar amount and a colored status. The constructor's transferType picks one of two row styles.
 * With "FUNDS", the amount and status come from the first CASH entry in the order's transfer
 * details. With any other type, the amount is hidden, the order's own status is shown, and tapping
 * the row opens a detail web page. setStatusText turns a status code into a label and theme color,
 * and openTransferDetail builds the page URL from the account and the order id.
 */
package com.talvidor.library.trade.funds.talvidor.record.fragment.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.webview.analytics.WebViewConfig
import com.talvidor.commonmodule.webview.url.AccountWebUrl
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.transfer.TransferDetail
import com.talvidor.library.tradenetwork.bean.transfer.TransferOrder
import com.talvidor.networkapi.logging.Logger2

/**
 * The account may be null, in which case row taps do nothing; transferType is compared exactly and
 * is case-sensitive.
 */
class TalvidorAccountTransferAdapter(private val account: AccountInfo?, private val transferType: String) :
    BaseQuickAdapter<TransferOrder, BaseViewHolder>(R.layout.item_talvidor_account_transfer_layout, null) {
    override fun convert(holder: BaseViewHolder, item: TransferOrder) {
        // If formatting fails, the error is logged and tvTime is not set, so a recycled row keeps
        // its previous time text.
        try {
            holder.setText(R.id.tvTime, DateUtils2.formatDateTime(item.createTime))
        } catch (e: Exception) {
            Logger2.log("TalvidorAccountTransferAdapter", e.toString())
        }

        val tvAmount = holder.getView<TextView>(R.id.tvAmount)
        if (TextUtils.equals(transferType, "FUNDS")) {
            // Only the first detail whose assetsType is "CASH" counts; a null details list or no
            // match falls through to the placeholder branch.
            val cashDetail: TransferDetail? = item.transferDetails?.firstOrNull { it.assetsType == "CASH" }
            if (cashDetail != null) {
                // Only an exact "IN" gets the plus sign; any other direction, including null, is
                // treated as outgoing.
                if (TextUtils.equals(item.direction, "IN")) {
                    // The "$" is literal because no identifier follows it in the template, so the
                    // result is "+$" followed by the formatted amount.
                    tvAmount.text = String.format("+$%s", NumberUtils.formatNumber(cashDetail.amount))
                    holder.setText(R.id.tvTitle, R.string.Portfolio_Choice_Scl_1009)
                } else {
                    tvAmount.text = String.format("-$%s", NumberUtils.formatNumber(cashDetail.amount))
                    holder.setText(R.id.tvTitle, R.string.Assets_Order_Trd_1009)
                }
                // getViewOrNull lets layouts without a tvStatus view bind without failing.
                holder.getViewOrNull<TextView>(R.id.tvStatus)?.let {
                    setStatusText(it, cashDetail.status)
                }
            } else {
                if (TextUtils.equals(item.direction, "IN")) {
                    // With no cash detail the amount reads "+$--" or "-$--" and the status reads
                    // "--".
                    tvAmount.text = String.format("+$%s", "--")
                    holder.setText(R.id.tvTitle, R.string.Portfolio_Choice_Scl_1009)
                } else {
                    tvAmount.text = String.format("-$%s", "--")
                    holder.setText(R.id.tvTitle, R.string.Assets_Order_Trd_1009)
                }
                holder.getViewOrNull<TextView>(R.id.tvStatus)?.let {
                    it.text = "--"
                }
            }
            // Visibility is set back explicitly because a recycled row may have been hidden by the
            // non-FUNDS branch.
            tvAmount.visibility = View.VISIBLE
        } else {
            tvAmount.visibility = View.GONE
            holder.setText(R.id.tvTitle, R.string.US_C2M_0035)
            holder.getViewOrNull<TextView>(R.id.tvStatus)?.let {
                setStatusText(it, item.status)
            }

            // Only non-FUNDS rows get a click listener here.
            holder.itemView.setOnClickListener {
                openTransferDetail(item, holder, it)
            }
        }
    }

    private fun setStatusText(tvStatus: TextView, status: String?) {
        // A null or empty status clears the text before returning, so a reused view shows no old
        // status.
        if (TextUtils.isEmpty(status)) {
            tvStatus.text = ""
            return
        }
        var statusStr = ""
        var textColor = 0
        // Codes match exactly and are case-sensitive; "SUBMITING" and the rejection codes share
        // the cg002 color.
        when (status) {
            "SUCCESS", "COMPLETED" -> {
                statusStr = context.getString(R.string.US_C2M_0056)
                textColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg001)
            }
            "PENDING" -> {
                statusStr = context.getString(R.string.US_C2M_0057)
                textColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg003)
            }
            "SUBMITING" -> {
                statusStr = context.getString(R.string.US_C2M_0055)
                textColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg002)
            }
            "REJECT", "REJECTED", "FALIED" -> {
                statusStr = context.getString(R.string.US_C2M_0058)
                textColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg002)
            }
            else -> {
                // An unrecognized code leaves statusStr empty, so the row shows no label but still
                // takes the c301 color.
                textColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c301)
            }
        }
        tvStatus.text = statusStr
        tvStatus.setTextColor(textColor)
    }

    /**
     * Declared as an extension on the adapter, so it reads account through the receiver.
     */
    companion object {
        // Opens the transfer detail web page for the account and the clicked record.
        private fun TalvidorAccountTransferAdapter.openTransferDetail(
            item: TransferOrder,
            holder: BaseViewHolder,
            it: View?
        ) {
            // When account is null no page opens and the tap has no effect.
            account?.let {
                val url = AccountWebUrl.TALVIDOR_TRANSFER_DETAIL.toUrl()
                // The URL template gets two values in order: the account's secAccountId and then
                // the order id.
                val realUrl = String.format(url, account.secAccountId, item.id)
                val config = WebViewConfig()
                config.isHideNav = true
                config.supportTheme = true
                // Navigation uses the row view's context.
                JumpRouter.jump(holder.itemView.context, ActionCollection.webViewUrl(realUrl, config))
            }
        }
    }


}
