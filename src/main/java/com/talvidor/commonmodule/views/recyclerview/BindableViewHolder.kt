package com.talvidor.commonmodule.views.recyclerview

import com.talvidor.core.framework.baseui.model.ListItem

/**
 * A view holder that binds one list item itself, so an adapter with mixed rows only hands it
 * the item and its position.
 */
interface BindableViewHolder {
    fun bind(viewModel: ListItem, position: Int)
}
