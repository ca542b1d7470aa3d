/*
 * Builds a K-line chart settings panel with two lists: a top list of the user's selected
 * main-chart and sub-chart indicators, and a bottom grouped list of every offered indicator, each
 * with a selected star. setCrypto, or a non-layout ChartLayoutFlag event, loads the saved id lists
 * from ChartConfigManager, and setData rebuilds both lists from them, sorting the selected rows by
 * Chinese collation. The two adapters call back into this view for drags, star taps and detail
 * taps. Each change edits the local flag lists, saves them through ChartConfigManager and posts an
 * EventBus event. The view listens on EventBus only while it is attached to a window.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting.us

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.ticker.chart.common.model.ExpandableIndicatorViewModel
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager
import com.talvidor.commonmodule.ticker.chart.common.color.IndicatorSettings
import com.talvidor.core.common.views.WrapContentLinearLayoutManager
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.ticker.R
import java.text.Collator
import java.util.Collections
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 美股 K 线设置面板自定义视图
 * 内部包含指标的选择与排序
 */
class UsChartKSettingLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs),
    UsChartSettingDragAdapter.UsIndicatorCallback {

    companion object {
        /**
         * Row offset of the first sub-chart item in the top list, beyond the main items. setData
         * puts two header rows, then the main items, then one sub header, so with m main items the
         * first sub item sits at index m + 3. Main items start one row earlier, at index 2.
         */
        private const val INDICATOR_START_POS = 3
    }

    // 是否为加密货币
    private var isCrypto: Boolean = false

    // UI 组件
    private lateinit var nsvScrollView: NestedScrollView
    /**
     * Adapter of the bottom grouped list of all indicators. setData gives it alDataTop, and
     * applyIndicatorToggle refreshes single children of it by group and child position.
     */
    private lateinit var adapterChartSettingDrag: com.talvidor.ticker.detailsub.activity.chartsetting.us.UsChartSettingDragAdapter
    /**
     * Adapter of the top list of selected indicators. setData gives it alDataMainTop, and
     * applyIndicatorToggle redraws it with notifyDataSetChanged after inserting or removing a row.
     */
    private lateinit var adapterChartSetting: com.talvidor.ticker.detailsub.activity.chartsetting.us.UsChartSettingAdapter

    /** 主图指标 ID 列表 (用户当前选中) */
    private lateinit var mainIchartFlags: MutableList<Int>
    /** 副图指标 ID 列表 (用户当前选中) */
    private lateinit var subIchartFlags: MutableList<Int>
    /** 已选指标列表数据 */
    private val alDataMainTop: MutableList<ExpandableIndicatorViewModel> = arrayListOf()
    /** 指标分类列表数据 */
    private val alDataTop: MutableList<ExpandableIndicatorViewModel> = mutableListOf()

    // --- 事件 & 回调 ---
    /** 外部传入的搜索点击事件 */
    var searchClickListener: OnClickListener? = null

    /**
     * The layout must be inflated before initViews looks up its views, and setupListeners needs
     * the adapters that initViews creates. No indicator data is loaded here; the flag lists stay
     * unassigned and both lists stay empty until setCrypto or an event calls
     * loadIndicatorSettings.
     */
    init {
        View.inflate(context, R.layout.activity_us_chart_setting, this)
        initViews()
        setupListeners()
    }

    /**
     * 设置是否为加密货币
     */
    fun setCrypto(isCrypto: Boolean) {
        // The flag is stored before loading because loadIndicatorSettings and setData both read
        // it. Each call reloads the saved ids and rebuilds both lists from scratch, replacing any
        // rows built earlier.
        this.isCrypto = isCrypto
        loadIndicatorSettings()
    }

    /**
     * Registration is paired with unregister in onDetachedFromWindow, so onEvent runs only while
     * the view is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
        Log.i("UsChartKSettingLayout", "onAttachedToWindow: ")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
        Log.i("UsChartKSettingLayout", "onDetachedFromWindow: ")
    }

    /**
     * For non-layout events, this reloads the saved flags and rebuilds both lists. onItemMoved
     * posts ChartLayoutFlag(true), a layout event, so a drag in this panel does not make it
     * rebuild itself.
     */
    @Subscribe
    fun onEvent(event: ChartLayoutFlag) {
        // 如果是 Layout 类型的事件，不处理
        if (event.isLayout) return
        
        // K 线布局处理
        loadIndicatorSettings()
    }

    /**
     * 初始化视图组件
     */
    private fun initViews() {
        nsvScrollView = findViewById(R.id.ll_scroll_view)
        val expendListTop = findViewById<RecyclerView>(R.id.expend_list_top)
        val expendList = findViewById<RecyclerView>(R.id.expend_list_group)
        // Both lists sit inside the NestedScrollView, so their own nested scrolling is turned off
        // and the outer view scrolls them together. applyIndicatorToggle scrolls that outer view
        // after each selection change.
        expendListTop.isNestedScrollingEnabled = false
        expendList.isNestedScrollingEnabled = false

        expendListTop.layoutManager = WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        expendList.layoutManager = WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // 设置适配器
        adapterChartSettingDrag = com.talvidor.ticker.detailsub.activity.chartsetting.us.UsChartSettingDragAdapter(isCrypto)
        // expend_list_group shows the grouped catalogue from alDataTop through the drag adapter,
        // and expend_list_top shows the selected rows. Both adapters receive isCrypto at
        // construction, while the field still holds its initial false; a later setCrypto changes
        // only this view's field.
        expendList.adapter = adapterChartSettingDrag
        adapterChartSetting = com.talvidor.ticker.detailsub.activity.chartsetting.us.UsChartSettingAdapter(isCrypto)
        expendListTop.adapter = adapterChartSetting

        // Rounded background built from the theme colour attribute zx014, with a single 20f radius
        // value passed.
        val drawable = DrawableUtils.createRoundDrawable(
            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx014),
            floatArrayOf(20f)
        )
        background = drawable
    }

    /**
     * 设置事件监听器
     */
    private fun setupListeners() {
        // Both adapters report back to this view through the UsIndicatorCallback methods below.
        adapterChartSettingDrag.setCallback(this)
        adapterChartSetting.setCallback(this)
        // Clicks are forwarded to searchClickListener, which is read at click time, so it can be
        // assigned after construction. While it is null, the click does nothing.
        adapterChartSettingDrag.setClickListener { v -> searchClickListener?.onClick(v) }
        adapterChartSetting.setClickListener { v -> searchClickListener?.onClick(v) }
    }

    /**
     * 加载指标配置
     */
    private fun loadIndicatorSettings() {
        // Both lists are replaced on each load, reading the crypto or non-crypto saved arrays
        // according to isCrypto. setData then sorts the rows by indicator name and replaces both
        // fields again with lists in that sorted order.
        mainIchartFlags = ChartConfigManager.getInstance().getUserMainIndicatorArray(isCrypto)
        subIchartFlags = ChartConfigManager.getInstance().getUserSubIndicatorArray(isCrypto)
        setData()
    }

    /**
     * The move is applied and saved at once, then a layout-type ChartLayoutFlag is posted. onEvent
     * ignores that type, so this panel keeps its current rows instead of rebuilding.
     */
    override fun onItemMoved(isMainSet: Boolean, fromPosition: Int, toPosition: Int) {
        moveIndicator(isMainSet, fromPosition, toPosition)
        EventBus.getDefault().post(ChartLayoutFlag(true))
    }

    /**
     * 处理指标点击事件（跳转到详情页）
     */
    override fun onIndicatorClicked(indicatorId: Int) {
        // Opens the detail route built from the indicator id as a decimal string.
        JumpRouter.jump(context, ActionCollection.tickerDetailUrlForId(indicatorId.toString()))
    }

    /**
     * 指标选中状态变更
     */
    override fun onChildStarClicked(indicatorId: Int, childData: ExpandableIndicatorViewModel.ChildViewModel, groupPos: Int, childPos: Int) {
        // childData.isSelect is read before any change: true means this tap deselects. Only
        // deselection is guarded; a tap that selects goes straight to the update steps.
        val willDeselect = childData.isSelect
        
        // 当前指标已经选中时切换为取消选中
        if (willDeselect) {
            // 如果这个指标在主图
            if (ChartConfigManager.isMainIndicator(indicatorId)){
                // The count comes from ChartConfigManager rather than from the local lists. At a
                // count of 1 or less, the tap is refused with a toast and nothing is changed,
                // saved or posted.
                if (ChartConfigManager.getInstance().mainIndicatorCount()<=1){
                    ToastHelper.showToast(context.getString(R.string.Android_keep_at_last_one))
                    return
                }
            }else{
                // 如果这个指标在副图
                if (ChartConfigManager.getInstance().subIndicatorCount()<=1){
                    // Same rule for the sub chart: the tap is refused when the sub count from
                    // ChartConfigManager is 1 or less.
                    ToastHelper.showToast(context.getString(R.string.GGXQ_Chart_ZB_1008))
                    return
                }
            }
        }

        // Order matters here. The row and top list are updated first, then the new flag list is
        // saved, then a default ChartLayoutFlag is posted. Because the post follows the save, the
        // ids are already stored when subscribers run.
        applyIndicatorToggle(childData, willDeselect, indicatorId, groupPos, childPos)
        saveIndicatorSelection(indicatorId, willDeselect)
        EventBus.getDefault().post(ChartLayoutFlag())
        // Only a deselected sub-chart indicator triggers the extra IntValueHolder event carrying
        // its id. A main-chart deselection, or any selection, posts nothing more.
        if(willDeselect && !ChartConfigManager.isMainIndicator(indicatorId)){
            EventBus.getDefault().post(IntValueHolder(indicatorId))
        }
    }

    /**
     * 移动指标位置
     */
    private fun moveIndicator(isMainSet: Boolean, fromPosition: Int, toPosition: Int) {
        // fromPosition and toPosition are rows of the top list as setData builds it. Main rows
        // start at index 2 (INDICATOR_START_POS - 1), so row 4 maps to main flag index 2.
        if (isMainSet) {
            val mainRealFrom = fromPosition - (INDICATOR_START_POS - 1)
            val mainRealTo = toPosition - (INDICATOR_START_POS - 1)
            val movedIndicator = mainIchartFlags.removeAt(mainRealFrom)
            mainIchartFlags.add(mainRealTo, movedIndicator)
            // removeAt followed by add at the target shifts the elements in between. For example,
            // [A, B, C] moving 0 to 2 gives [B, C, A]. The whole reordered list is then saved.
            ChartConfigManager.getInstance().saveIndicatorIds(true, mainIchartFlags)
        }else{
            // Sub rows start after the two headers, the m main rows and the sub header. Example:
            // with 3 main flags, row 6 maps to 6 - 3 - 3 = 0, the first sub flag. A position
            // outside the list makes removeAt or add throw.
            val subRealFrom = fromPosition - mainIchartFlags.size - INDICATOR_START_POS
            val subRealTo = toPosition - mainIchartFlags.size - INDICATOR_START_POS
            val movedIndicator = subIchartFlags.removeAt(subRealFrom)
            subIchartFlags.add(subRealTo, movedIndicator)
            ChartConfigManager.getInstance().saveIndicatorIds(false, subIchartFlags)
        }
    }


    /**
     * 切换指标选中状态
     */
    private fun applyIndicatorToggle(childData: ExpandableIndicatorViewModel.ChildViewModel, willDeselect: Boolean, indicatorId: Int, groupPos: Int, childPos: Int) {
        // The star flips first, and only that child row is refreshed in the bottom list.
        childData.isSelect = !willDeselect
        adapterChartSettingDrag.notifyChildChanged(groupPos, childPos)

        if (childData.isSelect) {
            // 指标被选中，加入已选列表并向下滚动
            val nameRes = ChartConfigManager.getInstance().getIndicatorNameRes(indicatorId)
            // A missing name resource gives an empty name, the same as in setData.
            val indicatorName = if (nameRes != null) {
                context.getString(nameRes)
            }else{
                ""
            }
            // Built the same way as the selected rows in setData, with the same 14 value and the
            // id as indicatorType, so the removal loop below can find the row by id.
            val itemData = ExpandableIndicatorViewModel(indicatorName, 14, indicatorId)
            // A new main row goes at index 2, right under the two header rows, so it shows first
            // among the main rows until the next rebuild sorts by name. A new sub row goes at
            // INDICATOR_START_POS + m, the first sub slot. Here m is the main count, which a sub
            // selection does not change.
            if(ChartConfigManager.isMainIndicator(indicatorId)){
                // 如果这个指标在主图
                alDataMainTop.add(2, itemData)
            }else{
                // 如果这个指标在副图
                alDataMainTop.add(INDICATOR_START_POS+mainIchartFlags.size, itemData)
            }
            // The outer scroll view moves down by the dd56 dimension after an add, and back up by
            // the same amount after a removal.
            nsvScrollView.scrollBy(0, resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd56))
        }else{
            // 指标被取消选中，需要移除数据
            val iterator = alDataMainTop.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item.indicatorType != -1 && indicatorId == item.indicatorType) {
                    iterator.remove()
                    break
                }
            }
            nsvScrollView.scrollBy(0, -resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd56))
        }
        // The whole top list is redrawn because a row was inserted or removed at a computed index.
        adapterChartSetting.notifyDataSetChanged()
    }

    /**
     * 更新指标选中状态
     */
    private fun saveIndicatorSelection(indicatorId: Int, isRemoving: Boolean) {
        // isMainSet decides which local list is edited and which saved set the result goes to.
        val isMainSet = ChartConfigManager.isMainIndicator(indicatorId)
        val currentFlags = if (isMainSet) mainIchartFlags else subIchartFlags
        val newFlags = ArrayList<Int>()

        // Copies into a new list. On removal, every occurrence of the id is dropped; on an add,
        // all ids are kept and the id is appended at the end. Example: [1000, 2000] adding 3000
        // gives [1000, 2000, 3000], and removing 2000 gives [1000]. Adding an id already present
        // lists it twice.
        for (flag in currentFlags) {
            if (!isRemoving || flag != indicatorId) {
                newFlags.add(flag)
            }
        }
        if (!isRemoving) {
            newFlags.add(indicatorId)
        }

        // The list is saved before the field is replaced. The saved order then follows selection
        // order until the next setData sorts it by name.
        ChartConfigManager.getInstance().saveIndicatorIds(ChartConfigManager.isMainIndicator(indicatorId), newFlags)

        // The field now holds newFlags, a fresh ArrayList, so moveIndicator can edit it in place.
        if (isMainSet) {
            mainIchartFlags = newFlags
        } else {
            subIchartFlags = newFlags
        }
    }

    /**
     * 构建指标选择数据
     */
    private fun setData() {
        // IndicatorSettings receives this view's context before any rows are built.
        IndicatorSettings.getInstance().setContext(context)

        // ==================== 顶部区域：常用指标 ====================
        alDataMainTop.clear()
        // The top list is laid out as: first header, second header, main rows, sub header, sub
        // rows. moveIndicator and applyIndicatorToggle compute indices from this layout, so
        // changing the number of header rows also means changing INDICATOR_START_POS and the index
        // 2.
        alDataMainTop.add(ExpandableIndicatorViewModel("Common indicators", 10))
        alDataMainTop.add(ExpandableIndicatorViewModel(context.getString(R.string.GGXQ_Chart_ZB_1002), 11))
        val alRidStr: MutableList<ExpandableIndicatorViewModel> = ArrayList()
        // One row per saved main id, with an empty name when no name resource exists.
        for (ridInt in mainIchartFlags) {
            val nameRes = ChartConfigManager.getInstance().getIndicatorNameRes(ridInt)
            val indicatorName = if (nameRes != null) {
                context.getString(nameRes)
            }else{
                ""
            }
            alRidStr.add(ExpandableIndicatorViewModel(indicatorName, 14, ridInt))
        }
        // The top list is shown in name order with Chinese collation, and the flag lists follow
        // that order so drag positions match. An unresolved name is kept as an empty string.
        sortItemsByText(alRidStr)
        mainIchartFlags = alRidStr.mapTo(ArrayList()) { it.indicatorType }
        // The header rows are added even when a section is empty. With no main ids, the sub header
        // sits at index 2 and the first sub row at index 3, which matches INDICATOR_START_POS with
        // m = 0.
        if (!alRidStr.isEmpty()) alDataMainTop.addAll(alRidStr)

        val alRidStrSub: MutableList<ExpandableIndicatorViewModel> = ArrayList()
        alDataMainTop.add(ExpandableIndicatorViewModel("Sub Chart", 12))
        // Sub rows are built, sorted and turned back into subIchartFlags in the same way as the
        // main rows.
        for (ridInt in subIchartFlags) {
            val nameRes = ChartConfigManager.getInstance().getIndicatorNameRes(ridInt)
            val indicatorName = if (nameRes != null) {
                context.getString(nameRes)
            }else{
                ""
            }
            alRidStrSub.add(ExpandableIndicatorViewModel(indicatorName, 14, ridInt))
        }
        sortItemsByText(alRidStrSub)
        subIchartFlags = alRidStrSub.mapTo(ArrayList()) { it.indicatorType }
        if (!alRidStrSub.isEmpty()) alDataMainTop.addAll(alRidStrSub)
        // applyIndicatorToggle later edits alDataMainTop and calls notifyDataSetChanged on this
        // adapter.
        adapterChartSetting.setItems(alDataMainTop)

        // ==================== 底部区域：所有可用指标 ====================
        alDataTop.clear()
        // The bottom list begins with one title row, then one group row per category. Each group
        // is titled with its label and its child count in parentheses.
        alDataTop.add(ExpandableIndicatorViewModel("Index classification", 13))

        val trendIndicators: MutableList<ExpandableIndicatorViewModel.ChildViewModel> = ArrayList()
        // Each child pairs a label with an id and starts selected when that id is in the flag list
        // it is checked against. Trend ids are checked against the main list.
        trendIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_setting_ema_str), 2000, containsIndicator(mainIchartFlags, 2000)))
        trendIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_setting_ma_str), 1000, containsIndicator(mainIchartFlags, 1000)))
        // For crypto, two trend entries are left out. The count in the group title is taken
        // afterwards, so it matches the children shown: 4 normally, 2 for crypto.
        if (!isCrypto) {
            trendIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_setting_us_avg_str), 800, containsIndicator(mainIchartFlags, 800)))
            trendIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.GJ_TB_XD_1003), 890, containsIndicator(mainIchartFlags, 890)))
        }
        alDataTop.add(ExpandableIndicatorViewModel("${context.getString(R.string.GGXQ_Chart_311_1024)}(${trendIndicators.size})", 15, trendIndicators))

        val volatilityIndicators: MutableList<ExpandableIndicatorViewModel.ChildViewModel> = ArrayList()
        // Volatility ids are checked against the main list. The group has 7 children normally and
        // 6 for crypto.
        volatilityIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_setting_boll_str), 3000, containsIndicator(mainIchartFlags, 3000)))
        volatilityIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_setting_dc_str), 37000, containsIndicator(mainIchartFlags, 37000)))
        volatilityIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_envelope_title), 51000, containsIndicator(mainIchartFlags, 51000)))
        volatilityIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_fib_level_title), 50000, containsIndicator(mainIchartFlags, 50000)))
        volatilityIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_setting_ic_str), 22000, containsIndicator(mainIchartFlags, 22000)))
        volatilityIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_setting_kc_str), 13000, containsIndicator(mainIchartFlags, 13000)))
        if (!isCrypto) {
            volatilityIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.App_Update_VolumeProfile_0003), 80000, containsIndicator(mainIchartFlags, 80000)))
        }
        alDataTop.add(ExpandableIndicatorViewModel("${context.getString(R.string.GGXQ_Chart_311_1025)}(${volatilityIndicators.size})", 15, volatilityIndicators))

        val momentumIndicators: MutableList<ExpandableIndicatorViewModel.ChildViewModel> = ArrayList()
        // Most momentum ids are checked against the sub list; the one at 41000 is checked against
        // the main list. The group has 15 children normally and 14 for crypto.
        momentumIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_setting_adx_str), 16000, containsIndicator(subIchartFlags, 16000)))
        momentumIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_ao_title), 53000, containsIndicator(subIchartFlags, 53000)))
        momentumIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_setting_atr_str), 17000, containsIndicator(subIchartFlags, 17000)))
        momentumIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_setting_dma_str), 8000, containsIndicator(subIchartFlags, 8000)))
        momentumIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_setting_dmi_str), 25000, containsIndicator(subIchartFlags, 25000)))
        momentumIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_setting_dpo_str), 20000, containsIndicator(subIchartFlags, 20000)))
        momentumIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_ewo_title), 47000, containsIndicator(subIchartFlags, 47000)))
        momentumIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_setting_macd_str), 6000, containsIndicator(subIchartFlags, 6000)))
        momentumIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_ttm_squeeze_title), 55000, containsIndicator(subIchartFlags, 55000)))
        if (!isCrypto) {
            momentumIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_momentum_title), 44000, containsIndicator(subIchartFlags, 44000)))
        }
        momentumIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_ppo_title), 39000, containsIndicator(subIchartFlags, 39000)))
        momentumIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_smi_title), 38000, containsIndicator(subIchartFlags, 38000)))
        momentumIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_super_trend_title), 41000, containsIndicator(mainIchartFlags, 41000)))
        momentumIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_trix_title), 42000, containsIndicator(subIchartFlags, 42000)))
        momentumIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_vi_title), 40000, containsIndicator(subIchartFlags, 40000)))
        alDataTop.add(ExpandableIndicatorViewModel("${context.getString(R.string.GGXQ_Chart_311_1026)}(${momentumIndicators.size})", 15, momentumIndicators))

        val oscillatorIndicators: MutableList<ExpandableIndicatorViewModel.ChildViewModel> = ArrayList()
        // All oscillator ids are checked against the sub list. The group has 15 children normally
        // and 14 for crypto.
        oscillatorIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_setting_aroon_str), 15000, containsIndicator(subIchartFlags, 15000)))
        oscillatorIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_setting_cc_str), 19000, containsIndicator(subIchartFlags, 19000)))
        oscillatorIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_setting_cci_str), 18000, containsIndicator(subIchartFlags, 18000)))
        oscillatorIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_setting_fsto_str), 10000, containsIndicator(subIchartFlags, 10000)))
        oscillatorIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_setting_kdj_str), 7000, containsIndicator(subIchartFlags, 7000)))
        if (!isCrypto) {
            oscillatorIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_setting_mfi_str), 23000, containsIndicator(subIchartFlags, 23000)))
        }
        oscillatorIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_setting_roc_str), 12000, containsIndicator(subIchartFlags, 12000)))
        oscillatorIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_setting_rsi_str), 9000, containsIndicator(subIchartFlags, 9000)))
        oscillatorIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_slow_stoch_title), 48000, containsIndicator(subIchartFlags, 48000)))
        oscillatorIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_stochastic_title), 49000, containsIndicator(subIchartFlags, 49000)))
        oscillatorIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_setting_stoch_rsi_str), 31000, containsIndicator(subIchartFlags, 31000)))
        oscillatorIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.GGXQ_Chart_ZB_1017), 36000, containsIndicator(subIchartFlags, 36000)))
        oscillatorIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_setting_uos_str), 21000, containsIndicator(subIchartFlags, 21000)))
        oscillatorIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(com.talvidor.commonmodule.R.string.chart_setting_kst), 60000, containsIndicator(subIchartFlags, 60000)))
        oscillatorIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(com.talvidor.commonmodule.R.string.chart_setting_wpr), 70000, containsIndicator(subIchartFlags, 70000)))
        alDataTop.add(ExpandableIndicatorViewModel("${context.getString(R.string.GGXQ_Chart_311_1027)}(${oscillatorIndicators.size})", 15, oscillatorIndicators))

        val volumeIndicators: MutableList<ExpandableIndicatorViewModel.ChildViewModel> = ArrayList()
        volumeIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.GGXQ_Chart_ZB_1010), 32000, containsIndicator(subIchartFlags, 32000)))
        volumeIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_setting_chaikin_oscillator_str), 33000, containsIndicator(subIchartFlags, 33000)))
        volumeIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_setting_efi_str), 30000, containsIndicator(subIchartFlags, 30000)))
        volumeIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.GGXQ_Chart_ZB_1012), 34000, containsIndicator(subIchartFlags, 34000)))
        volumeIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.GGXQ_Chart_ZB_1011), 29000, containsIndicator(subIchartFlags, 29000)))
        volumeIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_setting_vol_str), 5000, containsIndicator(subIchartFlags, 5000)))
        volumeIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_wwv_title), 43000, containsIndicator(subIchartFlags, 43000)))
        // The volume children are always built, but the group is added only for non-crypto, so
        // crypto lists show no volume group.
        if (!isCrypto) {
            alDataTop.add(ExpandableIndicatorViewModel("${context.getString(R.string.GGXQ_Chart_311_1028)}(${volumeIndicators.size})", 15, volumeIndicators))
        }

        val supportResistanceIndicators: MutableList<ExpandableIndicatorViewModel.ChildViewModel> = ArrayList()
        // This group mixes lists: 45000, 27000, 26000 and 54000 are checked against the main list,
        // and the other four against the sub list.
        supportResistanceIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_alligator_title), 45000, containsIndicator(mainIchartFlags, 45000)))
        supportResistanceIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_bbw_title), 46000, containsIndicator(subIchartFlags, 46000)))
        supportResistanceIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_setting_ha_str), 24000, containsIndicator(subIchartFlags, 24000)))
        supportResistanceIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.GGXQ_Chart_ZB_1015), 35000, containsIndicator(subIchartFlags, 35000)))
        supportResistanceIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_setting_pivotpoint_str), 27000, containsIndicator(mainIchartFlags, 27000)))
        supportResistanceIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_setting_sar_str), 26000, containsIndicator(mainIchartFlags, 26000)))
        supportResistanceIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_stdv_title), 52000, containsIndicator(subIchartFlags, 52000)))
        supportResistanceIndicators.add(ExpandableIndicatorViewModel.ChildViewModel(context.getString(R.string.Android_chart_setting_td_sequential), 54000, containsIndicator(mainIchartFlags, 54000)))
        alDataTop.add(ExpandableIndicatorViewModel("${context.getString(R.string.GGXQ_Chart_311_1029)}(${supportResistanceIndicators.size})", 15, supportResistanceIndicators))

        // The bottom adapter gets alDataTop; the group and child positions that
        // applyIndicatorToggle refreshes index into these rows.
        adapterChartSettingDrag.setItems(alDataTop)
    }

    /**
     * 检查指标是否在列表中
     */
    private fun containsIndicator(indicatorList: List<Int>?, indicatorId: Int): Boolean {
        // A null or empty list means the id is not selected. Otherwise, a linear scan returns true
        // at the first equal id.
        if (indicatorList == null || indicatorList.size == 0) {
            return false
        }
        for (id in indicatorList) {
            if (id == indicatorId) {
                return true
            }
        }
        return false
    }

    private fun sortItemsByText(items: MutableList<ExpandableIndicatorViewModel>) {
        // The Collator for Locale.CHINA orders names by Chinese collation rather than by raw
        // character codes. Collections.sort is stable, so rows with equal names, such as two empty
        // names, keep their saved order. setData relies on this sorted order when it rebuilds the
        // flag lists.
        val collator: Collator = Collator.getInstance(Locale.CHINA)
        Collections.sort(
            items
        ) { o1: ExpandableIndicatorViewModel?, o2: ExpandableIndicatorViewModel? ->
            collator.compare(o1?.text, o2?.text)
        }
    }
}
