/*
 * Shows the feedback history as a mixed list in which String items are section titles and
 * FeedBackHistory items are entries. The view type chooses the layout, and bindItem fills in the
 * title, the formatted time, a status icon and an optional divider.
 */
package com.talvidor.commonmodule.feedback.adapter

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.feedback.network.model.FeedBackHistory
import com.talvidor.core.framework.baseui.adapter.AppBaseAdapter
import com.talvidor.core.ktx.resource.inflateFromView
import com.talvidor.core.utils.DeviceUtils
import java.text.SimpleDateFormat
import java.util.Locale

class FeedBackHistoryAdapter(list: MutableList<Any>) :
    AppBaseAdapter<Any, BaseViewHolder>(list) {

    /**
     * Built lazily once per adapter. On a Chinese device the time reads like 2024-05-01 13:05:09,
     * and otherwise like "May 1, 2024 13:05:09" in the US locale.
     */
    private val dateFormat: SimpleDateFormat by lazy {
        val isCN: Boolean = DeviceUtils.isChinese()
        val pl = if (isCN) "yyyy-MM-dd HH:mm:ss" else "MMM d, yyyy HH:mm:ss"
        val locale = if (isCN) Locale.CHINESE else Locale.US
        SimpleDateFormat(pl, locale)
    }

    /**
     * Type 0 is any String (a title row). Every other item gets the entry layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is String -> 0
            else -> 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        @LayoutRes val resId = if (viewType == 0) R.layout.feed_back_history_item_title_layout
        else R.layout.feed_back_history_item_layout
        return BaseViewHolder(parent.inflateFromView(resId))
    }

    override fun bindItem(holder: BaseViewHolder, item: Any, viewType: Int) {
        when {
            // Both checks must hold, so a FeedBackHistory bound to a title holder is left blank.
            item is FeedBackHistory && viewType == 1 -> {
                val history = item
                // Leading line breaks are removed so the first visible line of the content becomes
                // the title.
                val title = history.content.trimStart('\n')
                holder.setText(R.id.feedBackTitleTv, title)
                    .setText(R.id.feedBackTimeTv, dateFormat.format(history.contentTime))
                    .setImageResource(
                        R.id.feedBackStateImg, when (history.status) {
                            // Statuses 9 and 6 share one icon, and all other statuses share the
                            // other. hideDiv removes the divider for that entry.
                            9, 6 -> R.drawable.ic_wenti1_16_16
                            else -> R.drawable.ic_wenti_16_16
                        }
                    ).setGone(R.id.feedBackDiv, history.hideDiv)
            }
            item is String -> {
                holder.setText(R.id.feedBackTitleTv, item)
            }
        }
    }
}
