package com.talvidor.dynamicmodule.live.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveHotRankResponse
import com.talvidor.dynamicmodule.R

/**
 * One card of the live square: poster, channel title and host name, plus the count its kind shows.
 */
abstract class LiveSquareBaseHolder(view: View) : BaseViewHolder(view) {

    protected val posterImg: ImageView = view.findViewById(R.id.live_poster_img)
    protected val channelNameTv: TextView = view.findViewById(R.id.live_channel_name_tv)
    protected val userNameTv: TextView = view.findViewById(R.id.live_user_name_tv)
    protected val countTv: TextView = view.findViewById(R.id.live_count_tv)

    open fun bind(item: LiveHotRankResponse) {
        // An untitled channel shows the host's name as its title.
        channelNameTv.text = if (item.channelName.isNotEmpty()) item.channelName else item.userVo.nickName
        userNameTv.text = item.userVo.nickName
        ImageLoader.withView(posterImg).loadUrl(item.livePoster).into(posterImg)
    }
}
