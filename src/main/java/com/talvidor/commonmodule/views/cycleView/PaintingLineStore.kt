package com.talvidor.commonmodule.views.cycleView

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.viewpager2.widget.ViewPager2

/**
 * Moves a ViewPager2 to another page at a chosen speed: the swipe takes [duration] ms, made as a
 * fake drag of the pages between.
 */
class PaintingLineStore(private val viewPager2: ViewPager2, private val duration: Long) {

    private var animator: ValueAnimator? = null

    fun scrollToItem(item: Int) {
        val pageWidth = viewPager2.width
        val distance = item - viewPager2.currentItem
        if (pageWidth <= 0 || distance == 0 || viewPager2.isFakeDragging) {
            viewPager2.setCurrentItem(item, pageWidth > 0)
            return
        }
        animator?.cancel()
        var dragged = 0f
        animator = ValueAnimator.ofFloat(0f, (pageWidth * distance).toFloat()).apply {
            this.duration = this@PaintingLineStore.duration
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                val value = it.animatedValue as Float
                // A fake drag moves against the finger: dragging left shows the next page.
                viewPager2.fakeDragBy(-(value - dragged))
                dragged = value
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    viewPager2.beginFakeDrag()
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (viewPager2.isFakeDragging) {
                        viewPager2.endFakeDrag()
                    }
                }
            })
            start()
        }
    }
}
