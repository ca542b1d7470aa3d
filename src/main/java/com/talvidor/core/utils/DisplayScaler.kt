/*
 * Rewrites density, scaledDensity and densityDpi on both the application's and an activity's
 * DisplayMetrics so that dp-based layouts scale with the screen size, and adds dp-to-px and
 * font-size helpers. applyScreenAdaptation divides the longer screen side by 1112 and caches the
 * result in targetDensityDpi until a font-scale change clears it. applyFallbackAdaptation
 * recomputes on every call from the shorter side through computeBaseDensity, unless
 * BaseApplication reports isCnLegacy, in which case it hands off to applyScreenAdaptation.
 * Whichever path runs first records baseDensity and baseScaledDensity and registers the single
 * configuration callback, and scaleFontSize depends on those recorded values.
 */
package com.talvidor.core.utils

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics
import com.talvidor.core.framework.BaseApplication
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * [DisplayScaler]:
 * 统一缩放入口：dp 转 px、字号缩放及屏幕密度适配。
 */
object DisplayScaler {
    /**
     * The scaler itself, as callers in Java and Kotlin name it.
     */
    @JvmField
    val instance: DisplayScaler = this

    //屏幕原始density
    private var baseDensity = 0f

    /**
     * Holds the user's font size: the ratio baseScaledDensity / baseDensity is carried over to the
     * target density, so sp text keeps the user's font scale after adaptation.
     */
    private var baseScaledDensity = 0f

    //适配后的目标density、scaledDensity、densityDpi
    private var targetDensity = 0f
    private var targetScaledDensity = 0f
    /**
     * Zero means no target has been computed yet, which makes applyScreenAdaptation recompute all
     * three target values.
     */
    private var targetDensityDpi = 0

    //基础字体比例，用于用户放大字体时进行重置原字体大小
    private var baseFontScale = 0f

    private fun setBaseScaledDensity(baseScaledDensity: Float) {
        this.baseScaledDensity = baseScaledDensity
    }

    /**
     * Adds 0.5 before truncating, so positive values round half up: 10dp at density 2.75 is 27.5 +
     * 0.5 = 28.
     */
    fun dpToPx(context: Context, dpValue: Float): Int {
        val scale: Float = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Keeps the same +0.5 offset but does not truncate, so the result is 0.5 above the exact
     * product (28.0 for 10dp at 2.75).
     */
    fun dpToPxFloat(context: Context, dpValue: Float): Float {
        val scale: Float = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f)
    }

    /**
     * Rescales a size from the context's current density back to the original one: with
     * baseDensity 3, current density 2 and sp 10, the result is 15. Before any adaptation has run
     * (baseDensity 0), or when the density is 0, it returns sp truncated.
     */
    fun scaleFontSize(context: Context, sp: Float): Int {
        return if (baseDensity == 0f || (context.resources.displayMetrics.density) == 0f) {
            sp.toInt()
        } else {
            (baseDensity * sp / context.resources.displayMetrics.density).roundToInt()
        }
    }

    fun setTargetDensityDpi(targetDensityDpi: Int) {
        this.targetDensityDpi = targetDensityDpi
    }

    fun getBaseFontScale(): Float {
        return this.baseFontScale
    }

    fun setBaseFontScale(baseFontScale: Float) {
        this.baseFontScale = baseFontScale;
    }


    fun applyScreenAdaptation(activity: Activity, application: Application) {
        val displayMetrics = application.resources.displayMetrics
        if (targetDensityDpi == 0) {
            if (baseDensity == 0f) {
                baseDensity = displayMetrics.density
                baseScaledDensity = displayMetrics.scaledDensity
                baseFontScale = application.resources.configuration.fontScale
                // Runs only once, because baseDensity is non-zero afterwards; later font-scale
                // changes are handled by this callback.
                application.registerComponentCallbacks(object : ComponentCallbacks {
                    override fun onConfigurationChanged(
                        newConfig: Configuration,
                    ) {
                        // On a font-scale change it stores the new scale and reloads scaledDensity
                        // from Resources.getSystem(), which this class never overwrites. Clearing
                        // targetDensityDpi then makes the next call recompute targetScaledDensity
                        // with the new ratio.
                        if (getBaseFontScale() != newConfig.fontScale) {
                            setBaseFontScale(newConfig.fontScale);
                            //重置字体变化
                            setBaseScaledDensity(Resources.getSystem().displayMetrics.scaledDensity)
                            //重置dpi
                            setTargetDensityDpi(0)
                        }
                    }

                    override fun onLowMemory() {
                    }

                })
            }

            //以长边为基准
            val shortSize =
                    max(displayMetrics.widthPixels, displayMetrics.heightPixels)
            // Example: a 2560x1600 screen gives 2560 / 1112 ≈ 2.302, and densityDpi becomes (2.302
            // * 160).toInt() = 368.
            val density = shortSize / 1112f
            targetDensity = density
            // Keeps the font ratio: base 3.0 with scaled 3.3 gives 1.1, so a target of 2.302
            // yields about 2.532.
            targetScaledDensity = baseScaledDensity / baseDensity * targetDensity
            targetDensityDpi = (targetDensity * 160).toInt()
        }
        // These writes run on every call, even when cached values are reused, so each new activity
        // and any reset application metrics get the target again.
        displayMetrics.density = targetDensity
        displayMetrics.scaledDensity = targetScaledDensity;
        displayMetrics.densityDpi = targetDensityDpi;
        val activityMetrics = activity.resources.displayMetrics;
        activityMetrics.density = targetDensity
        activityMetrics.scaledDensity = targetScaledDensity;
        activityMetrics.densityDpi = targetDensityDpi;
    }

