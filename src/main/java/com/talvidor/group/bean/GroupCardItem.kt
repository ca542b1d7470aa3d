/*
 * Wraps a GroupPostRankViewModel as a position item, setting viewType to 170 on construction.
 */
package com.talvidor.group.bean

import com.talvidor.commonmodule.position.model.PositionItem
import com.talvidor.group.feeds.bean.GroupPostRankViewModel

class GroupCardItem(var groupCard: GroupPostRankViewModel):PositionItem(){
    init {
        viewType = 170
    }
}
