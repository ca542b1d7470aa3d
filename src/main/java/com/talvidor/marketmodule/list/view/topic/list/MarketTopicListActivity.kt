/*
 * Shows a paged list of topics for one card and opens a topic's detail on tap. The link's extras
 * are read lazily; the model, also lazy, is made from them on first use and registers this
 * activity, so every load ends in onLoadFinish. Pull-to-refresh and load-more call refresh and
 * loadNextPage; onLoadFinish stops both spinners, sets load-more from hasNextPage, and picks the
 * list, the empty view or the error view.
 */
package com.talvidor.marketmodule.list.view.topic.list

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketTopicBean
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.activity.BaseActivity
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.views.LoadingLayout
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ColorUtils
import com.talvidor.marketmodule.R
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * All topics of a topic card (route market.topic.list): the region, the card's group id and type
 * and its title come from the link. Pull to refresh, scroll to the end for the next page, tap a
 * topic for its detail.
 */
class MarketTopicListActivity : BaseActivity(), BaseModel.ModelListener {

    private val regionId by lazy { getIntentExtra("regionId") }
    private val groupId by lazy { getIntentExtra("groupId") }
    private val groupType by lazy { getIntentExtra("groupType") }

    private val model by lazy {
        // A regionId that is missing or not a number becomes 0 for the model, while the topic
        // links below use the raw string.
        MarketTopicListModel(regionId.toIntOrNull() ?: 0, groupId, groupType).apply {
            register(this@MarketTopicListActivity)
        }
    }
    private val adapter = TopicListAdapter()
    private lateinit var refreshLayout: WbSwipeRefreshLayout
    private lateinit var loadingLayout: LoadingLayout

    override fun getLayoutResId(): Int = R.layout.activity_market_topic_list

    override fun getPageName(): String = "MarketTopicListActivity"

    override fun initData() {
        setTitle(getIntentExtra("title"))
    }

    override fun initListeners() {
        // These lateinit views are set here, so initListeners has to run before loadData touches
        // loadingLayout.
        refreshLayout = findViewById(R.id.mSwipeRefreshLayout)
        loadingLayout = findViewById(R.id.loadingLayout)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener(OnRefreshListener { model.refresh() })
        refreshLayout.setOnLoadmoreListener(OnLoadmoreListener { model.loadNextPage() })
    }

    override fun initObservers() {
    }

    override fun loadData() {
        // The first request goes through refresh, so on success the model's list is replaced
        // rather than appended to.
        loadingLayout.showLoading()
        model.refresh()
    }

    override fun onLoadFinish(model: BaseModel<*>?, responseCode: Int, prompt: String?, isEmpty: Boolean, isFirstPage: Boolean, hasNextPage: Boolean) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadmore()
        // Set after every load, failures included.
        refreshLayout.setEnableLoadmore(hasNextPage)
        if (responseCode == 1 && !isEmpty) {
            loadingLayout.hideAll()
            // toList gives the adapter its own copy, so later changes to the model's topics reach
            // the screen only through the next setList.
            adapter.setList(this.model.topics.toList())
        } else if (isEmpty) {
            // isEmpty describes all topics the model holds, not the last page. A failed load while
            // topics are held matches neither branch, so the old list stays on screen.
            if (responseCode == 1) loadingLayout.showEmpty() else loadingLayout.showError()
        }
    }

    private inner class TopicListAdapter :
        BaseQuickAdapter<MarketTopicBean, BaseViewHolder>(R.layout.view_market_hot_topic_layout, ArrayList()) {

        override fun convert(holder: BaseViewHolder, item: MarketTopicBean) {
            holder.setText(R.id.tvTitle, item.name)
            holder.getView<TalvidorTextView>(R.id.tv_changeRatio).apply {
                text = NumberUtils.formatChangeRatio(item.changeRatio)
                // The color comes from the parsed ratio, while the text comes from
                // formatChangeRatio on the raw string.
                setTextColor(ColorUtils.getChangeColor(holder.itemView.context, NumberUtils.parseDouble(item.changeRatio).toDouble()))
            }
            // The subtitle formats totalNumber, then source, into SC_SY_411_1018.
            holder.setText(R.id.tvSubTitle, getFormattedString(R.string.SC_SY_411_1018, item.totalNumber, item.source))
            // The link reuses the raw regionId, groupId and groupType this page was opened with,
            // plus the topic's id.
            holder.itemView.setOnClickListener { view: View ->
                JumpRouter.jump(
                    view.context,
                    ActionCollection.getTopicDetailUrl(regionId, groupId, groupType, item.id)
                )
            }
        }
    }
}
