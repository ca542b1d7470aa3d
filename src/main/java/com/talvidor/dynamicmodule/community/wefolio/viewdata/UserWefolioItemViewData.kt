package com.talvidor.dynamicmodule.community.wefolio.viewdata

import com.github.mikephil.charting.data.Entry
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PublisherBean
import com.talvidor.core.framework.baseui.model.ListItem

/**
 * One wefolio row of a user's list: name, idea, yield and rank, the yield line, and the share and
 * take-down flags. dataType 2 marks a followed wefolio.
 */
class UserWefolioItemViewData : ListItem() {
    var dataType: Int = 0
    var wefolioId: String? = null
    var folioName: String? = null
    var folioIdea: String? = null
    var isShare: Int = 0
    var isDown: Int = 0
    var publisher: PublisherBean? = null
    var totalYield: String? = null
    var totalYieldRank: String? = null
    var lineDataEntries: MutableList<Entry>? = null
    var userUuId: String? = null
}
