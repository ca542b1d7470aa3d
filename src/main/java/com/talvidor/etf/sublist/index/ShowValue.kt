/*
 * Holds one formatted cell text with its color, defaulting to empty text and the theme's zx001
 * color.
 */
package com.talvidor.etf.sublist.index

import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.resource.R

class ShowValue(val value: String = "", val color: Int = R.attr.zx001.resolveColor())
