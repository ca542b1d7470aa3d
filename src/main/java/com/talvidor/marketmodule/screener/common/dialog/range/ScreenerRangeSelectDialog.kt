/*
 * Runs a bottom-sheet dialog for picking a value range for one screener rule, either from
 * predefined choices in a list or through a custom min/max entry backed by a distribution chart
 * and a two-thumb slider. The caller fills rangeConfig before the view is created; onViewCreated
 * then copies its rule and selections, and the lazily built config manager and adapter read those
 * copies. Every change to the list, the slider or the two input fields updates the working
 * selectedRule map and calls fetchResultCount to refresh the matching-item count. The complete
 * button hands the final type, id, min and max to onCompleteListener and dismisses the dialog.
 */
package com.talvidor.marketmodule.screener.common.dialog.range

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.ItemBean
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.RangeValueItem
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.DensityUtils
import com.talvidor.marketmodule.databinding.StockScreenerRangeSelectDialogBinding
import com.talvidor.marketmodule.screener.option.OptionScreenerConfManager
import com.talvidor.marketmodule.screener.stocks.builder.utils.RangeSliderWithNumber
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerValueHelper
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager
import com.talvidor.networkapi.logging.CollectionUtils

class ScreenerRangeSelectDialog : AppBottomWithTopDialogFragment<StockScreenerRangeSelectDialogBinding>(), View.OnClickListener, RangeSliderWithNumber.RangeSliderListener {
    /**
     * Must be assigned before the view is created, because the lazy screenerConfManager reads
     * screenerType from it on first use and onViewCreated copies its rule and selected conditions.
     */
    var rangeConfig: ScreenerRangeParams = ScreenerRangeParams(2)
    /**
     * Receives (type, id, min, max) from onClick: custom entries pass ItemBean.CUSTOM with an
     * empty id, and predefined entries pass the stored type and id with bounds taken from the
     * stored range value.
     */
    private var onCompleteListener: ((String?, String?, String, String) -> Unit)? = null
    /**
     * Sorted chart points from loadRangeValues; a slider index is a position in this list, so it
     * stays empty until data arrives and the edit handlers branch on that.
     */
    private var rangeValueItems: List<RangeValueItem> = ArrayList()
    /**
     * Set by the text watcher on any edit, including programmatic setText calls, and cleared at
     * the start of fetchResultCount, so a tap on the root only commits input typed since the last
     * count request.
     */
    private var isInputChanged = false
    /**
     * Working copy of the caller's selections keyed by rule id; it is replaced in onViewCreated
     * before the adapter is first built, so the adapter and this field share the same map.
     */
    private var selectedRule: HashMap<String, ScreenerCondition> = HashMap()
    private var rule: Rule = Rule()
    private var selectedValue: ScreenerCondition? = null //记录选中状态
    /**
     * Resolved on first access, which happens in onViewCreated after rangeConfig has been set;
     * later changes to screenerType have no effect once it is built.
     */
    private val screenerConfManager by lazy {
        when (rangeConfig.screenerType) {
            // 2：期权筛选器
            2 -> {
                OptionScreenerConfManager.getInstance()
            }
            else -> {
                StockScreenerConfManager.getInstance()
            }
        }
    }

    /**
     * Built lazily so it captures the rule and selectedRule assigned in onViewCreated, not the
     * empty defaults; accessing it earlier would bind the adapter to objects this dialog later
     * stops using.
     */
    private val rangeAdapter by lazy {
        ScreenerRangeAdapter(rangeConfig.screenerType, rule, selectedRule).apply {
            // The custom entry's own click selects the adapter's stored custom condition and
            // switches to the custom input layout, which then echoes that condition's bounds into
            // the fields.
            setOnCustomClick {
                setSelectedValue(getCustomRule())
                showCustomLayout()
            }
        }
    }

