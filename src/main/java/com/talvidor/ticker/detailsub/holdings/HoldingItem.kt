package com.talvidor.ticker.detailsub.holdings

/**
 * One row of the holdings tables. A plain HoldingItem is the title row with the sort headers;
 * InsiderHoldingItem and InstitutionalHoldingItem carry a holder and set their own viewType.
 */
open class HoldingItem {
    var viewType: Int = TYPE_HEADER

    companion object {
        /** The title row of a holdings table. */
        const val TYPE_HEADER = 0

        /** An insider row. */
        const val TYPE_INSIDER = 1

        /** The title row of the institutions table, the same row kind as TYPE_HEADER. */
        const val titleViewType = TYPE_HEADER

        /** An institution row. */
        const val contentViewType = 2
    }
}
