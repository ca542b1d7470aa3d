/*
 * Models finance report catalog entries as a tree in which each node keeps its parent and an
 * ordered set of children, linked through addChild. After the tree is built, calling updateSortKey
 * on the root sets every descendant's level and packs the sort values along its path into one
 * sortKey, so nodes can be ordered by that number alone.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.bean

import com.talvidor.core.ktx.cast.orElse
import com.talvidor.ticker.detail.tab.stock.reportv8.builder.decimalsFor

class FinanceDetailCatalog(
    var key: String = "",
    val name: String = "",
    var sort: Int? = 0,
) {

    //上级目录
    var parent: FinanceDetailCatalog? = null

    //当前节点的深度
    private var depth = 0

    //子节点
    private val children: MutableSet<FinanceDetailCatalog> = LinkedHashSet()

    //层级
    var level = 0
        private set

    //排序参数，用于处理其下子指标的排序
    var sortKey = 0
        private set

    // 按 key 计算一次，结果为 null 时下次重新计算
    var indicatorId: Int? = null
        get() {
            if (field == null) {
                field = key.decimalsFor()
            }
            return field
        }
        private set

    fun addChild(catalog: FinanceDetailCatalog) {
        val depth = catalog.depth + 1
        if (this.depth < depth) {
            this.depth = depth
        }
        catalog.parent = this
        children.add(catalog)
    }

    /**
     * sortKey规则
     * 0 在4位
     * 1 在3位
     * 2 在2位
     * 3 在1位
     */
    fun updateSortKey() {
        val sort = sort.orElse(0)
        var sortKey = 0
        var multiple = 1
        // Each level writes its sort into its own digit slot. For example, a root with sort 2 gets
        // 2000000, its child with sort 3 gets 2030000, and a grandchild with sort 5 gets 2030500.
        // Sort values must stay below 100 to keep the slots apart.
        when (level) {
            0 -> {
                multiple = 1000000
                sortKey = parent?.sortKey.orElse(0)
            }

            1 -> {
                multiple = 10000
                sortKey = parent?.sortKey.orElse(1000000)
            }

            2 -> {
                multiple = 100
                sortKey = parent?.sortKey.orElse(1000000)
            }

            else -> {
                multiple = 1
                sortKey = parent?.sortKey.orElse(1000000)
            }
        }
        sortKey += sort * multiple
        this.sortKey = sortKey

        // Levels are assigned from the top down, so each child builds its key from the parent key
        // computed just above.
        children.forEach {
            it.level = this.level + 1
            it.updateSortKey()
        }
    }

    override fun toString(): String {
        return "FinanceDetailCatalog(key='$key', name='$name', sort=$sort)"
    }


}
