/*
 * Mutable holder of a layout weight and a zero-based sort index.
 */
package com.talvidor.library.broker.common.home

class HomeSortState {
    var weight = 1f

    var sortIndex = 0
}
