/*
 * Declares a single callback for reacting to a change in settings.
 */
package com.talvidor.accountmodule.settings.callback

interface SettingsListener {
    fun onSettingsChanged()
}
