/*
 * Binds the execution history of one recurring plan into list rows. Each RecurringOrderRecordInfo
 * gets a time, a colored title and, when it failed, a reason line. The plan passed as order
 * supplies the ticker or basket label that the title and most reason strings embed. That label is
 * built on first bind and then cached, so assigning a new order afterwards leaves it unchanged.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.adapter

import android.util.TypedValue
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.RecurringDetailInfo
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.RecurringOrderRecordInfo
import com.talvidor.library.trade.R as TradeR
import com.talvidor.resource.R as ResourceR

class RecurringOrderDetailAdapter(var order: RecurringDetailInfo?) :
    BaseQuickAdapter<RecurringOrderRecordInfo, BaseViewHolder>(
        TradeR.layout.recurring_order_detail_history_item
    ) {

    /**
     * Since ?: binds looser than +, this is disSymbol when present, else the resource string
     * followed by the combo name in parentheses.
     */
    private val displayTextLazy by lazy {
        orElse(
            order?.ticker?.disSymbol ?: context.getString(R.string.Basket_Security_Invest_1001) + '(' + order?.comboName + ')'
            , "")
    }

    override fun convert(holder: BaseViewHolder, item: RecurringOrderRecordInfo) {
        // Compared with itemCount - 1, so the separator at the end is hidden only on the final
        // adapter position.
        val isLast = holder.bindingAdapterPosition == (itemCount - 1)
        // PARTIAL_FAILED counts as failed, taking the fz008 color and showing the reason line;
        // every other status, null included, is treated as success.
        val isFailed =
            item.status == "FAILED" || item.status == "PARTIAL_FAILED"
        val tagColor = if (isFailed) ThemeUtils.resolveThemeColor(context, ResourceR.attr.fz008)
        else ThemeUtils.resolveThemeColor(context, ResourceR.attr.cg006)
        val financeAmount = NumberUtils.formatDecimal(item.amount, "--", 2)
        val tagView = holder.getView<IconFontTextView>(TradeR.id.tagView)
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        tagView.setTextColor(tagColor)
        // 时间
        val timeView = holder.getView<TalvidorTextView>(TradeR.id.timeView)
        timeView.text = DateUtils2.formatDateTime(item.orderDate)
        // 投入金额
        val titleView = holder.getView<TalvidorTextView>(TradeR.id.titleView)
        val titleColor = ThemeUtils.resolveThemeColor(
            context,
            if (isFailed) ResourceR.attr.fz008 else ResourceR.attr.zx001
        )
        titleView.setTextColor(titleColor)
        // Successful records embed the formatted amount and the label; each failure status uses
        // one fixed text instead.
        titleView.text = when {
            !isFailed -> {
                titleView.context.getString(
                    TradeR.string.Recurring_Invst_Crt_1034,
                    financeAmount,
                    displayTextLazy
                )
            }
            item.status == "PARTIAL_FAILED" -> {
                titleView.context.getString(TradeR.string.Recurring_Invst_Crt_1104)
            }
            else -> {
                titleView.context.getString(TradeR.string.Recurring_Invst_Crt_1077)
            }
        }
        // 描述
        val descView = holder.getView<TalvidorTextView>(TradeR.id.descView)

        descView.visibility = if (isFailed) View.VISIBLE else View.GONE

        // Each known failReason picks its own message, most with the amount and label filled in;
        // unknown reasons give null, which is handed to orElse with an empty-string fallback.
        descView.text = orElse(
            when (item.failReason) {
                "ACCOUNT_RESTRICTION" ->
                    descView.context.getString(
                        TradeR.string.Recurring_Invst_Crt_1044,
                        financeAmount,
                        displayTextLazy
                    )

                "INSUFFICIENT_BP" ->
                    descView.context.getString(
                        TradeR.string.Recurring_Invst_Crt_1042,
                        financeAmount,
                        displayTextLazy
                    )

                "TICKER_CAN_NOT_TRADE" ->
                    descView.context.getString(
                        TradeR.string.Recurring_Invst_Crt_1043,
                        financeAmount,
                        displayTextLazy
                    ).run {
                        // Outside the default locale, the first displayTextLazy.length characters
                        // are cut off: with a label of "ABC", characters 0 to 2 are dropped.
                        if (DeviceUtils.isDefaultLocale()) this
                        else subSequence(displayTextLazy.length, length)
                    }

                "SYS_EXCEPTION" ->
                    descView.context.getString(
                        TradeR.string.Recurring_Invst_Crt_1045,
                        financeAmount,
                        displayTextLazy
                    )

                "WEFOLIO_IS_DELETED" ->
                    descView.context.getString(TradeR.string.Recurring_Invst_Crt_1103)

                else -> null
            },
            ""
        )
        holder.getView<View>(TradeR.id.vLine).visibility = if (isLast) View.GONE else View.VISIBLE
    }
}
