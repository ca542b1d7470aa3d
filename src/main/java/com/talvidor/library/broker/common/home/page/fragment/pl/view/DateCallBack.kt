/*
 * Callback interface with one method that reports a selected position index.
 */
package com.talvidor.library.broker.common.home.page.fragment.pl.view

fun interface DateCallBack {
    fun onDateSelected(position: Int)
}
