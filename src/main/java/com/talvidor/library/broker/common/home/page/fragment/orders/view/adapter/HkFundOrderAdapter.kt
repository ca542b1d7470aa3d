/*
 * Binds fund order records into the rows of a card list, one convert call per visible row, and
 * sets the date, side, amount-or-shares and status labels. The layout branches on fundAreaType:
 * area 1 splits the text placeTime on spaces, while areas 2 and 3 format the numeric confirmDate.
 * Tapping a row opens the order details screen, but only when an account was given to the
 * constructor.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.view.adapter

import android.util.TypedValue
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.broker.wbhk.fund.order.details.FundOrderDetailsActivityLauncher
import com.talvidor.library.trade.R
import com.talvidor.library.trade.util.TradeOrderUtils
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.FundOrderInfo

class HkFundOrderAdapter(private val accountInfo: AccountInfo?) :
    BaseQuickAdapter<FundOrderInfo, BaseViewHolder>(R.layout.fund_order_card_item) {

    override fun convert(holder: BaseViewHolder, item: FundOrderInfo) {
        // Both date labels are cleared first because holders are recycled. Without this, a row
        // whose date is null or empty, or whose area type has no branch, would show the date from
        // an earlier row.
        holder.setText(R.id.label1, "")
        holder.setText(R.id.label1_2, "")
        when (item.fundAreaType) {
            1 -> {
                item.placeTime?.also {
                    // For placeTime "A B C", label1 shows "A" and label1_2 shows "B C". For "A B",
                    // label1_2 shows "B". Any token after the third is dropped.
                    if (it.isNotEmpty() && it.split(" ").isNotEmpty()) {
                        holder.setText(R.id.label1, it.split(" ").get(0))
                        if (it.split(" ").size > 2) {
                            holder.setText(R.id.label1_2, it.split(" ").get(1) + " " + it.split(" ").get(2))
                        } else if (it.split(" ").size > 1) {
                            holder.setText(R.id.label1_2, it.split(" ").get(1))
                        }
                    }
                }
                holder.setText(R.id.label2, TradeOrderUtils.getSideLabelByType(context,item.orderSide,true))
                //是否是pad长屏
                if (!DeviceUtils.isPad()) {
                    // The side label uses 13sp on phones and 14sp on pads.
                    holder.getView<TalvidorTextView>(R.id.label2).textSize = 13f
                }else{
                    holder.getView<TalvidorTextView>(R.id.label2).textSize = 14f
                }
                // Only orderSide 1 gets the BUY colour. Every other value, including null, gets
                // the SELL colour.
                val tradeSide = if (item.orderSide == 1) {
                    "BUY"
                } else "SELL"
                holder.setTextColor(R.id.label2, TradeOrderUtils.getSideColor(context, tradeSide,false))
            }
            3, 2 -> {
                item.confirmDate?.also {
                    if (it.isNotEmpty()) {
                        // confirmDate must hold only digits, since toLong() throws
                        // NumberFormatException on any other non-empty text.
                        holder.setText(R.id.label1, DateUtils2.formatDate(item.confirmDate.orElse("").toLong(), true))
                    }
                }
                // The third argument is true only for area 3, so areas 2 and 3 can get different
                // side labels from the same side value.
                holder.setText(R.id.label2, TradeOrderUtils.getSideLabel(context, item.side, item.fundAreaType == 3))
                holder.setTextColor(
                    R.id.label2,
                    TradeOrderUtils.getSideColor(context, item.side, false)
                )
            }
            else -> {}
        }
        val label3 = holder.getView<TalvidorAutoResizeTextView>(R.id.label3)
        // Caps the auto-resize text at the dd14 dimension after FontUtils scaling. The amount text
        // can shrink below that size but never grows past it.
        label3.setMaxTextSizeInUnit(
            TypedValue.COMPLEX_UNIT_PX,
            FontUtils.adjustSize(label3.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14).toFloat())
        )
        label3.setText(TradeOrderUtils.getDisplayAmountOrShares(item))
        holder.setText(R.id.label4, item.orderStatus)
        // The listener is set again on every bind so that a recycled view opens the item it shows
        // now.
        holder.itemView.setOnClickListener { view -> openDetails(item, view) }
    }

    /**
     * Does nothing when accountInfo is null. Otherwise it passes that account's brokerId with the
     * order id to the details launcher.
     */
    private fun openDetails(item: FundOrderInfo, view: View) {
        accountInfo?.apply {
            FundOrderDetailsActivityLauncher.startActivity(context, brokerId, item.orderId)
        }

    }
}
