/*
 * Shows a dismissible banner promoting a TotalView subscription, with a looping Lottie animation
 * that runs only while the banner is both visible and attached to a window. showIfNotDismissed
 * decides visibility from the caller's flag and a saved preference. The overridden setVisibility
 * and the attach and detach callbacks all send control to playAnimation or stopAnimation, so
 * whichever of these events comes last decides whether the animation runs. The layout is inflated
 * the first time binding is read, and stopAnimation reads it even while the banner is hidden.
 */
package com.talvidor.ticker.detail.homepage.totalview.totalbidask

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.prefs.getOrDefault
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.ui.view.setImageResourceOrFallback
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.LayoutNtvGuideBinding

class NtvGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding by lazy {
        LayoutNtvGuideBinding.inflate(LayoutInflater.from(context), this)
            .apply {
                // The background image has a day and a night variant.
                ivTotalIcon.setImageResourceOrFallback(
                    ifDay = R.drawable.ic_ticker_ntv_guide_bg_light,
                    ifNight = R.drawable.ic_ticker_ntv_guide_bg_dark
                )
                // Outside the light theme family the icon is drawn slightly transparent.
                if (!ThemeUtils.isLightFamilyThemeActive()) {
                    ivTotalIcon.alpha = 0.95f
                }
                // Opens the product page for "nasdaq-totalview" only if the subscription service
                // is found, but the "subscribe" event is reported either way.
                subscribeLv2View.setOnClickListener {
                    getService(ISubscriptionService::class.java)
                        ?.showProductDetails(context, "nasdaq-totalview")
                    TalvidorReportManager.reportPageWithExtra("Stock_level2_banner", "subscribe", null)
                }
                // A tap anywhere on the banner goes through the subscribe button, so it opens the
                // same page and reports the same event.
                root.setOnClickListener { subscribeLv2View.performClick() }
                closeIv.setOnClickListener {
                    // Saves the dismissal before hiding, so a later showIfNotDismissed keeps the
                    // banner hidden. Hiding also stops the animation through the overridden
                    // setVisibility.
                    put(PREF_NTV_GUIDE_CLOSE, true)
                    visibility = GONE
                    TalvidorReportManager.reportPageWithExtra("Stock_level2_banner", "close", null)
                }
            }
    }

    /**
     * The asset name is picked once and cached, so a theme change after the first play does not
     * switch assets.
     */
    private val animJson: String by lazy {
        choose("lottie_subscribe_now_dark.json", "lottie_subscribe_now_light.json")
    }

    fun showIfNotDismissed(isLv2: Boolean) {
        // Example: isLv2 true with no saved close flag gives VISIBLE. Once the flag is true, the
        // result is GONE whatever isLv2 is.
        visibility = if(isLv2 && !getOrDefault(PREF_NTV_GUIDE_CLOSE, false)) VISIBLE else GONE
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Reads the value back after super has applied it, so the state actually in effect decides
        // whether to play or stop.
        if (this.visibility == VISIBLE) {
            playAnimation()
        } else {
            stopAnimation()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        playAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    /**
     * 播放lottie动画
     */
    private fun playAnimation() {
        // Both checks are needed because this is called on attach and on every visibility change.
        // Starting only when both hold stops an off-screen or hidden banner from animating.
        if (visibility != VISIBLE || !isAttachedToWindow) {
            return
        }

        // The asset is set again on each play, so every start runs from a freshly loaded
        // animation.
        binding.lottieNtvGuide.setAnimation(animJson)
        binding.lottieNtvGuide.playAnimation()
    }

    /**
     * 停止lottie动画
     */
    private fun stopAnimation() {
        binding.lottieNtvGuide.cancelAnimation()
        binding.lottieNtvGuide.clearAnimation()
    }

    companion object {
        /** 标识用户的按键操作，当用户点击close按钮之后不再展现ntv banner */
        const val PREF_NTV_GUIDE_CLOSE = "ntv_guide_close_key"
    }
}
