/*
 * Backs the community section of a ticker page. Separate request models load the bullish/bearish
 * guess, the tips rank, the event cards and the post list, and their results are published through
 * ObservableData for the UI. The post list has two possible sources: the main feed model and the
 * group model. currentRequest records which one is active, so a switch can cancel the old request
 * before refreshing the new one. Guess, tips and event-card models are built fresh on each load,
 * while the two list models are created lazily once and retargeted by bindTickerKey. A login
 * listener restores the feed filters and reloads everything when the account changes.
 */
package com.talvidor.tickerTab.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.talvidor.commonmodule.comment.ideas.PostViewMapper
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.networkinterface.socialapi.beans.ticker.TickerEventCard
import com.talvidor.commonmodule.networkinterface.socialapi.beans.ticker.TickerFeedWeTips
import com.talvidor.commonmodule.position.model.PositionItem
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.framework.service.services.account.SimpleAuthCallbacks
import com.talvidor.core.framework.service.services.session.CommunityUiService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.group.bean.GroupCardItem
import com.talvidor.group.feeds.bean.GroupPostRankViewModel
import com.talvidor.group.feeds.models.TickerFeedsGroupModel
import com.talvidor.tickerTab.bullishbearish.BullishBearishInfo
import com.talvidor.tickerTab.model.CommunityEventCardModel
import com.talvidor.tickerTab.model.CommunityGuessInfoModel
import com.talvidor.tickerTab.model.CommunityTopRankModel
import com.talvidor.tickerTab.model.FeedSortType
import com.talvidor.tickerTab.model.TickerCommunityFeedModel

/**
 * 个股页论坛区域聚合 ViewModel
 * 使用模型：
 *  - CommunityGuessInfoModel 涨跌预测
 *  - CommunityTopRankModel Tips 榜单
 *  - TickerCommunityFeedModel 主贴流
 *  - TickerFeedsGroupModel 俱乐部
 *  - CommunityEventCardModel 事件卡片
 */
class TickerCommunityViewModel(tickerKey: TickerKey?) : AppViewModel<Int>() {

    /** 当前 tickerKey，可在用户切换股票时复用 */
    var tickerKey: TickerKey? = tickerKey
        /**
         * Changed only through bindTickerKey, which also pushes the new id into both list models.
         */
        private set

    /** 当前列表对应的请求 Model，切换时便于执行 cancel */
    var currentRequest: AppRequestModel<*, *>? = null
        /**
         * Stays null until refreshAll or applySortAndFilter first runs; isTypeSelected treats null
         * as the feed model being active.
         */
        private set

    /** Tips 热帖榜单 */
    private val _tipsLive = ObservableData<TickerFeedWeTips>()
    val tipsLive: LiveData<TickerFeedWeTips> = _tipsLive

    /** 涨跌预测数据 */
    private val _guessLive = ObservableData<BullishBearishInfo>()
    val guessLive: LiveData<BullishBearishInfo> = _guessLive

    /** 事件卡片 */
    private val _eventCardsLive = ObservableData<List<TickerEventCard>>()
    val eventCardsLive: LiveData<List<TickerEventCard>> = _eventCardsLive

    /** 帖子列表内容（主贴/俱乐部卡片） */
    private val _postsLive = ObservableData<List<PositionItem>>(ArrayList())
    val postsLive: LiveData<List<PositionItem>> = _postsLive

    /** 帖子列表的加载状态 */
    private val _rankLive = ObservableData<LoadState>()
    /**
     * Despite the name, this holds the post list's load state, and both list models write to it.
     */
    val rankLive: LiveData<LoadState> = _rankLive

    init {
        getService(CommunityUiService::class.java)?.checkEnabled(true)
    }

