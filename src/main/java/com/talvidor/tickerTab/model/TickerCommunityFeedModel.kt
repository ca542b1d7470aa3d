/*
 * Loads one ticker's community feed page by page and maps each post into a PostItemViewModel. Each
 * request sends the ticker, the sort type, the page size, a cursor held in lastId, and the filter
 * codes the user has not selected. The selected filters are read from preferences as JSON and
 * written back on refresh. Every load reports through stateChangedCallback: Idle before each
 * request, then Success or Error.
 */
package com.talvidor.tickerTab.model

import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.comment.CommentPermission
import com.talvidor.commonmodule.comment.ideas.PostViewMapper
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.core.ktx.app.cache.prefixKey
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.prefs.get
import com.talvidor.core.ktx.prefs.put
import com.talvidor.tickerTab.viewmodel.FeedFilterCache

class TickerCommunityFeedModel(
    tickerId: String,
    sortType: FeedSortType = FeedSortType.time,
    stateChanged: ((state: LoadState) -> Unit) = {},
    success: (PagedData<List<PostItemViewModel>>) -> Unit,
    failure: (responseCode: Int, prompt: String) -> Unit = { _, _ -> }
) : AppRequestModel<SocialApiInterfaceV7, List<PostDetailBean>>(failure) {

    companion object {
        /**
         * Computed on each access through prefixKey, so it is the same preference key for both
         * reading and writing the filters.
         */
        val cacheKey: String get() = prefixKey("ticker_feeds_key")
    }

    var tickerId: String
    var sortType: FeedSortType
    private val stateChangedCallback: ((state: LoadState) -> Unit)
    private val successCallback: (PagedData<List<PostItemViewModel>>) -> Unit
    // Paging cursor; empty means the first page. refresh clears it, and loadSuccess sets it from
    // the last post.
    private var lastId: String = ""
    // Missing preferences or malformed JSON both end up as an empty, mutable list instead of an
    // exception.
    var selectedFilters: MutableList<String> = cacheKey.get<String>("")?.run {
        runCatching {
            gsonFor(true).fromJson<List<String>>(this, object : TypeToken<List<String>>() {}.type)
        }.getOrNull()
    }.orEmpty().toMutableList()

    init {
        this.tickerId = tickerId
        this.sortType = sortType
        this.stateChangedCallback = stateChanged
        this.successCallback = success
    }

    // Re-reads the saved filters into the same list instance, dropping any unsaved edits, with the
    // same empty fallback as the initializer.
    fun restoreSelectedFilters() {
        selectedFilters.clear()
        selectedFilters.addAll(
            cacheKey.get<String>(
                ""
            )?.run {
                runCatching {
                    gsonFor(true).fromJson<List<String>>(this, object : TypeToken<List<String>>() {}.type)
                }.getOrNull()
            }.orEmpty()
        )
    }

    override fun refresh() {
        // Cleared before super.refresh so the next request goes out with an empty cursor and
        // starts from the first page.
        lastId = ""
        super.refresh()
        // The current selection is saved on every refresh, so the next model instance starts from
        // it.
        put(cacheKey, selectedFilters)
    }

    override fun loadFailure(responseCode: Int, prompt: String?) {
        super.loadFailure(responseCode, prompt)
        // A null prompt becomes "", and the error carries whether the failed page was the first
        // one and the current hasMore.
        stateChangedCallback.invoke(LoadState.Error(responseCode, prompt ?: "", isFirstPage(), hasMore))
    }

    override fun loadSuccess(prompt: String?) {
        // Any non-empty page counts as possibly having more; an empty page ends paging.
        hasMore = !(this.response ?: emptyList()).isEmpty()
        val data = (this.response ?: emptyList()).map { postItem ->
            PostViewMapper.toPostViewModel(postItem)
        }
        successCallback.invoke(PagedData(isFirstPage(), hasMore, data))
        // The next-page cursor comes from the last post returned: its score under hot sort, its
        // rankId otherwise, or "" if that is missing.
        lastId = (this.response ?: emptyList()).lastOrNull()?.run {
            if (sortType == FeedSortType.hot) {
                counter?.score?.toString()
            } else {
                rankId
            }
        }.orEmpty()
        // Sent after lastId is updated, so a listener that triggers the next load uses the new
        // cursor.
        stateChangedCallback.invoke(LoadState.Success(isFirstPage(), hasMore, data))
    }

    override fun sendNetworkRequest() {
        stateChangedCallback.invoke(LoadState.Idle)
        // When the user cannot comment, only options with status -1 stay; otherwise all of them
        // stay.
        val options = FeedFilterCache.getFeedFilter().allOptions.orEmpty().filter {
            CommentPermission.canComment() || it.status == -1
        }.map { it.code }.toMutableList()
        // filterType lists the options not selected: with options a, b, c and b selected, it sends
        // "a,c". Blank codes are dropped as well.
        options.removeAll(selectedFilters)
        options.remove("")
        apiService.getTopicPostList(
            mapOf(
                "lastId" to lastId,
                "tickerId" to tickerId,
                "sortType" to sortType.name,
                "filterType" to options.joinToString(","),
                "size" to pageSize.toString()
            )
        )
    }

}
