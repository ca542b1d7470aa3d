/*
 * Builds a financial report table from one or two server responses, a primary and a secondary
 * quote, into cells indexed three ways: by cell id, by report item (rows) and by fiscal period
 * (columns). load builds the item tree from the reporting lists, adds the data cells, fills each
 * period with "--" placeholders for missing items, then builds the display rows. loadCustom
 * instead takes the item list from the user's selection and only adds cells, so buildDisplayRows
 * must be called afterwards. mergeGroup and mergeItemParent copy one row's cells, or an item's
 * parent link, from another page.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.bean

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8.FinanceDetailListReporting
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8.FinanceDetailListServerData
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.ticker.detail.tab.stock.reportv8.net.FinanceCustomDataEditNetModel

class ReportPageData(private val pageType: Int) {
    /**
     * Taken from the first added cell with a numeric currencyId and never overwritten by later
     * cells.
     */
    var defaultValue: Int? = null // 默认展示原版还是cny等其他版本

    /**
     * Passed to formatFiscal when the header titles are built.
     */
    var currentSort = 0

    // 左右两行的tickerId
    private var primaryQuoteId: String? = null // 主版本
    /**
     * Cells whose tickerId equals this id get the secondary currency in the header.
     */
    var secondaryQuoteId: String? = null // 次版本

    // 基本表格元素/列/项
    private val cellsByKey = LinkedHashMap<String, FinanceDetailPageTableCell>()
    /**
     * One row per report item key, holding that item's cells from every period and both quotes.
     */
    val groupsByKey: MutableMap<String, FinanceDetailPageRowData> = LinkedHashMap()
    /**
     * One entry per period key, holding the cells of that period.
     */
    private val columnsByKey: MutableMap<String, FinanceReportPeriod> = LinkedHashMap()

    /**
     * Report item catalog; a data cell is created only for map keys present here.
     */
    val reportItems: MutableMap<String, FinanceDetailCatalog> = LinkedHashMap()

    // 表头行，每列显示财期及币种
    var rootGroup: FinanceDetailPageRowData? = null
        private set

    // 按排序生成的展示行列表
    val displayRows: MutableList<FinanceDetailPageRowData> = ArrayList()

    /*
    当前展示的币种
     */
    var primaryCurrencyText = "--"
        private set
    var secondaryCurrencyText = "--"
        private set

    // 按行数据中的 quoteId 生成 cell
    private fun addCellsFromRow(map: Map<String, String>?, compareIndex: Int) {
        if (map == null) return
        // A row without a "quoteId" entry adds no cells; every other entry whose key is a known
        // item becomes one cell carrying the whole row map.
        val quoteId = map["quoteId"] ?: return
        for (entry in map) {
            if (!reportItems.containsKey(entry.key)) continue
            val cell = FinanceDetailPageTableCell(pageType, quoteId, entry.key, entry.value, compareIndex)
            cell.fillFromMap(map)
            if (defaultValue == null) {
                defaultValue = cell.currencyId?.toIntOrNull()
            }
            addCell(cell)
        }
    }

    private fun addToGroup(e: FinanceDetailPageTableCell) {
        val k = e.getKeyOrEmpty() // cell本身的key
        // A new row takes its catalog from reportItems; an existing row keeps the catalog it was
        // created with.
        val row = groupsByKey[k] ?: FinanceDetailPageRowData(reportItems[e.key])
        row.cells.add(e)
        groupsByKey[k] = row
    }

    private fun addToColumn(e: FinanceDetailPageTableCell) {
        val k = e.getPeriodKey()
        val period = columnsByKey[k] ?: FinanceReportPeriod(e.tickerId, e.fiscalYear, e.fiscalPeriod, e.compareIndex)
        period.entries.add(e)
        columnsByKey[k] = period
    }

    fun addCell(tableCell: FinanceDetailPageTableCell) {
        cellsByKey.put(tableCell.getCellId(), tableCell)
        addToGroup(tableCell)
        addToColumn(tableCell)
        // Linking goes both ways, so the year-on-year value is computed whichever of the two
        // years' cells is added first.
        cellsByKey[tableCell.getPreviousYearCellId()]?.let { member -> tableCell.computeYoyChange(member) }
        cellsByKey[tableCell.getNextYearCellId()]?.computeYoyChange(tableCell)
    }

    fun load(
        left: FinanceDetailListServerData?,
        leftCurrency: Int,
        leftQuoteId: String?,
        right: FinanceDetailListServerData?,
        rightCurrency: Int,
        rightQuoteId: String?
    ) {
        primaryQuoteId = leftQuoteId
        secondaryQuoteId = rightQuoteId
        // Both reporting lists are merged into one item tree before any data cell is made, because
        // addCellsFromRow drops keys not in reportItems.
        left?.let { buildReportingTree(it) }
        right?.let { buildReportingTree(it) }

        // The primary quote's cells get compareIndex 1 and the secondary's 0.
        left?.data?.forEach { addCellsFromRow(it, 1) }
        right?.data?.forEach { addCellsFromRow(it, 0) }
        linkCells(leftCurrency, leftQuoteId, rightCurrency, rightQuoteId)
        buildDisplayRows()
    }

    fun loadCustom(
        dataNetModel: FinanceCustomDataEditNetModel,
        left: FinanceDetailListServerData?,
        leftCurrency: Int,
        leftQuoteId: String?,
        right: FinanceDetailListServerData?,
        rightCurrency: Int,
        rightQuoteId: String?
    ) {
        primaryQuoteId = leftQuoteId
        secondaryQuoteId = rightQuoteId

        dataNetModel.processedData?.let { loadSubjects(it) }
        // Only top-level items, those without a parent, have updateSortKey called.
        val sortedReportItems = reportItems.toMutableMap().entries.filter { it.value.parent == null }
            .associate { it.key to it.value }
        sortedReportItems.forEach { it.value.updateSortKey() }

        // Unlike load, no placeholder cells are added here and displayRows is not rebuilt.
        left?.let { addCells(leftQuoteId, it, 1) }
        right?.let { addCells(rightQuoteId, it, 0) }
    }

    fun buildDisplayRows(defaultShowCurrencyText1: String = "--", defaultShowCurrencyText2: String = "--") {
        // displayRows is rebuilt from scratch, so calling this again after adding cells is
        // allowed.
        displayRows.clear()
        groupsByKey.forEach { it.value.sortCells() }
        // Rows are ordered by rowIndex through GroupComparator.
        val groups = groupsByKey.values.sortedWith(GroupComparator())

        rootGroup = FinanceDetailPageRowData(null, 0)
        // 获取当前主版本的币种
        val primaryCNYCells =
            cellsByKey.filter { it.value.tickerId == primaryQuoteId && it.value.currencyId?.toIntOrNull() != null }
        primaryCurrencyText =
            primaryCNYCells.takeIf { it.isNotEmpty() }?.entries?.first()?.value?.currencyId?.toIntOrNull()?.let { CurrencyUtils.getCurrencyCode(it) }
                ?: defaultShowCurrencyText1
        // 获取当前次版本的币种
        val secondaryUSDCells = cellsByKey.filter { it.value.tickerId == secondaryQuoteId && it.value.currencyId?.toIntOrNull() != null }
        secondaryCurrencyText =
            secondaryUSDCells.takeIf { it.isNotEmpty() }?.entries?.first()?.value?.currencyId?.toIntOrNull()?.let { CurrencyUtils.getCurrencyCode(it) }
                ?: defaultShowCurrencyText2

        // 用第一个group的cell生成表头
        groups.getOrNull(0)?.cells?.forEach { cell ->
            val highlighted = !secondaryQuoteId.isNullOrBlank()
            var title = if (cell.tickerId == secondaryQuoteId) {
                secondaryCurrencyText
            } else {
                primaryCurrencyText
            }
            if (highlighted) {
                // With a secondary quote each title is the fiscal label followed by the currency
                // code in parentheses; otherwise only the fiscal label.
                title = cell.formatFiscal(currentSort) + " (" + title + ")"
            } else {
                title = cell.formatFiscal(currentSort)
            }
            val e = HighlightedTableCell(pageType, cell.tickerId, cell.key, title, cell.compareIndex)
            e.isHighlighted = highlighted
            e.fiscalYear = cell.fiscalYear
            e.fiscalPeriod = cell.fiscalPeriod
            rootGroup?.cells?.add(e)
        }

        // This row is always added first, so a page with no groups still has one row, which
        // isEmptyPage treats as empty.
        displayRows.add(FinanceDetailPageRowData(null, 4))
        // Starting at -1 means no extra row is ever placed before the first group.
        var prevLevel = -1

        groups.forEach { currGroup ->
            val currLevel = currGroup.catalog?.level ?: -1
            // A catalog-less row is inserted only between two consecutive level-0 groups; groups
            // without a catalog count as level -1.
            if (prevLevel == 0 && currLevel == 0) {
                displayRows.add(FinanceDetailPageRowData(null, 3))
            }
            displayRows.add(currGroup)
            prevLevel = currGroup.catalog?.level ?: -1
        }
    }

    // 在上一步的基础上，将每个年份的表格的cell都添加进行，将不存在的地方使用“--”填充
    fun linkCells(
        leftCurrency: Int,
        leftQuoteId: String?,
        rightCurrency: Int,
        rightQuoteId: String?
    ) {
        // Iterates a copy because ensureCellForItem adds new period entries to columnsByKey while
        // the loop runs.
        for (entry in columnsByKey.toMutableMap()) {
            val fy = entry.value.fiscalYear
            val fp = entry.value.fiscalPeriod
            for (item in reportItems) {
                // leftQuoteId是主版本 rightQuoteId是次版本
                ensureCellForItem(leftCurrency, leftQuoteId, fy, fp, item) // 添加主版本
                ensureCellForItem(rightCurrency, rightQuoteId, fy, fp, item) // 添加次版本
            }
            // Runs only after every item has been ensured for both quotes in this period.
            for (item in reportItems) {
                ensureGroupedCell(leftCurrency, leftQuoteId, fy, fp, item)
                ensureGroupedCell(rightCurrency, rightQuoteId, fy, fp, item)
            }
        }
    }

    private fun ensureCellForItem(currency: Int, tickerId: String?, fy: Int, fp: Int, item: Map.Entry<String, FinanceDetailCatalog>) {
        // A null quote id adds nothing, so a single-quote page gets placeholders for one side
        // only.
        if (tickerId == null) return
        val key = item.key
        val cellKey = FinanceDetailPageTableCell.buildKey(currency, tickerId, key, fy, fp)
        // 如果本表格没有有这项数据  则我们自己调用 createCell 新创建一个
        if (cellsByKey[cellKey] == null) {
            val cell = createCell(key, currency, tickerId, fy, fp)
            addToColumn(cell)
            addToGroup(cell)
        }
    }

    private fun createCell(key: String, currency: Int, tickerId: String, fy: Int, fp: Int): FinanceDetailPageTableCell {
        // The placeholder shows "--" and is stored in cellsByKey under the same buildKey key used
        // for the lookup.
        val cell = FinanceDetailPageTableCell(pageType, tickerId, key, "--", currency)
        cell.fiscalYear = fy
        cell.fiscalPeriod = fp
        val dummyKey = FinanceDetailPageTableCell.buildKey(currency, tickerId, key, fy, fp)
        cellsByKey[dummyKey] = cell
        return cell
    }

    private fun ensureGroupedCell(left: Int, leftQuoteId: String?, fy: Int, fp: Int, item: Map.Entry<String, FinanceDetailCatalog>) {
        if (leftQuoteId == null) return
        val key = item.key
        val cellKey = FinanceDetailPageTableCell.buildKey(left, leftQuoteId, key, fy, fp)
        val leftCell = cellsByKey[cellKey]
        if (leftCell == null) {
            val dummy: FinanceDetailPageTableCell = createCell(cellKey, left, leftQuoteId, fy, fp)
            addToGroup(dummy)
        }

    }

    private fun buildReportingTree(data: FinanceDetailListServerData) {
        data.reporting?.let {
            // Copied to a list because it is walked three times below.
            val reportings: List<FinanceDetailListReporting> = it.toList()
            reportings.forEach { f ->
                val itemKey = f.key ?: return@forEach
                // The first pass registers every item, so the second pass finds parents listed
                // after their children.
                if (!reportItems.containsKey(itemKey)) {
                    reportItems[itemKey] = FinanceDetailCatalog(itemKey, f.name ?: "", f.sort ?: 0)
                }
            }
            reportings.forEach { f ->
                val itemKey = f.key ?: return@forEach
                val item = reportItems[itemKey] ?: FinanceDetailCatalog(itemKey, f.name ?: "", f.sort ?: 0)
                // A blank parent key or one equal to the item's own key leaves the item at the top
                // level.
                if ((!f.parentKey.isNullOrBlank()) && f.parentKey != f.key) {
                    val parentKey = f.parentKey ?: return@forEach
                    // A parent not present in the reporting list is created empty and given only
                    // its key.
                    val parent = reportItems[parentKey] ?: FinanceDetailCatalog()
                    parent.apply {
                        key = parentKey
                        addChild(item)
                        reportItems[parentKey] = parent
                    }
                }
                reportItems[itemKey] = item
            }

            // 移除排序为0的项
            reportItems.filterValues { it.sort == 0 }.forEach { key ->
                reportItems.remove(key.key)
            }

            // 重置父节点依赖关系
            reportItems.filter { it.value?.parent?.sort == 0 }.forEach { (_, v) ->
                v.parent = null
            }

            // 处理第一级非一级节点以及重复id
            // 过滤出第一级,在上面的依赖关系发生重置之后
            val root = reportItems.filter { it.value.parent == null }.toMutableMap()
            val addedRootsSort = mutableSetOf<Int>() // 已经添加过的排序key
            var sortNum = 0
            // Duplicate top-level sorts are pushed upward in reporting order, and sortNum keeps
            // growing, never reset. Example: A and B with sort 5 and then C with sort 6 become A
            // 5, then B 5+1=6, then C, since 6 is taken, 6+2=8.
            reportings.forEach { c ->
                val find = root[c?.key] ?: return@forEach
                find.sort?.let { rootSort ->
                    while (addedRootsSort.contains(find.sort ?: 0)) {
                        sortNum += 1
                        find.sort = rootSort + sortNum
                    }
                    addedRootsSort.add(find.sort ?: 0)
                }
            }
            //排序
            reportItems.filter { it.value.parent == null }.forEach {
                it.value.updateSortKey()
            }
        }
    }

    private fun loadSubjects(data: FinanceSubjectsServerData) {
        // Clears items, rows and cells before rebuilding reportItems from the user selection,
        // where each item's sort is its position; a repeated id keeps its first entry.
        reportItems.clear()
        groupsByKey.clear()
        cellsByKey.clear()
        for ((idx, item) in data.userSelected.withIndex()) {
            val itemKey = item.id
            itemKey?.let {
                val storedItem = reportItems[itemKey] ?: FinanceDetailCatalog(itemKey, item.name ?: "", idx)
                reportItems[itemKey] = storedItem
            }
        }
    }

    private fun addCells(tickerId: String?, data: FinanceDetailListServerData?, compareIndex: Int) {
        // Same as addCellsFromRow, except the quote id comes from the caller rather than from each
        // row map.
        if (tickerId == null) return
        data ?: return
        data.data?.forEach {
            for (e in it) {
                if (reportItems.containsKey(e.key)) {
                    val cell = FinanceDetailPageTableCell(pageType, tickerId, e.key, e.value, compareIndex)
                    cell.fillFromMap(it)
                    if (defaultValue == null) {
                        defaultValue = cell.currencyId?.toIntOrNull()
                    }
                    addCell(cell)
                } else {
                    // A key missing from reportItems is skipped and the scan of this row goes on,
                    // as in addCellsFromRow.
                    continue
                }
            }
        }

    }

    /**
     * Does nothing unless the other page has the item. This row's cells are cleared, and the other
     * page's cells for that row, as the same objects, are added to this page's cells, rows and
     * periods.
     */
    fun mergeGroup(otherPageData: Map.Entry<String, ReportPageData>, tempId: String) {
        if (tempId.isBlank()) return
        if (otherPageData.value.reportItems.containsKey(tempId)) {
            val row = groupsByKey[tempId]
            row?.cells?.clear()
            val otherRow = otherPageData.value.groupsByKey[tempId]
            otherRow?.cells?.forEach {
                cellsByKey[it.getCellId()] = it
                addToGroup(it)
                addToColumn(it)
            }
        }
    }

    /**
     * Walks up the other page's parent chain of the item. The first ancestor whose key exists here
     * becomes the local item's parent, and the walk stops there even if the item is missing
     * locally.
     */
    fun mergeItemParent(otherPageData: Map.Entry<String, ReportPageData>, tempId: String) {
        if (tempId.isBlank()) return
        if (otherPageData.value.reportItems.containsKey(tempId)) {
            var otherItem = otherPageData.value.reportItems[tempId]
            while (otherItem?.parent != null) {
                if (reportItems.containsKey(otherItem.parent?.key)) {
                    val needSetParentKey = otherItem.parent?.key ?: return
                    val parent = reportItems[needSetParentKey]
                    parent?.let { parent ->
                        reportItems[tempId]?.let { itemWithoutParent ->
                            parent.addChild(itemWithoutParent)
                            itemWithoutParent.parent = parent
                            return
                        }
                    }
                    return
                }
                otherItem = otherItem.parent
            }
        }
    }


    fun isEmptyPage(): Boolean {
        // True before buildDisplayRows has run, or when it produced only its leading row and that
        // row has no cells.
        return displayRows.isEmpty() || (displayRows.size == 1 && displayRows[0].cells.isEmpty())
    }


    class GroupComparator : Comparator<FinanceDetailPageRowData> {
        override fun compare(o1: FinanceDetailPageRowData, o2: FinanceDetailPageRowData): Int {
            return compareValues(o1.rowIndex, o2.rowIndex)
        }
    }
}
