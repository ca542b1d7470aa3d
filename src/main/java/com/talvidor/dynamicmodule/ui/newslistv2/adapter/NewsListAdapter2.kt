/*
 * Lists NewsItem2 rows with one of three holder types and can mark one row as highlighted.
 * onCreateDefViewHolder picks the holder from the value getItemViewType returns, which is
 * itemType. convert picks its binding path from item.viewType, and each holder cast skips holders
 * of another type. The isCollGroup flag is fixed at construction and passed to every top-news
 * refresh. The refresh flag retries on the next attached holder, like the for-you list.
 */
package com.talvidor.dynamicmodule.ui.newslistv2.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.dynamicmodule.ui.newslistv2.holders.CollGroupNewsHolder
import com.talvidor.dynamicmodule.ui.newslistv2.holders.TopNewsHolderImage
import com.talvidor.dynamicmodule.ui.newslistv2.holders.TopNewsHolderNoImage
import com.talvidor.newsV2Home.model.NewsItem2
import com.talvidor.postItem.player.RetryListener

class NewsListAdapter2(list: MutableList<NewsItem2>, isCollGroup: Boolean) :
    BaseQuickAdapter<NewsItem2, BaseViewHolder>(0, list) {
    private var refreshPending: Boolean = false
    /**
     * -1 means no highlight. convert only highlights when the value is above 0, so the row at
     * position 0 is never highlighted.
     */
    private var highlightPosition: Int = -1
    private var isCollGroup = false

    init {
        this.isCollGroup = isCollGroup
    }

    override fun convert(holder: BaseViewHolder, item: NewsItem2) {
        if (item.viewType == 902) {
            (holder as? CollGroupNewsHolder)?.bindNewsList(item)
        } else if (item.viewType == 803) {
            // getItemPosition finds the item's index in data. With highlightPosition 3, only the
            // item stored at index 3 gets the highlighted refresh, and every other row takes the
            // default one.
            if (highlightPosition > 0 && getItemPosition(item) == highlightPosition) {
                (holder as? TopNewsHolderNoImage)?.refresh(item, true, isCollGroup)
            } else {
                (holder as? TopNewsHolderNoImage)?.refresh(item, isCollGroup = isCollGroup)
            }
        } else {
            if (highlightPosition > 0 && getItemPosition(item) == highlightPosition) {
                (holder as? TopNewsHolderImage)?.refresh(item, true, isCollGroup)
            } else {
                (holder as? TopNewsHolderImage)?.refresh(item, isCollGroup = isCollGroup)
            }

        }
    }

    // After a forced refresh, the next attached holder is asked to retry once.
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (refreshPending) {
            refreshPending = false
            (holder as? RetryListener)?.onRetry()
        }
    }

    /**
     * Only stores the value. Rows already on screen keep their look until they are bound again,
     * for example after setRefreshPending(true) calls notifyDataSetChanged.
     */
    fun setHighlightPosition(position: Int) {
        this.highlightPosition = position
    }

    override fun getItemViewType(position: Int): Int {
        return data[position].itemType
    }


    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            803 -> TopNewsHolderNoImage(parent.context)
            902 -> CollGroupNewsHolder(parent.context)
            else -> {
                TopNewsHolderImage(parent.context)
            }
        }
    }

    fun setRefreshPending(pending: Boolean) {
        this.refreshPending = pending
        if (pending) {
            notifyDataSetChanged()
        }
    }
}
