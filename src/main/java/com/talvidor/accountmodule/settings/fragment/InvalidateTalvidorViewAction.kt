/*
 * Invalidates a view only when it implements AutoResizeMarker and leaves any other view untouched;
 * SettingsFragment.onSettingsChanged uses it.
 */
package com.talvidor.accountmodule.settings.fragment

import android.view.View
import com.talvidor.core.framework.baseui.views.AutoResizeMarker

object InvalidateTalvidorViewAction : (View) -> Unit {
    override fun invoke(invoke: View) {
        if (invoke is AutoResizeMarker) {
            invoke.invalidate()
        }
    }
}
