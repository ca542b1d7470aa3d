/*
 * After the base selection handling, marking this follow tab selected also enables its feed
 * adapter.
 */
package com.talvidor.pad.dynamicmodule.ui.fragment

import com.talvidor.dynamicmodule.community.idea.fragment.FollowTabFragment

class PadFollowTabFragment :FollowTabFragment(){
    override fun markSelected() {
        super.markSelected()
        feedAdapter.setEnabled(true)
    }
}
