/*
 * Turns ViewPropertyAnimator's single listener interface into four optional lambdas, one per
 * animator event, each a no-op by default.
 */
package com.talvidor.core.ktx.ui.animation

import android.animation.Animator
import android.view.ViewPropertyAnimator

/**
 * Returns the same animator through apply so the call fits in a property chain; setListener keeps
 * one listener, so a second call replaces the first.
 */
fun ViewPropertyAnimator.setAnimationCallbacks(start: (animation: Animator) -> Unit = {},
                                               cancel: (animation: Animator) -> Unit = {},
                                               repeat: (animation: Animator) -> Unit ={},
                                               end: (animation: Animator) -> Unit = {}): ViewPropertyAnimator = apply {
    // Each override passes the Animator it receives straight to the matching lambda.
    setListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
            repeat(animation)
        }

        override fun onAnimationEnd(animation: Animator) {
            end(animation)
        }

        override fun onAnimationCancel(animation: Animator) {
            cancel(animation)
        }

        override fun onAnimationStart(animation: Animator) {
            start(animation)
        }

    })
}
