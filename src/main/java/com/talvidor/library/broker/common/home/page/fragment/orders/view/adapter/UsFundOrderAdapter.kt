/*
 * Binds fund order records into list rows for another card layout, one convert call per row, and
 * opens order details on tap when an account is present. Area 1 splits placeTime on spaces into
 * two date labels, puts the side in label2 and puts the amount or shares in label3. Areas 2 and 3
 * rearrange the columns: label1 shows the coloured side, label2 the amount or shares, and label3 a
 * formatted numeric placeTime. No order status is bound.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.view.adapter

import android.util.TypedValue
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.broker.wbhk.fund.order.details.FundOrderDetailsActivityLauncher
import com.talvidor.library.trade.R
import com.talvidor.library.trade.util.TradeOrderUtils
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.FundOrderInfo

class UsFundOrderAdapter(private val accountInfo: AccountInfo?) :
    BaseQuickAdapter<FundOrderInfo, BaseViewHolder>(R.layout.us_fund_order_card_item) {

    override fun convert(holder: BaseViewHolder, item: FundOrderInfo) {
        // Clears the date labels because holders are recycled and not every branch writes them.
        holder.setText(R.id.label1, "")
        holder.setText(R.id.label1_2, "")
        when (item.fundAreaType) {
            1 -> {
                // For "A B C", label1 gets "A" and label1_2 gets "B C". For "A B", label1_2 gets
                // "B".
                item.placeTime?.also {
                    if (it.isNotEmpty() && it.split(" ").isNotEmpty()) {
                        holder.setText(R.id.label1, it.split(" ").get(0))
                        if (it.split(" ").size > 2) {
                            holder.setText(R.id.label1_2, it.split(" ").get(1) + " " + it.split(" ").get(2))
                        } else if (it.split(" ").size > 1) {
                            holder.setText(R.id.label1_2, it.split(" ").get(1))
                        }
                    }
                }
                // This branch sets no text colour on label2, so the colour comes from the layout
                // or from an earlier binding.
                holder.setText(R.id.label2, TradeOrderUtils.getSideLabelByType(context, item.orderSide, true))
                val label3 = holder.getView<TalvidorAutoResizeTextView>(R.id.label3)
                // Caps the auto-resize size at the scaled dd14 dimension before the amount text is
                // set.
                label3.setMaxTextSizeInUnit(
                    TypedValue.COMPLEX_UNIT_PX,
                    FontUtils.adjustSize(label3.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14).toFloat())
                )
                label3.setText(TradeOrderUtils.getDisplayAmountOrShares(item))
            }
            3, 2 -> {
                holder.setText(
                    R.id.label1,
                    TradeOrderUtils.getSideLabel(context, item.side, item.fundAreaType == 3)
                )
                holder.setText(R.id.label2, TradeOrderUtils.getDisplayAmountOrShares(item))
                // The match is exact and case-sensitive: "buy" or null gets the SELL colour.
                val tradeSide = if ("BUY" == item.side) "BUY"
                else "SELL"
                holder.setTextColor(R.id.label1, TradeOrderUtils.getSideColor(context, tradeSide, false))
                // label3 is written only when placeTime is non-empty. Otherwise it keeps whatever
                // text the recycled view already had.
                item.placeTime?.also {
                    if (it.isNotEmpty()) {
                        val label3 = holder.getView<TalvidorAutoResizeTextView>(R.id.label3)
                        label3.setMaxTextSizeInUnit(
                            TypedValue.COMPLEX_UNIT_PX,
                            FontUtils.adjustSize(label3.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14).toFloat())
                        )
                        // Area 3 shows placeTime through formatTime and area 2 through formatDate.
                        // In both cases placeTime must be all digits, or toLong() throws.
                        if (item.fundAreaType == 3)
                            label3.setText(DateUtils2.formatTime(item.placeTime.orElse("").toLong(), true))
                        else
                            label3.setText(DateUtils2.formatDate(item.placeTime.orElse("").toLong(), true))
                    }
                }
            }
            else -> {}
        }

        // The listener is rebound on each bind so that a recycled row opens its current item.
        holder.itemView.setOnClickListener { view -> openDetails(item, view) }
    }

    /**
     * Does nothing without an account. Otherwise it opens the details for item.orderId under the
     * account's brokerId.
     */
    private fun openDetails(item: FundOrderInfo, view: View) {
        accountInfo?.apply {
            FundOrderDetailsActivityLauncher.startActivity(context, brokerId, item.orderId)
        }
    }
}
