/*
 * Shows a bottom dialog with three moving-average options and reports the tapped option and its
 * row position through onOptionSelected. onViewCreated builds new option instances and hands them
 * to AverageAdapter. The adapter's holders read selectedOption and the callback back from the
 * dialog on every bind, so both should be set before the view is created. Tapping a row invokes
 * the callback and then dismisses the dialog.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.MovingAverageType
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.RecurringSelectDialogBinding

class AverageSelectDialog : AppBottomWithTopDialogFragment<RecurringSelectDialogBinding>() {

    //已选择的均线
    var selectedOption: MovingAverageType? = null
    // 选中均线回调
    var onOptionSelected: ((Int, MovingAverageType) -> Unit)? = null

    /**
     * Built with the dialog itself, so each holder can reach selectedOption, the callback and
     * dismiss without copying them.
     */
    private val adapter: AverageAdapter = AverageAdapter(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.tvTitle?.setText(R.string.Recurring_Act_Status_1054)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        adapter.setItems(buildAverageOptions())
        binding?.recyclerView?.adapter = adapter
    }

    /**
     * The list order sets the positions passed to the callback: Avg120Type is 0, Avg250Type is 1
     * and Avg300Type is 2.
     */
    private fun buildAverageOptions(): List<MovingAverageType> {
        return listOf(
            MovingAverageType.Avg120Type(),
            MovingAverageType.Avg250Type(),
            MovingAverageType.Avg300Type()
        )
    }

    /**
     * Passes itself to each holder so that bind can compare the row position against the current
     * itemCount.
     */
    class AverageAdapter(private val dialog: AverageSelectDialog) : SelectableItemAdapter<MovingAverageType>() {
        override fun createItemViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseItemViewHolder<MovingAverageType> {
            return AverageViewHolder(parent, dialog, this, R.layout.item_frequency_select_layout_v8)
        }

        class AverageViewHolder(
            parent: ViewGroup,
            private val dialog: AverageSelectDialog,
            private val adapter: AverageAdapter,
            layoutId: Int,
        ) :
            BaseItemViewHolder<MovingAverageType>(parent, layoutId) {

            override fun bind(data: MovingAverageType) {
                val titleTv = findView2<TalvidorTextView>(R.id.tv_title)
                titleTv.text = data.text

                // Uses ==, so a row counts as selected only if selectedOption compares equal to
                // the newly built instance. A null selection leaves all three rows unselected.
                val selected = data == dialog.selectedOption
                setVisible(R.id.iv_selected, selected)

                val contentLayout = findView2<ConstraintLayout>(R.id.content_layout)
                titleTv.setBold(selected)

                // The else branch restores the default color and clears the background, because
                // holders are reused and would otherwise keep the highlight of an earlier row.
                if (selected) {
                    titleTv.setTextColor(ThemeUtils.resolveThemeColor(itemContext, com.talvidor.resource.R.attr.cg006))
                    contentLayout.background = DrawableUtils.createRoundDrawable(
                        ThemeUtils.resolveThemeColorAlphaRatio(itemContext, com.talvidor.resource.R.attr.cg006, .04f),
                        floatArrayOf(12f)
                    )
                } else {
                    titleTv.setTextColor(ThemeUtils.resolveThemeColor(itemContext, com.talvidor.resource.R.attr.zx001))
                    contentLayout.background = null
                }

                // The divider is hidden under the selected row and shown under the others.
                setVisible(R.id.view_split, !selected)

                findView2<View>(R.id.content_layout).setOnClickListener {
                    // bindingAdapterPosition is read when the row is tapped, not when it is bound,
                    // so the callback gets the row's current index.
                    dialog.onOptionSelected?.invoke(bindingAdapterPosition, data)
                    dialog.dismiss()
                }

                val emptyEnd = findView2<View>(R.id.emptyEnd)

                // Only the last row shows the trailing spacer. With three options, position 2
                // equals itemCount - 1. The else branch hides the spacer again when a holder from
                // the end is reused higher up.
                if (bindingAdapterPosition == adapter.itemCount - 1) {
                    emptyEnd.visibility = View.VISIBLE
                } else {
                    emptyEnd.visibility = View.GONE
                }

            }
        }
    }
}
