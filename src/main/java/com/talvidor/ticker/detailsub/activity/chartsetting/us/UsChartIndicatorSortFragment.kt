/*
 * Shows the user's main and sub chart indicators as one reorderable list and saves each new order.
 * On every resume it reloads both arrays from ChartConfigManager and rebuilds a flat list with a
 * header followed by rows for each group. It hands that list to the adapter by reference. When the
 * adapter reports a move, the adapter positions are turned back into indices of the matching
 * array, which is then reordered and saved.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting.us

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager
import com.talvidor.commonmodule.ticker.chart.common.model.ExpandableIndicatorViewModel
import com.talvidor.core.common.views.WrapContentLinearLayoutManager
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.FragmentIndicatorSortLayoutBinding

class UsChartIndicatorSortFragment :
        AppBaseFragment<FragmentIndicatorSortLayoutBinding, IndicatorSortViewModel>(),
        IndicatorMoveListener {

    /**
     * The adapter is created lazily with this value, so crypto must be set before the view is
     * created.
     */
    var crypto = false
    /**
     * The same instance is handed to the adapter, so the adapter's moves and this fragment's
     * rebuilds work on one shared list.
     */
    private val items = mutableListOf<ExpandableIndicatorViewModel>()
    private var mainIndicators = mutableListOf<Int>()
    private var subIndicators = mutableListOf<Int>()
    private val adapter: IndicatorSortAdapter by lazy {
        IndicatorSortAdapter(crypto)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.appActionBar.appTitleTv.text = getFormattedString(
            R.string.GGXQ_Chart_311_1010
        )
        contentBinding.root.background = ThemeUtils.resolveThemeDrawable(requireContext(), com.talvidor.resource.R.attr.zx008)
        binding.indicatorSortRecycleView.layoutManager =
            WrapContentLinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
        binding.indicatorSortRecycleView.background = DrawableUtils.createRoundDrawable(
            resolveColor(com.talvidor.resource.R.attr.zx009), floatArrayOf(12f)
        )

        binding.indicatorSortRecycleView.adapter = adapter
    }

    override fun initViews() {
        super.initViews()
        // Moves reach onIndicatorMoved only once this listener is set.
        adapter.setListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Both arrays are reloaded on every resume, so changes saved elsewhere appear when the
        // user returns.
        mainIndicators = ChartConfigManager.getInstance().getUserMainIndicatorArray(crypto)
        subIndicators = ChartConfigManager.getInstance().getUserSubIndicatorArray(crypto)
        rebuildItems()
    }

    private fun rebuildItems() {
        // Clearing this list also empties the adapter's list until setItems notifies it at the
        // end.
        items.clear()
        // Layout with m main indicators: main header at 0, main rows at 1..m, sub header at m+1,
        // sub rows from m+2.
        val items1 = mainIndicators.map {
            ExpandableIndicatorViewModel(
                    ChartConfigManager.getInstance().getIndicatorTitleRes(it)?.let { titleRes -> getString(titleRes) }.orEmpty(),
                    IndicatorSortAdapter.typeItem,
                    it
            )
        }
        val head1 = ExpandableIndicatorViewModel(
                "${getString(R.string.GGXQ_Chart_ZB_1002)}(${items1.size})",
                IndicatorSortAdapter.typeHeaderMain
        )
        items.add(head1)
        items.addAll(items1)

        // Sub rows use typeItemLast. That keeps moveItem from mixing them with main rows and lets
        // the final one hide its divider.
        val items2 = subIndicators.map {
            ExpandableIndicatorViewModel(
                    ChartConfigManager.getInstance().getIndicatorTitleRes(it)?.let { titleRes -> getString(titleRes) }.orEmpty(),
                    IndicatorSortAdapter.typeItemLast,
                    it
            )
        }
        val head2 = ExpandableIndicatorViewModel(
                "${getFormattedString(R.string.GGXQ_Chart_311_2042)} (${items2.size})",
                IndicatorSortAdapter.typeHeaderSub
        )
        items.add(head2)
        items.addAll(items2)

        adapter.setItems(items)
    }

    override fun onIndicatorMoved(isCrypto: Boolean, from: Int, to: Int) {
        // The check is made after the adapter has already moved the row.
        if (to == adapter.itemCount - 1) {
            // 移到最后一位时，最后一个item的状态会变化，需要刷新。
            adapter.notifyDataSetChanged()
        }
        moveIndicator(isCrypto, from, to)
    }

    private fun moveIndicator(isCrypto: Boolean, from: Int, to: Int) {
        if (isCrypto) {
            // The single main header comes first, so for example adapter position 3 maps to
            // mainIndicators index 2.
            val fromInIndicator = from - 1
            val toInIndicator = to - 1
            val indicatorType = mainIndicators.removeAt(fromInIndicator)
            mainIndicators.add(toInIndicator, indicatorType)
            // The main array is saved with true and the sub array with false.
            ChartConfigManager.getInstance().saveUserIndicatorArray(true, mainIndicators)
        } else {
            // This skips both headers and all main rows. With 3 main indicators, position 5 maps
            // to subIndicators index 0.
            val fromInIndicator = from - mainIndicators.size - 2
            val toInIndicator = to - mainIndicators.size - 2
            val indicatorType = subIndicators.removeAt(fromInIndicator)
            subIndicators.add(toInIndicator, indicatorType)
            ChartConfigManager.getInstance().saveUserIndicatorArray(false, subIndicators)
        }
    }
}
