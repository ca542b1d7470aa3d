/*
 * Loads paged idea feeds through AppRequestModel, calling the follow or home endpoint depending on
 * sourceType. sendNetworkRequest sends the stored pagination token. loadSuccess saves the new
 * token, except for cache loads, and sets hasMore. It then flattens each feed card into its
 * optional primary post plus extra items. Posts are deduplicated across pages through
 * loadedPostIds, which is cleared on the first page. Results go to successCallback and then to
 * stateChanged, and failures reach stateChanged as Error. Cached responses come from CacheManager,
 * keyed per user for the follow feed.
 */
package com.talvidor.dynamicmodule.community.idea.model

import com.talvidor.commonmodule.comment.ideas.SubjectBeanGson
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.commonmodule.networkinterface.socialapi.beans.GetIdeaListResponse
import com.talvidor.commonmodule.position.model.PositionItem
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.CacheManager
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.utils.AccountUtils
import com.talvidor.dynamicmodule.disclaimer.IdeaCardConverter

/**
 * 观点流数据Model
 */
class StreamFeedModel(
    fromType: IdeaStreamType,
    private val stateChanged: (LoadState) -> Unit = { _ -> },
    private val successCallback: (PagedData<List<PositionItem>>) -> Unit,
    failure: (Int, String) -> Unit = { _, _ -> }
) : AppRequestModel<SocialApiInterfaceV7, GetIdeaListResponse>(failure) {
    private val sourceType = fromType
    // Empty until a network response supplies a token.
    private var paginationToken = ""
    private val loadedPostIds = HashSet<String>()

    override fun readCache(cacheFileKey: String?): GetIdeaListResponse? = parseCachedResponse(cacheFileKey)

    override fun loadFailure(responseCode: Int, prompt: String?) {
        super.loadFailure(responseCode, prompt)
        // A null prompt is passed on as an empty string.
        stateChanged(LoadState.Error(responseCode, prompt ?: "", isFirstPage(), hasMore))
    }

    override fun loadSuccess(prompt: String?) {
        response?.let {
            // A cache load leaves the token unchanged, so the next page request carries on from
            // the last network token.
            if (prompt != "cache") paginationToken = it.token ?: ""
        }
        val data = response?.feeds.orEmpty()
        // Only an empty page ends paging. A page whose posts were all duplicates still counts as
        // having more.
        hasMore = data.isNotEmpty()

        // Clearing before mapping lets a refresh show posts that were seen on earlier pages.
        if (isFirstPage()) loadedPostIds.clear()

        // Example: a card whose new type-1 post maps to one item, and whose toPostItems gives two
        // items, adds three entries. A repeat of that post adds only the two.
        val posts: List<PositionItem> = data.map {
            ArrayList<PositionItem>().let { adapterList ->
                adapterList.addAll(toPostViewModel(it, loadedPostIds)?.let { item -> listOf(item) }.orEmpty())
                adapterList.addAll(IdeaCardConverter.toPostItems(it))
                adapterList
            }
        }.flatten()
        successCallback(PagedData(isFirstPage(), hasMore, posts))
        stateChanged(LoadState.Success(isFirstPage(), hasMore, posts))
    }

    override fun sendNetworkRequest() {
        stateChanged(LoadState.Idle)
        // Cancels any request in flight before starting a new one.
        cancel()
        val map = hashMapOf<String,String>().apply {
            this["token"] = paginationToken
            // The stored token is sent as it is; only the paging flag, "0" or "1", marks whether
            // this is the first page.
            this["paging"] = if (!isFirstPage()) "1" else "0"
        }
        if (sourceType == IdeaStreamType.Follow) apiService.getFollowIdeaList(map) else apiService.getHomeIdeaList(map)
    }

    override fun getCacheFileName(): String {
        // The follow feed adds the current uuid, for example "StreamFeedModel:Follow_<uuid>", so
        // each account has its own cache. Other types use "StreamFeedModel:Stream_".
        val userId = if (sourceType == IdeaStreamType.Follow) AccountUtils.getCurrentUuid() ?: "" else ""
        return "${javaClass.simpleName}:${sourceType.name}_$userId"
    }

    protected fun parseCachedResponse(cacheFileKey: String?): GetIdeaListResponse? {
        // A missing key or entry becomes an empty string, which Gson parses to null. A parse
        // exception is printed and also gives null.
        return (CacheManager.getInstance().get(cacheFileKey ?: "") ?: "").run {
            try {
                SubjectBeanGson.getGson().fromJson(this, GetIdeaListResponse::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
