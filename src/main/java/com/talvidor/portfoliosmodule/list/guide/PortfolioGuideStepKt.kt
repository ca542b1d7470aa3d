/*
 * Adds a View extension that registers one portfolio guide step with GuideManager2 once the anchor
 * is laid out, then shows a mask dialog over it. Nothing is registered unless
 * PortfolioGuide.shouldShow passes and the receiver is non-null. The manager's callback opens the
 * dialog only in portrait, with the anchor resumed, and when the key it passes names the step just
 * before this one. It returns true only when it schedules the dialog. After a successful
 * registration, observeOnEvent on the activity removes the step again.
 */
@file:JvmName("PortfolioGuideStepKt")

package com.talvidor.portfoliosmodule.list.guide

import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.graphics.Point
import android.view.View
import androidx.core.view.doOnLayout
import androidx.core.view.postDelayed
import androidx.lifecycle.Lifecycle
import com.talvidor.commonmodule.guide.MaskCoverDialog
import com.talvidor.commonmodule.guide.manager.GuideManager2
import com.talvidor.commonmodule.views.mask.CircleMaskItem
import com.talvidor.commonmodule.views.mask.MaskItem
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.isTopActivityPortrait
import com.talvidor.core.ktx.ui.view.getScreenLocation

/**
 * By default the circle sits at the centre of the view's padded content area plus offsetXY. For
 * example, screen x 100, width 200 and paddings 10 and 30 give 100 + 10 + 160 / 2 = 190.
 */
@JvmOverloads
fun View?.showGuide(
    step: PortfolioGuideStep,
    offsetXY: Point = Point(0, 0),
    radius: Float = 20.dpToFloat(),
    createLauncher: ((maskItem: MaskItem)->MaskCoverDialog<*>)? = null,
    dismiss: () -> Unit = {},
    getMaskItem: (View) -> MaskItem = { v ->
        val anchorScreenLocation = v.getScreenLocation()
        val anchorX = anchorScreenLocation.x + v.paddingLeft + (v.measuredWidth - v.paddingLeft - v.paddingRight) / 2f + offsetXY.x
        val anchorY = anchorScreenLocation.y + v.paddingTop + (v.measuredHeight - v.paddingTop - v.paddingBottom) / 2f + offsetXY.y
        CircleMaskItem(v.id, anchorX, anchorY, radius)
    }
) {
    if (!PortfolioGuide.shouldShow()) {
        return
    }
    val anchor = this ?: return
    anchor.doOnLayout {
        val activity = anchor.context.findFragmentActivity()
        val ok = GuideManager2.addGuide(step.group, step.name) { group, key ->
            if (isTopActivityPortrait()
                && activity != null
                && group == step.group
                && with(PortfolioGuide) { key.findStep() } == step
                && findLifecycleOwner(anchor)?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true
            ) {
                // Here it is the laid-out anchor. The mask position is computed only after this
                // 100 ms delay, so it uses the screen location at that moment.
                it.postDelayed(100) {
                    val maskItem = getMaskItem(it)
                    val fm = activity.supportFragmentManager
                    // A createLauncher factory replaces the default dialog.
                    val dialog = createLauncher?.invoke(maskItem) ?: PortfolioStepNormalDialogLauncher.newInstance(maskItem, step)
                    // The caller's dismiss runs whenever the dialog reports it has become hidden.
                    dialog.visibilityListener = {
                        if (!it) {
                            dismiss()
                        }
                    }
                    dialog.showDialog(fm)
                }
                true
            } else {
                false
            }
        }
        // Only a step that was accepted and has a host activity gets its removal hook.
        if (ok && activity != null) {
            activity.observeOnEvent {
                GuideManager2.removeGuide(step.group, step.name)
            }
        }
    }

}
