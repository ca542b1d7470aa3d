/*
 * Selectable dialog option row that carries its selection state and is tagged with list view type
 * 2.
 */
package com.talvidor.pad.market.item.stockscreen.query

import com.talvidor.core.framework.baseui.model.ListItem

data class DialogContentViewModel(val name: String, val id: String, var isSelect: Boolean, val required: Boolean = false, val isEnable: Boolean = true) :
  ListItem() {
  init {
    viewType = 2
  }
}
