/*
 * Binds history function items to rows showing title and icon. A row click records the id, reports
 * the click, then runs the item's action.
 */
package com.talvidor.functionMap.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.search.SearchHistoryManager
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.functionMap.getIconRes
import com.talvidor.functionMap.item.FunctionItem

/**
 * The caller's mutable list is passed as the adapter data.
 */
class FunctionMapHistoryAdapter(private val list: MutableList<FunctionItem>) :
    BaseQuickAdapter<FunctionItem, BaseViewHolder>(R.layout.item_function_map_history_view, data = list) {
    override fun convert(holder: BaseViewHolder, item: FunctionItem) {
        (holder.itemView.findViewById<View>(R.id.functionTitle) as? TextView)?.apply {
            text = item.title
        }
        (holder.itemView.findViewById<View>(R.id.functionIcon) as? IconFontTextView)?.apply {
            text = item.getIconRes().getFormattedString()
        }
        holder.itemView.setOnClickListener {
            // Records the id in the shared search history before reporting and running the action.
            SearchHistoryManager.getInstance().addHistoryItem(item.id)
            TalvidorReportManager.reportPageWithExtra(
                "feature_map_detail",
                "click", ReportParams
                    .from("tab_name", "History")
                    .addKeyMap("click_tab", item.title)

            )
            // The clicked view and the adapter's context are passed to the item's own click
            // handler.
            item.onClick(it,context)
        }
    }
}
