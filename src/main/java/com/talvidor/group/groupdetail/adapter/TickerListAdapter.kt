/*
 * Lists tickers with a name, a symbol and an icon, and opens a ticker's detail page when its row
 * is tapped. The route depends on BaseApplication.isCnLegacy: when true, the detail URL is sent
 * through the first open CommunityActivity and the activity hosting the list is finished;
 * otherwise the soft keyboard is hidden and the URL is opened from the row's own context.
 */
package com.talvidor.group.groupdetail.adapter

import android.content.Context
import android.view.View
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.search.SearchUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ContextUtils
import com.talvidor.core.utils.fragment.CommunityActivity
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemGroupTickerBinding
import com.talvidor.ticker.icon.loadTickerIcon

class TickerListAdapter(private val items: MutableList<TickerBase>) :
    BaseQuickAdapter<TickerBase, BaseViewHolder>(R.layout.item_group_ticker, items) {
    override fun convert(holder: BaseViewHolder, item: TickerBase) {
        var binding = holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
        if (binding == null) {
            binding = ItemGroupTickerBinding.bind(holder.itemView)
            holder.itemView.setTag(Int.MIN_VALUE, binding)
        }
        binding as ItemGroupTickerBinding
        binding.tickerName.text = item.disSymbol
        binding.tickerSymbol.text = item.name
        // Sent each time a row is bound, not when it is tapped.
        TalvidorReportManager.reportPageClick("CommunityGroupDetail", "click", ReportParams.from(
            "content_type","ticker_text"
        ).addKeyMap("content_value", item.tickerId ?: ""))
        // A null tickerId or name becomes an empty string before the icon loads.
        binding.tickerIcon.loadTickerIcon(item.tickerId ?: "", item.name ?: "")
        // Set on each bind, replacing the listener left over from the view's previous item.
        holder.itemView.setOnClickListener {
            onItemClick(item, it)
        }
    }

    private fun onItemClick(item: TickerBase, view: View) {
        // A null application instance counts as not legacy.
        if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
            openInCommunityActivity(item, view.context)
        } else {
            openTickerPage(item, view.context)
        }

    }

    private fun openInCommunityActivity(item: TickerBase, context: Context) {
        // If no CommunityActivity is open, activity is null and nothing happens.
        val activity = BaseApplication.instance.getActivities().firstOrNull {
            it is CommunityActivity
        }
        try {
            activity?.let {
                val url = ActionCollection.tickerDetailUrl(TickerData(TickerKey(item)))
                JumpRouter.jump(activity as CommunityActivity, activity, url)
                // The list's hosting activity is finished after the jump; a failure in either step
                // is caught and dropped.
                ContextUtils.getActivity(context)?.finish()
            }
        } catch (t: Throwable) {
            // Navigation failures are ignored
        }
    }

    private fun openTickerPage(item: TickerBase?, context: Context) {
        if (item == null) {
            return
        }
        SearchUtils.hideSoftInput(ContextUtils.getActivity(context))
        val url = ActionCollection.tickerDetailUrl(TickerData(TickerKey(item)))
        JumpRouter.jump(context, url)
    }
}
