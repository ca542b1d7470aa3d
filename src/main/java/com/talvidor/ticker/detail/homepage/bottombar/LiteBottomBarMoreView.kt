/*
 * Shows a titled grid of extra bottom-bar menu items, and hides both the title and the grid when
 * the list is empty. Assigning mAllMoveItems restyles the title, updates visibility and hands the
 * list to the adapter. Assigning onMoreItemClick forwards the callback to the adapter. init forces
 * both the binding and the adapter, inflating the layout into this view and adding 12dp grid
 * spacing.
 */
package com.talvidor.ticker.detail.homepage.bottombar

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.commonmodule.views.decoration.GridSpacingDecoration
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.ticker.databinding.ViewLtTickerBottomBarBinding

class LiteBottomBarMoreView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val bindingLazy = lazy {
        ViewLtTickerBottomBarBinding.inflate(LayoutInflater.from(context), this)
    }

    private val binding get() = bindingLazy.value

    var onMoreItemClick: (TickerBottomBarView.MenuId, View) -> Unit = { _, _ -> }
        set(value) {
            field = value
            moreAdapter.setOnItemClick(value)
        }

    /**
     * First accessed in init, while mAllMoveItems still holds its initial empty list; later lists
     * reach the adapter through setList.
     */
    private val moreAdapterLazy = lazy {
        BottomBarMenuAdapter(mAllMoveItems)
    }

    private val moreAdapter get() = moreAdapterLazy.value

    var mAllMoveItems: MutableList<BottomBarMenuItem> = ArrayList()
        set(value) {
            field = value
            refreshContent()
        }

    init {
        binding.toolsRecycleView.run {
            addItemDecoration(GridSpacingDecoration(dpToPx(12), dpToPx(12), 0))
            adapter = moreAdapter
        }
    }

    /**
     * This runs only when mAllMoveItems is assigned, so changing the current list in place does
     * not refresh the view.
     */
    private fun refreshContent() {
        binding.moreTitleTv.run {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
            setBold2(true)
            visibility = if (mAllMoveItems.isNotEmpty()) View.VISIBLE else View.GONE
        }
        binding.toolsRecycleView.visibility = if (mAllMoveItems.isEmpty()) View.GONE else View.VISIBLE
        moreAdapter.setList(mAllMoveItems)
    }
}
