/*
 * Binds each RecurringDeposit to one row of scheduled_transfer_item. The account passed to the
 * constructor controls two things: which label strings the row uses, through
 * TradeHelper.isIraCustomer, and where clicks lead. When a deposit has a recurringPlanVO, the row
 * also shows a tappable tip that opens that plan's detail screen. Tapping anywhere else on the row
 * opens a web detail page for the deposit.
 */
package com.talvidor.library.broker.common.home.page.fragment.bank.adapter

import android.text.SpannableStringBuilder
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.webview.url.AccountWebUrl
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.baseui.views.autofit.AutoResizeTextView
import com.talvidor.core.ktx.ui.view.setImageResourceOrFallback
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.RecurringInvestmentOrderDetailActivityLauncher
import com.talvidor.library.trade.R
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.RecurringDeposit

class ScheduledTransferAdapter(private val secAccount : AccountInfo?) : BaseQuickAdapter<RecurringDeposit, BaseViewHolder>(R.layout.scheduled_transfer_item) {

    override fun convert(holder: BaseViewHolder, item: RecurringDeposit) {

        holder.getView<ImageView>(R.id.imageView).setImageResourceOrFallback(
            R.drawable.img_jiantou_liangse,
            R.drawable.img_jiantou_dark,
            R.drawable.img_jiantou_black
        )

        // A null nextDepositTime or maskBankAccount becomes an empty string, so the row then shows
        // only the label prefix.
        if (TradeHelper.isIraCustomer(secAccount)) {
            holder.setText(
                R.id.nextTimeText, "${getStringRes(R.string.Recurring_DPS_Pln_1078)}${item.nextDepositTime ?: ""}"
            )
            holder.setText(
                R.id.cardNumText, "${getStringRes(R.string.Recurring_DPS_Pln_1092)}${item.maskBankAccount ?: ""}"
            )
        } else {
            holder.setText(
                R.id.nextTimeText, "${getStringRes(R.string.Recurring_DPS_Pln_1016)}${item.nextDepositTime ?: ""}"
            )
            holder.setText(
                R.id.cardNumText, "${getStringRes(R.string.Recurring_DPS_Pln_1037)}${item.maskBankAccount ?: ""}"
            )

        }

        // setGone(id, true) hides a view. A row with a plan hides divider and shows divider2 and
        // both tips, and a row without a plan does the reverse. Both branches set all four views
        // because holders are recycled between rows.
        if (item.recurringPlanVO != null) {
            holder.setGone(R.id.divider, true)
            holder.setGone(R.id.divider2, false)
            holder.setGone(R.id.recurringOrderTips1, false)
            holder.setGone(R.id.recurringOrderTips2, false)
            holder.getView<TextView>(R.id.recurringOrderTips2).apply {
                val text = context.getString(
                    R.string.Recurring_Invst_Crt_1102,
                    item.recurringPlanVO?.ticker?.disSymbol ?: ""
                )
                // The text is set before appendIconFontColored, so the chevron follows the ticker.
                // A missing disSymbol formats the string with an empty ticker.
                val builder = SpannableStringBuilder(text)
                setText(builder)
                FontUtils.appendIconFontColored(
                    this,
                    com.talvidor.core.R.string.icon_chevron_right,
                    ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006)
                )
                // Set on every bind so a recycled row never keeps the previous item's plan. A null
                // planId makes the tap do nothing.
                setOnClickListener {
                    item.recurringPlanVO?.planId?.let {
                        RecurringInvestmentOrderDetailActivityLauncher.startActivity(context, secAccount, it)
                    }
                }
                DensityUtils.setTouchFeedback(this)
            }
        } else {
            holder.setGone(R.id.divider, false)
            holder.setGone(R.id.divider2, true)
            holder.setGone(R.id.recurringOrderTips1, true)
            holder.setGone(R.id.recurringOrderTips2, true)
        }

        holder.setText(R.id.timeValue, item.getPeriodString())
        holder.getView<AutoResizeTextView>(R.id.amountText)
            .setText("${getStringRes(R.string.Recurring_DPS_Pln_1004)}$${item.amount}")

        holder.itemView.setOnClickListener {
            // With no account the row tap is ignored.
            secAccount?.let {
                var url = AccountWebUrl.CRYPTO_RECURRING_DETAIL.toUrl()
                // The template is filled with the account id first and then the deposit id, so the
                // argument order must match the template's placeholders.
                url = String.format(url, secAccount.secAccountId, item.id)
                TalvidorTradeWebViewActivity.start(context, url, "", "", null, false)
            }

        }
    }

    /**
     * Resolves the string through the adapter's context, the same context the click handlers use.
     */
    private fun getStringRes(resId: Int): String {
        return context.getString(resId)
    }
}
