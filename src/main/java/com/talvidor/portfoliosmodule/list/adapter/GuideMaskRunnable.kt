/*
 * Runnable that takes a view's on-screen rectangle and shows the first portfolio guide step as a
 * dialog around it. It reads the measured size, so a view that has not been measured yields a
 * zero-sized rectangle.
 */
package com.talvidor.portfoliosmodule.list.adapter

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.talvidor.commonmodule.views.mask.MaskItem2
import com.talvidor.core.ktx.ui.view.getScreenLocation
import com.talvidor.portfoliosmodule.list.guide.PortfolioStepOneDialogLauncher

class GuideMaskRunnable(private val view: View, private val activity: FragmentActivity) : Runnable {
    override fun run() {
        val point = view.getScreenLocation()
        val id = view.id
        val left = point.x.toFloat()
        val topEdge = point.y.toFloat()
        // Right and bottom edges are the screen position plus the measured size; for example, x=40
        // with width 300 gives right=340.
        val right = point.x+view.measuredWidth.toFloat()
        val bottom = point.y+view.measuredHeight.toFloat()
        val maskItem = MaskItem2(id, left, topEdge, right, bottom, 0f)
        val manager = activity.supportFragmentManager
        val dialog = PortfolioStepOneDialogLauncher.newInstance(maskItem)
        // showNow commits the dialog synchronously, so it is attached by the time run returns.
        dialog.showNow(manager, "PortfolioStepOneDialogLauncher")
    }
}
