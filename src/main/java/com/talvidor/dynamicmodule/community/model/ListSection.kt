package com.talvidor.dynamicmodule.community.model

import com.talvidor.commonmodule.position.model.PositionItem

/**
 * A titled section whose dataList starts empty and is filled by callers.
 */
open class ListSection<T: PositionItem>(val title: String): PositionItem() {
    val dataList = mutableListOf<T>()

    /**
     * The source passed along with the jump to jumpUrl.
     */
    @JvmField
    var jumpTag: String? = null
}
