package com.talvidor.pad.dynamicmodule.ui.fragment

import com.talvidor.dynamicmodule.community.idea.fragment.StreamTabFragment

class PadStreamTabFragment: StreamTabFragment() {
    override fun onVisible() {
        super.onVisible()
    }

    override fun markSelected() {
        super.markSelected()
        getListAdapter().setTabSelected(true)
    }
}
