/*
 * Declares callbacks for an item change, carrying group and child models with their indices, and
 * for a selected position.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting.us

import com.talvidor.commonmodule.ticker.chart.common.model.ExpandableIndicatorViewModel

interface SortItemCallback {
    fun onItemChanged(position: Int, da: ExpandableIndicatorViewModel?, chilencom: ExpandableIndicatorViewModel.ChildViewModel?, index: Int, groupIndex: Int, childIndex: Int)

    fun onItemSelected(position: Int)
}
