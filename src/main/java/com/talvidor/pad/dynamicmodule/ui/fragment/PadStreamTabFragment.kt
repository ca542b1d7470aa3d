/*
 * Keeps the base visibility handling unchanged, and enables the feed adapter each time the tab is
 * marked selected.
 */
package com.talvidor.pad.dynamicmodule.ui.fragment

import com.talvidor.dynamicmodule.community.idea.fragment.StreamTabFragment

class PadStreamTabFragment: StreamTabFragment() {
    override fun onUserVisible() {
        super.onUserVisible()
    }

    override fun markSelected() {
        super.markSelected()
        feedAdapter.setEnabled(true)
    }
}
