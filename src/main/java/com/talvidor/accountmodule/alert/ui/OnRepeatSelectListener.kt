/*
 * Single-method callback that receives a chosen repeat value as a string.
 */
package com.talvidor.accountmodule.alert.ui

fun interface OnRepeatSelectListener {
    fun onRepeatSelected(value: String)
}
