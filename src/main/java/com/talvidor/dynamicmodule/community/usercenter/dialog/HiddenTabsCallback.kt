package com.talvidor.dynamicmodule.community.usercenter.dialog

/**
 * Told each time the privacy settings change which tabs of the user's page are hidden.
 */
interface HiddenTabsCallback {
    fun onHiddenTabsChanged(hiddenTabs: List<String>?)
}
