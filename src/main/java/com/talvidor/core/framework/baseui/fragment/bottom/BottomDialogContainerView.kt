package com.talvidor.core.framework.baseui.fragment.bottom

import com.talvidor.core.ktx.ui.view.getBounds

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.talvidor.core.ktx.ui.view.findChildren
class BottomDialogContainerView  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        // A clickable view consumes touches in onTouchEvent, so it keeps receiving the later UP
        // and CANCEL events that restore dragging.
        isClickable = true
    }

    /**
     * Stays null while no behavior is found, so the parent walk is repeated on every call until
     * one turns up.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when {
            ev == null -> Unit
            ev.actionMasked == MotionEvent.ACTION_DOWN ||
                    ev.actionMasked == MotionEvent.ACTION_UP ||
                    ev.actionMasked == MotionEvent.ACTION_CANCEL
            -> {
                val behavior = findBottomSheetBehavior(this)
                if (behavior != null && ev.actionMasked == MotionEvent.ACTION_DOWN){
                    // Touch coordinates are relative to this view; with no "drag" children any()
                    // is false and dragging stays off for the whole gesture.
                    behavior.isDraggable = getDragViews().any {
                        it.getBounds().contains(ev.x.toInt(), ev.y.toInt())
                    }
                }
                if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) {
                    behavior?.isDraggable = true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when {
            event == null -> Unit
            event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL
            -> {
                // Covers UP and CANCEL events delivered straight to this view rather than through
                // interception.
                findBottomSheetBehavior(this)?.isDraggable = true
            }
        }
        return super.onTouchEvent(event)
    }

    // Walks up the parents until a view with a BottomSheetBehavior is found
    private fun findBottomSheetBehavior(view: View?): BottomSheetBehavior<View>? {
        return bottomSheetBehavior ?: if (view != null) {
            try {
                // BottomSheetBehavior.from throws when the view has no BottomSheetBehavior in its
                // layout params, so the catch moves on to the parent; a parent that is not a View
                // ends the walk with null.
                BottomSheetBehavior.from(view)
            } catch (e: Exception) {
                findBottomSheetBehavior(view.parent as? View)
            }.also { bottomSheetBehavior = it }
        } else null
    }

    private fun getDragViews(): List<View> = findChildren {
        // findChildren yields pairs whose second element is the matching view.
        it.tag == "drag"
    }.map { it.second }
}
