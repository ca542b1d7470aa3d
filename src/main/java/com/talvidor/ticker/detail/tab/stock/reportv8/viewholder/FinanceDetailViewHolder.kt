/*
 * Renders one row of a financial detail table: a title column on the left and two horizontally
 * scrolling value rows, plain values and year-over-year, kept at one shared scroll offset. bind
 * stores the row data and styles the title by catalog level, and a tap on the left column builds
 * chart data and opens the chart as a routed full page or as a dialog. A
 * FinanceDetailListViewModel taken lazily from the host activity supplies ticker, report type,
 * search keyword and sort order. Its change flags are observed when the row attaches, once per
 * lifecycle owner, and they restyle the row background and the year-over-year row.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.viewholder

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.observeSafeOrNull
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R
import com.talvidor.ticker.databinding.ItemFinanceDetailRowBinding
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.FinanceDetailPageRowData
import com.talvidor.ticker.detail.tab.stock.reportv8.builder.ReportChartFactory
import com.talvidor.ticker.detail.tab.stock.reportv8.dialog.FinanceChartDialogFragmentLauncher
import com.talvidor.ticker.detail.tab.stock.reportv8.fragment.FinanceChartFragment
import com.talvidor.ticker.detail.tab.stock.reportv8.view.FinanceDetailValueCellView
import com.talvidor.ticker.detail.tab.stock.reportv8.view.ScrollListener
import com.talvidor.ticker.detail.tab.stock.reportv8.viewmodel.FinanceChartFragmentViewModel
import com.talvidor.ticker.detail.tab.stock.reportv8.viewmodel.FinanceDetailListViewModel

class FinanceDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val binding = ItemFinanceDetailRowBinding.bind(itemView)
    private var scrollOffset: Int = 0
    private var scrollListener: ScrollListener? = null
    /**
     * Null when the context does not resolve to a FragmentActivity, so every use goes through a
     * safe call or an early return.
     */
    private val viewModel by lazy {
        itemView.context.findFragmentActivity()?.getViewModel(FinanceDetailListViewModel::class.java)
    }
    private var rowData: FinanceDetailPageRowData? = null
    /**
     * Remembers the owner already observed, so attaching again under the same owner does not
     * register duplicate observers.
     */
    private var observedOwner: LifecycleOwner? = null

    init {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The tree lifecycle owner is looked up through parent views, so it can only be
                // found once the row is attached.
                observeData()
            }

            override fun onViewDetachedFromWindow(v: View) {

            }
        })
        // Returns false so the click listener below still receives the gesture. Pressing shows the
        // plain background, and release or cancel restores the normal state.
        binding.rowLeftLayout.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> updateYoyBackground(true)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> updateYoyBackground(false)
            }
            false
        }
        binding.rowLeftLayout.setOnClickListener {
            TalvidorReportManager.reportPageWithExtra(
                "Stock_financialreport_detail",
                "click",
                null
            )
            // The report event is sent before these guards, so it fires even when a guard then
            // ends the click silently.
            val viewModel = viewModel ?: return@setOnClickListener
            val pageData = viewModel.getDefaultReportItem(viewModel.getReportType()) ?: return@setOnClickListener
            val rowData = rowData ?: return@setOnClickListener
            if (rowData.cells.isEmpty()) {
                return@setOnClickListener
            }
            val tickerId = viewModel.getTickerRequest()?.tickerKey?.tickerId
            // Same test as hasTickerId: true only for a non-blank ticker id.
            val loaded = !tickerId.isNullOrBlank()
            val showType = viewModel.getFinanceShowType() ?: return@setOnClickListener
            val chartData = ReportChartFactory.createChartData(
                rowData,
                showType.id,
                loaded,
                0,
                rowData.catalog?.indicatorId
            )
            chartData.subtitle = pageData.primaryCurrencyText
            chartData.footer = pageData.secondaryCurrencyText
            chartData.visible=false
            val key = rowData.catalog?.name.orEmpty()
            val activity = itemView.context.findFragmentActivity() ?: return@setOnClickListener
            val (reportType, reportCode) = FinanceChartFragment.buildLabels(
                viewModel,
                chartData,
                loaded,
                unitType = rowData.catalog?.indicatorId
            )
            // Either branch passes the same key, chart data, loaded flag and the two labels from
            // buildLabels.
            if (BaseApplication.instance.isCnLegacy()) {
                // Open the chart as a full page instead of a dialog
                viewModel.setSearchKeyword(rowData.catalog?.key)
                // Activity-scoped view model, so the values set here are shared with anything in
                // the activity that requests the same class.
                val chartFragmentViewModel = activity.getViewModel(FinanceChartFragmentViewModel::class.java)
                chartFragmentViewModel.key = key
                chartFragmentViewModel.chartData = chartData
                chartFragmentViewModel.loaded = loaded
                chartFragmentViewModel.title = reportType
                chartFragmentViewModel.subtitle = reportCode
                chartFragmentViewModel.initChartId()
                JumpRouter.jump(itemView, activity, "finance_chart_fragment")
            } else {
                val newInstance = FinanceChartDialogFragmentLauncher.newInstance(key)
                newInstance.chartType= chartData
                newInstance.isCompact= loaded
                newInstance.reportType= reportType
                newInstance.reportCode= reportCode
                newInstance.show(activity.supportFragmentManager,"FinanceChartDialogFragment")
            }
        }
    }

    /**
     * Holds -1 until first read, then caches 16dp. Because takeIf rejects values of 0 or less, a
     * zero result would be recomputed on each read.
     */
    private var startMarginPx: Int = -1
        get() {
            return field.takeIf { it > 0 } ?: dpToPx(16).also {
                field = it
            }
        }
    /**
     * Same caching scheme as startMarginPx, with 26dp used to indent titles deeper than level 2.
     */
    private var endMarginPx: Int = -1
        get() {
            return field.takeIf { it > 0 } ?: dpToPx(26).also {
                field = it
            }
        }

    /**
     * Applies one offset to both scroll layouts so the value and year-over-year columns line up.
     */
    fun setScrollPosition(position: Int) {
        this.scrollOffset = position
        binding.financeRowScrollLayout.scrollX = position
        binding.financeYOYRowScrollLayout.scrollX = position
    }

    /**
     * Only the main value layout gets the listener; the year-over-year layout is synced to it when
     * the sort flag changes.
     */
    fun setScrollListener(listener: ScrollListener?) {
        this.scrollListener = listener
        binding.financeRowScrollLayout.scrollViewListener = listener
    }

    private fun observeData() {
        itemView.findViewTreeLifecycleOwner()?.let { owner ->
            if (owner === observedOwner) return@let
            observedOwner = owner
            // A keyword change re-runs the background check, so the matching row gets highlighted
            // and the others go back to normal.
            viewModel?.keywordChangedFlag?.observeSafeOrNull(owner)
            {
                updateYoyBackground(false)
            }
            viewModel?.sortChangedFlag?.observeSafeOrNull(owner)
            {
                // The year-over-year row shows only when reverse order is true. post defers
                // copying the scroll offset until after the visibility change is handled.
                binding.rowRightYOYLayout.visibility = if (viewModel?.getReverseOrder() == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                binding.financeYOYRowScrollLayout.post {
                    binding.financeYOYRowScrollLayout.setScrollX(binding.financeRowScrollLayout.scrollX)
                }
            }
        }
    }

    /**
     * The background is reset first so a recycled row does not keep the previous row's highlight.
     */
    fun bind(data: FinanceDetailPageRowData?) {
        this.rowData = data
        updateYoyBackground(false)
        data?.let {
            binding.leftTitle.text = it.catalog?.name.orEmpty()
            // A null level counts as 0; only level 3 shows the title point.
            val level = it.catalog?.level.orElse(0)
            if (level == 3) {
                binding.leftTitlePoint.visibility = View.VISIBLE
            } else {
                binding.leftTitlePoint.visibility = View.GONE
            }
            binding.financeDetailValueRowView.bindRow(it, adaptSize = hasTickerId())
            binding.financeYOYDetailValueRowView.bindRow(it, yoyCell = true, adaptSize = hasTickerId())
            // Both branches apply the same 10dp vertical padding and keep the horizontal padding
            // unchanged.
            binding.rowLeftLayout.apply {
                when (level) {
                    0 -> {
                        val vp = dpToPx(10)
                        setPadding(paddingLeft, vp, paddingRight, vp)
                    }

                    else -> {
                        val vp = dpToPx(10)
                        setPadding(paddingLeft, vp, paddingRight, vp)
                    }
                }
            }
            FinanceDetailValueCellView.applyStyle(level, binding.leftTitle)
            // Levels 0 to 2 get the 16dp start margin and any other level gets 26dp; for example,
            // level 3 is indented 26dp. Nothing changes if the layout params are not margin
            // params.
            when(level){
                0,1,2-> {
                    // 0, 1, 2
                    (binding.leftTitle.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                        this.marginStart = startMarginPx
                    }
                }
                else->{
                    (binding.leftTitle.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                        this.marginStart = endMarginPx
                    }
                }
            }
        }
    }

    fun hasTickerId(): Boolean {
        return viewModel?.getTickerRequest()?.tickerKey?.tickerId.isNullOrBlank().not()
    }

    /**
     * Precedence runs pressed (plain background), then search match (solid highlight), then level
     * 0 (year-over-year background shown).
     */
    private fun updateYoyBackground(forceLight: Boolean) {
        if (forceLight) {
            binding.yoyBgLayout.visibility = View.GONE
            binding.root.background =
                ThemeUtils.resolveThemeDrawable(itemView.context, R.attr.recycler_item_bg)
            return
        }
        // A blank or null key never counts as a match, even when the search keyword is also blank.
        if (!rowData?.catalog?.key.isNullOrBlank() && rowData?.catalog?.key == viewModel?.getSearchKeyword()){
            binding.yoyBgLayout.visibility = View.GONE
            binding.root.setBackgroundColor(resolveColor(R.attr.zx007))
            return
        }

        binding.yoyBgLayout.visibility =
            if (rowData?.catalog?.level == 0) View.VISIBLE else View.GONE
        binding.root.background =
            ThemeUtils.resolveThemeDrawable(itemView.context, R.attr.recycler_item_bg)

    }
}
