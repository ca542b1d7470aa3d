/*
 * Lists unfollowed accounts in a tracked adapter that uses a single UnSubscribeViewHolder type and
 * hands each holder its whole AccountFollowInfo. The adapter works on a copy made by
 * toMutableList, so it does not see later changes to the given list.
 */
package com.talvidor.newsV2Home.adapter

import android.view.ViewGroup
import com.talvidor.core.framework.baseui.adapter.AppBaseTrackingAdapter
import com.talvidor.newsV2Home.adapter.viewHolder.UnSubscribeViewHolder
import com.talvidor.newsV2Home.model.AccountFollowInfo
import com.talvidor.newsV2Home.viewModel.NewsUnSubscribeListViewModel

class NewsUnSubscribeListAdapter(
    val viewModel: NewsUnSubscribeListViewModel,
    private val items: List<AccountFollowInfo>
) : AppBaseTrackingAdapter<AccountFollowInfo, UnSubscribeViewHolder>(items.toMutableList()) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): UnSubscribeViewHolder {
        return UnSubscribeViewHolder(parent)
    }

    override fun bindItem(holder: UnSubscribeViewHolder, item: AccountFollowInfo, viewType: Int) {
        // The holder binds the whole row item.
        holder.bindData(item)
    }

}
