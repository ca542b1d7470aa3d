/*
 * Shows a bottom dialog listing caller-supplied WeekDay values and reports the one tapped. The
 * caller sets items, selected and onSelectListener before the view is created. onViewCreated hands
 * items to the inner Adapter, whose ViewHolder highlights the row equal to selected. A tap invokes
 * onSelectListener and then dismisses the dialog, and the dialog itself never changes selected.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.WeekDay
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.RecurringSelectDialogBinding

/**
 * 日期选择
 */
class DateSelectDialog : AppBottomWithTopDialogFragment<RecurringSelectDialogBinding>() {

    /**
     * Read only once, in onViewCreated, so assigning it after the view exists does not change the
     * list already shown.
     */
    var items: ArrayList<WeekDay>? = null

    /**
     * Read on every bind and compared with ==, so WeekDay's equals decides which row is
     * highlighted; tapping a row does not update it.
     */
    var selected: WeekDay? = null

    /**
     * Called with the tapped day just before dismissal; when null, a tap only closes the dialog.
     */
    var onSelectListener: ((WeekDay) -> Unit)? = null

    private val adapter = Adapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.tvTitle?.text = resources.getString(R.string.Recurring_Invst_Crt_1012)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        adapter.setItems(items)
        binding?.recyclerView?.adapter = adapter
    }

    /**
     * 星期列表Adapter
     */
    private inner class Adapter : SelectableItemAdapter<WeekDay>() {

        override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<WeekDay> {
            return ViewHolder(parent, this@DateSelectDialog, this, R.layout.item_frequency_select_layout_v8)
        }

        private inner class ViewHolder(
            parent: ViewGroup,
            private val dialog: DateSelectDialog,
            private val adapter: Adapter,
            layoutId: Int
        ) : BaseItemViewHolder<WeekDay>(parent, layoutId) {

            override fun bind(data: WeekDay) {
                val title = findView2<TalvidorTextView>(R.id.tv_title)
                title.text = data.displayText

                // A selected row gets a bold title, cg006 text colour, a rounded background of
                // cg006 at a 0.04 alpha ratio with radius 12, a visible check icon and a hidden
                // divider; the else branch resets each of these because holders are reused for
                // other rows.
                val isSelected = data == dialog.selected
                setVisible(R.id.iv_selected, isSelected)

                val contentView =  findView2<ConstraintLayout>(R.id.content_layout)
                title.setBold(isSelected)
                if (isSelected) {
                    title.setTextColor(ThemeUtils.resolveThemeColor(itemContext, com.talvidor.resource.R.attr.cg006))
                    contentView.background = DrawableUtils.createRoundDrawable(
                        ThemeUtils.resolveThemeColorAlphaRatio(itemContext, com.talvidor.resource.R.attr.cg006, 0.04f),
                        floatArrayOf(12f))
                } else {
                    title.setTextColor(ThemeUtils.resolveThemeColor(itemContext, com.talvidor.resource.R.attr.zx001))
                    contentView.background = null
                }

                setVisible(R.id.view_split, !isSelected)

                findView2<View>(R.id.content_layout).setOnClickListener {
                    onItemClicked(dialog, data, it)
                }

                // 仅最后一项显示底部留白
                findView2<View>(R.id.emptyEnd).visibility = if(bindingAdapterPosition != adapter.itemCount - 1) View.GONE else View.VISIBLE
            }

            private fun onItemClicked(dialog: DateSelectDialog, data: WeekDay, v: View) {
                // Any tap, including one on the row that is already selected, reports that row and
                // closes the dialog.
                dialog.onSelectListener?.invoke(data)
                dialog.dismiss()
            }
        }

    }

}
