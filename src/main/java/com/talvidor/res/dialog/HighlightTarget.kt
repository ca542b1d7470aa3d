/*
 * Holds a view, its string resource entry, and optional mutable bounds.
 */
package com.talvidor.res.dialog

import android.graphics.RectF
import android.view.View
import com.talvidor.core.framework.resources.model.ResString

class HighlightTarget(
    val view: View,
    var data: ResString,
    var bounds: RectF? = null
)
