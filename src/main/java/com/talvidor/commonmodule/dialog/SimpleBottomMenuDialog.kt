/*
 * Shows a bottom select dialog of plain string menu items. Each item uses either the base class's
 * item layout and binding, or its own text layout tinted with the theme's primary text colour.
 */
package com.talvidor.commonmodule.dialog

import com.talvidor.commonmodule.R
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.utils.ThemeUtils

class SimpleBottomMenuDialog : TalvidorBaseSimpleSelectDialog<String>() {

    /**
     * Read by both getItemLayoutId and bindMenuText, so it should be set before the list is built
     * to keep layout and binding in step.
     */
    private var useBaseLayout = false

    override fun bindItemView(holder: CommonViewHolder, position: Int, item: String?) {
        bindMenuText(holder, position, item as String)
    }

    fun setUseBaseLayout(value: Boolean) {
        this.useBaseLayout = value
    }

    override fun getItemLayoutId(): Int {
        return if (useBaseLayout) {
            super.getItemLayoutId()
        } else {
            R.layout.item_talvidor_base_simple_layout
        }
    }

    protected fun bindMenuText(holder: CommonViewHolder, position: Int, content: String) {
        if (useBaseLayout) {
            super.bindItemView(holder, position, content)
        } else {
            holder.setText(R.id.tv_item_show, content)
            holder.setTextColor(R.id.tv_item_show, ThemeUtils.resolveThemeColor(this.context, com.talvidor.resource.R.attr.zx001))
        }
    }
}
