/*
 * Keeps the persisted "portfolio guide shown" flag and the run-wide cache that decides whether any
 * guide step may appear. The cache is read from preferences once, when the object first loads, and
 * only markShown updates it, so shouldShow turns false for the rest of the run only after
 * markShown. isShown and saveShown touch only the stored value.
 */
package com.talvidor.portfoliosmodule.list.guide

import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.service.services.AppInfoService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.prefs.getOrDefault
import com.talvidor.core.ktx.prefs.put

object PortfolioGuide {

    //本次运行内是否已经展示过引导
    private var shownCache: Boolean = "key_save_portfolio_guide_show".getOrDefault(false)

    /**
     * 标记为弱引导浮窗已经展示过
     */
    fun markShown() {
        shownCache = true
        "key_save_portfolio_guide_show".put(true) //下次再打开就不用显示了
    }

    fun isShown(): Boolean {
        return "key_save_portfolio_guide_show".getOrDefault(false)
    }

    fun saveShown() {
        "key_save_portfolio_guide_show".put(true)
    }

    fun shouldShow(): Boolean {
        return BaseApplication.instance.isGlobalRegion
                &&
                !ABTestManager.getInstance()
                    .isFeatureOn("key_close_portfolio_guide")
                && !shownCache   //本次运行内没有展示过引导
                && getService(AppInfoService::class.java)!!.needsGuide()
    }

    /**
     * 根据当前步骤名找到下一步，没有则返回 null
     */
    fun String.findStep(): PortfolioGuideStep? {
        // An unknown name falls back to ordinal 1000, so index 1001 is out of range and getOrNull
        // returns null: for example "Search" gives Menu, while "Rotate" or "Foo" gives null.
        val index = (PortfolioGuideStep.values().firstOrNull { it.name == this }?.ordinal ?: 1000) + 1
        return PortfolioGuideStep.values().getOrNull(index)
    }
}
