/*
 * Shows a BestSectorModel as a titled card holding a three-column grid driven by
 * BestSectorAdapter. The base class asks createContentView for the content, which inflates the
 * RecyclerView and stores its binding. The init block then configures that RecyclerView, so
 * createContentView must already have run during superclass construction, or reading the lateinit
 * binding throws. setData sets the title, hands the sectors to the adapter and refreshes it.
 */
package com.talvidor.marketmodule.list.view.bestsector

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.baseui.interfaces.ActionListener
import com.talvidor.core.framework.baseui.interfaces.ItemView
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.marketmodule.databinding.LayoutBestSectorViewBinding
import com.talvidor.marketmodule.list.view.title.ItemBaseViewWithTitle

class BestSectorView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ItemBaseViewWithTitle(context, attributeSet), ItemView<BestSectorModel> {

    private val adapter = BestSectorAdapter(context)
    private lateinit var binding: LayoutBestSectorViewBinding

    init {
        // The title's "more" entry is turned off for this card.
        setEnableMore(false)
        binding.root.apply {
            setHasFixedSize(true)
            // Three columns: for example, seven sectors lay out as rows of 3, 3 and 1.
            layoutManager = GridLayoutManager(context, 3)
            adapter = this@BestSectorView.adapter
            // Both decorations are transparent, so they only add 10 dp of space and draw nothing
            // visible.
            addItemDecoration(
                DividerItemDecoration.DividerBuilder(context)
                    .setSize(10.dpToPx())
                    .setColor(Color.TRANSPARENT)
                    .build()
            )
            addItemDecoration(
                DividerDecoration.DividerBuilder(context)
                    .setSize(10.dpToPx())
                    .setColor(Color.TRANSPARENT)
                    .build()
            )
        }
    }

    /**
     * Assigns binding here, before the init block reads it.
     */
    override fun createContentView(parent: ViewGroup): RecyclerView {
        return LayoutBestSectorViewBinding.inflate(LayoutInflater.from(context), parent, false)
            .apply { binding = this }.root
    }

    /**
     * Null data leaves the current title and list as they are; the full refresh is needed because
     * setItems does not notify.
     */
    override fun setData(data: BestSectorModel?) {
        data?.let {
            setTitle(it.name)
            adapter.setItems(it.sectorList)
            adapter.notifyDataSetChanged()
        }
    }

    override fun setStyle(style: Int) {
    }

    override fun setActionListener(actionListener: ActionListener?) {
    }
}
