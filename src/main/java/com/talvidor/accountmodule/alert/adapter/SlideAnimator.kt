/*
 * Moves a parent's direct children sideways together, except the views it is told to skip. Two
 * animators go from 0 to +translationX and to −translationX, and both feed the one update
 * listener, which writes the current value to every collected view. resetTranslation puts those
 * views back to 0.
 */
package com.talvidor.accountmodule.alert.adapter

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

class SlideAnimator(
    translationX: Float, parentView: ViewGroup,
    vararg noAnimView: View
) : ValueAnimator.AnimatorUpdateListener {
    val enterAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, translationX)
    val exitAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, -translationX)
    private val animatedViews = mutableListOf<View>()
    override fun onAnimationUpdate(animation: ValueAnimator) {
        for (v in animatedViews) {
            v.translationX = (animation.animatedValue as Float)
        }
    }

    fun resetTranslation() {
        for (v in animatedViews) {
            v.translationX = 0f
        }
    }

    init {
        enterAnimator.addUpdateListener(this)
        exitAnimator.addUpdateListener(this)
        val count = parentView.childCount
        var view: View
        for (i in 0 until count) {
            view = parentView.getChildAt(i)
            // Children are collected once, so a view added to the parent later is never moved.
            if (!noAnimView.contains(view)) animatedViews.add(view)
        }
    }
}
