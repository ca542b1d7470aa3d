/*
 * Shows followed accounts and an add-follow entry in one tracked list, choosing each row's holder
 * from the item's index field. Index 2 produces the add-follow holder and every other index a
 * subscribe holder; both kinds receive the item's account on bind.
 */
package com.talvidor.newsV2Home.adapter

import android.view.ViewGroup
import com.talvidor.core.framework.baseui.adapter.AppBaseTrackingAdapter
import com.talvidor.core.framework.baseui.adapter.AppBaseViewHolder
import com.talvidor.newsV2Home.adapter.viewHolder.AddBreakingNewsViewHolder
import com.talvidor.newsV2Home.adapter.viewHolder.NewsSubscribeViewHolder
import com.talvidor.newsV2Home.model.IndexedAccount
import com.talvidor.newsV2Home.viewModel.NewsSubscribeListViewModel

class NewsSubscribeListAdapter(
    val viewModel: NewsSubscribeListViewModel,
    private val items: List<IndexedAccount>
) : AppBaseTrackingAdapter<IndexedAccount, AppBaseViewHolder>(items.toMutableList()) {


    companion object {
        private const val ADD_FOLLOW = 2
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): AppBaseViewHolder {
        return if (viewType == ADD_FOLLOW) AddBreakingNewsViewHolder(parent)
        else NewsSubscribeViewHolder(parent)
    }

    override fun bindItem(holder: AppBaseViewHolder, item: IndexedAccount, viewType: Int) {
        // Only the account is passed on, so the holder never sees the index.
        holder.bindData(item.account)
    }

    override fun getDefItemViewType(position: Int): Int {
        val item = getItem(position)
        // The item's index serves as its view type; for example, index 2 matches ADD_FOLLOW in
        // onCreateDefViewHolder.
        return item.index
    }
}