    override fun refreshLayout(config: Configuration) {
        super.refreshLayout(config)
        // Runs after the base layout refresh on each configuration change and forces the top
        // offset view to zero height.
        rootBinding.topOffsetView.updateLayoutParams {
            height = 0
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to the caller's rule when clone yields null, so rule is never null here.
        rule = rangeConfig.rule.clone().orElse(rangeConfig.rule)
        // A copied map, so selections made in this dialog do not write into
        // rangeConfig.selectedRule.
        selectedRule = HashMap(rangeConfig.selectedRule)
        // Seeds the selection from any existing condition for this rule; initView later decides
        // whether the complete button stays clickable.
        setSelectedValue(selectedRule[rule.id])
        binding?.selectionTitleId?.text = screenerConfManager.translateValue(rule.id)
        initView()
        initListener()
    }

    fun setOnCompleteListener(onCompleteListener: ((String?, String?, String, String) -> Unit)?) {
        this.onCompleteListener = onCompleteListener
    }

    /**
     * Every selection change, including clearing to null, makes the complete button clickable;
     * only initView narrows this for the predefined layout.
     */
    private fun setSelectedValue(value: ScreenerCondition?) {
        this.selectedValue = value
        binding?.completeBtn?.isClickable = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the style returned by getTheme, the resizing bottom sheet style.
        setStyle(DialogFragment.STYLE_NORMAL, theme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Expansion is posted through ThreadUtils from the show callback instead of running
        // inline, so the sheet view is looked up after the dialog is shown.
        dialog.setOnShowListener { dialogInterface ->
            ThreadUtils.postAction(0, true) {
                expandBottomSheet(dialogInterface)
            }
        }
        return dialog
    }


    /**
     * Only a BottomSheetDialog has the Material design_bottom_sheet container; for any other
     * dialog, or when that view is missing, nothing happens and the sheet keeps its default state.
     */
    private fun expandBottomSheet(dialogInterface: DialogInterface) {
        if (dialogInterface is BottomSheetDialog) {
            dialogInterface.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                ?.let {
                    val behavior = BottomSheetBehavior.from(it)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
        }
    }

    override fun getTheme(): Int {
        return com.talvidor.core.R.style.BottomSheetDialog_Resize
    }

    /**
     * First access to rangeAdapter happens here, after onViewCreated has assigned rule and
     * selectedRule.
     */
    private fun initView() {
        binding?.flRoot?.setTag(com.talvidor.resource.R.id.drag_bottom_dialog_view, "dispatch")
        binding?.completeBtn?.applyEmptyStyle()
        binding?.recyclerView?.apply {
            DensityUtils.disableOverScroll(this)
            adapter = rangeAdapter
            layoutManager = LinearLayoutManager(this@ScreenerRangeSelectDialog.context)
            addItemDecoration(
                DividerItemDecoration.DividerBuilder(this@ScreenerRangeSelectDialog.context).height(1)
                    .color(com.talvidor.resource.R.attr.zx006.resolveColor()).build()
            )
        }

        // A null or empty result means the rule has no predefined choices, so the dialog opens
        // straight into custom input; otherwise the list is shown and the button needs an existing
        // selection.
        val itemList = screenerConfManager.resolveItems(rule, selectedRule)
        itemList?.let { rangeAdapter.setList(it) }
        if (itemList.isNullOrEmpty()) {
            showCustomLayout()
        } else {
            showPredefinedLayout()
            // Overrides the unconditional true set by setSelectedValue during onViewCreated, so
            // with no prior selection the predefined list starts with a non-clickable button.
            binding?.completeBtn?.isClickable = selectedValue != null
        }

        // 设置初始描述
        updateDescription(rule.id)
        // A stored predefined selection shows its own description, while a custom selection keeps
        // the rule-level description set just above.
        val selected = selectedRule[rule.id]
        if (selected != null) {
            if (selected.type == ItemBean.CUSTOM) {
                // 存在 custom 项时显示 rule 的 General Description
                val customItem = screenerConfManager.resolveItems(rule, selectedRule)
                    .findLast { it.type == ItemBean.CUSTOM }
                if (customItem != null) {
                    updateDescription(rule.id)
                }
            } else {
                updateDescription(selected.id)
            }
        }
    }

    /**
     * 根据当前值动态更新 General Description。
     * 优先级：当前选中值 > rule 默认
     */
    fun updateDescription(currentValue: String?) {
        // Null or empty input skips the per-value lookup and goes straight to the rule
        // description.
        val desc = currentValue?.takeIf { it.isNotEmpty() }
            ?.let { screenerConfManager.getDescription(it) }
            .orEmpty()
            .ifEmpty { screenerConfManager.getDescription(rule.id) }
        binding?.tvDescription?.text = desc
        binding?.tvDescription?.visibility = if (desc.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun initListener() {
        // Clicks are handled by item type: "predefine" rows become the selection directly, custom
        // rows reuse an earlier custom value or open the input layout, and any other type is
        // ignored.
        rangeAdapter.setOnItemClickListener { adapter, _, position ->
            val item = rangeAdapter.getItemOrNull(position) ?: return@setOnItemClickListener
            if (item.type == "predefine") {
                updateDescription(item.id)
                // A new condition carries the rule's value and rule types plus the row's range
                // value, type and id, replacing any earlier condition for this rule.
                selectedRule[rule.id] = ScreenerCondition(rule.valueType, rule.ruleType).apply {
                    rangeValue = item.value
                    type = item.type
                    id = item.id
                }.also {
                    setSelectedValue(it)
                }
                // A full refresh lets the adapter redraw its selection state from the shared
                // selectedRule map before the count is requested.
                adapter.notifyDataSetChanged()
                fetchResultCount()
            } else if (item.type == ItemBean.CUSTOM) {
                // 检查是否有自定义值（通过检查 rangeAdapter.customRule 是否不为空）
                if (rangeAdapter.getCustomRule() != null) {
                    // 有自定义值时，点击"Custom"显示 General Description
                    updateDescription(rule.id)
                    // 直接使用已选中的自定义值
                    rangeAdapter.getCustomRule()?.let {
                        // Reusing the adapter's custom condition keeps the predefined layout and
                        // counts with those stored bounds instead of reopening the input fields.
                        selectedRule[rule.id] = it
                        setSelectedValue(it)
                    }
                    adapter.notifyDataSetChanged()
                    fetchResultCount()
                } else {
                    // 没有自定义值时，显示自定义输入界面
                    setSelectedValue(null)
                    showCustomLayout()
                }
            }
        }
        binding?.completeBtn?.setOnClickListener(this)
        binding?.materialRangeSlider?.setRangeSliderListener(this)
        binding?.etMinValue?.setOnEditorActionListener(editTextActionListener)
        binding?.etMaxValue?.setOnEditorActionListener(editTextActionListener)
        binding?.etMinValue?.onFocusChangeListener = editTextFocusChangeListener
        binding?.etMaxValue?.onFocusChangeListener = editTextFocusChangeListener
        binding?.etMinValue?.addTextChangedListener(textWatcher)
        binding?.etMaxValue?.addTextChangedListener(textWatcher)
        // Both fields get the helper's input watcher for this rule, after the local text watcher
        // has been added.
        ScreenerValueHelper.bindInputWatcher(binding?.etMinValue, rule)
        ScreenerValueHelper.bindInputWatcher(binding?.etMaxValue, rule)
        // The same unit suffix, or none, is shown next to both fields.
        val unitSuffix = ScreenerValueHelper.getUnitSuffix(rule)
        if (CollectionUtils.isTextEmpty(unitSuffix)) {
            binding?.tvMaxValueUnit?.visibility = View.GONE
            binding?.tvMinValueUnit?.visibility = View.GONE
        } else {
            binding?.tvMaxValueUnit?.visibility = View.VISIBLE
            binding?.tvMinValueUnit?.visibility = View.VISIBLE
            binding?.tvMaxValueUnit?.text = unitSuffix
            binding?.tvMinValueUnit?.text = unitSuffix
        }
        // Tapping outside the fields commits only the focused field, and only if its text changed
        // since the last count request.
        binding?.flRoot?.setOnClickListener {
            if (!isInputChanged) {
                return@setOnClickListener
            }
            if ((binding?.etMinValue?.hasFocus()).orElse(false)) {
                onMinEditTextChange((binding?.etMinValue).readValue())
            } else if ((binding?.etMaxValue?.hasFocus()).orElse(false)) {
                onMaxEditTextChange((binding?.etMaxValue).readValue())
            }
        }

    }

    private fun showPredefinedLayout() {
        binding?.llPredefineLayout?.visibility = View.VISIBLE
        binding?.llCustomLayout?.visibility = View.GONE
        // Refreshes the count for whatever predefined condition is currently selected, if any.
        fetchResultCount()
    }


    private fun showCustomLayout() {
        binding?.llCustomLayout?.visibility = View.VISIBLE
        binding?.llPredefineLayout?.visibility = View.GONE
        // 回显已有自定义值
        selectedValue?.takeIf { it.type == ItemBean.CUSTOM }?.let {
            (binding?.etMinValue).setTextValue(screenerConfManager.getGteValue(it.rangeValue))
            (binding?.etMaxValue).setTextValue(screenerConfManager.getLteValue(it.rangeValue))
        }
        // The content is hidden behind the loading view until range values arrive, and both
        // success with data and failure make it visible again.
        showLoadingState()
        loadRangeValues()
    }

    private fun loadRangeValues() {
        // The query is filtered by rule and the current selections, and the result drives the
        // chart, the slider bounds and the edge labels.
        screenerConfManager.queryRangeValues(rule, selectedRule, {
            rangeValueItems = ArrayList(it)
            val totalCount = rangeValueItems.size
            // With no points, the chart and count stay invisible and the slider is not configured,
            // so the edit handlers later only compare min against max.
            if (rangeValueItems.isEmpty()) {
                hideLoadingState()
                binding?.llChartLayout?.visibility = View.INVISIBLE
                binding?.tvCount?.visibility = View.INVISIBLE
                return@queryRangeValues
            }
            binding?.screenerRangeView?.setData(rangeValueItems)
            val totalRangeCount = rangeValueItems.size
            // Slider positions are list indices, so with 10 points the slider runs from 0 to 9.
            binding?.materialRangeSlider?.setRange(0, totalRangeCount - 1)
            // The edge labels show the first and last point values, formatted for this rule.
            binding?.tvMinValue?.text = screenerConfManager.formatQueryValue(rangeValueItems[0].value, rule)
            binding?.tvMaxValue?.text = screenerConfManager.formatQueryValue(rangeValueItems[totalRangeCount - 1].value, rule)
            var minRangeValue = (binding?.etMinValue).readValue()
            var maxRangeValue = (binding?.etMaxValue).readValue()
            // 只有当用户没有选择范围时，才使用默认的滑动区域
            if (CollectionUtils.isTextEmpty(minRangeValue) && CollectionUtils.isTextEmpty(maxRangeValue)) {
                // 数据点少于3个时，选择最小值和最大值
                if (totalCount < 3) {
                    minRangeValue = rangeValueItems[0].value
                    maxRangeValue = rangeValueItems[totalCount - 1].value
                } else {
                    minRangeValue = rangeValueItems[totalCount / 3].value
                    maxRangeValue = rangeValueItems[totalCount * 2 / 3].value
                }
                (binding?.etMinValue).setTextValue(minRangeValue)
                (binding?.etMaxValue).setTextValue(maxRangeValue)
            }

            // When only one field was filled, the empty side takes the matching edge value of the
            // data.
            if (CollectionUtils.isTextEmpty(minRangeValue)) {
                (binding?.etMinValue).setTextValue(minRangeValue)
                minRangeValue = rangeValueItems[0].value
            }
            if (CollectionUtils.isTextEmpty(maxRangeValue)) {
                maxRangeValue = rangeValueItems[totalRangeCount - 1].value
                (binding?.etMaxValue).setTextValue(maxRangeValue)
            }

            // The chart maps each value to a slider index, rounding to a start index for the lower
            // bound and an end index for the upper.
            binding?.screenerRangeView?.let { screenerRangeView ->
                binding?.materialRangeSlider?.setSelectedRange(
                    screenerRangeView.findStartIndex(minRangeValue),
                    screenerRangeView.findEndIndex(maxRangeValue)
                )
            }
            // Then the slider is placed again with its listener removed, and the chart edges are
            // updated to the values at the chosen indices.
            syncSliderToValues(minRangeValue, maxRangeValue)
            fetchResultCount()
            hideLoadingState()
        }, { _, _ ->
            showErrorState()
            binding?.llChartLayout?.visibility = View.INVISIBLE
            binding?.tvCount?.visibility = View.INVISIBLE
        })
    }

    private val textWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            isInputChanged = true
        }
    }

    /**
     * Only the Done action commits the field that sent it and consumes the event; other actions
     * return false so the default handling runs.
     */
    private val editTextActionListener = TextView.OnEditorActionListener { v, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (v === binding?.etMinValue) {
                onMinEditTextChange((binding?.etMinValue).readValue())
            }
            if (v === binding?.etMaxValue) {
                onMaxEditTextChange((binding?.etMaxValue).readValue())
            }
            return@OnEditorActionListener true
        }
        return@OnEditorActionListener false

    }
    /**
     * The border changes colour on any focus change, but values are committed only when a field
     * loses focus.
     */
    private val editTextFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        if (v === binding?.etMinValue) {
            binding?.llMinValueLayout?.delegate?.setStrokeColor((if (hasFocus) com.talvidor.resource.R.attr.cg006 else com.talvidor.resource.R.attr.zx004).resolveColor())
            binding?.llMinValueLayout?.delegate?.updateBackground()
        }
        if (v === binding?.etMaxValue) {
            binding?.llMaxValueLayout?.delegate?.setStrokeColor((if (hasFocus) com.talvidor.resource.R.attr.cg006 else com.talvidor.resource.R.attr.zx004).resolveColor())
            binding?.llMaxValueLayout?.delegate?.updateBackground()
        }
        if (hasFocus) {
            return@OnFocusChangeListener
        }
        if (v === binding?.etMinValue) {
            onMinEditTextChange((binding?.etMinValue).readValue())
        }
        if (v === binding?.etMaxValue) {
            onMaxEditTextChange((binding?.etMaxValue).readValue())
        }
    }

    /**
     * 回显时直接同步，不触发搜索
     */
    private fun syncSliderToValues(minValue: String, maxValue: String) {
        binding?.materialRangeSlider?.setRangeSliderListener(null)
        // Min
        val startIdx = (binding?.screenerRangeView?.findStartIndex(minValue)).orElse(0)
        if (startIdx in rangeValueItems.indices) {
            binding?.materialRangeSlider?.setSelectedMin(startIdx)
            binding?.materialRangeSlider?.invalidate()
            binding?.screenerRangeView?.setStartValue(rangeValueItems[startIdx].value)
        }
        // Max
        val endIdx = (binding?.screenerRangeView?.findEndIndex(maxValue)).orElse(0)
        if (endIdx in rangeValueItems.indices) {
            binding?.materialRangeSlider?.setSelectedMax(endIdx)
            binding?.materialRangeSlider?.invalidate()
            binding?.screenerRangeView?.setEndValue(rangeValueItems[endIdx].value)
        }
        binding?.materialRangeSlider?.setRangeSliderListener(this)
    }

    /**
     * Commits a typed minimum, keeping it no greater than the maximum field: for example, min 10
     * with max 5 rewrites min to 5 and moves the slider there.
     */
    private fun onMinEditTextChange(minRangeValue: String) {
        // Without chart data there is no slider to move, so only the min-over-max clamp runs and
        // no count is requested.
        if (CollectionUtils.isEmpty(rangeValueItems)) {
            val maxRangeValue = (binding?.etMaxValue).readValue()
            if (!CollectionUtils.isTextEmpty(minRangeValue) && !CollectionUtils.isTextEmpty(maxRangeValue) && NumberUtils.compare(minRangeValue, maxRangeValue) > 0
            ) {
                (binding?.etMinValue).setTextValue(maxRangeValue)
            }
            return
        }
        // Clearing the field means no lower bound, so the slider and chart reset to the first
        // point.
        if (CollectionUtils.isTextEmpty(minRangeValue)) {
            binding?.materialRangeSlider?.setSelectedMin(0)
            binding?.screenerRangeView?.setStartValue(rangeValueItems[0].value)
            fetchResultCount()
            return
        }
        var targetValue = minRangeValue
        val maxRangeValue = (binding?.etMaxValue).readValue()
        if (!CollectionUtils.isTextEmpty(maxRangeValue) && NumberUtils.compare(minRangeValue, maxRangeValue) > 0) {
            (binding?.etMinValue).setTextValue(maxRangeValue)
            targetValue = maxRangeValue
        } else {
            (binding?.etMinValue).setTextValue(minRangeValue)
        }
        binding?.screenerRangeView?.setStartValue(targetValue)
        // Chart and slider are driven from the clamped value, not the raw input, so they agree
        // with the rewritten field text.
        binding?.materialRangeSlider?.setSelectedMin((binding?.screenerRangeView?.findStartIndex(targetValue)).orElse(0))
        binding?.materialRangeSlider?.invalidate()
        fetchResultCount()
    }

    /**
     * Mirror of onMinEditTextChange for the upper bound: a max below the min is raised to the min,
     * and an empty field means the last point.
     */
    private fun onMaxEditTextChange(maxRangeValue: String) {
        if (CollectionUtils.isEmpty(rangeValueItems)) {
            val minRangeValue = (binding?.etMinValue).readValue()
            if (!CollectionUtils.isTextEmpty(maxRangeValue) && !CollectionUtils.isTextEmpty(minRangeValue) && NumberUtils.compare(minRangeValue, maxRangeValue) > 0
            ) {
                (binding?.etMaxValue).setTextValue(minRangeValue)
            }
            return
        }
        // The last valid slider index; clearing the field moves the slider and chart to it.
        val maxIdx = rangeValueItems.size - 1
        if (CollectionUtils.isTextEmpty(maxRangeValue)) {
            binding?.materialRangeSlider?.setSelectedMax(maxIdx)
            binding?.screenerRangeView?.setEndValue(rangeValueItems[maxIdx].value)
            fetchResultCount()
            return
        }
        var targetValue = maxRangeValue
        val minRangeValue = (binding?.etMinValue).readValue()
        if (!CollectionUtils.isTextEmpty(minRangeValue) && NumberUtils.compare(minRangeValue, maxRangeValue) > 0) {
            (binding?.etMaxValue).setTextValue(minRangeValue)
            targetValue = minRangeValue
        } else {
            (binding?.etMaxValue).setTextValue(maxRangeValue)
        }
        binding?.screenerRangeView?.setEndValue(targetValue)
        // findEndIndex rounds the typed value to an end index, falling back to 0 when the chart
        // view is absent.
        binding?.materialRangeSlider?.setSelectedMax((binding?.screenerRangeView?.findEndIndex(targetValue)).orElse(0))
        binding?.materialRangeSlider?.invalidate()
        fetchResultCount()
    }

    /**
     * Loading hides the content instead of removing it, so the layout keeps its size while data
     * loads.
     */
    private fun showLoadingState() {
        binding?.loadingLayout?.visibility = View.VISIBLE
        binding?.llContentLayout?.visibility = View.INVISIBLE
        binding?.loadingLayout?.showLoading()
    }

    private fun showErrorState() {
        binding?.loadingLayout?.visibility = View.VISIBLE
        // Content stays visible under the error message so the predefined or custom area is not
        // hidden, while the chart and count are hidden.
        binding?.llContentLayout?.visibility = View.VISIBLE
        binding?.llChartLayout?.visibility = View.INVISIBLE
        binding?.tvCount?.visibility = View.INVISIBLE
        binding?.loadingLayout?.showErrorMessage(getString(com.talvidor.marketmodule.R.string.SC_Rank_411_1070))
        // Tapping either the error text or the icon shows loading again and repeats the range
        // query.
        binding?.loadingLayout?.findViewById<View>(com.talvidor.marketmodule.R.id.load_state_tv)?.setOnClickListener {
            showLoadingState()
            loadRangeValues()
        }
        binding?.loadingLayout?.findViewById<View>(com.talvidor.marketmodule.R.id.load_state_icon)?.setOnClickListener {
            showLoadingState()
            loadRangeValues()
        }
    }

    private fun hideLoadingState() {
        binding?.loadingLayout?.visibility = View.GONE
        binding?.llContentLayout?.visibility = View.VISIBLE
    }


    /**
     * Visibility of the custom layout decides which value source is used, so the same button
     * serves both layouts.
     */
    override fun onClick(v: View) {
        if (v === binding?.completeBtn) {
            // 判断当前是否在自定义输入界面
            val isCustomInput = binding?.llCustomLayout?.visibility == View.VISIBLE
            if (isCustomInput) {
                // 自定义输入界面：直接读取输入框的值
                val minValue = (binding?.etMinValue).readValue()
                val maxValue = (binding?.etMaxValue).readValue()

                // 验证输入值：min 和 max 不能都为空，并且 min 不能大于 max
                if (CollectionUtils.isTextEmpty(minValue) && CollectionUtils.isTextEmpty(maxValue)) {
                    // 最小值和最大值都为空，不触发回掉，只关闭弹窗
                    dismiss()
                    return
                }
                // 如果 minValue 和 maxValue 同时存在，验证 min <= max
                if (!CollectionUtils.isTextEmpty(minValue) && !CollectionUtils.isTextEmpty(maxValue)) {
                    if (NumberUtils.compare(minValue, maxValue) > 0) {
                        // min > max，不触发回掉，只关闭弹窗
                        dismiss()
                        return
                    }
                }
                // Custom results carry an empty id and the raw, helper-converted field values as
                // bounds.
                onCompleteListener?.invoke(
                    ItemBean.CUSTOM,
                    "",
                    minValue,
                    maxValue
                )
            } else {
                // 预定义值界面：从 selectedRule 中获取已选中的值
                val selectedValue = selectedRule[rule.id]
                if (selectedValue != null) {
                    if (!selectedValue.id.isNullOrBlank()) {
                        // A missing type is reported to the application's exception handler, and
                        // the result is still sent with ItemBean.CUSTOM as its type.
                        if (selectedValue.type.isNullOrEmpty()) {
                            BaseApplication.instance.handleException(
                                RuntimeException("rule : ${rule.id} ${selectedValue.id}")
                            )
                        }
                        onCompleteListener?.invoke(
                            selectedValue.type.orElse(ItemBean.CUSTOM),
                            selectedValue.id.orEmpty(),
                            screenerConfManager?.getGteValue(selectedValue.rangeValue).orEmpty(),
                            screenerConfManager?.getLteValue(selectedValue.rangeValue).orEmpty()
                        )
                    }

                }
            }
            // Every path that reaches here closes the dialog, whether or not the listener was
            // called.
            dismiss()
        }
    }

    //拖动Max
    override fun onMaxValueChanged(endIndex: Int) {
        // Index checks keep a stale or out-of-range slider index from reaching the data list.
        if (!CollectionUtils.isEmpty(rangeValueItems) && endIndex < rangeValueItems.size) {
            binding?.screenerRangeView?.setEndValue(rangeValueItems[endIndex].value)
        }
        // The field is refreshed from the slider's own selectedMax rather than from endIndex.
        syncMaxValueFromSlider()
    }

    //拖动Min
    override fun onMinValueChanged(startIndex: Int) {
        if (!CollectionUtils.isEmpty(rangeValueItems) && startIndex < rangeValueItems.size) {
            binding?.screenerRangeView?.setStartValue(rangeValueItems[startIndex].value)
        }
        syncMinValueFromSlider()
    }

    /**
     * The count is refreshed once when a drag ends, not on every intermediate move.
     */
    override fun onRangeChangeFinished() {
        fetchResultCount()
    }

    /**
     * 从滑块同步最小值到输入框
     */
    private fun syncMinValueFromSlider() {
        // A missing slider falls back to index 0; the field only changes when the index is inside
        // the data.
        val idx = (binding?.materialRangeSlider?.selectedMin).orElse(0)
        if (!CollectionUtils.isEmpty(rangeValueItems) && idx in rangeValueItems.indices) {
            (binding?.etMinValue).setTextValue(rangeValueItems[idx].value)
        }
    }

    /**
     * 从滑块同步最大值到输入框
     */
    private fun syncMaxValueFromSlider() {
        val idx = (binding?.materialRangeSlider?.selectedMax).orElse(0)
        if (!CollectionUtils.isEmpty(rangeValueItems) && idx in rangeValueItems.indices) {
            (binding?.etMaxValue).setTextValue(rangeValueItems[idx].value)
        }
    }

    /**
     * 查询选中范围内的条数
     */
    private fun fetchResultCount() {
        // Clearing the flag here means a root tap after this request does nothing until the user
        // edits again.
        this.isInputChanged = false
        val params = HashMap<String, String>()
        // 自定义输入界面（点击 Custom 后显示的自定义输入框）
        val isCustomInput = binding?.llCustomLayout?.visibility == View.VISIBLE
        if (isCustomInput) {
            val minValue = (binding?.etMinValue).readValue()
            val maxValue = (binding?.etMaxValue).readValue()
            // 自定义输入时，直接构建 rangeValue，不使用 type 和 id
            val rangeValue = when {
                // Examples: min 1 and max 5 give "gte=1&lte=5", only min 1 gives "gte=1", only max
                // 5 gives "lte=5", and both empty give "".
                !CollectionUtils.isTextEmpty(minValue) && !CollectionUtils.isTextEmpty(maxValue) -> {
                    "gte=$minValue&lte=$maxValue"
                }

                !CollectionUtils.isTextEmpty(minValue) -> {
                    "gte=$minValue"
                }

                !CollectionUtils.isTextEmpty(maxValue) -> {
                    "lte=$maxValue"
                }

                else -> {
                    ""
                }
            }
            // 更新 selectedRule，用于后续的查询
            val customCondition = ScreenerCondition(rule.valueType, rule.ruleType).apply {
                this.rangeValue = rangeValue
            }
            selectedRule[rule.id] = customCondition
            params[rule.id] = rangeValue
        } else {
            // 预定义值已选择：从 selectedRule 中获取 rangeValue
            selectedRule[rule.id]?.let { selectedCondition ->
                selectedCondition.rangeValue?.let { rangeValue ->
                    params[rule.id] = rangeValue
                }
            }
        }
        // A linked rule's list value goes in the same request, so the count respects that
        // selection too.
        if (!CollectionUtils.isTextEmpty(rule.linkFrom)) {
            selectedRule[rule.linkFrom]?.let {
                params[rule.linkFrom] = it.listValue
            }
        }
        screenerConfManager!!.queryCount(params, {
            // The total is formatted with no decimal places.
            binding?.tvCount?.text = NumberUtils.format(it.total, "0")
            binding?.tvCountAfter?.visibility = View.VISIBLE
            binding?.avi?.visibility = View.GONE
            binding?.avi?.hide()
            binding?.tvCount?.visibility = View.VISIBLE
        }, { _, _ ->
            binding?.tvCount?.text = "   "
            binding?.tvCountAfter?.visibility = View.GONE
            binding?.avi?.visibility = View.GONE
            binding?.avi?.hide()
            binding?.tvCount?.visibility = View.VISIBLE
        })
        // The spinner is shown and the count hidden while the request is in flight; either
        // callback reverses this.
        this.binding?.avi?.visibility = View.VISIBLE
        this.binding?.avi?.show()
        this.binding?.tvCount?.visibility = View.GONE
        this.binding?.tvCountAfter?.visibility = View.GONE
    }


    /**
     * A null field reads as empty; otherwise surrounding whitespace and control characters are
     * trimmed before the helper turns display text back into the raw value.
     */
    private fun EditText?.readValue(): String {
        if (this == null) {
            return ""
        }
        return this.text.toString().trim { it <= ' ' }.let { ScreenerValueHelper.toRawValue(it, rule) }
    }

    /**
     * Raw values go through the helper's display conversion for this rule, and a null or empty
     * value clears the field; either way the field's text watchers fire.
     */
    private fun EditText?.setTextValue(value: String?) {
        if (this == null) {
            return
        }
        if (CollectionUtils.isTextEmpty(value)) {
            this.setText("")
        } else {
            this.setText(ScreenerValueHelper.toDisplayValue(value, rule))
        }
        DensityUtils.disableOverScroll(this)
    }
}
