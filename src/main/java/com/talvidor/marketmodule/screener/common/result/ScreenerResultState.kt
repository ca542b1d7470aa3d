/*
 * Snapshot of the result screen that the view model copies from the result model after each
 * successful load; it starts in the Loading status.
 */
package com.talvidor.marketmodule.screener.common.result

import com.talvidor.commonmodule.widget.table.ScreenerColumn
import com.talvidor.marketmodule.utils.PageStatus
import com.talvidor.marketmodule.utils.PageViewState

class ScreenerResultState : PageViewState(PageStatus.Loading) {
    var pageNumber = 0
    var loadedCount = 0
    var items: List<ScreenerColumn>? = null
    var isLimitReached: Boolean? = null
    var itemCount : Int = 0
    var sortKeys: List<String>? = null
}
