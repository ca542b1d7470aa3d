/*
 * Provides a horizontal shake and a scale pulse for views, plus a helper for evenly stepped
 * floats. Each effect builds its animators, sets their duration and optional listener, then starts
 * them at once.
 */
@file:JvmName("ViewEffectsKt")

package com.talvidor.core.ktx.ui.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.talvidor.core.ktx.dimen.dpToFloat

// Receiver is the first value; returns numValues values starting there, spaced evenly towards end (end excluded).
fun Float.evenlySpacedFloats(end: Float, numValues: Int = 6): FloatArray {
    val totalDistance = end - this
    // For example, 0f.evenlySpacedFloats(12f) gives step 2 and values 0, 2, 4, 6, 8, 10.
    val step = totalDistance / numValues
    return (0 until numValues).map { index ->
        val value = (index * step) + this
        value
    }.toFloatArray()
}

fun View.shake(duration: Long=200, distance: Float=6.dpToFloat(), listener: (ValueAnimator.() -> Unit) = {}) {
    // Keyframes swing by distance around the current translationX and finish on the starting
    // value, so the view ends where it began.
    val shakeAnimator = ObjectAnimator.ofFloat(this, "translationX",
            translationX,
            translationX + distance,
            translationX - distance,
            translationX + distance,
            translationX - distance,
            translationX + distance,
            translationX)
    shakeAnimator.interpolator = AccelerateDecelerateInterpolator()
    shakeAnimator.duration = duration
    // The lambda gets the animator as receiver before start, so it can add listeners or change
    // settings for this run.
    listener(shakeAnimator)
    shakeAnimator.start()
}

fun View.pulse(duration: Long=200, scale: Float = 1.025f, listener: Animator.AnimatorListener? = null) {
    val animatorSet = AnimatorSet()
    val growAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, scale, 1.0f)
    val shrinkAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, scale, 1.0f)
    growAnimator.duration = duration
    shrinkAnimator.duration = duration
    // Both axes share one duration and start together, so the view scales evenly and ends back at
    // 1.
    animatorSet.playTogether(growAnimator, shrinkAnimator)
    listener?.let { animatorSet.addListener(listener) }
    animatorSet.start()
}

/**
 * Uses the default 200 ms duration and 1.025 scale, with no listener.
 */
fun View.pulseDefault() {
    pulse()
}
