/*
 * Base for adapters that show screener condition labels in the shared rule label layout, starting
 * from an empty mutable list.
 */
package com.talvidor.marketmodule.screener.common.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.marketmodule.R

/**
 * 选股条件展示Item基类
 */
abstract class BaseScreenerLabelAdapter<D>(private var viewType: Int) :
    BaseQuickAdapter<D, BaseViewHolder>(R.layout.item_screener_rule_label_layout, mutableListOf()) {

    /**
     * Subclasses read this while binding to pick the label text colour under the CN legacy
     * setting.
     */
    var editMode: Boolean = false

    fun setViewType(viewType: Int) {
        this.viewType = viewType
    }

}
