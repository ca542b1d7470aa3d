/*
 * Names the preference store that holds the position list's column settings.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position.setting

import com.talvidor.networkapi.logging.PreferenceStore

internal class PositionListPreferences :  PreferenceStore() {
    override fun getPreferenceName(): String {
        return "PositionListSetting"
    }
}