    /**
     * Lazy, so the feed model is created on first access with the ticker id of that moment. On a
     * first page the list is cleared. Post items whose postId is already present are skipped, and
     * non-post items are always appended. Example: the list holds posts 1 and 2, and the next page
     * returns 2 and 3, so only 3 is added.
     */
    private val feedModelHolder = lazy {
        TickerCommunityFeedModel(
                tickerId = getTickerId(),
                stateChanged = { _rankLive.setValue(it) },
                success = {
                    val data = _postsLive.value.orEmpty()
                    if (it.isFirst) data.clear()
                    it.data.orEmpty().forEach { item ->
                        val shouldAdd = (item as? PostItemViewModel)?.let { post ->
                            data.any { (it as? PostItemViewModel)?.postId == post.postId }.not()
                        } ?: true
                        if (shouldAdd) data.add(item)
                    }
                    _postsLive.setValue(data)
                }
            ).bindToViewModel(this)
    }

    /** 主贴列表 Model */
    val feedModel: TickerCommunityFeedModel by feedModelHolder

    /**
     * This model writes into the same _postsLive as the feed model, so only the active one should
     * be loading. Its load state reaches _rankLive as well.
     */
    private val groupModelHolder = lazy {
        // Each returned rank becomes a GroupPostRankViewModel with its posts mapped to post view
        // models, and is then wrapped in a GroupCardItem before the merge into the shared list.
        TickerFeedsGroupModel(
                tickerId = getTickerId(),
                success = { model ->
                    val data = _postsLive.value.orEmpty()
                    val ranks = model.data?.map { groupPostRank ->
                        GroupPostRankViewModel().apply {
                            rankId = groupPostRank.rankId
                            group = groupPostRank.group
                            posts = groupPostRank.posts?.map {
                                val postItem = PostViewMapper.toPostViewModel(it)
                                // Marks the post and any forwarded post inside it as shown from a
                                // group.
                                postItem.isFromGroup = true
                                postItem.mForwardPostItemViewModel?.isFromGroup = true
                                postItem
                            }.orEmpty().toMutableList()
                        }
                    }?.map { GroupCardItem(it) }.orEmpty()
                    if (model.isFirst) data.clear()
                    ranks.forEach { item ->
                        val shouldAdd = data.any {
                            // An incoming card is dropped if an existing GroupCardItem has the
                            // same group uuid. It is also dropped if its own uuid is empty and the
                            // list already holds any GroupCardItem. An empty-uuid card is kept
                            // only when there is no group card yet.
                            it is GroupCardItem && (it.groupCard.group?.uuid == item.groupCard.group?.uuid || TextUtils.isEmpty(
                                item.groupCard.group?.uuid
                            ))
                        }.not()
                        if (shouldAdd) data.add(item)
                    }
                    _postsLive.setValue(data)
                },
                stateChanged = {
                    _rankLive.setValue(it)
                }
            ).bindToViewModel(this)
    }

    /** 俱乐部模型，作为帖子列表的一部份 */
    val groupModel by groupModelHolder

    /**
     * Reports empty only when all four sources have nothing: no posts, no event cards, no guess
     * and no tips.
     */
    override fun isEmpty(): Boolean {
        return postsLive.value.orEmpty().isEmpty()
                && eventCardsLive.value.orEmpty().isEmpty()
                && guessLive.value == null
                && tipsLive.value == null
    }

    /**
     * 切换 tickerKey 并数据自动刷新
     */
    fun bindTickerKey(key: TickerKey) {
        tickerKey = key
        // Touching feedModel and groupModel here forces both lazy models to be created.
        feedModel.tickerId = key.tickerId
        groupModel.tickerId = key.tickerId
        refreshAll()
    }

    /**
     * 主动刷新全部：
     *  - 预测信息
     *  - Tips 热帖
     *  - 事件卡片
     *  - 帖子列表
     */
    fun refreshAll() {
        // Each call builds new guess, tips and event-card models. Tips are only replaced by a
        // non-null result, so older tips survive a null response, while event cards are set to
        // whatever comes back.
        loadGuessInfo()
        // 刷新 Tips 榜单
        CommunityTopRankModel(tickerId = getTickerId(), successCallback = {
            if (it != null) _tipsLive.setValue(it)
        }).bindToViewModel(this).refresh()
        // 刷新事件卡片
        CommunityEventCardModel(tickerId = getTickerId(), successCallback = {
            _eventCardsLive.setValue(it)
        }).bindToViewModel(this).refresh()
        // 刷新列表
        (currentRequest ?: feedModel).apply {
            // On the first call there is no active list, so the feed model becomes the active one;
            // after that the user's current choice is reused.
            currentRequest = this
            refresh()
        }
    }

