/*
 * Shows a bottom dialog of recurring-order frequencies and reports the one tapped. Rather than
 * taking a list from the caller, it builds the options in buildOptions each time the view is
 * created: weekly, bi-weekly and monthly, then daily depending on includeCustom. The inner
 * Adapter's ViewHolder highlights the option equal to selected, and a tap invokes onSelectListener
 * and dismisses the dialog. selected, includeCustom and onSelectListener should be set before the
 * view is created so that the first render reflects them.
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
import com.talvidor.core.ktx.collection.addIf
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.Frequency
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.Frequency.BiWeeklyFrequency
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.Frequency.DailyFrequency
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.Frequency.MonthlyFrequency
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.Frequency.WeeklyFrequency
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.RecurringSelectDialogBinding

/**
 * 频率选择
 */
class FrequencySelectDialog : AppBottomWithTopDialogFragment<RecurringSelectDialogBinding>() {

    /**
     * Compared with == against freshly built option objects, so it matches only if Frequency's
     * equals compares by value rather than identity; taps do not update it.
     */
    var selected: Frequency? = null

    /**
     * Invoked with the tapped option before dismissal; when null, a tap just closes the dialog.
     */
    var onSelectListener: ((Frequency) -> Unit)? = null

    // 是否包含[每天]选项
    var includeCustom: Boolean = true

    /**
     * Created with the dialog rather than the view, so it survives view re-creation and receives a
     * new list from buildOptions each time onViewCreated runs.
     */
    private val adapter = Adapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 标题
        binding?.tvTitle?.text = resources.getString(R.string.Recurring_Invst_Crt_1006)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        adapter.setItems(buildOptions())
        binding?.recyclerView?.adapter = adapter
    }

    /**
     * 创建选择内容列表
     */
    private fun buildOptions(): List<Frequency> {
        // The order here is the on-screen order; every call creates new instances, which is why
        // highlighting relies on equality rather than identity.
        val options = mutableListOf<Frequency>(
            WeeklyFrequency(),
            BiWeeklyFrequency(),
            MonthlyFrequency())
        // includeCustom is the condition addIf receives for DailyFrequency, which goes last; with
        // the default of true the list has four rows.
        options.addIf(includeCustom, DailyFrequency())
        return options
    }

    /**
     * 频率列表Adapter
     */
    private inner class Adapter : SelectableItemAdapter<Frequency>() {

        override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<Frequency> {
            return ViewHolder(parent, this@FrequencySelectDialog, this, R.layout.item_frequency_select_layout_v8)
        }

        private inner class ViewHolder(
            parent: ViewGroup,
            private val dialog: FrequencySelectDialog,
            private val adapter: Adapter,
            layoutId: Int
        ) : BaseItemViewHolder<Frequency>(parent, layoutId) {

            override fun bind(data: Frequency) {
                val title = findView2<TalvidorTextView>(R.id.tv_title)
                title.text = data.text

                // Every property set for the selected row below is also cleared in the unselected
                // branch, since a recycled holder may still carry the previous row's highlight.
                val isSelected = data == dialog.selected
                setVisible(R.id.iv_selected, isSelected)

                val contentView = findView2<ConstraintLayout>(R.id.content_layout)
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

            private fun onItemClicked(dialog: FrequencySelectDialog, data: Frequency, v: View) {
                // The choice is reported before dismissal, and tapping the already selected option
                // still reports it and closes the dialog.
                dialog.onSelectListener?.invoke(data)
                dialog.dismiss()
            }
        }

    }

}
