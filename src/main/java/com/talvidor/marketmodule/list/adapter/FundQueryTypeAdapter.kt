/*
 * Binds one option cell inside a fund-filter group, with two layouts chosen by viewType. In type 1
 * the cell wraps its measured text and reflects the item's checked flag. Any other type gives the
 * cell a fixed height and reflects checkedBack instead.
 */
package com.talvidor.marketmodule.list.adapter

import android.view.ViewGroup
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.FundTypeBean
import com.talvidor.commonmodule.views.CheckableCellView
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.DensityUtils
import com.talvidor.marketmodule.R

/**
 * `category` is the parent group's id, and it only affects the cell height in the non-1 layout.
 */
class FundQueryTypeAdapter constructor(private val category: String?,
                                       private val items: MutableList<FundTypeBean>,
                                       private val viewType: Int) :
    BaseQuickAdapter<FundTypeBean, BaseViewHolder>(R.layout.item_market_fund_query_type, items) {
    var selectedValue: String = ""
    override fun convert(holder: BaseViewHolder, item: FundTypeBean) {
        val view = holder.getView<CheckableCellView>(R.id.cc_fund_query_type_bg)
        view.buttonText = item.optionName
        if (viewType == 1) {
            // For example, 50px of text with 10px padding on each side gives 50 × 1.2 + 20 = 80px.
            val layoutParams =
                view.textView.layoutParams
            // Text width scaled by 1.2 plus horizontal padding
            layoutParams.width =
                (DensityUtils.measureTextWidth(
                    view.textView.text as String, view.textView.textSize) * 1.2f).toInt() +
                        view.textView.paddingLeft + view.textView.paddingRight
            holder.itemView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            view.isChecked = item.checked
        } else {
            // Margins are zeroed here because this layout fills its grid cell.
            val layoutParams =
                view.textView.layoutParams as FrameLayout.LayoutParams
            layoutParams.marginStart = 0
            layoutParams.marginEnd = 0
            val params = holder.itemView.layoutParams
            // The "companyCode" group gets 48dp rows and every other group gets 36dp.
            if (category == "companyCode") {
                params.height = 48.dpToPx()
            } else {
                params.height = 36.0f.dpToPx()

            }
            view.isChecked = item.checkedBack
        }
    }

    companion object
}
