/*
 * Renders one selectable row per account in an account-opening guide list, choosing icon and
 * description by broker type and by theme. A single selectedPosition index marks the highlighted
 * row. A row click updates that index, rebinds every row so the highlight moves, then passes the
 * click with the new position to the listener registered from outside.
 */
package com.talvidor.library.broker.common.home.layout

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView
import com.talvidor.library.padtrade.R
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo

internal class AccountGuideAdapter : BaseQuickAdapter<AccountInfo, BaseViewHolder>(R.layout.item_guide_open_account) {
    /**
     * Index of the highlighted row; it starts at 0, so the first account is selected before any
     * click.
     */
    private var selectedPosition = 0
    override fun convert(holder: BaseViewHolder, item: AccountInfo) {
        val imgIcon = holder.getView<AppCompatImageView>(R.id.iv_icon)
        val tvTitle = holder.getView<TalvidorTextView>(R.id.tv_title)
        val tvDesc = holder.getView<TalvidorAutoResizeTextView>(R.id.tv_desc)
        // Checked on every bind, so after a rebind only the row at selectedPosition shows the
        // selected state.
        holder.itemView.isSelected = holder.absoluteAdapterPosition == selectedPosition
        tvTitle.text = item.brokerName
        // Checks run in order and the first matching broker type wins; for an account matching
        // none, this method sets neither the icon nor the description.
        when {
            TradeHelper.isIraBroker(item) -> {
                imgIcon.setImageResource(if (ThemeUtils.isDarkThemeActive()) R.drawable.ic_ira_open_guide_dark else R.drawable.ic_ira_open_guide_light)
                tvDesc.text = context.getString(R.string.IPAD_Trade_1009)
            }

            TradeHelper.isArmsBroker(item) -> {
                if (ThemeUtils.isDarkThemeActive()) {
                    imgIcon.setImageResource(R.drawable.ic_wb_open_guide_dark)
                } else {
                    imgIcon.setImageResource(R.drawable.ic_wb_open_guide_light)
                }
                tvDesc.text = getFormattedString(R.string.IPAD_Trade_1008)
            }

            TradeHelper.isBroker9(item) -> {
                if (ThemeUtils.isDarkThemeActive()) {
                    imgIcon.setImageResource(R.drawable.ic_hk_open_guide_dark)
                } else {
                    imgIcon.setImageResource(R.drawable.ic_hk_open_guide_light)
                }
                tvDesc.text = getFormattedString(R.string.IPAD_Trade_1011)
            }
        }
        // The holder's position is read when the click happens, not when the row is bound.
        holder.itemView.setOnClickListener { onItemClicked(this, holder, it) }
    }

    private fun onItemClicked(adapter: AccountGuideAdapter, holder: BaseViewHolder, view: View) {
        adapter.selectedPosition = holder.absoluteAdapterPosition
        // Rebinding every row is what clears the old highlight and draws the new one.
        adapter.notifyDataSetChanged()
        adapter.getOnItemClickListener()?.onItemClick(adapter, view, adapter.selectedPosition)
    }
}
