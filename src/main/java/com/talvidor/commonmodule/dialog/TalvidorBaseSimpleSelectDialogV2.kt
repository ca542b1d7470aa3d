/*
 * A bottom-sheet dialog that shows a single-choice list of T items under an optional title,
 * highlights the preselected row, and reports a tapped row to a listener before closing. Callers
 * chain setOnItemClickListener and setData. Before the view exists, setData only stores its
 * values. Once it exists, it also pushes them into the title view and the adapter. onViewCreated
 * runs setupViews, which builds the RecyclerView, an anonymous adapter and the decorations from
 * those stored fields. The adapter hands row binding and layout back to the dialog, so subclasses
 * change row text by overriding bindItemText.
 */
package com.talvidor.commonmodule.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.DialogTalvidorSimpleSelectLayoutV2Binding
import com.talvidor.commonmodule.views.adapter.BaseRecyclerAdapter
import com.talvidor.commonmodule.views.adapter.ItemClickListener
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.commonmodule.views.decoration.SpaceItemDecoration
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.networkapi.logging.CollectionUtils

open class TalvidorBaseSimpleSelectDialogV2<T> : AppBottomWithTopDialogFragment<DialogTalvidorSimpleSelectLayoutV2Binding>(), View.OnClickListener {
    /**
     * Stays null until setData runs; setupViews counts a null or empty list as size 0.
     */
    private var dataList: List<T>? = null
    /**
     * Index of the highlighted row, compared with each holder's adapterPosition; it stays 0 if
     * setData is never called.
     */
    private var selectedPosition: Int = 0
    private var itemClickListener: ItemClickListener<T>? = null
    private var title: CharSequence? = null
    private var adapter: SimpleSelectAdapter<T>? = null
    /**
     * The list must have more than this many rows before it auto-scrolls, and half of it (4) is
     * added past the selection when picking the scroll target.
     */
    private val scrollThreshold = 8

    /**
     * Adapter base that lets the dialog push the selected index along with the items; setupViews
     * creates the only subclass, an anonymous one.
     */
    abstract class SimpleSelectAdapter<T>(context: Context?) : BaseRecyclerAdapter<T>(context) {
        private var position = -1
        fun setPosition(position: Int) {
            this.position = position
        }
    }

    fun setOnItemClickListener(listener: ItemClickListener<T>) = apply {
        this.itemClickListener = listener
    }

    /**
     * Can be called before or after the view exists. Before, it only stores values for setupViews;
     * after, it updates the title and the adapter at once.
     */
    fun setData(dataList: List<T>, selectedIndex: Int, title: CharSequence) = apply {
        this.dataList = dataList
        this.selectedPosition = selectedIndex
        this.title = title
        setTitle(title.toString())
        adapter?.setPosition(selectedIndex)
        adapter?.replaceItems(dataList)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
    }

    fun setTitle(title: CharSequence?) {
        this.title = title
        binding?.apply {
            // TextUtils.isEmpty is true for both null and "", and either case hides the title row.
            if (TextUtils.isEmpty(title)) {
                tvTitle.visibility = View.GONE
            } else {
                tvTitle.text = title
                tvTitle.visibility = View.VISIBLE
            }
        }
    }

    fun getItemLayoutRes(): Int = R.layout.item_talvidor_base_simple_select_layout

