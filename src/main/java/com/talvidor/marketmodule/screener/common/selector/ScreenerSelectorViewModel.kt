/*
 * Keeps the header and row lists passed in by ScreenerSelectorFragment. These are the fragment's
 * own list objects, not copies, so later changes to them show here too.
 */
package com.talvidor.marketmodule.screener.common.selector

import com.talvidor.commonmodule.widget.table.ColumnBase
import com.talvidor.commonmodule.widget.table.ScreenerColumn
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker

/**
 * Description: 选股器viewModel 缓存数据
 */
class ScreenerSelectorViewModel(
    tableHeadColumnList: List<ScreenerColumn>?,
    tableHeadColumnValue: List<ColumnBase>
) : AppViewModel<List<PortfolioTicker>>() {

    private val headList = tableHeadColumnList
    private val valueList = tableHeadColumnValue



}
