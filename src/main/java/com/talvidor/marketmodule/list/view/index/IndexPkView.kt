package com.talvidor.marketmodule.list.view.index

/**
 * The view of an index PK chart: IndexPkPresenter hands it every IndexPkEvent.
 */
interface IndexPkView {
    fun handleEvent(event: IndexPkEvent)
}
