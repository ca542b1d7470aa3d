package com.talvidor.dynamicmodule.live.adapter.holder

import android.view.View
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveHotRankResponse
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A booked session that has not started: the count line shows its start time and subscribers.
 */
class LiveSquareBookHolder(view: View) : LiveSquareBaseHolder(view) {

    override fun bind(item: LiveHotRankResponse) {
        super.bind(item)
        val start = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(item.liveStartTime))
        countTv.text = "$start · ${item.subscribeCount}"
    }
}
