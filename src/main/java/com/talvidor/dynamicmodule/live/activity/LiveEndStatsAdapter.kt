package com.talvidor.dynamicmodule.live.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.dynamicmodule.R

/**
 * The figures of an ended live for its host: each item is a label string and its count.
 */
internal class LiveEndStatsAdapter(
    stats: List<Pair<Int, Int>>
) : BaseQuickAdapter<Pair<Int, Int>, BaseViewHolder>(
    R.layout.item_live_end_stats_layout, stats.toMutableList()
) {
    override fun convert(holder: BaseViewHolder, item: Pair<Int, Int>) {
        holder.setText(R.id.live_end_stat_value, item.second.toString())
            .setText(R.id.live_end_stat_label, item.first)
    }
}
