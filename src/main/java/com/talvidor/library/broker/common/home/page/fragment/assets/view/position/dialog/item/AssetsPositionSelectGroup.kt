/*
 * One titled block of the filter sheet: its title row, its filter rows, and whether several of its
 * filters may be chosen at once.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog.item

import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog.item.AssetsPositionSelectItem.FilterItem
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog.item.AssetsPositionSelectItem.TitleItem

data class AssetsPositionSelectGroup(
    val titleItem: TitleItem,
    val items: List<FilterItem>,
    val multiSelect: Boolean,
)
