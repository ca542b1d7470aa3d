/*
 * Group-title list item; its view type is always TYPE_TITLE, and isSelect stays mutable.
 */
package com.talvidor.marketmodule.screener.common.home.group.item

/**
 * 分组名称
 */
class TitleItem @JvmOverloads constructor(var isSelect: Boolean = false) : GroupItem() {
    init {
        viewType = TYPE_TITLE
    }
}
