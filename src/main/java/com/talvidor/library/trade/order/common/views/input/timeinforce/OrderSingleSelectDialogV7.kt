/*
 * Shows a titled single-choice list of OrderSelectItem entries as the content view of a
 * BaseOrderSelectDialogV7. setSelection must run before the view is created, because onViewCreated
 * reads title, items and selectedItem from it to fill the list. The adapter highlights the row
 * equal to selectedItem. Tapping a row reports its position and item to listener and then
 * dismisses the dialog, so the selection is never changed from inside the dialog.
 */
package com.talvidor.library.trade.order.common.views.input.timeinforce

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutTimeInForceSelectDialogV7Binding
import com.talvidor.library.trade.order.common.views.input.BaseOrderSelectDialogV7
import com.talvidor.library.trade.order.common.views.input.OrderSelectItem

class OrderSingleSelectDialogV7<T : OrderSelectItem> : BaseOrderSelectDialogV7<T>() {

    /**
     * The binding is inflated on first access using context, which must already be set by then.
     * createContentView and setupViews then share this one instance.
     */
    private val contentBinding by lazy {
        LayoutTimeInForceSelectDialogV7Binding.inflate(LayoutInflater.from(context))
    }

    /**
     * Only setSelection assigns this, and a row tap does not update it, because the dialog closes
     * straight after reporting the choice.
     */
    var selectedItem: T? = null
        private set
    private val adapter = Adapter()

    private var title: String? = null

    /**
     * Returns this so it can be chained after the constructor. A null list is passed to the
     * adapter unchanged.
     */
    fun setSelection(curSelect: T, title: String, list: List<T>?): OrderSingleSelectDialogV7<T> {
        this.selectedItem = curSelect
        this.title = title
        this.items = list
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        contentBinding.tvTitle.text = title

        contentBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        adapter.setItems(items)
        contentBinding.recyclerView.adapter = adapter
    }

    override fun createContentView(): View {
        return contentBinding.root
    }

    /**
     * The adapter is typed on OrderSelectItem rather than T, which is why the click handler casts
     * data back to T without a check.
     */
    inner class Adapter : SelectableItemAdapter<OrderSelectItem>() {

        inner class ItemViewHolder(group: ViewGroup, layout: Int) :
            BaseItemViewHolder<OrderSelectItem>(group, layout) {

            override fun bind(data: OrderSelectItem) {
                findView<TextView>(R.id.tv_title).apply {
                    text = data.itemTextDesc
                    findView<TextView>(R.id.tv_desc).text = data.itemHelpDesc
                    // The match uses equals, so the row whose item equals selectedItem is
                    // highlighted; if none matches, no row is highlighted.
                    val isSelect = data == selectedItem
                    setVisible(R.id.iv_selected, isSelect)
                    val contentLayout = findView<ConstraintLayout>(R.id.content_layout)
                    if (isSelect) {
                        // A selected row gets accent-coloured text and a rounded background of the
                        // same colour at 4% alpha with a corner radius of 12f.
                        setTextColor(ThemeUtils.resolveThemeColor(this@ItemViewHolder.itemContext, com.talvidor.resource.R.attr.cg006))
                        contentLayout.background = DrawableUtils.createRoundDrawable(
                            ThemeUtils.resolveThemeColorAlphaRatio(this@ItemViewHolder.itemContext, com.talvidor.resource.R.attr.cg006, 0.04f),
                            floatArrayOf(12f)
                        )
                    } else {
                        setTextColor(ThemeUtils.resolveThemeColor(this@ItemViewHolder.itemContext, com.talvidor.resource.R.attr.zx001))
                        // The background is cleared explicitly because view holders are recycled,
                        // and a reused holder would otherwise keep an earlier highlight.
                        contentLayout.background = null
                    }
                    itemView.setOnClickListener {
                        // adapterPosition is read when the click happens, not when the row was
                        // bound. dismiss runs after the listener has been notified.
                        listener?.onItemSelect(adapterPosition, data as T)
                        dismiss()
                    }

                    // With three items, position 2 hides the divider and gets dd32 of bottom
                    // padding. The else branch restores both, because a recycled holder may
                    // previously have been the last row.
                    if (adapterPosition == itemCount - 1) {
                        setVisible(R.id.view_split, false)
                        itemView.setPadding(
                            0, 0, 0,
                            this@ItemViewHolder.itemContext.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd32)
                        )
                    } else {
                        setVisible(R.id.view_split, true)
                        itemView.setPadding(0, 0, 0, 0)
                    }
                }
            }
        }

        /**
         * Every view type maps to the same ItemViewHolder and item layout.
         */
        override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createItemViewHolder(group, viewType)
        }

        override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<OrderSelectItem> {
            return ItemViewHolder(parent, R.layout.item_order_single_select_layout_v7)
        }

    }

}
