/*
 * Holds a page status, starting as Idle unless another is given.
 */
package com.talvidor.marketmodule.utils

open class PageViewState(pageStatus: PageStatus = PageStatus.Idle) {

    var pageStatus: PageStatus = pageStatus
        set(value) {
            field = value
        }
}
