package com.talvidor.dynamicmodule.live.adapter.holder

import android.view.View
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveHotRankResponse

/**
 * A live (or paused) session: the count is its audience.
 */
class LiveSquareLivingHolder(view: View) : LiveSquareBaseHolder(view) {

    override fun bind(item: LiveHotRankResponse) {
        super.bind(item)
        countTv.text = item.audienceCount.toString()
    }
}
