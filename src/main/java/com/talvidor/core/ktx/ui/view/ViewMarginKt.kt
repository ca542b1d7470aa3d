@file:JvmName("ViewMarginKt")

package com.talvidor.core.ktx.ui.view

import android.annotation.SuppressLint
import android.graphics.Outline
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider

/**
 * The view's margin layout params; a view not yet added to a parent gets wrap-content ones.
 */
private fun View.marginParams(): ViewGroup.MarginLayoutParams {
    val lp = layoutParams
    if (lp is ViewGroup.MarginLayoutParams) return lp
    val params = if (lp != null) ViewGroup.MarginLayoutParams(lp)
    else ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    layoutParams = params
    return params
}

fun View.setStartMargin(margin: Int) {
    val params = marginParams()
    params.marginStart = margin
    layoutParams = params
}

fun View.setTopMargin(margin: Int) {
    val params = marginParams()
    params.topMargin = margin
    layoutParams = params
}

fun View.setBottomMargin(margin: Int) {
    val params = marginParams()
    params.bottomMargin = margin
    layoutParams = params
}

fun View.setPaddingStart(padding: Int) {
    setPaddingRelative(padding, paddingTop, paddingEnd, paddingBottom)
}

fun View.setPaddingEnd(padding: Int) {
    setPaddingRelative(paddingStart, paddingTop, padding, paddingBottom)
}

fun View.setPaddingHorizontal(padding: Int) {
    ViewExtKt2.setPaddingHorizontal(this, padding)
}


/**
 * Keeps a gap of [spacing] px below the view's content, as bottom padding.
 */
fun setBottomSpacing(view: View, spacing: Int) {
    view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, spacing)
}

/**
 * Rounds the view's corners by [radius] px and clips its content to them.
 */
fun setViewRadius(view: View, radius: Int) {
    view.outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(v: View, outline: Outline) {
            outline.setRoundRect(0, 0, v.width, v.height, radius.toFloat())
        }
    }
    view.clipToOutline = true
}

/**
 * Lets a scrollable view (a multi-line input, say) scroll inside a scrolling parent: while the
 * finger is down and the view can scroll, the parent does not take the gesture.
 */
@SuppressLint("ClickableViewAccessibility")
fun View.enableScrollInsideParent() {
    setOnTouchListener { v, event ->
        if (v.canScrollVertically(1) || v.canScrollVertically(-1)) {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> v.parent?.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        false
    }
}
