/*
 * Binds each function category as a titled section that holds its own four-column grid of entries.
 * For every bound category, convert caches the row binding, sets the localized title, and attaches
 * a newly built FunctionMapItemAdapter over a copy of that category's function list. The same
 * localized title is passed on as the item adapter's functionType.
 */
package com.talvidor.functionMap.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.ItemFunctionMapTypeViewBinding
import com.talvidor.commonmodule.views.decoration.GridSpacingDecoration
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.functionMap.viewmodel.FunctionMapInfo

internal class FunctionMapTypeAdapter(private val gridData: MutableList<FunctionMapInfo>) : BaseQuickAdapter<FunctionMapInfo, BaseViewHolder>(
    R.layout.item_function_map_type_view,
    gridData
) {

    override fun convert(holder: BaseViewHolder, item: FunctionMapInfo) {
        val viewBinding = (holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
            ?: ItemFunctionMapTypeViewBinding.bind(holder.itemView).also {
                holder.itemView.setTag(Int.MIN_VALUE, it)
            }) as ItemFunctionMapTypeViewBinding

        viewBinding.functionMapTypeTitle.text = getFormattedString(item.nameRes)

        // A new child adapter is built on every bind. It copies functionList, so changes the child
        // makes to its data do not touch the category.
        val functionMapItemAdapter = FunctionMapItemAdapter(getFormattedString(item.nameRes), item.functionList.toMutableList())
        // Four columns here match the quarter-width cells that FunctionMapItemAdapter sizes, so
        // each row fills exactly.
        val layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        viewBinding.functionMapTypeRecyclerView.layoutManager = layoutManager
        viewBinding.functionMapTypeRecyclerView.addItemDecoration(GridSpacingDecoration(0.dpToPx(), 0.dpToPx(), 0))
        viewBinding.functionMapTypeRecyclerView.adapter = functionMapItemAdapter
    }
}
