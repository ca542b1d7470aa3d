package com.talvidor.core.framework.baseui.views.loading.shimmer

import android.graphics.Color

/**
 * How a [ShimmerDrawable] breathes: [lineCount] blocks, each [gradientHeight] px high, whose
 * alpha goes from [baseAlpha] to [highlightAlpha] and back over [duration] ms, pausing
 * [repeatDelay] ms between cycles. [translucent] when the blocks let the content show through.
 */
data class ShimmerConfig(
    val baseColor: Int = Color.WHITE,
    val baseAlpha: Float = 0.3f,
    val highlightAlpha: Float = 1f,
    val lineCount: Int = 6,
    val gradientHeight: Int = 40,
    val duration: Long = 1000L,
    val repeatDelay: Long = 0L,
    val autoStart: Boolean = true,
    val translucent: Boolean = true
)