    fun applyFallbackAdaptation(activity: Activity, application: Application) {
        if (BaseApplication.instance?.isCnLegacy ?: false) {
            applyScreenAdaptation(activity, application);
            return;
        }
        val displayMetrics = application.resources.displayMetrics
        val activityMetrics = activity.resources.displayMetrics

        if (baseDensity == 0f) {
            baseDensity = displayMetrics.density
            baseScaledDensity = displayMetrics.scaledDensity
            // This callback only refreshes baseScaledDensity; there is no cached dpi to clear,
            // because this path recomputes on every call.
            application.registerComponentCallbacks(object : ComponentCallbacks {
                override fun onConfigurationChanged(newConfig: Configuration) {
                    if (newConfig.fontScale > 0) {
                        //重置字体变化
                        setBaseScaledDensity(Resources.getSystem().displayMetrics.scaledDensity)
                    }
                }

                override fun onLowMemory() {

                }

            })
        }

        // Uses the activity's pixel size, and the scaled density keeps the same font ratio as in
        // applyScreenAdaptation.
        val density = computeBaseDensity(activityMetrics)
        val scaledDensity = baseScaledDensity / baseDensity * density;
        val densityDpi = (density * 160).toInt()

        displayMetrics.density = density
        displayMetrics.scaledDensity = scaledDensity
        displayMetrics.densityDpi = densityDpi

        activityMetrics.density = density
        activityMetrics.scaledDensity = scaledDensity
        activityMetrics.densityDpi = densityDpi
    }

    /**
     * In the legacy case this uses the longer side divided by 1112. Otherwise it divides the
     * shorter side by a dp width: 1080 px at system density 3 is 360 dp, which is not above 432,
     * so the width is 360 and the result is 1080 / 360 = 3.0.
     */
    fun computeBaseDensity(metrics: DisplayMetrics): Float {
        val widthPixels = metrics.widthPixels;
        val density = if (BaseApplication.instance?.isCnLegacy ?: false) {
            val heightPixels = metrics.heightPixels;
            max(widthPixels, heightPixels) / 1112f
        } else {
            val compareValue = if (widthPixels > metrics.heightPixels) {
                metrics.heightPixels
            } else {
                widthPixels
            }
            compareValue / computeDensityForDevice(metrics)
        }
        return density;
    }

    /**
     * Reads Resources.getSystem() density, which adaptation leaves untouched. Special devices cap
     * the dp width at 540; other devices over 432 dp divide it by 1.2 (600 becomes 500), and all
     * others use 360.
     */
    private fun computeDensityForDevice(displayMetrics: DisplayMetrics): Float {
        val density = if (isSpecialDevice()) {
            val min = minOf(displayMetrics.widthPixels, displayMetrics.heightPixels)
            val density1 = min / Resources.getSystem().displayMetrics.density
            minOf(density1, 540f)
        } else {
            val min = minOf(displayMetrics.widthPixels, displayMetrics.heightPixels)
            val density1 = min / Resources.getSystem().displayMetrics.density
            if (density1 > 432) {
                density1 / 1.2f
            } else {
                360f
            }
        }
        return density;
    }

    fun isSpecialDevice(): Boolean {
        // Compares case-insensitively whether the brand string contains any entry; a string
        // containing the last entry matches, and that entry is contained in the first two as well.
        for (model in phoneModels) {
            if (DeviceUtils.getPhoneBrand().contains(model, ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    private val phoneModels =
        arrayOf(
            "Samsung SM-F9160",
            "Samsung SM-F916U1",
            "Samsung SM-F9"
        )
}
