/*
 * Decides whether to show the paper-trading guide dialog, and shows it anchored to a view.
 * recordFirstOpen stamps the first launch time once. showGuide stops on the A/B flag, the region,
 * an open or pending dialog, a missing PAPER_TRADING feature or a date outside the seven-day,
 * not-yet-seen window. Otherwise it builds a mask rectangle and posts the dialog 100 ms later.
 * Both paths share the "FeaturePaperTrading" preferences store: the show flag is written when the
 * dialog resumes, and after that shouldShowGuide returns false.
 */
package com.talvidor.accountmodule.feature

import com.talvidor.core.ktx.ui.lifecycle.observeLifecycleEvents

import android.graphics.Rect
import android.view.View
import com.talvidor.accountmodule.feature.guide.PaperTradingGuide
import com.talvidor.accountmodule.feature.guide.PaperTradingGuideLauncher
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.views.mask.MaskItem2
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.ktx.prefs.get
import com.talvidor.core.ktx.prefs.getStore
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.ui.view.getScreenLocation

/**
 * 模拟盘引导弹窗的显示逻辑
 */
object PaperTradingGuideHelper {

    /**
     * True between posting the delayed show and running it. In that gap the dialog is not yet in
     * the FragmentManager, so the tag lookup alone would miss it and a second call could create
     * another dialog.
     */
    private var isGuidePending = false

    @JvmStatic
    fun recordFirstOpen() {
        val spName = "FeaturePaperTrading"
        // Checks for the key in the raw map instead of reading a value, so the first recorded time
        // is kept and later calls never move it.
        val hasValue = getStore(spName).getPreferences().all.contains("AppFirstOpen")
        if (!hasValue) {
            "AppFirstOpen".put(System.currentTimeMillis(), spName)
        }
    }

    /**
     * 判断是否满足弹窗的显示时机：
     * 用户未看过弹窗，且距首次打开应用不超过七天
     */
    private fun shouldShowGuide(): Boolean {
        val spName = "FeaturePaperTrading"
        val showGuideKey = "keyFeaturePaperTradingShow"
        // Missing keys fall back to false and 0L. A first-open time of 0L makes duration span the
        // whole epoch, so the guide never shows unless recordFirstOpen has run.
        val isShow: Boolean = showGuideKey.get(false, spName).orFalse()

        val firstOpenKey = "AppFirstOpen"
        val firstOpenTime: Long = firstOpenKey.get(0L, spName).orElse(0L)
        val duration = System.currentTimeMillis() - firstOpenTime

        // 24 * 60 * 60 * 1000 = 86400000 = 一天
        val sevenDays = 86400000 * 7

        return (!isShow).and(duration < sevenDays)
    }

    /**
     * 查看功能开关中是否有模拟盘权限
     */
    private fun hasPaperTradingFeature(): Boolean {
        return UserFeatureManager.hasFeature(FeatureCode.PAPER_TRADING)
    }

    /**
     * In full-screen mode padding is ignored and the mask hugs the anchor with 12dp rounded
     * corners. Otherwise the band spans the screen width and grows by padding above and below. For
     * example, an anchor at y=300 with height 100, padding 16 and not full-screen gives top 284,
     * bottom 416, left 0 and right the screen width.
     */
    private fun buildMaskRect(
        anchorView: View,
        padding: Float,
        fullScreen: Boolean
    ): MaskItem2 {
        val p = if (fullScreen) 0f else padding

        val loc = anchorView.getScreenLocation()

        val screenWidth = BaseApplication.instance.resources.displayMetrics.widthPixels.toFloat()

        val left = if (fullScreen) loc.x.toFloat() else 0f
        val top = loc.y.toFloat() - p
        val right = if (fullScreen) loc.x + anchorView.measuredWidth.toFloat() else screenWidth
        val bottom = loc.y + anchorView.measuredHeight.toFloat() + p

        val radius = if (fullScreen) 12.dpToFloat() else 0f

        return MaskItem2(anchorView.id, left, top, right, bottom, radius)
    }

    fun showGuide(anchorView: View, padding: Float, fullScreen: Boolean, highlightView: View?) {
        // Skips the guide when the A/B option guide is off, the app is CN legacy, or the app is
        // outside the global region.
        if (!ABTestManager.getInstance().isOptionGuideEnabled()
            or BaseApplication.instance?.isCnLegacy.orElse(false)
            or !BaseApplication.instance.isGlobalRegion
        ) {
            return
        }

        val tag = "PaperTradingGuide"

        // A fragment already present under this tag means the dialog is showing.
        val f = anchorView.findFragmentActivity()?.supportFragmentManager?.findFragmentByTag(tag)
        var guideDialog = if (f is PaperTradingGuide) f else null

        if (guideDialog != null || isGuidePending) {
            // 引导弹窗已经弹出，直接返回
            return
        }

        // 如果不包含模拟盘功能权限，则不弹引导窗口
        if (!hasPaperTradingFeature()) {
            return
        }

        // 如果不在显示时机内，则不弹引导窗口
        if (!shouldShowGuide()) {
            return
        }

        val item = buildMaskRect(anchorView, padding, fullScreen)
        // 新手引导对应子区域的高亮提示区域
        var highlightAreaRect: Rect? = null
        if (highlightView != null) {
            val loc2 = highlightView.getScreenLocation()
            // If the highlight view has no screen location, the highlight rect stays null.
            if (loc2 != null) {
                highlightAreaRect = Rect(
                    loc2.x,
                    loc2.y,
                    loc2.x + highlightView.measuredWidth,
                    loc2.y + highlightView.measuredHeight
                )
            }
        }
        guideDialog = PaperTradingGuideLauncher.newInstance(item, fullScreen, highlightAreaRect)

        // Keeps the mask aligned while the dialog is up by rebuilding it from the anchor whenever
        // the anchor's bounds change.
        val layoutChangeListener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            // 这里直接判断 bounds 是否真的变了
            if (oldLeft != left || oldTop != top || oldRight != right || oldBottom != bottom) {
                guideDialog?.showMaskItem(buildMaskRect(anchorView, padding, fullScreen))
            }
        }

        // The listener is removed when the dialog pauses, or in the delayed task if no activity is
        // found, so it does not outlive the guide.
        anchorView.addOnLayoutChangeListener(layoutChangeListener)

        // 监听弹窗生命周期
        guideDialog.observeLifecycleEvents(onResume = {
            // 记录弹窗已经显示
            "keyFeaturePaperTradingShow".put(true, "FeaturePaperTrading")
        }, onPause = {
            anchorView.removeOnLayoutChangeListener(layoutChangeListener)
        })

        // 延迟 100ms 后显示弹窗
        isGuidePending = true
        // The task clears the pending flag first, so a later call can retry even if no activity is
        // found. The fragment manager is looked up again at this point, not at post time.
        anchorView.postDelayed({
            isGuidePending = false
            anchorView.findFragmentActivity()
                ?.supportFragmentManager
                ?.let { fm ->
                    guideDialog?.show(fm, tag)
                } ?: anchorView.removeOnLayoutChangeListener(layoutChangeListener)
        }, 100)
    }
}
