/*
 * Feed card view that shows a fixed title over a horizontal list of hot live sessions. setData
 * converts each view model's bean with toLiveHotRank, drops entries that have none, and hands the
 * rest to LiveSquareRankAdapter, which was built over rankItems. Action listeners and styles are
 * accepted and ignored.
 */
package com.talvidor.dynamicmodule.community.idea.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveHotRankResponse
import com.talvidor.core.framework.baseui.interfaces.ActionListener
import com.talvidor.core.framework.baseui.interfaces.ItemView
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.idea.feed.LiveSquareRankAdapter
import com.talvidor.dynamicmodule.community.idea.feed.toLiveHotRank
import com.talvidor.dynamicmodule.community.idea.viewmodel.IdeaHotLiveListViewModel

/**
 * Feed card (106) listing the hot live sessions under a title, side by side; each item is shown by
 * the live square's own holders after conversion to LiveHotRankResponse.
 */
class ItemIdeaHotLiveListView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    LinearLayout(context, attributeSet), ItemView<IdeaHotLiveListViewModel> {

    private val rankItems = mutableListOf<LiveHotRankResponse>()
    private val adapter = LiveSquareRankAdapter(rankItems)
    private val titleView: IdeaTitleView
    private val recyclerView: RecyclerView

    init {
        // Inflating into this view makes the layout's title and list its children, which the
        // lookups below need.
        LayoutInflater.from(context).inflate(R.layout.view_base_feed_card_with_title_layout, this)
        orientation = VERTICAL
        titleView = findViewById(R.id.ideaTitleView)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Nested scrolling is off, so the list does not take part in the parent's scrolling.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
    }

    /**
     * Null data keeps the items already shown.
     */
    override fun setData(data: IdeaHotLiveListViewModel?) {
        // The title is set before the null check, so it is shown even when data is null.
        titleView.setTitle(R.string.idea_hot_live_title)
        data ?: return
        adapter.setList(data.ideaHotLiveViewModelList.mapNotNull { it.mHotLiveBean?.toLiveHotRank() })
    }

    override fun setActionListener(listener: ActionListener?) {
    }

    override fun setStyle(style: Int) {
    }
}
