/*
 * Shows a probability analysis for one option symbol: it loads lot data through
 * ProbabilityLotModel, converts it with ProbabilityCalculator into LotChartData, then fills two
 * probability curves on a background thread and binds them to the touch chart on the main thread.
 * Mode and range selectors, reached by arrow buttons or drop-down popups, change modeIndex and
 * rangeIndex. Mode picks the ITM or OTM side, and range picks the day count used for the curves.
 * lotData is the shared state: onLoadFinish writes it and each updateChart task reads it. symbol
 * should be set before onViewCreated, because the lazy model captures it the first time it is
 * used.
 */
package com.talvidor.ticker.detailsub.activity.option.analysis

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.github.mikephil.charting.data.Entry
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talvidor.commonmodule.option.OptionTracker
import com.talvidor.commonmodule.overlay.SimpleListPopup
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.framework.executor.BackgroundExecutor
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.ticker.databinding.FragmentProbabilityAnalysisLayoutBinding
import com.talvidor.ticker.detail.tab.option.OptionPageProvider
import com.talvidor.ticker.detailsub.activity.option.analysis.data.LotChartData
import com.talvidor.ticker.detailsub.activity.option.analysis.model.ProbabilityLotModel
import com.talvidor.ticker.detailsub.activity.option.analysis.widget.AnalysisYAxisView

