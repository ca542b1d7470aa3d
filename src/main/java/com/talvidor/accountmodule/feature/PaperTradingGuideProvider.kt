/*
 * Singleton that exposes the paper-trading guide through the PaperTradingGuide2 interface by
 * forwarding to PaperTradingGuideHelper and UserFeatureManager.
 */
package com.talvidor.accountmodule.feature

import android.view.View
import com.talvidor.core.framework.service.services.paper.PaperTradingGuide2

class PaperTradingGuideProvider private constructor() : PaperTradingGuide2 {

    companion object {
        /**
         * The holder object creates the single instance on first access.
         */
        val instance = InstanceHolder.instance
    }

    private object InstanceHolder {
        val instance = PaperTradingGuideProvider()
    }

    override fun showPaperTradingGuide(anchorView: View, padding: Float, fullScreen: Boolean, highlightView: View?) {
        PaperTradingGuideHelper.showGuide(anchorView, padding, fullScreen, highlightView)
    }

    /**
     * Checks only the feature code; the helper's timing and region rules are not applied here.
     */
    override fun shouldShowGuide(code: String): Boolean {
        return UserFeatureManager.hasFeature(code)
    }

}
