/*
 * Shows recent search keywords as rows. Clicking a row sends a "Search_start" report carrying the
 * keyword. If the context given at construction leads to a GlobalSearchActivity, it also hides the
 * keyboard and passes the keyword to that activity through setKeyword. The context is kept in
 * mContext, which only this class can reassign.
 */
package com.talvidor.commonmodule.globalsearch.wealth.adapter

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.globalsearch.GlobalSearchActivity
import com.talvidor.commonmodule.globalsearch.wealth.SearchTracker
import com.talvidor.commonmodule.globalsearch.wealth.WealthSearchReportParams
import com.talvidor.commonmodule.search.SearchUtils
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener

class RecentSearchAdapter(mContext: Context, private val list: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(
        com.talvidor.commonmodule.R.layout.item_fund_recent_view,
        list
    ) {

    var mContext: Context = mContext
        private set

    override fun convert(holder: BaseViewHolder, item: String) {
        (holder.itemView.findViewById<View>(com.talvidor.commonmodule.R.id.nameTitle) as? TextView)?.text = item
        holder.itemView.setOnClickNotDoubleListener {
            SearchTracker.reportClick(
                key = "Search_start",
                params = WealthSearchReportParams(
                    contentType = "recent_label",
                    userInputWord = item
                )
            )
            // Walk up the context wrappers to find the hosting search page
            var context: Context = mContext
            var searchActivity: GlobalSearchActivity? = null
            // The loop stops at the first context that is not a ContextWrapper. If no
            // GlobalSearchActivity turns up, searchActivity stays null and the click only sends
            // the report. A theme wrapper around the activity is resolved in one step through
            // baseContext.
            while (context is ContextWrapper) {
                if (context is GlobalSearchActivity) {
                    searchActivity = context
                    break
                }
                context = context.baseContext
            }
            searchActivity?.also {
                SearchUtils.hideSoftInput(it)
                // The keyword goes back to the search page as its new input, which re-runs the
                // search from history.
                it.setKeyword(item)
            }
        }
    }
}
