/*
 * Shows a setting as a switch row: render hides the value and arrow, enables the switch from
 * isArrowVisible, sets the title and checked state, then sends later toggles to the subclass's
 * onCheckedChanged.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.item

import android.view.View
import android.widget.CompoundButton
import com.talvidor.library.broker.common.home.page.fragment.setting.view.AccountSettingMenu
import com.talvidor.library.tradenetwork.bean.AccountInfo

abstract class BaseSettingItem(accountInfo: AccountInfo?) : AccountSettingItem(accountInfo) {
    override fun render(menuItemView: AccountSettingMenu) {
        menuItemView.showSwitchMode()
        menuItemView.setSwitchEnabled(isArrowVisible(menuItemView.context))
        menuItemView.setTitle(getTitle(menuItemView.context))
        // This runs before the listener is set, so this initial state never reaches this item's
        // onCheckedChanged.
        menuItemView.setCheckedImmediatelyNoEvent(isChecked())
        menuItemView.setOnCheckedChangeListener { buttonView, isChecked ->
            onCheckedChanged(buttonView, isChecked)
        }
    }

    override fun onClick(v: View) {

    }

    abstract fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean)

    abstract fun isChecked(): Boolean
}
