/*
 * Position item that wraps several list sections and sets a fixed view type when it is created.
 */
package com.talvidor.dynamicmodule.community.model

import com.talvidor.commonmodule.position.model.PositionItem

class HotPopularSection(val hotPopularList: List<ListSection<out PositionItem>>) : PositionItem() {
    init {
        viewType = 149
    }
}
