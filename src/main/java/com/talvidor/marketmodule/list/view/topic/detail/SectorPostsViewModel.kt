/*
 * Adapts the shared post-list view model to one sector: the stored sector id becomes the only
 * request parameter, and the fetch hook calls the sector post endpoint with it.
 */
package com.talvidor.marketmodule.list.view.topic.detail

import com.talvidor.commonmodule.fragment.simplepostlist.SimplePostListViewModel
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7

class SectorPostsViewModel : SimplePostListViewModel() {

    private var sectorId: String = ""

    fun setSectorId(sectorId: String) {
        this.sectorId = sectorId
    }

    override fun createParams(): Map<String, Any> {
        return mapOf("sectorId" to sectorId)
    }

    override fun fetchPosts(
        apiService: SocialApiInterfaceV7,
        reqParam: Map<String, Any>
    ) {
        apiService.getSectorPostList(reqParam)
    }

    override fun isEmpty(): Boolean {
        // True both when no data value has been posted yet and when its post list is null or
        // empty.
        return this.data.value?.postsList.isNullOrEmpty()
    }
}
