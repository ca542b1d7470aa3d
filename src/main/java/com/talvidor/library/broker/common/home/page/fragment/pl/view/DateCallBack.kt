package com.talvidor.library.broker.common.home.page.fragment.pl.view

interface DateCallBack {
    /**
     * Receives the position of the date option the user picked.
     */
    fun onDateSelected(position: Int)
}
