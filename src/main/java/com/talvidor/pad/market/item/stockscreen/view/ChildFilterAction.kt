package com.talvidor.pad.market.item.stockscreen.view

/**
 * Actions the filter layout sends to its owner through its listener.
 */
sealed class ChildFilterAction {

    object ResetAction : ChildFilterAction()
    object SaveAction : ChildFilterAction()
    object FilterAction : ChildFilterAction()
    object ShowAction : ChildFilterAction()

}
