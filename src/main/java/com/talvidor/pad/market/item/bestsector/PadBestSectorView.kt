/*
 * Shows the best-sector market card as a titled three-column grid of sector cells. The layout from
 * getContentLayoutId is inflated by the base class, which then calls onViewsReady to build the
 * adapter and bind the grid, so setData only works after that call.
 */
package com.talvidor.pad.market.item.bestsector

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.baseui.interfaces.ActionListener
import com.talvidor.core.framework.baseui.interfaces.ItemView
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.LayoutBestSectorViewBinding
import com.talvidor.marketmodule.list.view.bestsector.BestSectorAdapter
import com.talvidor.marketmodule.list.view.bestsector.BestSectorModel
import com.talvidor.pad.market.widget.PadItemBaseViewWithTitle

class PadBestSectorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : PadItemBaseViewWithTitle(context, attrs), ItemView<BestSectorModel> {

    private var binding: LayoutBestSectorViewBinding? = null
    /**
     * Assigned only in onViewsReady, so calling setData before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: BestSectorAdapter

    override fun getContentLayoutId(): Int {
        return R.layout.layout_best_sector_view
    }

    override fun onViewsReady() {
        setEnableMore(false)
        adapter = BestSectorAdapter(context)
        // The binding's root is the RecyclerView itself, so every root reference below configures
        // that list directly.
        binding = LayoutBestSectorViewBinding.bind(findViewById(R.id.cardContentRecyclerView))
        binding?.let {
            with(it) {
                // three-column grid with 10dp spacing between cells
                root.layoutManager = GridLayoutManager(root.context, 3)
                root.adapter = adapter
                // Two separate decorations are added with the same 10dp size and color 0, which is
                // fully transparent in Android ARGB, so they add empty gaps without drawing
                // visible lines.
                root.addItemDecoration(DividerItemDecoration.DividerBuilder(root.context)
                        .size(dpToPx(10))
                        .color(0)
                        .build())
                root.addItemDecoration(DividerDecoration.DividerBuilder(root.context)
                        .size(dpToPx(10))
                        .color(0)
                        .build())
            }
        }
    }

    /**
     * A null model is ignored, so the previous title and cells stay on screen.
     */
    override fun setData(data: BestSectorModel?) {
        data?.let {
            setTitle(it.name)
            adapter.setItems(it.sectorList)
            // Rebinds every visible cell, since the whole sector list is swapped at once.
            adapter.notifyDataSetChanged()
        }
    }

    override fun setActionListener(listener: ActionListener?) {
    }

    override fun setStyle(resId: Int) {

    }
}
