/*
 * Shows a bottom dialog that offers four benchmark indexes and reports the tapped index with its
 * row position through onBenchmarkSelected. BenchmarkAdapter's holders read selectedBenchmark and
 * the callback directly from the dialog on every bind, so the caller should assign both before the
 * view is created. The option list is rebuilt with new instances each time onViewCreated runs.
 * Tapping a row invokes the callback and then dismisses the dialog.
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
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.IndexType
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.RecurringSelectDialogBinding

class BenchmarkSelectDialog : AppBottomWithTopDialogFragment<RecurringSelectDialogBinding>() {

    //已选择的指数
    var selectedBenchmark: IndexType? = null
    // 选中指数回调
    var onBenchmarkSelected: ((Int, IndexType) -> Unit)? = null

    /**
     * Holds a reference to this dialog so each bound row can read the current selection and call
     * dismiss.
     */
    private val adapter: BenchmarkAdapter = BenchmarkAdapter(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.tvTitle?.setText(R.string.Recurring_Act_Status_1053)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        adapter.setItems(buildBenchmarkOptions())
        binding?.recyclerView?.adapter = adapter
    }

    /**
     * The position passed to the callback follows this order: SymbolIndex 0, SpIndex 1,
     * NasdaqIndex 2 and DjiIndex 3.
     */
    private fun buildBenchmarkOptions(): List<IndexType> {
        return listOf(
            IndexType.SymbolIndex(),
            IndexType.SpIndex(),
            IndexType.NasdaqIndex(),
            IndexType.DjiIndex(),
        )
    }

    /**
     * Hands itself to each holder so that bind can detect the last row through itemCount.
     */
    class BenchmarkAdapter(private val dialog: BenchmarkSelectDialog) :
        SelectableItemAdapter<IndexType>() {
        override fun createItemViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseItemViewHolder<IndexType> {
            return BenchmarkViewHolder(parent, dialog, this, R.layout.item_frequency_select_layout_v8)
        }

        class BenchmarkViewHolder(
            parent: ViewGroup,
            private val dialog: BenchmarkSelectDialog,
            private val adapter: BenchmarkAdapter,
            layoutId: Int,
        ) :
            BaseItemViewHolder<IndexType>(parent, layoutId) {

            override fun bind(data: IndexType) {
                val titleTv = findView2<TalvidorTextView>(R.id.tv_title)
                titleTv.text = data.text

                // The comparison uses ==, so selectedBenchmark must compare equal to one of the
                // new instances for any row to be highlighted. A null selection highlights none.
                val selected = data == dialog.selectedBenchmark
                setVisible(R.id.iv_selected, selected)

                val contentLayout = findView2<ConstraintLayout>(R.id.content_layout)
                titleTv.setBold(selected)

                // Both branches set the text color and the background, because a reused holder
                // would otherwise keep the styling of the row it showed before.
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

                // The selected row hides its divider and every other row shows it.
                setVisible(R.id.view_split, !selected)

                findView2<View>(R.id.content_layout).setOnClickListener {
                    // The position is taken at tap time, so the callback receives the row's index
                    // as it stands then.
                    dialog.onBenchmarkSelected?.invoke(bindingAdapterPosition, data)
                    dialog.dismiss()
                }

                val emptyEnd = findView2<View>(R.id.emptyEnd)

                // With four options only position 3 equals itemCount - 1 and shows the trailing
                // spacer. Every other row hides it, which also resets holders that were reused
                // from the last position.
                if (bindingAdapterPosition == adapter.itemCount - 1) {
                    emptyEnd.visibility = View.VISIBLE
                } else {
                    emptyEnd.visibility = View.GONE
                }

            }
        }
    }
}