class ProbabilityAnalysisFragment : AppBaseVisibleFragment<FragmentProbabilityAnalysisLayoutBinding, EmptyViewModel>(),
    View.OnClickListener,
    OnRefreshListener,
    BaseModel.ModelListener,
    OptionPageProvider, AnalysisYAxisView.OnDragListener {

    /**
     * Read once, when lotModel is first created; changing it after that only reaches the header
     * layout on the next onFragmentVisible.
     */
    var symbol: String = ""
    private var rawJson: String = ""
    /**
     * Lot values handed to the touch chart on every bind; only setLotJson replaces them.
     */
    private var lotList: List<Long> = ArrayList()

    /**
     * Index into modeOptions; 0 maps to "ITM" and every other index to "OTM".
     */
    private var modeIndex: Int = 0
    /**
     * Index into rangeOptions; updateChart turns it into a day count of index + 1.
     */
    private var rangeIndex: Int = 0
    private var optionSide: String = "ITM"


    /**
     * Subclass that keeps the generic List<Long> type for Gson, which a plain class literal would
     * lose.
     */
    private class LotListTypeToken : TypeToken<ArrayList<Long>>()

    private val modeOptions by lazy {
        resources.getStringArray(com.talvidor.commonmodule.R.array.probability_mode)
    }

    private val rangeOptions by lazy {
        resources.getStringArray(com.talvidor.commonmodule.R.array.probability_range)
    }

    /**
     * Created on first access in loadInitialData, with the fragment registered so load results
     * come back through onLoadFinish.
     */
    private val lotModel by lazy {
        ProbabilityLotModel(symbol).apply {
            register(this@ProbabilityAnalysisFragment)
        }
    }
    /**
     * Null until the first successful load; a failed load only shows the error view while this is
     * still null.
     */
    private var lotData: LotChartData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        loadInitialData()
    }

    override fun initViews() {
        binding.llModeLayout.background = DrawableUtils.createRoundDrawable(
            com.talvidor.resource.R.attr.zx007.resolveColor(), floatArrayOf(6f)
        )
        binding.llRangeLayout.background = DrawableUtils.createRoundDrawable(
            com.talvidor.resource.R.attr.zx007.resolveColor(), floatArrayOf(6f)
        )
        binding.analysisTouchLayout.setOnDragListener(this)
        addListener()
    }

    /**
     * Labels start at the first array entries, matching the initial indices of 0, and the content
     * stays hidden until the load completes.
     */
    fun loadInitialData() {
        binding.tvMode.text = modeOptions[0]
        binding.tvRange.text = rangeOptions[0]
        lotModel.load()
        showLoading()
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        binding.analysisHeaderLayout.setSymbol(symbol)
        startStatistics()
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        binding.analysisHeaderLayout.reset()
        endStatistics()
    }

    override fun getPageName(): String {
        return "StockOptionsProbability"
    }

    override fun getTopView(): View? {
        return getProbabilityLayout()
    }

    override fun getBottomView(): View? {
        return null
    }

    fun addListener() {
        binding.llModeLayout.setOnClickListener(this)
        binding.llRangeLayout.setOnClickListener(this)
        binding.ivIconModeLeft.setOnClickListener(this)
        binding.ivIconModeRight.setOnClickListener(this)
        binding.ivIconRangeLeft.setOnClickListener(this)
        binding.ivIconRangeRight.setOnClickListener(this)
    }

    override fun onChartDataChanged(data: LotChartData?) {
        // A null data object gives a null expireDate, so both null and a blank date leave the
        // distribution view unchanged.
        if (!data?.expireDate.isNullOrEmpty()) {
            binding.distributionLayout.setData(data, optionSide)
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.ivIconModeLeft -> {
                // The arrows wrap around: with three options, left from 0 goes to 2, and right
                // from 2 goes back to 0.
                modeIndex = if (modeIndex == 0) modeOptions.size - 1 else modeIndex - 1
                selectMode(modeIndex)
            }
            binding.ivIconModeRight -> {
                modeIndex = if (modeIndex == modeOptions.size - 1) 0 else modeIndex + 1
                selectMode(modeIndex)
            }
            binding.ivIconRangeLeft -> {
                rangeIndex = if (rangeIndex == 0) rangeOptions.size - 1 else rangeIndex - 1
                selectRange(rangeIndex)
            }
            binding.ivIconRangeRight -> {
                rangeIndex = if (rangeIndex == rangeOptions.size - 1) 0 else rangeIndex + 1
                selectRange(rangeIndex)
            }
            binding.llModeLayout -> {
                showModePopup(v)
            }
            binding.llRangeLayout -> {
                showRangePopup(v)
            }
        }
    }

    private fun showModePopup(anchor: View) {
        val ctx = context
        // Anonymous subclass only adds 8 dp side margins to each row's item view.
        val popup = object : SimpleListPopup<String>(ctx) {
            override fun bindItem(holder: CommonViewHolder, position: Int, item: String?) {
                super.bindItem(holder, position, item)
                holder.findView<View?>(com.talvidor.ticker.R.id.item)?.apply {
                    val lp = layoutParams as ViewGroup.MarginLayoutParams
                    lp.leftMargin = 8.dpToPx()
                    lp.rightMargin = 8.dpToPx()
                    layoutParams = lp
                }
            }
        }
        popup.setItems(modeOptions.toList(), modeIndex)
        // Picking the entry that is already selected is ignored, so the chart is not rebuilt and
        // no tracking event is sent.
        popup.setItemClickListener { _, position, _ ->
            if (modeIndex != position) {
                selectMode(position)
            }
        }
        popup.setWidth(100.dpToPx())
        // The x offset centres the 100 dp popup under the anchor, e.g. a 300 dp anchor gives (300
        // − 100) / 2 = 100 dp; the negative y offset moves it upward.
        popup.showAsDropDown(anchor, (anchor.width - 100.dpToPx())/2, (-134).dpToPx())
    }

    private fun showRangePopup(anchor: View) {
        val ctx = context
        val popup = object : SimpleListPopup<String>(ctx) {
            override fun bindItem(holder: CommonViewHolder, position: Int, item: String?) {
                super.bindItem(holder, position, item)
                holder.findView<View?>(com.talvidor.ticker.R.id.item)?.apply {
                    val lp = layoutParams as ViewGroup.MarginLayoutParams
                    lp.leftMargin = 8.dpToPx()
                    lp.rightMargin = 8.dpToPx()
                    layoutParams = lp
                }
            }
        }
        popup.setItems(rangeOptions.toList(), rangeIndex)
        popup.setItemClickListener { _, position, _ ->
            if (rangeIndex != position) {
                selectRange(position)
            }
        }
        popup.setWidth(120.dpToPx())
        // Same centring as the mode popup but 120 dp wide, so a 300 dp anchor gives a 90 dp
        // offset, and it is raised further.
        popup.showAsDropDown(anchor, (anchor.width - 120.dpToPx())/2, (-170).dpToPx())
    }

    private fun selectMode(index: Int) {
        modeIndex = index
        // getOrNull keeps an out-of-range index from throwing; it shows an empty label instead.
        binding.tvMode.text = modeOptions.getOrNull(index).orEmpty()
        val newSide = if (index == 0) "ITM" else "OTM"
        optionSide = newSide
        // Changing side recomputes the curves with the current range and also redraws the
        // distribution view with the new side straight away.
        updateChart(rangeIndex)
        binding.distributionLayout.setData(lotData, optionSide)
        OptionTracker.track(
            "ChooseMode",
            ReportParams.from("ProbabilityMode", optionSide)
        )
    }

    private fun selectRange(index: Int) {
        rangeIndex = index
        binding.tvRange.text = rangeOptions.getOrNull(index).orEmpty()
        updateChart(index)
        OptionTracker.track(
            "ChooseRange",
            ReportParams.from("ProbabilityRange", rangeOptions.getOrNull(index).orEmpty())
        )
    }


    // 后台计算 0..130 各点的两条曲线，完成后回到主线程刷新图表
    private fun updateChart(rangeIndex: Int) {
        // Range index 2 gives 3 days, for example.
        val days = rangeIndex + 1
        BackgroundExecutor.getInstance().execute {
            // With no data loaded yet, the task ends without posting anything, so the loading view
            // stays up.
            val data = lotData ?: return@execute
            val entries1 = ArrayList<Entry>()
            val entries2 = ArrayList<Entry>()
            // Both curves start at x = 0 with the current price rather than a computed
            // probability.
            entries1.add(Entry(0f, data.price))
            entries2.add(Entry(0f, data.price))
            for (price in 1..130) {
                val y1 = ProbabilityCalculator.upperProbability(price, data, days)
                val y2 = ProbabilityCalculator.lowerProbability(price, data, days)
                entries1.add(Entry(price.toFloat(), y1.toFloat()))
                entries2.add(Entry(price.toFloat(), y2.toFloat()))
            }
            // The curves are stored on the shared LotChartData object that the touch layout later
            // receives.
            data.upperEntries = entries1
            data.lowerEntries = entries2
            // Binding and showContent must run on the main thread, because they touch views.
            postAction {
                binding.analysisTouchLayout.bind(data, lotList, optionSide)
                showContent()
            }
        }
    }

    fun setLotJson(value: String) {
        rawJson = value
        // An empty value leaves the previous lotList in place; malformed JSON, or a null result,
        // clears it to an empty list.
        if (rawJson.isNotEmpty()) {
            val type = LotListTypeToken().type
            val parsed = runCatching { gsonFor(true).fromJson<List<Long>>(rawJson, type) }.getOrNull()
            lotList = parsed ?: emptyList()
        }
    }

    /**
     * Both parameters are ignored; the content is hidden and the loading text is shown.
     */
    override fun showLoading(text: CharSequence?, showCancel: Boolean) {
        binding.llContentLayout.visibility = View.GONE
        binding.myLoadingLayout.showLoadingText()
    }

    override fun showContent() {
        binding.llContentLayout.visibility = View.VISIBLE
        binding.myLoadingLayout.visibility = View.GONE
        binding.myLoadingLayout.stopAnimation()
        // Posting waits for layout, so the guide receives the chart's measured height instead of 0
        // from an unmeasured view.
        binding.analysisTouchLayout.post {
            Log.i("ANALYSIS_DEV","showContent: ${binding.analysisTouchLayout.height}")
            binding.layoutGuide.apply {
                visibility = if (shouldShowGuide()) View.VISIBLE else View.GONE
                setChartHeight(binding.analysisTouchLayout.height)
            }
        }
    }

    /**
     * Despite its name, this shows the error view, whose retry action restarts loading through
     * retryLoad.
     */
    fun showLoadingState() {
        binding.llContentLayout.visibility = View.GONE
        binding.myLoadingLayout.visibility = View.VISIBLE
        binding.myLoadingLayout.showErrorWithRetry(retry = {
            retryLoad()
        })
    }

    protected fun retryLoad() {
        showLoading()
        lotModel.load()
    }

    override fun onDestroyView() {
        binding.distributionLayout.release()
        super.onDestroyView()
    }

    override fun onLoadFinish(
        modelR: BaseModel<*>?,
        code: Int,
        msg: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasMore: Boolean
    ) {
        // Code 1 is treated as success: the header, chart data, distribution and curves are all
        // refreshed from the model's data.
        if (modelR is ProbabilityLotModel) {
            if (code == 1) {
                val data = modelR.getData()
                binding.analysisHeaderLayout.setTopSymbolValue(data)
                lotData = ProbabilityCalculator.buildLotChartData(data)
                binding.distributionLayout.setData(lotData, optionSide)
                updateChart(rangeIndex)
            } else if (lotData == null) {
                showLoadingState()
            }
        }
    }

    fun getProbabilityLayout(): LinearLayout = binding.llProbabilityAnalysisLayout

    /**
     * Pull-to-refresh reloads the model, and the result arrives again through onLoadFinish.
     */
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        lotModel.refresh()
    }

}
