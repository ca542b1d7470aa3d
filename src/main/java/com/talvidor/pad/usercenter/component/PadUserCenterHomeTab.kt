/*
 * Tablet user center bottom tab that picks the user center fragment by region and turns off the
 * halo and text on its bottom bar item.
 */
package com.talvidor.pad.usercenter.component

import android.content.Context
import androidx.fragment.app.Fragment
import com.talvidor.accountmodule.component.UserCenterTab
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.ViewBottomItem
import com.talvidor.pad.usercenter.fragment.PadUserCenterFragment
import com.talvidor.pad.usercenter.fragment.PadUserCenterJpFragment
import com.talvidor.resource.R

class PadUserCenterHomeTab : UserCenterTab() {

    override fun createFragment(): Fragment {
        // The region check runs each time a fragment is created, so a JP-region instance gets
        // PadUserCenterJpFragment.
        return if (BaseApplication.instance.isJpRegion()) {
            PadUserCenterJpFragment()
        } else {
            PadUserCenterFragment()
        }
    }

    override fun createBottomItem(context: Context?): ViewBottomItem {
        val bottomItem = super.createBottomItem(context)
        // Starts from the base item and then turns off the halo and label.
        bottomItem.setNeedHalo(false)
        bottomItem.setShowText(false)
        // The unselected icon comes first and the selected icon second.
        bottomItem.onUpdate(R.drawable.ic_menu_user_dark_unselected,R.drawable. ic_menu_user_dark_selected)
        return bottomItem
    }

}
