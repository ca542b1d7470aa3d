/*
 * Shows FractionalShareDataHolder items through BaseQuickAdapter. onCreateDefViewHolder inflates
 * the ticker-rank row with view binding and wraps the root view in the custom holder, and convert
 * then passes each item to that holder's bindItem.
 */
package com.talvidor.marketmodule.fractionalshare.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.ItemFractionalShareTickerRankBinding
import com.talvidor.marketmodule.fractionalshare.item.FractionalShareDataHolder
import com.talvidor.marketmodule.fractionalshare.viewholder.FractionalShareGuideTickerRankViewHolder

class FractionalShareGuideAdapter :
    BaseQuickAdapter<FractionalShareDataHolder, FractionalShareGuideTickerRankViewHolder>(R.layout.item_fractional_share_ticker_rank) {

    override fun convert(holder: FractionalShareGuideTickerRankViewHolder, item: FractionalShareDataHolder) {
        holder.bindItem(item)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): FractionalShareGuideTickerRankViewHolder {
        // attachToRoot is false so RecyclerView attaches the row itself; the parent is passed only
        // so the row's layout params are built for it.
        val binding = ItemFractionalShareTickerRankBinding.inflate(LayoutInflater.from(context), parent, false)
        return FractionalShareGuideTickerRankViewHolder(binding.root)
    }
}