    fun bindItem(holder: CommonViewHolder, position: Int, item: T) {
        // The highlight comes from holder.adapterPosition, not the position argument. For example,
        // selectedPosition 2 marks the third row.
        val selected = holder.adapterPosition == selectedPosition
        bindItemText(holder, R.id.tv_item_show, item)
        bindExtra(holder, R.id.sub_contentText, item)
        // The in-row divider view is hidden; the separators drawn between rows come from the
        // decorations added in addItemDecorations.
        holder.setVisibility(R.id.div, View.INVISIBLE)
        holder.setVisibility(R.id.ivIcon, if (selected) View.VISIBLE else View.INVISIBLE)

        holder.setTextColor(
            R.id.tv_item_show,
            if (selected) {
                com.talvidor.resource.R.attr.cg006.resolveColor()
            } else {
                com.talvidor.resource.R.attr.zx001.resolveColor()
            }
        )

        // A selected row gets a rounded drawable (radius 12f) tinted with the same theme attribute
        // as the selected text, at the theme's strong overlay alpha. Other rows get null, which
        // clears any highlight a recycled holder still carries.
        holder.setBackground(
            R.id.item_layout,
            if (selected) {
                val normalColor = ThemeUtils.resolveThemeColorAlphaRatio(
                    context,
                    com.talvidor.resource.R.attr.cg006,
                    ThemeUtils.getOverlayAlphaStrong()
                )
                DrawableUtils.createRoundDrawable(normalColor, 12f)
            } else {
                null
            }
        )

    }

    /**
     * Called for every row with the sub-content view id; the base body leaves that view untouched.
     */
    fun bindExtra(holder: CommonViewHolder, resId: Int, item: T) {
    }

    /**
     * Sets text only when the item is a String, so lists of other types need an override to show
     * any text.
     */
    open fun bindItemText(holder: CommonViewHolder, resId: Int, item: T) {
        if (item is String) {
            holder.setText(resId, item)
        }
    }

    fun setupViews(view: View) {
        setTitle(title)
        // Without a binding the adapter is never created, so a later setData only updates the
        // stored fields.
        val binding = this.binding ?: return

        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = object : SimpleSelectAdapter<T>(context) {
            override fun bindItem(holder: CommonViewHolder, position: Int, item: T) {
                this@TalvidorBaseSimpleSelectDialogV2.bindItem(holder, position, item)
            }

            override fun getItemLayout(viewType: Int): Int = this@TalvidorBaseSimpleSelectDialogV2.getItemLayoutRes()
        }
        recyclerView.adapter = adapter

        addItemDecorations(recyclerView)
        // Pushes the state that setData stored before the view existed.
        adapter?.setPosition(selectedPosition)
        adapter?.replaceItems(dataList)
        val dataSize = if (CollectionUtils.isEmpty(dataList)) 0 else dataList!!.size
        // Example: with 20 items and selection 10, a scroll is posted. With selection 0, or with 8
        // or fewer items, the list is left at the top.
        if (selectedPosition > 0 && dataSize > scrollThreshold) {
            // Posted so the scroll runs after the RecyclerView has been attached and laid out.
            recyclerView.post { scrollToPosition(recyclerView, dataSize) }
        }

        adapter?.setOnItemClickListener { itemView, position, item -> onItemClicked(itemView, position, item) }
    }

    private fun scrollToPosition(recyclerView: RecyclerView, dataSize: Int) {
        // Example: selection 10 of 20 gives min(14, 19) = 14; selection 18 gives min(22, 19) = 19,
        // the last index.
        val scrollPos = minOf(
            selectedPosition + scrollThreshold / 2,
            dataSize - 1,
        )
        recyclerView.scrollToPosition(scrollPos)
    }

    private fun onItemClicked(view: View, position: Int, item: T) {
        // The listener runs before dismiss, and the dialog still closes when no listener is set.
        itemClickListener?.onItemClick(view, position, item)
        dismiss()
    }

    fun addItemDecorations(recyclerView: RecyclerView) {
        // If there is no Context, no space or divider decoration is added.
        val context = context ?: return
        recyclerView.addItemDecoration(SpaceItemDecoration(32.dpToPx()))
        val builder: DividerItemDecoration.DividerBuilder = DividerItemDecoration.DividerBuilder(context)
        builder.setSize(
            DensityUtils.dpToPx(context, 20f),
            DensityUtils.dpToPx(context, 20f)
        )
            .setColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006))
            .setOrientation(1)
        recyclerView.addItemDecoration(builder.build())
    }

    /**
     * dismissAllowingStateLoss closes the dialog even if its state has already been saved.
     */
    override fun onClick(v: View) {

        dismissAllowingStateLoss()

    }
}
