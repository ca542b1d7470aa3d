/*
 * Dialog header row with an editable name, tagged with list view type 1.
 */
package com.talvidor.pad.market.item.stockscreen.query

import com.talvidor.core.framework.baseui.model.ListItem

data class DialogTitleViewModel(var name: String) : ListItem() {
  init {
    viewType = 1
  }
}
