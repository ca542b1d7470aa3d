/*
 * Switches a ViewAnimator's displayed child with animations that depend on direction: a higher
 * index uses the next pair, a lower index the pre pair. The four animations are loaded once in
 * init from attributes, falling back to bundled slide animations, and only when needAnim is set.
 * setDisplayedChild installs the matching pair before delegating, then reports the resulting index
 * through onViewSwitched.
 */
package com.talvidor.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ViewAnimator
import com.talvidor.customviewmodule.R

class ViewSwitcher(context: Context, attrs: AttributeSet?) :
   ViewAnimator(context, attrs) {

   constructor(context: Context) : this(context, null)

   /**
    * Read only from XML attributes, so the one-argument constructor leaves animations off.
    */
   private var needAnim = false

   //向前
   private val nextInAnim: Animation?
   private val nextOutAnim: Animation?
   //向后
   private val preInAnim: Animation?
   private val preOutAnim: Animation?

   var onViewSwitched: ((wichChild: Int) -> Unit)? = null

   init {
      var nextInAnimRes = 0
      var nextOutAnimRes = 0
      var preInAnimRes = 0
      var preOutAnimRes = 0
      // Without attrs every id stays 0, and needAnim stays false as well.
      attrs?.let {
         val a = context.obtainStyledAttributes(it, R.styleable.ViewSwitcher)
         needAnim = a.getBoolean(R.styleable.ViewSwitcher_needAnim, false)
         nextInAnimRes =
            a.getResourceId(R.styleable.ViewSwitcher_nextInAnim, R.anim.enter_from_right)
         nextOutAnimRes =
            a.getResourceId(R.styleable.ViewSwitcher_nextOutAnim, R.anim.exit_to_left)
         preInAnimRes = a.getResourceId(R.styleable.ViewSwitcher_preInAnim, R.anim.enter_from_left)
         preOutAnimRes = a.getResourceId(R.styleable.ViewSwitcher_preOutAnim, R.anim.exit_to_right)
         a.recycle()
      }
      if (needAnim) {
         // A resource id of 0 loads no animation, so that direction switches without one.
         nextInAnim = if (nextInAnimRes == 0) {
            null
         } else {
            AnimationUtils.loadAnimation(context, nextInAnimRes)
         }

         nextOutAnim = if (nextOutAnimRes == 0) {
            null
         } else {
            AnimationUtils.loadAnimation(context, nextOutAnimRes)
         }
         preInAnim = if (preInAnimRes == 0) {
            null
         } else {
            AnimationUtils.loadAnimation(context, preInAnimRes)
         }
         preOutAnim = if (preOutAnimRes == 0) {
            null
         } else {
            AnimationUtils.loadAnimation(context, preOutAnimRes)
         }
      } else {
         nextInAnim = null
         nextOutAnim = null
         preInAnim = null
         preOutAnim = null
      }
   }

   override fun setDisplayedChild(whichChild: Int) {
      if (needAnim) {
         // While hidden, animations are cleared so the switch is instant; the next visible switch
         // installs them again.
         if (visibility == View.VISIBLE) {
            if (whichChild > this.displayedChild) {
               inAnimation = nextInAnim
               outAnimation = nextOutAnim
            } else if (whichChild < this.displayedChild) {
               inAnimation = preInAnim
               outAnimation = preOutAnim
            } else {
               // With animations on and the view visible, selecting the current index returns
               // early: no switch and no callback. Without needAnim, the callback still fires.
               return
            }
         } else {
            inAnimation = null
            outAnimation = null
         }
      }
      super.setDisplayedChild(whichChild)
      // Reports displayedChild, not whichChild, because ViewAnimator wraps indices: past the end
      // becomes 0 and below 0 becomes the last child.
      onViewSwitched?.invoke(displayedChild)
   }


}
