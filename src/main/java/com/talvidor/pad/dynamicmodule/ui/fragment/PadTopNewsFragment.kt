/*
 * Marks the adapter as pending a refresh whenever the tab is selected, and also on the first
 * visible call if it is not selected yet.
 */
package com.talvidor.pad.dynamicmodule.ui.fragment

import com.talvidor.dynamicmodule.ui.newslistv2.fragment.TopNewsFragment

class PadTopNewsFragment : TopNewsFragment() {
    private var firstVisit = true
    override fun markSelected() {
        super.markSelected()
        adapter.setRefreshPending(true)
    }

    override fun onUserVisible() {
        super.onUserVisible()
        if (firstVisit && !selected) {
            adapter.setRefreshPending(true)
        }
        firstVisit = false
    }

}
