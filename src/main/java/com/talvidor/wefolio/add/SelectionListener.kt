/*
 * Reports a selection state change together with an optional, nullable position.
 */
package com.talvidor.wefolio.add

interface SelectionListener {
    fun onSelectionChanged(isSelected: Boolean, position: Int?)
}
