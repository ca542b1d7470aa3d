package com.talvidor.dynamicmodule.live.view.heart

import android.animation.TypeEvaluator

/**
 * Cubic Bezier path from the start point to the end point through the two control points; each
 * point is an (x, y) pair.
 */
class BesselEvaluator(private val control1: FloatArray, private val control2: FloatArray) : TypeEvaluator<FloatArray> {

    override fun evaluate(fraction: Float, startValue: FloatArray, endValue: FloatArray): FloatArray {
        val t = fraction
        val u = 1 - t
        val x = u * u * u * startValue[0] + 3 * u * u * t * control1[0] + 3 * u * t * t * control2[0] + t * t * t * endValue[0]
        val y = u * u * u * startValue[1] + 3 * u * u * t * control1[1] + 3 * u * t * t * control2[1] + t * t * t * endValue[1]
        return floatArrayOf(x, y)
    }
}
