/*
 * Single-method callback that receives a chosen cycle value as a string.
 */
package com.talvidor.accountmodule.alert.ui

fun interface OnCycleSelectListener {
    fun onCycleSelected(value: String)
}
