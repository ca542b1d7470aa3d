package com.talvidor.commonmodule.views

import android.graphics.RectF

/**
 * A block of a tree map (a sector, say) holding its cells; weight sizes the block among the
 * others, jumpUrl is where a tap on the block leads. rect is where the last layout placed it.
 */
class TreeMapGroup<T>(
    val name: String?,
    val items: List<ListItemWrapper<T>>,
    val weight: Float,
    val jumpUrl: String?
) {
    val rect = RectF()
}
