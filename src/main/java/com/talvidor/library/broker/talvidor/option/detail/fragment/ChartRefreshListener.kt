/*
 * Declares one callback, through which a host asks its chart to refresh.
 */
package com.talvidor.library.broker.talvidor.option.detail.fragment

interface ChartRefreshListener {

    fun refreshDetails()
}