    /**
     * 判断某个排序是否被选中
     */
    fun isTypeSelected(type: FeedSortType): Boolean {
        // Reading groupModel here creates the group model if it does not exist yet. A non-group
        // type counts as selected only while the feed list is active and its sortType matches.
        return if (type == FeedSortType.group) {
            currentRequest == groupModel
        } else {
            (currentRequest == feedModel || currentRequest == null) && type == feedModel.sortType
        }
    }

    /**
     * 俱乐部tab是否选中，俱乐部和主贴列表是分开的模型，因此需要单独判断
     */
    val isGroupSelected: Boolean
        get() = currentRequest == groupModel

    /**
     * 应用新的排序与筛选并刷新列表
     *  - [sortType] 排序方式
     *  - [filterTypes] 筛选条件
     */
    fun applySortAndFilter(
        sortType: FeedSortType = feedModel.sortType,
        filterTypes: List<String> = feedModel.selectedFilters
    ) {
        // 兜底加载一次尚未加载的关联数据
        ensureLoaded()
        // With no arguments, sortType defaults to the feed model's sort, so a call while the group
        // list is active switches back to the feed list.
        val model = if (sortType == FeedSortType.group) groupModel else feedModel
        if (model != currentRequest) {
            // 上一次的 model 和新的 model 不是同一个，需要先 cancel 一下接口
            currentRequest?.cancel()
            currentRequest = model
        }
        // 写入条件
        (currentRequest as? TickerCommunityFeedModel)?.apply {
            this.sortType = sortType
            // Copies the caller's list so later changes to it don't reach the model.
            selectedFilters = filterTypes.toMutableList()
        }
        // 刷新
        currentRequest?.refresh()
    }

    fun loadNextPage() {
        ensureLoaded()
        // Does nothing while no list has been made active yet.
        currentRequest?.loadNextPage()
    }

    /**
     * 拉取涨跌预测信息
     */
    fun loadGuessInfo() {
        CommunityGuessInfoModel(tickerId = getTickerId(), successCallback = {
            if (it != null) _guessLive.setValue(it)
        }).bindToViewModel(this).refresh()
    }

    /** 补齐尚未加载的预测信息、Tips 榜单和事件卡片 */
    private fun ensureLoaded() {
        // Each side request runs only when its data is missing.
        if (guessLive.value == null) loadGuessInfo()
        if (tipsLive.value == null) {
            CommunityTopRankModel(tickerId = getTickerId(), successCallback = {
                if (it != null) _tipsLive.setValue(it)
            }).bindToViewModel(this).refresh()
        }
        // An empty event-card result counts as missing, so it is requested again on every later
        // call.
        if (eventCardsLive.value.orEmpty().isEmpty()) CommunityEventCardModel(tickerId = getTickerId(), successCallback = {
                _eventCardsLive.setValue(it)
            }).bindToViewModel(this).refresh()
    }

    fun getTickerId(): String {
        // Falls back to an empty id when no ticker key is set.
        return tickerKey?.tickerId ?: ""
    }

    /** 账号回调，触发时恢复筛选条件并刷新全部数据 */
    private val feedServiceCallback = SimpleAuthCallbacks(changed = {
        feedModel.restoreSelectedFilters()
        refreshAll()
    })

    /**
     * Placed after feedServiceCallback because Kotlin runs initializers in declaration order, and
     * the callback must exist before it is registered.
     */
    init {
        getService(LoginService::class.java)?.addLoginListener(feedServiceCallback)
    }
}
