package com.talvidor.core.framework.baseui.views

import android.graphics.RectF

/**
 * Compares a suggested text size against the available space.
 */
internal interface TextSizeChecker {
    /**
     * Checks the suggested size against the available space
     *
     * @param suggestedSize
     *            The suggested size to check
     * @param availableSpace
     *            The viewport of the size checker. This is not mutated by the method.
     * @return -1 means the text fits at the suggested size, 1 means it does not fit, 0 means the size is exact
     *
     */
    fun compareSize(suggestedSize: Int, availableSpace: RectF?): Int
}
