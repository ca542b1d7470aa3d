package com.talvidor.commonmodule.views

import android.graphics.RectF

/**
 * One cell of a tree map: the item, the value that sizes its cell, the colour of its text and of
 * its cell. rect is where the last layout placed it.
 */
class ListItemWrapper<T>(
    val data: T,
    val value: Number,
    var textColor: Int,
    var bgColor: Int
) {
    val rect = RectF()
}
