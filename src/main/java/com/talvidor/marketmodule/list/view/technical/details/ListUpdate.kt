/*
 * Carries market rows plus an optional insertion start index and inserted-row count.
 */
package com.talvidor.marketmodule.list.view.technical.details

import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel

class ListUpdate(val dataList: MutableList<CommonBaseMarketViewModel>, var updateIndex: Int?, var count: Int?) {
}
