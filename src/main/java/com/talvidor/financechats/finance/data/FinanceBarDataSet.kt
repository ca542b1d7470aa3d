package com.talvidor.financechats.finance.data

import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry

class FinanceBarDataSet(yVals: MutableList<BarEntry>?, label : String?) : BarDataSet(yVals, label) {
    private var hasFinanceEntries: Boolean = false
    private lateinit var financeChartBarEntryMap: HashMap<Int, FinanceChartBarEntry>

    fun indexOfEntry(e : BarEntry?) : Int =
            super.d(e)

    fun getEntryForIndex(index : Int) : BarEntry? {
        // In map mode the index is the entry's own index field, not its list position. Unmapped
        // indexes return null.
        if (!hasFinanceEntries) return super.i(index)



        return financeChartBarEntryMap[index]
    }

    override fun d(e : BarEntry?) : Int {
        return indexOfEntry(e)
    }

    override fun i(index : Int) : BarEntry? {
        return getEntryForIndex(index)
    }

    private fun rebuildEntryMap() {
        if (!::financeChartBarEntryMap.isInitialized) {
            financeChartBarEntryMap = HashMap<Int, FinanceChartBarEntry>()
        }

        hasFinanceEntries = false
        val values = J()

        if(values == null || values.isEmpty()) return

        // Only the first value's type selects map mode. Later values of other types are skipped.
        if(J()[0] is FinanceChartBarEntry) hasFinanceEntries = true

        if(hasFinanceEntries) {
            values.forEach { e ->
                if (e is FinanceChartBarEntry) financeChartBarEntryMap[e.index] = e
            }
        }
    }

    override fun H() {
        super.H()
        // The map is rebuilt after every super.H(), so index lookups follow the current values.
        rebuildEntryMap()
    }

    override fun I(): Int {
        val entryIdCount = super.I()
        val maxId = financeChartBarEntryMap.keys.lastOrNull() ?: -1
        // The result is at least one past the last map key. For example, a super count of 3 with
        // last key 7 gives 8.
        return Math.max(entryIdCount, maxId + 1)
    }
}
