/*
 * Immutable list row pairing a display name with a percent value.
 */
package com.talvidor.commonmodule.views.keyboard.model

import com.talvidor.core.framework.baseui.model.ListItem

data class PercentItem(
    val name: String, val percent: Float
) : ListItem()
