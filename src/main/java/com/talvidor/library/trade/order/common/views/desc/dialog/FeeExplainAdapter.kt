/*
 * Binds each order fee item to a row that shows the item's name and an amount formatted in the
 * adapter's currency. The amount text is chosen from three cases: the charged value, which may be
 * followed by a struck-through receivable value; the receivable value alone when no charged value
 * exists; or a dash placeholder.
 */
package com.talvidor.library.trade.order.common.views.desc.dialog

import android.text.SpannableStringBuilder
import android.text.style.StrikethroughSpan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.trade.model.OrderFeeDetail
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.ui.span.appendClickable
import com.talvidor.core.ktx.ui.span.appendSpan
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import java.math.BigDecimal

/**
 * The single currency id given here is used for every formatNumber call, so all rows in one
 * adapter format amounts the same way.
 */
class FeeExplainAdapter(private val currency: Int) :
    BaseQuickAdapter<OrderFeeDetail.FeeItem, BaseViewHolder>(R.layout.fee_explain_item) {

    override fun convert(holder: BaseViewHolder, item: OrderFeeDetail.FeeItem) {
        // A null name becomes an empty title rather than the text "null".
        holder.setText(R.id.feeTitle, item.name ?: "")
        val valueView = holder.getView<TalvidorTextView>(R.id.showFeeText)
        // The charged value takes priority. The receivable value is only consulted on its own when
        // the charged value is empty.
        if (NumberUtils.isNotEmptyValue(item.value)) {
            val vStr = NumberUtils.formatNumber(item.value, currency)
            // A higher receivable fee is shown struck through after the charged fee
            if (NumberUtils.parseBigDecimal(item.receivableValue) > BigDecimal.ZERO
                && NumberUtils.parseBigDecimal(item.receivableValue) > NumberUtils.parseBigDecimal(item.value)) {
                // Example: value 1.00 and receivable 2.50 give "1.00 2.50" with 2.50 struck
                // through. A receivable of 0.80 or 0 gives plain "1.00".
                val content = SpannableStringBuilder().apply {
                    // The charged amount is colored with the theme attribute cg003 so it stands
                    // apart from the struck-through receivable amount that follows.
                    appendClickable(vStr, ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg003), false, null)
                    append(" ")
                    val vrStr = NumberUtils.formatNumber(item.receivableValue, currency)
                    appendSpan(vrStr, StrikethroughSpan())
                }
                valueView.text = content
            } else {
                valueView.text = vStr
            }
        } else if (NumberUtils.isNotEmptyValue(item.receivableValue)) {
            val vrStr = NumberUtils.formatNumber(item.receivableValue, currency)
            valueView.text = vrStr
        } else {
            // Neither value is present, so the row shows "--" instead of a blank or a zero.
            valueView.text = "--"
        }
    }
}
