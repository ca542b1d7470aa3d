/*
 * A single hot-group card item holding an optional HotGroupBean, with viewType defaulting to 145.
 */
package com.talvidor.dynamicmodule.community.hotgroups

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.HotGroupBean
import com.talvidor.commonmodule.position.model.PositionItem

class IdeaHotGroupViewModel(var viewType: Int = 145) : PositionItem() {

    var mHotGroupBean: HotGroupBean? = null
}
