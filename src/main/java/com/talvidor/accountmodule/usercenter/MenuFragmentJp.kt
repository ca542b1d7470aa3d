package com.talvidor.accountmodule.usercenter

import android.view.ViewGroup
import androidx.core.view.updateLayoutParams

/**
 * The menu of the JP user center. Its host moves the user info block down to sit below the
 * background image it sizes (the pad page passes a margin derived from its menu width).
 */
open class MenuFragmentJp : MenuFragment() {

    /**
     * Sets the top margin of the user info block; nothing happens before the menu has its view.
     */
    fun setUserCenterTopMargin(margin: Int) {
        view ?: return
        binding.userInfoContainer.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = margin
        }
    }
}
