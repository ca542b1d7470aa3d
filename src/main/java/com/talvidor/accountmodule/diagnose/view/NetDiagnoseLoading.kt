/*
 * A custom progress view that shows a percentage as gradient-colored text beside a progress bar
 * whose colors follow the light or dark theme. Setting progress updates both the text and the bar.
 * The text gradient is applied once, from a runnable posted on the text view.
 */
package com.talvidor.accountmodule.diagnose.view

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.talvidor.accountmodule.databinding.NetDiagnoseLoadingLayoutBinding
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.utils.ThemeUtils

class NetDiagnoseLoading @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The layout is inflated and attached into this view on first access, which already happens
     * during init through setupGradient.
     */
    val binding: NetDiagnoseLoadingLayoutBinding by lazy {
        NetDiagnoseLoadingLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    }
    
    val progressTv: TalvidorTextView by lazy { 
        binding.progressTv
    }
    
    private val lightColors by lazy {
        arrayOf("#7973F6", "#19BAFD", "#0DC3FE").map { Color.parseColor(it) }.toIntArray()
    }
    
    private val darkColors by lazy {
        arrayOf("#005BE0", "#20BFEE", "#00FCFF").map { Color.parseColor(it) }.toIntArray()
    }

    var progress = 0
        set(value) {
            field = value
            progressTv.text = "$field%"
            binding.progressView.setProgress(field, true)
        }

    /**
     * Bar colors are chosen only once, at construction, so a later theme switch does not recolor
     * the bar; any error while assigning them is swallowed.
     */
    init {
        setupGradient()
        try {
            binding.progressView.progressColors = when {
                ThemeUtils.isLightFamilyThemeActive() -> lightColors
                else -> darkColors
            }
        } catch (ignore: Throwable) {}
    }

    private fun setupGradient() {
        progressTv.post {
            applyGradient(this)
        }
    }
    
    companion object {
        private fun applyGradient(view: NetDiagnoseLoading) {
            // The gradient spans three times the text size, so 48 px text gives a 144 px ramp, and
            // CLAMP keeps the end color beyond that width.
            val width = view.progressTv.paint.textSize * 3
            val isLight = ThemeUtils.isLightFamilyThemeActive()
            val linearGradient = LinearGradient(0f, 0f, width.toFloat(), 0f,
                Color.parseColor(if (isLight) "#17DBFD" else "#00FCFF"),
                Color.parseColor(if (isLight) "#2779F8" else "#3B5BC8"),
                Shader.TileMode.CLAMP
            )
            view.progressTv.paint.shader = linearGradient
            view.progressTv.invalidate()
        }
    }
}
