/*
 * Shows each function-type search result as a row with a formatted title and an icon, and runs the
 * tap flow for it. A tap returns early when the function needs login and the user is logged out.
 * Otherwise it removes the item from search history, reports the click, and hides the soft
 * keyboard if the hosting GlobalSearchActivity can be found. Last, it hands navigation to the
 * item's own dealJump.
 */
package com.talvidor.commonmodule.globalsearch.adapter

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.globalsearch.GlobalSearchActivity
import com.talvidor.commonmodule.globalsearch.function.SearchItem
import com.talvidor.commonmodule.search.SearchHistoryManager
import com.talvidor.commonmodule.search.SearchUtils
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.AccountUtils

/**
 * Creates a new function adapter
 *
 */
class GlobalSearchFunctionAdapter(list: List<SearchItem>) : BaseQuickAdapter<SearchItem, BaseViewHolder>(R.layout.item_function_view, list.toMutableList()) {

    private val functions: List<SearchItem> = list

    override fun convert(holder: BaseViewHolder, item: SearchItem) {
        (holder.itemView.findViewById<View>(R.id.functionTitle) as? TextView)?.text = item.function.getFormattedString()
        (holder.itemView.findViewById<View>(R.id.functionIcon) as? ImageView)?.setBackgroundResource(item.functionType.getIconRes())

        // The listener is set again on every bind, so a recycled row always acts on the item it
        // currently shows.
        holder.itemView.setOnClickListener { v: View -> onItemClick(item, this, v) }
    }

    companion object {
        private fun onItemClick(item: SearchItem, adapter: GlobalSearchFunctionAdapter, view: View) {
            // Returns with no prompt: a logged-out user tapping a login-only function sees nothing
            // happen, and no history or report step runs.
            if (item.functionID.needLogin && !AccountUtils.isLoggedIn()) return

            // Removal uses item.id, so the history entry with that id is dropped before the jump.
            SearchHistoryManager.getInstance().removeHistoryItem(item.id)
            TalvidorReportManager.reportPageWithExtra(
                "Community_search_detail",
                "click_Feature",
                ReportParams.from(
                    "feature_type",
                    item.reportName
                )
            )

            // The adapter's context may be a wrapper, such as a theme wrapper, around the
            // activity. The loop peels wrappers through baseContext until it finds
            // GlobalSearchActivity. If it reaches a context that is not a ContextWrapper first,
            // innerActivity stays null and the keyboard is left open.
            var context: Context = adapter.context
            var innerActivity: GlobalSearchActivity? = null
            while (context is ContextWrapper) {
                if (context is GlobalSearchActivity) {
                    innerActivity = context
                    break
                }
                context = context.baseContext
            }

            // 关闭键盘
            innerActivity?.let { activity ->
                SearchUtils.hideSoftInput(activity)
            }

            // The jump gets the adapter's original context, not the unwrapped activity.
            item.dealJump(view, adapter.context)
        }
    }
}
