/*
 * Fills a base simple-select dialog with items from a string array, a starting index and a
 * resource string, then shows each item as plain text.
 */
package com.talvidor.accountmodule.alert.ui

import android.os.Bundle
import com.talvidor.commonmodule.dialog.TalvidorBaseSimpleSelectDialog
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.resource.R

class RegularCycleDialogFragment : TalvidorBaseSimpleSelectDialog<String>() {

    private var selectedIndex2: Int = 0

    /**
     * Takes effect only if called before onCreate, because onCreate reads the index once. The
     * default is 0, the first item.
     */
    fun setSelectedIndex(index: Int) {
        this.selectedIndex2 = index
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If no context is attached, a null list is passed instead of the array items.
        setData(
            context?.resources?.getStringArray(R.array.GGXQ_Alert_List_1035_1036_1037_1038)?.toList(),
            selectedIndex2,
            resources.getString(com.talvidor.accountmodule.R.string.GGXQ_Alert_Edit_1033)
        )
    }

    /**
     * Puts the item string unchanged into the view the holder finds by the given id.
     */
    override fun bindItemText(holder: CommonViewHolder, viewId: Int, item: String) {
        holder.setText(viewId,item)
    }
}
