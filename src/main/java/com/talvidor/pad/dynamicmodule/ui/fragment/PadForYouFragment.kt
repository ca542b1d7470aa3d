/*
 * After the base selection handling, selecting this tab marks its adapter as pending a refresh.
 */
package com.talvidor.pad.dynamicmodule.ui.fragment

import com.talvidor.dynamicmodule.ui.newslistv2.fragment.ForYouFragment

class PadForYouFragment : ForYouFragment( ) {
    override fun markSelected() {
        super.markSelected()
        adapter.setRefreshPending(true)
    }
}
