/*
 * Holds a text value with its color, which defaults to the zx001 attribute color.
 */
package com.talvidor.option.unusual

import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.resource.R

class TextColor(val value: String = "", val color: Int = resolveColor(R.attr.zx001))
