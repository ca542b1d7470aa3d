/*
 * Loads pages of feed ideas for one tab, turns each idea into PositionItems and hands them to
 * success with paging flags. Paging follows a token: each network response's token goes out with
 * the next request, and reset or refresh clears it. For the Popular tab, the excluded filter codes
 * in cachedCodes are removed from the saved filter options before the request. They are stored as
 * JSON in preferences and also name the cache file. Other tabs send the tab key and filterCode
 * instead. seenIds goes to toPostViewModel on every page and is emptied on the first page.
 */
package com.talvidor.mainTab.model

import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.comment.CommentPermission
import com.talvidor.commonmodule.comment.ideas.SubjectBeanGson
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV8
import com.talvidor.commonmodule.networkinterface.socialapi.beans.GetIdeaListResponse
import com.talvidor.commonmodule.position.model.PositionItem
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.CacheManager
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.core.ktx.app.cache.prefixKey
import com.talvidor.core.ktx.cast.className
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.prefs.get
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.utils.AccountUtils
import com.talvidor.dynamicmodule.community.idea.model.toPostViewModel
import com.talvidor.dynamicmodule.disclaimer.IdeaCardConverter

class SquareFeedModel(
    private val feedType: FeedTabType,
    private val success: (PagedData<List<PositionItem>>) -> Unit,
    private val treatyStatus: (Int) -> Unit,
    requestState: (LoadState) -> Unit,
    failure: (Int, String) -> Unit = { _, _ -> }
) : AppRequestModel<SocialApiInterfaceV8, GetIdeaListResponse>(failure, requestState) {

    // An empty token asks for the first page; loadSuccess replaces it from each network response.
    private var pageToken = ""
    private val seenIds = HashSet<String>()

    // Filter codes left out of the popular feed, restored from preferences
    var cachedCodes: MutableList<String> = (getCacheKey().get("")?.let { json ->
        runCatching {
            gsonFor(true).fromJson<List<String>>(json, CachedCodesTypeToken().type)
        }.getOrNull()
    } ?: emptyList()).toMutableList()
    var filterCode: String = ""

    // The existing list is refilled in place, so anyone holding this same list instance sees the
    // reloaded codes.
    fun reloadCachedCodes() {
        cachedCodes.clear()
        cachedCodes.addAll(getCacheKey().get("")?.let { json ->
            runCatching {
                gsonFor(true).fromJson<List<String>>(json, RestoredCodesTypeToken().type)
            }.getOrNull()
        } ?: emptyList())
    }

    public override fun readCache(key: String?): GetIdeaListResponse? {
        return parseCachedResponse(key)
    }

    /**
     * Forgets the pages loaded so far, so the next load starts again from the first page.
     */
    fun reset() {
        cancel()
        pageToken = ""
        seenIds.clear()
        currentPage = initPageIndex()
        hasMore = true
    }

    // filterCode is only sent by the branch for tabs other than Popular and MyFeeds, and it also
    // goes into those tabs' cache file name.
    fun changeFilter(code: String) {
        this.filterCode = code
        load()
    }

    override fun refresh() {
        pageToken = ""
        super.refresh()
        // Stores the current exclusions so a model created later reads them back in its
        // initializer.
        put(getCacheKey(), cachedCodes.toJson2())
    }

    override fun sendNetworkRequest() {
        cancel()
        // Example: options with codes A, B and "", with cachedCodes [B], send "A". Options whose
        // status is not -1 are dropped unless the user can comment.
        val filterOptions = SquareFeedFilterCache.loadFilter()
            .allOptions.orEmpty()
            .filter { CommentPermission.canComment() || it.status == -1 }
            .map { it.code }
            .toMutableList()
            .apply {
                removeAll(cachedCodes)
                remove("")
            }
            .joinToString(",")
        // The server gets 0 for the first page and 1 for later pages.
        val isRefresh = if (isFirstPage()) 0 else 1
        when (feedType) {
            FeedTabType.Popular -> {
                getApiService().squareFeedIdeasPage(pageToken, isRefresh, filterOptions, "", "")
            }

            FeedTabType.MyFeeds -> {
                getApiService().squareFeedIdeasPage(pageToken, isRefresh, "", "", "")
            }

            else -> getApiService().squareFeedIdeasPage(pageToken, isRefresh, "", feedType.key, filterCode)
        }
    }

    override fun loadSuccess(key: String?) {
        // A result read from cache (key "cache") keeps the current token, so the next page
        // continues from the last network response.
        if (response != null && key != "cache") {
            pageToken = response?.token.orEmpty()
        }
        val ideaList = response?.feeds.orEmpty()
        // An empty page is taken as the end of the feed.
        hasMore = ideaList.isNotEmpty()
        if (isFirstPage()) {
            seenIds.clear()
        }
        val flatten = ideaList
            .map { bean ->
                mutableListOf<PositionItem>().apply {
                    toPostViewModel(bean, seenIds)?.let(::add)
                    addAll(IdeaCardConverter.toPostItems(bean))
                }
            }
            .flatten()
        success(PagedData(isFirstPage(), hasMore, flatten))
        // -2 is reported when there is no response.
        treatyStatus(response?.treatyStatus ?: -2)
    }

    override fun getCacheFileName(): String {
        // Popular is cached per set of exclusions; other tabs are cached per tab, filter code and
        // current account uuid.
        return if (feedType == FeedTabType.Popular) {
            "${this::class.java.simpleName}:${cachedCodes.joinToString(",")}"
        } else {
            "${this.className()}_${feedType.name}_${filterCode}_${AccountUtils.getCurrentUuid().orEmpty()}"
        }
    }

    // A missing cache entry is parsed as an empty string; parse errors are printed and give null.
    protected fun parseCachedResponse(key: String?): GetIdeaListResponse? {
        val json = CacheManager.getInstance().get(key.orEmpty()).orEmpty()
        return try {
            SubjectBeanGson.getGson().fromJson<GetIdeaListResponse>(json, GetIdeaListResponse::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private class CachedCodesTypeToken : TypeToken<List<String>>()

    private class RestoredCodesTypeToken : TypeToken<List<String>>()

    companion object {

        fun getCacheKey(): String {
            return prefixKey("square_feed_filters_key")
        }
    }
}
