/*
 * Base list adapter for screener lists: each item's own viewType picks its row kind, and
 * subclasses map that type to a layout, which is inflated detached from the parent into a plain
 * BaseViewHolder.
 */
package com.talvidor.marketmodule.screener.common.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.framework.baseui.adapter.AppBaseAdapter
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.ktx.resource.inflateDetached

abstract class ScreenerBaseAdapter<T : ListItem> :
    AppBaseAdapter<T, BaseViewHolder>(arrayListOf()) {

    override fun getDefItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(parent.inflateDetached(getItemLayoutId(viewType)))
    }

    /**
     * Called with the type returned by getDefItemViewType, so it must return a layout resource for
     * every viewType the items can carry.
     */
    protected abstract fun getItemLayoutId(viewType: Int): Int
}
