/*
 * Hands the region id, group id and type, reordered, to BaseCollectionViewModel with Int as its
 * type argument.
 */
package com.talvidor.marketmodule.list.view.technical.details

import com.talvidor.marketmodule.list.viewmodel.BaseCollectionViewModel

class MarketTechnicalDetailViewModel(groupId: String, private val type: String, regionId: String) :
    BaseCollectionViewModel<Int>(regionId, groupId, type) {
}
