package com.talvidor.core.ktx.ui.snap

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps the first item left in sight to the start of the list, [offset] px in from its edge, so a
 * horizontal card row always settles on a whole card.
 */
class StartSnapHelper(private val offset: Int = 0) : LinearSnapHelper() {

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, OrientationHelper.createHorizontalHelper(layoutManager))
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, OrientationHelper.createVerticalHelper(layoutManager))
        }
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val helper = when {
            layoutManager.canScrollHorizontally() -> OrientationHelper.createHorizontalHelper(layoutManager)
            layoutManager.canScrollVertically() -> OrientationHelper.createVerticalHelper(layoutManager)
            else -> return null
        }
        val linear = layoutManager as? LinearLayoutManager ?: return super.findSnapView(layoutManager)
        val firstPosition = linear.findFirstVisibleItemPosition()
        if (firstPosition == RecyclerView.NO_POSITION) return null
        // At the end of the list the last item stays where it is, so the row is not pulled back.
        if (linear.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) return null
        val first = layoutManager.findViewByPosition(firstPosition) ?: return null
        // The first item is kept when at least half of it shows, otherwise the next one snaps.
        val shown = helper.getDecoratedEnd(first) - helper.startAfterPadding
        return if (shown >= helper.getDecoratedMeasurement(first) / 2) first
        else layoutManager.findViewByPosition(firstPosition + 1) ?: first
    }

    private fun distanceToStart(targetView: View, helper: OrientationHelper): Int {
        return helper.getDecoratedStart(targetView) - helper.startAfterPadding - offset
    }
}
