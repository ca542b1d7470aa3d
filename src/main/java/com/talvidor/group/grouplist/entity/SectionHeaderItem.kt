/*
 * Header row for one list section, holding a mutable item count and whether blank space shows
 * below it; it defaults to the header layout type.
 */
package com.talvidor.group.grouplist.entity

/**
 * 段落头部
 */
class SectionHeaderItem(
    private val header: String,
    private var type: Int,
    private var count: Int = 0,// 数量
    private val isShowSpace: Boolean, // 是否展示底部 空白
    private var layoutType: Int = ListItemBase_header
) : ListItemBase(true, layoutType) {

    fun getCount(): Int {
        return count
    }

    fun setCount(count: Int) {
        this.count = count
    }

    fun isShowSpace(): Boolean {
        return isShowSpace;
    }

}
