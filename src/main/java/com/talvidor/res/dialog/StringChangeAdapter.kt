package com.talvidor.res.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemStringLayoutBinding

/**
 * The debug list of the error-correcting dialog: one text row per string found on the screen.
 */
internal class StringChangeAdapter(list: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_string_layout, list) {

    override fun convert(holder: BaseViewHolder, item: String) {
        ItemStringLayoutBinding.bind(holder.itemView).showTv.text = item
    }
}
