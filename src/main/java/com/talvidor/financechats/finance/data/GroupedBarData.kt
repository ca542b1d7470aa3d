package com.talvidor.financechats.finance.data

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

/**
 * 分组柱状图数据
 */
class GroupedBarData : BarData {
    constructor() : super()
    constructor(dataSets: List<IBarDataSet>?) : super(dataSets)

    val visibleCount : Int
        get() {
            var count = mDataSets.size
            for (set in mDataSets) {
                if (!set.isVisible())
                    count--
            }
            return count
        }

    /**
     * Places bars group by group, each group x wide. Example: two sets visible, bar width 0.4,
     * barSpace 0.1, groupSpace 0.2 gives 0.1 + 2*(0.05+0.2+0.2+0.05) + 0.1 = 1.2.
     */
    override fun groupBars(fromX: Float, groupSpace: Float, barSpace: Float) {
        // No set is visible, so there is nothing to place.
        if (visibleCount < 1) return
        if (mDataSets.size < 1) {
            throw RuntimeException("BarData needs to hold at least 2 BarDataSets to allow grouping.")
        }
        val itemSpace = groupSpace / 2f
        val bunchSpace = barSpace / 2f
        val barSpaceHalf = getBarWidth() / 2f
        val groupSpaceWidth = getGroupWidth(groupSpace, barSpace)

        var newLeft = fromX

        for (i in 0 until getMaxEntryCountSet().getEntryCount()) {

            val start = newLeft

            newLeft += itemSpace

            for (set in mDataSets) {
                if (set.isVisible()) {
                    newLeft += bunchSpace
                    newLeft += barSpaceHalf
                    // A shorter set skips its bar but still takes the slot width, which keeps
                    // later sets aligned across groups.
                    if (i < set.getEntryCount()) {
                        val entry = set.getEntryForIndex(i)
                        entry?.setX(newLeft)
                    }
                    newLeft += barSpaceHalf
                    newLeft += bunchSpace
                }
            }

            newLeft += itemSpace
            val groupWidth = newLeft - start
            // Algebraically the widths are equal, so this only absorbs float drift and keeps
            // groups on steps of groupSpaceWidth.
            if (groupSpaceWidth - groupWidth > 0.0f || groupSpaceWidth - groupWidth < 0.0f) {
                newLeft += groupSpaceWidth - groupWidth
            }
        }
        notifyDataChanged()
    }

    /**
     * Calculates the total space that is required for all grouped bars of one group.
     * 获取各组数据的预留的总空间
     */
    override  fun getGroupWidth(groupSpace: Float, barSpace: Float): Float {
        return visibleCount * (getBarWidth() + barSpace) + groupSpace
    }
}
