/*
 * Holds the loaded sectors as LiveData for SectorListActivity. It also filters them for search.
 */
package com.talvidor.dynamicmodule.community.postedit.sectorlist

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.LinkSectorBean
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.PageRequestState

class SectorListViewModel : AppViewModel<List<LinkSectorBean>>() {

    override fun isEmpty(): Boolean = data.value.isNullOrEmpty()

    private val reqModel: SectorListReqModel =
        SectorListReqModel(onSuccess = { bean ->
            data.value = bean.sectorList.map {
                LinkSectorBean(
                    it.id,
                    it.name,
                    bean.regionId,
                    bean.groupType,
                    bean.groupId,
                )
            }
        }, requestState = {
            checkPageRequestState(it, false) {
                loadSectors()
            }
        })

    fun loadSectors() {
        reqModel.load()
        // The page state is set to loading after the request has been started.
        pageRequestState.value = PageRequestState.LoadingState()
    }

    fun filterSectors(keywords: String): List<LinkSectorBean>? {
        // Matches with a case-sensitive substring test. Returns null if nothing has been loaded
        // yet.
        return data.value?.filter { it.title.contains(keywords) }
    }
}
