/*
 * Pairs a display string with a color, defaulting to a theme-attribute color.
 */
package com.talvidor.marketmodule.list.view.technical

import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.resource.R

class ColoredValue(val value: String = "", val color: Int = resolveColor(R.attr.zx001))
