/*
 * Shows a title above a grid of menu entries. Assigning mMenuItems updates the title and grid
 * visibility and pushes the list into the adapter. A callback assigned to onMoreItemClick is
 * copied to the adapter, so a tap on an item reports that item's id and its view.
 */
package com.talvidor.commonmodule.menu

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.commonmodule.databinding.CommonViewTickerMoreDialogBinding
import com.talvidor.commonmodule.views.decoration.GridSpacingDecoration
import com.talvidor.core.ktx.dimen.dpToPx

class CommonMoreDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates with this view as parent, so the layout is attached here on first access in init.
     */
    private val binding by lazy { CommonViewTickerMoreDialogBinding.inflate(LayoutInflater.from(context), this) }

    /**
     * The default no-op does not run the setter; the adapter keeps its own no-op until a callback
     * is assigned.
     */
    var onMoreItemClick: ((action: String, view: View) -> Unit) = { _, _ -> }
        set(value) {
            field = value
            moreAdapter.onItemClick = value
        }

    /**
     * Built from the list held at first access; lists assigned later reach it through setList in
     * refreshViews.
     */
    private val moreAdapter by lazy { MenuItemAdapter(mMenuItems) }

    var mMenuItems: List<MenuItem2> = ArrayList()
        set(value) {
            field = value
            refreshViews()
        }

    init {
        binding.toolsRecycleView.apply {
            // Adds 12dp spacing horizontally and vertically between grid cells.
            addItemDecoration(GridSpacingDecoration(12.dpToPx(), 12.dpToPx(), 0))
            adapter = moreAdapter
        }
    }

    private fun refreshViews() {
        binding.apply {
            moreTitleTv.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20F)
                setBold2(true)
                // The title and the grid are both hidden for an empty list and both shown
                // otherwise.
                visibility = if (mMenuItems.isNotEmpty()) View.VISIBLE else View.GONE
            }
            toolsRecycleView.visibility = if (mMenuItems.isEmpty()) View.GONE else View.VISIBLE
        }
        moreAdapter.setList(mMenuItems)
    }
}
