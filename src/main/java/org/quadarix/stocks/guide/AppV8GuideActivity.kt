/*
 * Hosts the V8 onboarding guide, choosing the Japan or standard fragment by the active theme and
 * reporting whether the skip option is offered.
 */
package org.quadarix.stocks.guide

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.utils.ThemeUtils

/**
 * V8.0 新手引导入口页
 */
class AppV8GuideActivity : AppBaseEmptyActivity() {
    override fun onDeleteSuccess(): Fragment {
        if (ThemeUtils.isJapanThemeActive()) {
            return AppV8GuideJpFragment()
        } else {
            return AppV8GuideFragment()
        }
    }

    override fun getPageName(): String {
        return "AppV8GuideActivity"
    }

    /**
     * The if_skip value matches the skip button in AppV8GuideJpFragment: "N" when the A/B flag
     * hides skip, "Y" when it is shown.
     */
    override fun getReportTag(): String {
        return ReportParams.from(
            "if_skip",
            if (ABTestManager.getInstance().isLaunchGuideSkipIgnored) "N" else "Y"
        ).create()
    }

    override fun padContentWidth(isWideHorizontalWidth: Boolean): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * A null application instance counts as not CN legacy, so it gets the non-legacy orientation
     * value.
     */
    override fun getDefaultOrientation(): Int {
        return if (BaseApplication.instance?.isCnLegacy() ?: false)
            2
        else
            7
    }
}
