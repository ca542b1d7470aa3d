/*
 * Shows TickerNewsInfo rows, each built as a ForYouItemViewHolder in onCreateDefViewHolder, so the
 * layout id 0 given to the base class goes unused. convert binds only holders of that type.
 * setRefreshPending(true) sets a one-shot flag and rebinds all rows, and the next holder attached
 * to the window consumes the flag.
 */
package com.talvidor.dynamicmodule.ui.newslistv2.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.networkinterface.infoapi.beans.v2.TickerNewsInfo
import com.talvidor.dynamicmodule.ui.newslistv2.holders.ForYouItemViewHolder
import com.talvidor.postItem.player.RetryListener

class ForYouAdapter(list: MutableList<TickerNewsInfo>) :
    BaseQuickAdapter<TickerNewsInfo, BaseViewHolder>(0, list) {
    private var refreshPending: Boolean = false

    override fun convert(holder: BaseViewHolder, item: TickerNewsInfo) {
        (holder as? ForYouItemViewHolder)?.bind(item)
    }

    // After a forced refresh, the next attached holder is asked to retry once.
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (refreshPending) {
            refreshPending = false
            (holder as? RetryListener)?.onRetry()
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return ForYouItemViewHolder(parent.context)
    }

    /**
     * Passing false only clears the flag and does not notify, so a pending retry can be cancelled
     * before any holder attaches.
     */
    fun setRefreshPending(pending: Boolean) {
        this.refreshPending = pending
        if (pending) {
            notifyDataSetChanged()
        }
    }
}
