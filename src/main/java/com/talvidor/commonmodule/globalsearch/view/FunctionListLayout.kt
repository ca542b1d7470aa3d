/*
 * Shows a list of SearchItem entries in a RecyclerView inside this ConstraintLayout, with an 8 dp
 * divider decoration between rows. The view keeps its own item list, which the adapter is built
 * on, and setData replaces that list's contents before handing it back to the adapter.
 */
package com.talvidor.commonmodule.globalsearch.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.commonmodule.databinding.LayoutFunctionListBinding
import com.talvidor.commonmodule.globalsearch.adapter.GlobalSearchFunctionAdapter
import com.talvidor.commonmodule.globalsearch.function.SearchItem
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.core.ktx.dimen.dpToPx

class FunctionListLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The same list object is passed to the adapter both when the adapter is created and on each
     * setData call.
     */
    private val items = mutableListOf<SearchItem>()
    private val functionAdapter by lazy { GlobalSearchFunctionAdapter(items) }
    private val binding by lazy { LayoutFunctionListBinding.inflate(LayoutInflater.from(context), this) }

    init {
        with(binding.functionRecycleView) {
            addItemDecoration(
                DividerDecoration.DividerBuilder(this.context)
                    .orientation(0)
                    .size(8.dpToPx())
                    .build()
            )
            adapter = functionAdapter
        }
    }

    /**
     * Replaces everything shown, and an empty list clears the rows. The elements are copied into
     * items, so later changes to the caller's list do not reach this view.
     */
    fun setData(data: List<SearchItem>) {
        items.clear()
        items.addAll(data)
        functionAdapter.setNewData(items)
    }
}
