package com.talvidor.financechats.finance.data

import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry

class FinanceBarDataSet(yVals: MutableList<BarEntry>?, label : String?) : BarDataSet(yVals, label) {
    private var hasFinanceEntries: Boolean = false
    private lateinit var financeChartBarEntryMap: HashMap<Int, FinanceChartBarEntry>

    fun indexOfEntry(e : BarEntry?) : Int =
            super.getEntryIndex(e)

    override fun getEntryForIndex(index : Int) : BarEntry? {
        // In map mode the index is the entry's own index field, not its list position. Unmapped
        // indexes return null.
        if (!hasFinanceEntries) return super.getEntryForIndex(index)



        return financeChartBarEntryMap[index]
    }

    override fun getEntryIndex(e : BarEntry?) : Int {
        return indexOfEntry(e)
    }

    private fun rebuildEntryMap() {
        if (!::financeChartBarEntryMap.isInitialized) {
            financeChartBarEntryMap = HashMap<Int, FinanceChartBarEntry>()
        }
        financeChartBarEntryMap.clear()

        hasFinanceEntries = false
        val values = getValues()

        if(values == null || values.isEmpty()) return

        // Only the first value's type selects map mode. Later values of other types are skipped.
        if(getValues()[0] is FinanceChartBarEntry) hasFinanceEntries = true

        if(hasFinanceEntries) {
            values.forEach { e ->
                if (e is FinanceChartBarEntry) financeChartBarEntryMap[e.index] = e
            }
        }
    }

    override fun calcMinMax() {
        super.calcMinMax()
        // The map is rebuilt after every super.calcMinMax(), so index lookups follow the current values.
        rebuildEntryMap()
    }

    override fun getEntryCount(): Int {
        val entryIdCount = super.getEntryCount()
        val maxId = financeChartBarEntryMap.keys.fold(-1) { acc, k -> Math.max(acc, k) }
        // The result is at least one past the largest map key. For example, a super count of 3 with
        // largest key 7 gives 8.
        return Math.max(entryIdCount, maxId + 1)
    }
}
