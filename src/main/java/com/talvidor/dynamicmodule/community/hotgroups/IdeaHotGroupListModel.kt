/*
 * Bundles the hot-group card models into a single position item with view type 145; init copies
 * the flag and the list reference from another model and does nothing when given null.
 */
package com.talvidor.dynamicmodule.community.hotgroups

import com.talvidor.commonmodule.position.model.PositionItem

class IdeaHotGroupListModel : PositionItem() {

    var asynFlag: Boolean = false

    var ideaHotGroupViewModelList: List<IdeaHotGroupViewModel> = ArrayList()

    init {
        viewType = 145
        ideaHotGroupViewModelList = ArrayList()
    }

    fun init(model: IdeaHotGroupListModel?) {
        model?.let {
            this.asynFlag = model.asynFlag
            this.ideaHotGroupViewModelList = model.ideaHotGroupViewModelList
        }
    }
}
