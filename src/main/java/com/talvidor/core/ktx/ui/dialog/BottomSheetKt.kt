@file:JvmName("BottomSheetKt")

package com.talvidor.core.ktx.ui.dialog

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment

/**
 * The sheet opens fully expanded and closes in one swipe, without stopping half way.
 */
fun AppBottomDialogFragment<*>.applyBottomSheetDefaults() {
    getBottomSheetBehavior()?.apply {
        skipCollapsed = true
        state = BottomSheetBehavior.STATE_EXPANDED
    }
}
