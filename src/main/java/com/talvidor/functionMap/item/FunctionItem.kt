/*
 * Contract for a clickable function entry with a display title and an identifier.
 */
package com.talvidor.functionMap.item

import android.content.Context
import android.view.View

interface FunctionItem {
    val title: String
    val id: String
    fun onClick(view: View, context: Context?)
}
