/*
 * Shows a quant rating detail page: a five-column grid of dimension cells above a rating chart
 * view. onCreate reads the arguments from newInstance into a QuantRatingRadar model: the
 * serialized QuantRatingInfo plus optional type and isLite strings. The chart view renders that
 * model, and the model's dimensionCache fills the grid. Both the initial type and a tapped cell go
 * through showChartType, which switches the chart and reports a page event named after the
 * dimension. DimensionAdapter tracks the selected and previous positions and rebinds only those
 * two cells with a payload.
 */
package com.talvidor.ticker.detail.homepage.analysts

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.Dimension
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.QuantRatingInfo
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.animation.pulseDefault
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.FragmentQuantRatingDetailBinding
import com.talvidor.ticker.detail.tab.stock.toolkits.item.QuantRatingRadar

class QuantRatingDetailFragment : AppBaseFragment<FragmentQuantRatingDetailBinding, EmptyViewModel>() {
    private val quantRatingModel by lazy { QuantRatingRadar() }

    /**
     * Each tap on a new cell forwards that dimension's type to showChartType.
     */
    private val dimensionAdapter by lazy { DimensionAdapter().apply { onItemSelectedListener = { showChartType(it) } } }
    private var type: String? = null

    override fun isContentRequired(): Boolean = false
    override fun isTitleBarVisible(): Boolean = true
    override fun getPageName(): String = "Stock_analysis_quantrating"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument or one of another type leaves the info null.
        quantRatingModel.quantRatingInfo = arguments?.getSerializable("data") as? QuantRatingInfo
        // Compared ignoring case, so "TRUE" enables lite mode; a missing argument gives false.
        quantRatingModel.isLiteMode = arguments?.getString("isLite")?.equals("true", true).orElse(false)
        type = arguments?.getString("type")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (BaseApplication.instance.isCnLegacy()) {
            // The legacy CN variant swaps the back icon for a close icon and leaves the title
            // unset; otherwise the title text is set.
            appActionBar.appBackImg.setImageResource(com.talvidor.core.R.drawable.action_bar_close)
        } else {
            appActionBar.appTitleTv.text = getString(R.string.Analysis_Quant_Rating_2001)
        }
        binding.rvRating.apply {
            setNestedScrollingEnabled(false)
            setHasFixedSize(true)
            addItemDecoration(
                DividerDecoration.DividerBuilder(context).setColor(0).setSize(dpToPx(6.45f, context)).build()
            )
            layoutManager = GridLayoutManager(context, 5, RecyclerView.VERTICAL, false)
        }
        binding.rvRating.adapter = dimensionAdapter
        dimensionAdapter.setList(quantRatingModel.dimensionCache)
        // This local shadows the field; an absent or non-numeric argument gives type 1.
        val type = type?.toIntOrNull().orElse(1)
        // The view starts at type 1; showChartType below switches it to the requested type after
        // the data and footer are in place.
        binding.quantRatingView.currentType = 1
        binding.quantRatingView.radarChartEnable = false
        binding.quantRatingView.setLineChartHeight(dpToPx(180f))
        binding.quantRatingView.setData(quantRatingModel)

        // The footer is added only for a non-empty string. It is inflated without a parent and
        // cast to TextView, so view_common_foot must have a TextView root.
        getFormattedString(R.string.TC_Tech_Indicator_1204).takeIf { it.isNotEmpty() }?.let { footerText ->
            binding.quantRatingView.addFactorView(
                layoutInflater.inflate(R.layout.view_common_foot,null).apply {
                    (this as TextView).text = footerText
                }
            )
        }
        showChartType(type)

        // Marks the cell whose type matches as both selected and previous; if none matches, both
        // stay at 0 and the first cell shows as selected.
        quantRatingModel.dimensionCache?.forEachIndexed() { index,dimension ->
            if (dimension.type == type) {
                dimensionAdapter.selectedPosition = index
                dimensionAdapter.previousPosition = index
            }
        }
    }

    private fun showChartType(type: Int) {
        // Maps the type to the dimension name used in the report; any other type reports an empty
        // name.
        val dimension =when(type){
            1->"growth"
            2->"income"
            3->"momentum"
            4->"quality"
            5->"value"
            else ->""
        }
        binding.quantRatingView.updateType(type)
        TalvidorReportManager.reportPageWithExtra(getPageName(), dimension, null)

    }

    inner class DimensionAdapter() :
        BaseQuickAdapter<Dimension, BaseViewHolder>(R.layout.item_quant_rating) {

        var selectedPosition = 0
        var previousPosition = 0

        init {
            setOnItemClickListener(::handleItemClick)
        }

        private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // Tapping the already selected cell does nothing, with no pulse and no new report.
            if (selectedPosition == position) return
            view.pulseDefault()
            selectedPosition = position
            // Each cell's own position is sent as the payload, so the payload bind knows which
            // position to compare. The old cell is cleared, then the new one is set, and only then
            // does previousPosition advance.
            notifyItemChanged(previousPosition, previousPosition)
            notifyItemChanged(selectedPosition, selectedPosition)
            previousPosition = selectedPosition
            onItemSelectedListener?.invoke(data[selectedPosition].type)
        }

        var onItemSelectedListener: ((Int) -> Unit)? = null
        private fun isSelectedPosition(position: Int) = position == selectedPosition
        override fun convert(holder: BaseViewHolder, item: Dimension) {
            holder.setText(R.id.tv_dimension_name, item.name)
            holder.setText(R.id.tv_dimension_value, item.value)
            // A full bind takes the position from the holder itself.
            updateSelectedState(holder, holder.bindingAdapterPosition)
        }

        override fun convert(holder: BaseViewHolder, item: Dimension, payloads: List<Any>) {
            super.convert(holder, item, payloads)
            // On payload rebinds from handleItemClick, the first payload is the Int position sent
            // with notifyItemChanged.
            updateSelectedState(holder, payloads[0] as Int)
        }

        private fun updateSelectedState(holder: BaseViewHolder, position: Int) {
            holder.getView<TextView>(R.id.tv_dimension_name).isSelected = isSelectedPosition(position)
            holder.getView<TextView>(R.id.tv_dimension_value).isSelected = isSelectedPosition(position)
            holder.itemView.isSelected = isSelectedPosition(position)
        }

    }

    companion object {
        /**
         * Blank type or isLite values are not stored, so onCreate falls back to type 1 and
         * non-lite mode.
         */
        fun newInstance(quantRatingInfo: QuantRatingInfo?, type: String? = null, isLite: String? = null): QuantRatingDetailFragment {
            return QuantRatingDetailFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("data", quantRatingInfo)
                    if (!type.isNullOrBlank()) {
                        putString("type", type)
                    }
                    if (!isLite.isNullOrBlank()) {
                        putString("isLite", isLite)
                    }
                }
            }
        }
    }
}
