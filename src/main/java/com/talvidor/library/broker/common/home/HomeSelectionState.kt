/*
 * Mutable holder of a layout weight and a nullable selected id.
 */
package com.talvidor.library.broker.common.home

class HomeSelectionState {
    var weight = 1f

    var selectedId: Int? = null
}
