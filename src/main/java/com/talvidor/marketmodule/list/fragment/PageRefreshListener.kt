/*
 * Declares a single callback, onPageRefresh, for signalling a page refresh.
 */
package com.talvidor.marketmodule.list.fragment

interface PageRefreshListener {
    fun onPageRefresh()
}
