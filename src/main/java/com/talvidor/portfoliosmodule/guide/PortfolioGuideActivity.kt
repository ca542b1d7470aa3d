/*
 * Hosts the portfolio guide fragment and passes it a register-origin flag, which callers set as a
 * string before the fragment is created.
 */
package com.talvidor.portfoliosmodule.guide

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity
import com.talvidor.core.ktx.cast.orElse

class PortfolioGuideActivity : AppBaseEmptyActivity(){

    private var isFromRegister : String = "false"

    override fun onDeleteSuccess(): Fragment {
        // Only "true", ignoring case, gives true, and any other value, including the default,
        // gives false.
        return PortfolioGuideFragmentLauncher.newInstance(isFromRegister.toBoolean())
    }

    override fun getDefaultOrientation(): Int {
        // A null application instance counts as false here, so the result is 7.
        return if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
            2
        } else {
            7
        }
    }

    override fun getPageName(): String? {
        return "freshMan_openPage"
    }

    fun setIsFromRegister(value : String) {
        isFromRegister = value
    }

    override fun padContentWidth(isVertical : Boolean): Int {
        return FrameLayout.LayoutParams.MATCH_PARENT
    }
}
