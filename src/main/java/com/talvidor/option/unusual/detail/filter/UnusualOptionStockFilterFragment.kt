/*
 * Runs a bottom-sheet dialog where the user picks a minimum and maximum for one filter field, kept
 * in step across two edit boxes, a stepped range slider and a range chart, with a live result
 * count. The ViewModel holds both the typed display text (displayMin/displayMax) and the raw range
 * values (rangeMinValue/rangeMaxValue); saveEditTextValues copies the boxes into it before nearly
 * every decision. Start-up order is: listeners, loading state, then initial values, which ask the
 * ViewModel for the range list and the first count. rangeValueList drives the slider and chart,
 * searchResult drives the count, and dismissing hands sortField with the final raw min and max to
 * filterCallback.
 */
package com.talvidor.option.unusual.detail.filter

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.observeSafeOrNull
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.RangeValueItem
import com.talvidor.commonmodule.utils.DecimalInputFilter
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.view.addFilter
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.EditTextUtils
import com.talvidor.marketmodule.databinding.FragmentStockPriceFilterBinding
import com.talvidor.marketmodule.screener.stocks.builder.utils.EditTextWatcher
import com.talvidor.marketmodule.screener.stocks.builder.utils.RangeSliderWithNumber
import com.talvidor.networkapi.logging.Logger
import com.talvidor.networkapi.logging.CollectionUtils as StringUtils
import com.talvidor.option.unusual.detail.pojo.UnusualOptionStockSearchResponse
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 异常期权详情筛选
 */
class UnusualOptionStockFilterFragment :
    AppBottomWithTopDialogFragment<FragmentStockPriceFilterBinding>(),
    RangeSliderWithNumber.RangeSliderListener {

    /**
     * Holds only the log tag used by every Logger.d call in this class.
     */
    companion object {
        private const val TAG = "UnusualOption0_UnusualOptionStockFilterFragment"
    }


    // 标识代码
    var symbol: String? = null

    // 地区ID
    var market: String? = null

    // 规则ID
    var sortField: String? = null

    // 最小值
    var minValue: String? = null

    // 最大值
    var maxValue: String? = null

    // 标题
    var title: String? = null

    // 步长（用于单位换算）
    var step: String? = null

    // 回调
    var filterCallback: UnusualOptionFilterListener? = null

    // 正在编辑中
    private var editing = false

    // 保存上次的文本值，防止重复触发
    private var lastMinValue: String? = null
    /**
     * Together with lastMinValue, this stores the last text seen in the focused box, so that
     * handleTextAfterTextChanged ignores a repeated change with identical content.
     */
    private var lastMaxValue: String? = null

    /**
     * Created lazily on first use and nullable, so every access below is null-safe; a null
     * ViewModel turns most steps into no-ops.
     */
    private val viewModel: UnusualOptionStockFilterFragmentViewModel? by lazy {
        getViewModel(UnusualOptionStockFilterFragmentViewModel::class.java)
    }

    /**
     * Listeners are attached before bindInitialValues writes the boxes, so those first setText
     * calls already pass through textWatcher.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 重置提交按钮状态
        resetSubmitButton()

        //设置监听
        setupListeners()

        //显示loading
        showLoadingState()

        // 绑定初始值（含 step 解析）
        bindInitialValues()
    }

    /**
     * Hides the body without collapsing its layout space while the range list loads;
     * hideLoadingState reverses this once applyRangeItems runs.
     */
    private fun showLoadingState() {
        binding?.bodyLayout?.isInvisible = true
        binding?.loadingLayout?.showLoading()
    }

    /**
     * Seeds the ViewModel from the caller-set fields before any UI reads it: step becomes
     * unitScale, and null min or max become empty strings.
     */
    private fun bindInitialValues() {
        binding?.apply {
            // 先设置 viewModel 字段
            viewModel?.apply {
                // A blank step leaves unitScale at whatever the ViewModel already holds.
                step?.let { if (it.isNotBlank()) unitScale = it.toBigDecimal() }

                //设置默认最小值和最大值
                rangeMinValue = minValue ?: ""
                rangeMaxValue = maxValue ?: ""
            }
            // 从 viewModel 设置 UI
            tvDialogTitle.text = title ?: ""
            // updateDisplayValues is called before the boxes are filled because setText reads
            // displayMin/displayMax from the ViewModel.
            viewModel?.updateDisplayValues()
            etMinValue.setText(viewModel?.displayMin ?: "")
            EditTextUtils.setSelectionToEnd(etMinValue)

            etMaxValue.setText(viewModel?.displayMax ?: "")
            EditTextUtils.setSelectionToEnd(etMaxValue)

            // 设置单位后缀
            if (viewModel?.unitSuffix.isNullOrBlank()) {
                tvMinValueUnit.isVisible = false
                tvMaxValueUnit.isVisible = false
            } else {
                tvMinValueUnit.isVisible = true
                tvMaxValueUnit.isVisible = true
                tvMinValueUnit.text = viewModel?.unitSuffix
                tvMaxValueUnit.text = viewModel?.unitSuffix
            }
        }

        //初始化参数
        viewModel?.apply {
            // A null or non-numeric market falls back to region 6.
            regionId = market?.toIntOrNull() ?: 6
            filterRule = sortField ?: ""
            // 加载 rangeValueList
            loadFilterList()
        }

        // 加载结果数量并显示 loading
        startLoading()
    }

    /**
     * Wires the slider, both edit boxes, the done button and the body tap, then subscribes to the
     * ViewModel's two LiveData streams.
     */
    private fun setupListeners() {
        binding?.apply {
            materialRangeSlider.setRangeSliderListener(this@UnusualOptionStockFilterFragment)
            etMinValue.setOnEditorActionListener(editorActionListener)
            etMaxValue.setOnEditorActionListener(editorActionListener)
            etMinValue.onFocusChangeListener = focusChangeListener
            etMaxValue.onFocusChangeListener = focusChangeListener
            etMinValue.addTextChangedListener(textWatcher)
            etMaxValue.addTextChangedListener(textWatcher)
            // Each box gets a second watcher of its own besides the shared textWatcher.
            etMinValue.addTextChangedListener(EditTextWatcher(etMinValue))
            etMaxValue.addTextChangedListener(EditTextWatcher(etMaxValue))
            val stepValue = step.orElse("")

            // Computes how many integer digits fit once a value is scaled by step. For example,
            // step 1000000 turns Long.MAX_VALUE into 9223372036855 (HALF_EVEN at scale 0), which
            // has 13 digits, so 12 is passed with 2 to DecimalInputFilter.
            val longValue = BigDecimal.valueOf(Long.MAX_VALUE).divide(stepValue.toBigDecimal(), RoundingMode.HALF_EVEN).toLong().toString()
            val dotInt = longValue.length - 1
            etMinValue.addFilter(DecimalInputFilter(dotInt, 2))
            etMaxValue.addFilter(DecimalInputFilter(dotInt, 2))
            completeBtn.setOnClickNotDoubleListener {
                // Maps the three known sort fields to a report label, and any other field to an
                // empty label, for the click event sent before dismiss.
                val cn = when (sortField) {
                    "marketValue" -> "Underlying_Stock_Market_Cap"
                    "close" -> "Underlying_Stock_Price"
                    "volume" -> "Underlying_Stock_Volume"
                    else -> ""
                }
                TalvidorReportManager.reportPageWithExtra(getPageName(), "click", ReportParams.from("content_type", "done_btn").addKeyMap("content_value", cn))
                dismiss()
            }

            // A tap on the body commits whichever box has focus, but only after some text change
            // has set editing.
            bodyLayout.setOnClickNotDoubleListener {
                if (editing) {
                    saveEditTextValues()
                    if (binding?.etMinValue?.hasFocus().orElse(false)) {
                        onMinValueChanged(viewModel?.rangeMinValue)
                    } else if (binding?.etMaxValue?.hasFocus().orElse(false)) {
                        onMaxValueChanged(viewModel?.rangeMaxValue)
                    }
                }
            }
        }

        // Any exception while subscribing is caught here; its stack trace is printed only in
        // debuggable builds, so release builds run on without the observers.
        val error = runCatching {
            viewModel?.apply {
                rangeValueList.observeSafeOrNull(viewLifecycleOwner) { list ->
                    applyRangeItems(list)
                }

                // Each result hides the spinner started by startLoading and shows the total; a
                // null response or total is passed to formatNumber with a default of "0".
                searchResult.observeSafeOrNull(viewLifecycleOwner) { response: UnusualOptionStockSearchResponse? ->
                    binding?.apply {
                        avi.isVisible = false
                        avi.hide()

                        tvCount.isVisible = true
                        tvCount.text = NumberUtils.formatNumber(response?.total, "0")
                    }
                }
            }
        }.exceptionOrNull()
        if (BaseApplication.instance.isDebuggable()) {
            error?.printStackTrace()
        }
    }

    /**
     * Only IME_ACTION_DONE is consumed (true returned); other actions return false so the keyboard
     * handles them normally.
     */
    private val editorActionListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                saveEditTextValues()
                // 根据触发的 EditText 调用对应的处理方法
                if (v === binding?.etMinValue) {
                    onMinValueChanged(viewModel?.rangeMinValue)
                }
                if (v === binding?.etMaxValue) {
                    onMaxValueChanged(viewModel?.rangeMaxValue)
                }
                return true
            }
            return false
        }
    }

    /**
     * Focus draws a 1dp stroke in one colour and blur a 0.5dp stroke in another, on the box's
     * surrounding layout; updateBackground applies the change.
     */
    private val focusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        binding?.apply {
            if (v === etMinValue) {
                minValueLayout?.delegate?.setStrokeColor((if (hasFocus) com.talvidor.resource.R.attr.cg006 else com.talvidor.resource.R.attr.zx004).resolveColor())
                if (hasFocus) {
                    minValueLayout?.delegate?.setStrokeWidth(1.dpToFloat())
                } else {
                    minValueLayout?.delegate?.setStrokeWidth(0.5f.dpToFloat())
                }
                minValueLayout?.delegate?.updateBackground()
            }
            if (v === etMaxValue) {
                maxValueLayout?.delegate?.setStrokeColor((if (hasFocus) com.talvidor.resource.R.attr.cg006 else com.talvidor.resource.R.attr.zx004).resolveColor())
                if (hasFocus) {
                    maxValueLayout?.delegate?.setStrokeWidth(1.dpToFloat())
                } else {
                    maxValueLayout?.delegate?.setStrokeWidth(0.5f.dpToFloat())
                }
                maxValueLayout?.delegate?.updateBackground()
            }
        }
        // 失焦时保存当前值到 ViewModel
        if (!hasFocus) {
            saveEditTextValues()
            // 主动触发最小值/最大值变化的更新
            if (v === binding?.etMinValue) {
                onMinValueChanged(viewModel?.rangeMinValue)
            }
            if (v === binding?.etMaxValue) {
                onMaxValueChanged(viewModel?.rangeMaxValue)
            }
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
        override fun afterTextChanged(s: Editable) {
            // Marks that the user has typed, which is what makes a tap on the body commit the
            // value.
            editing = true
            Logger.d(TAG, "afterTextChanged==>" + s)
            handleTextAfterTextChanged(s)
        }
    }

    /**
     * Corrects inverted bounds while typing, without waiting for Done or blur. Both boxes are
     * parsed as whole numbers, and text that is not a whole number counts as 0. Example: min "50"
     * with max "20" gives 20 < 50, so the focused side is committed at once and its clamp runs.
     */
    private fun handleTextAfterTextChanged(s: Editable) {
        Logger.d(TAG, "handleTextAfterTextChanged s==>" + s + "   lastMinValue:" + lastMinValue + "  lastMaxValue:" + lastMaxValue)
        // 内容与上次保存的值相同时忽略
        binding?.apply {
            val minLongValue = etMinValue?.text?.toString()?.toLongOrNull().orElse(0L)
            val maxLongValue = etMaxValue?.text?.toString()?.toLongOrNull().orElse(0L)
            // Only the focused box is acted on, so text written into the unfocused box is ignored
            // here.
            if (etMinValue?.hasFocus()?.orElse(false) == true) {
                if (s.toString() == lastMinValue) {
                    Logger.d(TAG, "s.toString() == lastMinValue return")
                    return
                }
                lastMinValue = s.toString()
                if (maxLongValue < minLongValue) {
                    saveEditTextValues()
                    onMinValueChanged(viewModel?.rangeMinValue)
                }
            } else if (etMaxValue?.hasFocus()?.orElse(false) == true) {
                if (s.toString() == lastMaxValue) {
                    Logger.d(TAG, "s.toString() == lastMaxValue return")
                    return
                }
                lastMaxValue = s.toString()
                if (maxLongValue < minLongValue) {
                    saveEditTextValues()
                    onMaxValueChanged(viewModel?.rangeMaxValue)
                }
            }
        }
    }

    /**
     * Ends the loading state started in showLoadingState; it runs before the empty check so the
     * body appears even when there is no range data.
     */
    private fun hideLoadingState() {
        binding?.loadingLayout?.hideAll()
        binding?.bodyLayout?.isVisible = true
    }

    /**
     * Turns the loaded range steps into slider bounds, the chart, end labels and default box
     * values, then moves the thumbs to the ViewModel's values.
     */
    private fun applyRangeItems(items: List<RangeValueItem>?) {
        hideLoadingState()
        // With no steps, the chart and count are hidden and the slider and boxes are left
        // untouched.
        if (items == null || items.isEmpty()) {
            binding?.chartLayout?.isInvisible = true
            binding?.tvCount?.isInvisible = true
            return
        }
        val vm = viewModel ?: return
        val size = items.size

        binding?.apply {
            screenerRangeView.setData(items)
            if (size > 0) {
                materialRangeSlider.setRange(0, size - 1)
            }
            // End labels are the first and last raw values divided by unitScale to two places,
            // HALF_UP. Example: 2500000 with unitScale 1000000 gives 2.50 before formatting.
            val minDisplay = BigDecimal(items.getOrNull(0)?.value).divide(vm.unitScale, 2, RoundingMode.HALF_UP)
            tvMinValue.text = NumberUtils.formatDecimal(minDisplay, 2) + vm.unitSuffix
            val maxDisplay = BigDecimal(items.getOrNull(size - 1)?.value).divide(vm.unitScale, 2, RoundingMode.HALF_UP)
            tvMaxValue.text = NumberUtils.formatDecimal(maxDisplay, 2) + vm.unitSuffix
            // ViewModel 无值时使用默认值
            saveEditTextValues()
            var minValue = vm.rangeMinValue
            var maxValue = vm.rangeMaxValue
            // When neither bound is set, defaults are picked from the steps: with fewer than 3
            // steps the full span, otherwise the thirds. For example, 9 steps give indices 3 and
            // 6, and 10 steps give 3 and 20/3 = 6.
            if (StringUtils.isEmpty(minValue) && StringUtils.isEmpty(maxValue)) {
                if (size < 3) {
                    minValue = items[0].value
                    maxValue = items[size - 1].value
                } else {
                    minValue = items[(size / 3)].value
                    maxValue = items[(size * 2 / 3)].value
                }
                setEditTextValue(binding?.etMinValue, minValue)
                setEditTextValue(binding?.etMaxValue, maxValue)
            }
            if (minValue.isBlank()) {
                setEditTextValue(binding?.etMinValue, minValue)
                minValue = items[0].value
            }
            if (maxValue.isBlank()) {
                maxValue = items[size - 1].value
                setEditTextValue(binding?.etMaxValue, maxValue)
            }

            // Slider positions come from the range view's index lookup for the ViewModel's raw
            // values, not from the local defaults above.
            screenerRangeView.apply {
                // 同步 slider 位置，使其对齐最小值/最大值
                binding?.materialRangeSlider?.setRange(findStartIndex(vm.rangeMinValue), findEndIndex(vm.rangeMaxValue))
            }
        }

        // Runs last so that the thumbs and the chart's start and end values match whatever was
        // committed above.
        syncSliderToValues(vm.rangeMinValue, vm.rangeMaxValue)
    }

    override fun getTheme(): Int {
        return com.talvidor.core.R.style.BottomSheetDialog_Resize
    }

    override fun getPageName(): String {
        // Built from market and symbol through a string template, so a null field shows up in the
        // name as the text null.
        return "Market.${market}.detail.${symbol}.filterPop"
    }

    /**
     * Slider callback: when the index lies within the list, that step's value goes to the range
     * view, and then a box is rewritten from the slider's current selection through the sync
     * helper.
     */
    override fun onMinValueChanged(leftIndex: Int) {
        val items = viewModel?.rangeValueList?.value ?: return
        if (items.isNotEmpty() && leftIndex < items.size) {
            binding?.screenerRangeView?.setEndValue(items[leftIndex].value)
        }
        syncMaxSliderValue()
    }
    override fun onMaxValueChanged(rightIndex: Int) {
        val items = viewModel?.rangeValueList?.value ?: return
        if (items.isNotEmpty() && rightIndex < items.size) {
            binding?.screenerRangeView?.setStartValue(items[rightIndex].value)
        }
        syncMinSliderValue()
    }

    /**
     * Copies the slider's selected minimum index into the min box as a scaled value; a missing
     * slider counts as index 0, and an out-of-range index writes nothing.
     */
    private fun syncMinSliderValue() {
        val items = viewModel?.rangeValueList?.value ?: return
        val sliderMin = binding?.materialRangeSlider?.getSelectedMin().orElse(0)
        if (items.isNotEmpty() && sliderMin in 0 until items.size) {
            setEditTextValue(binding?.etMinValue, items[sliderMin].value)
        }
    }

    /**
     * Same as syncMinSliderValue but for the selected maximum and the max box.
     */
    private fun syncMaxSliderValue() {
        val items = viewModel?.rangeValueList?.value ?: return
        val sliderMax = binding?.materialRangeSlider?.getSelectedMax().orElse(0)
        if (items.isNotEmpty() && sliderMax in 0 until items.size) {
            setEditTextValue(binding?.etMaxValue, items[sliderMax].value)
        }
    }

    /**
     * Writes a raw value into a box as display text: blank clears the box, and anything else is
     * divided by unitScale to two places, HALF_UP. Example: 1500000 with unitScale 1000000 gives
     * 1.50. The cursor is then moved to the end for further typing.
     */
    private fun setEditTextValue(editText: EditText?, value: String?) {
        if (editText == null) return
        if (value.isNullOrBlank()) {
            editText.setText("")
        } else {
            val raw = value.toBigDecimal().divide(viewModel?.unitScale, 2, RoundingMode.HALF_UP)
            editText.setText(NumberUtils.formatDecimal(raw, 2))
        }
        EditTextUtils.setSelectionToEnd(editText)
    }

    /**
     * Fires when a slider drag ends, so the count is requested once per drag rather than for each
     * step.
     */
    override fun onRangeChangeFinished() {
        // 重置时重新加载
        startLoading()
    }

    /**
     * Commits the boxes first so that loadResultList queries the values on screen. The spinner
     * replaces both count labels until the searchResult observer restores tvCount.
     */
    private fun startLoading() {
        saveEditTextValues()
        viewModel?.apply {
            rangeMinValue = rangeMinValue
            rangeMaxValue = rangeMaxValue
            loadResultList()
        }
        // 显示loading图标
        binding?.apply {
            avi.isVisible = true
            avi.show()
            tvCount.isVisible = false
            tvCountAfter.isVisible = false
        }
    }

    /**
     * The slider listener is cleared while thumbs are moved by code and set again afterwards, so
     * that these moves are kept apart from user drags.
     */
    private fun syncSliderToValues(minValue: String?, maxValue: String?) {
        binding?.materialRangeSlider?.setRangeSliderListener(null)
        viewModel?.apply {
            rangeValueList.value?.let { pns ->
                // 计算滑动分度条应放置的位置和thumb text的value
                val startIndex = binding?.screenerRangeView?.findStartIndex(minValue).orElse(0)
                // An index outside the list, such as a failed lookup, leaves that thumb and its
                // chart value unchanged.
                if (startIndex >= 0 && startIndex < pns.size) {
                    binding?.materialRangeSlider?.setSelectedMin(startIndex)
                    binding?.materialRangeSlider?.invalidate()
                    //弹出text更新
                    binding?.screenerRangeView?.setStartValue(pns[startIndex].value)
                }
                val endIndex = binding?.screenerRangeView?.findEndIndex(maxValue).orElse(0)
                if (endIndex >= 0 && endIndex < pns.size) {
                    binding?.materialRangeSlider?.setSelectedMax(endIndex)
                    binding?.materialRangeSlider?.invalidate()
                    //弹出text更新
                    binding?.screenerRangeView?.setEndValue(pns[endIndex].value)
                }

                binding?.materialRangeSlider?.setRangeSliderListener(this@UnusualOptionStockFilterFragment)
            }
        }
    }

    // 保存编辑框所有值到 ViewModel
    private fun saveEditTextValues() {
        // Callers read rangeMinValue/rangeMaxValue right after this, so they rely on
        // convertDisplayToValues refreshing them from the text just stored.
        binding?.apply {
            viewModel?.apply {
                displayMin = etMinValue?.text?.toString() ?: ""
                displayMax = etMaxValue?.text?.toString() ?: ""
                convertDisplayToValues()
            }
        }
    }

    /**
     * Commits the boxes once more after the dialog closes, so the callback gets the last typed
     * values even without Done or blur; null bounds are sent as empty strings.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // save displayMin/Max → rangeMinValue/rangeMaxValue（用户编辑的 EditText 值）
        viewModel?.apply {
            displayMin = binding?.etMinValue?.text?.toString() ?: ""
            displayMax = binding?.etMaxValue?.text?.toString() ?: ""
            convertDisplayToValues()
        }
        // 通知回调
        filterCallback?.onFilterChanged(sortField ?: "", viewModel?.rangeMinValue ?: "", viewModel?.rangeMaxValue ?: "")
    }

    // 编辑框值变化后，通过 ViewModel 转换 → 更新滑动条
    // 最小值改变
    private fun onMinValueChanged(minValueDisplay: String?) {
        // Takes a raw min value. It always saves the boxes first, then returns early if the
        // binding, ViewModel, range list or argument is missing.
        Logger.d(TAG, "onMinValueChanged==>" + minValueDisplay)
        binding ?: return
        val vm = viewModel ?: return
        val items = vm.rangeValueList.value ?: return
        saveEditTextValues()
        if (minValueDisplay == null) {
            return
        }
        var theMinValue = minValueDisplay
        // Without range steps there is no slider to move: the value is only clamped and written
        // back, and no count is requested.
        if (items.isEmpty()) {
            // 范围数据为空
            val thisTimeRangeMaxValue = viewModel?.rangeMaxValue ?: ""
            if (theMinValue.isNotBlank() && thisTimeRangeMaxValue.isNotBlank()) {
                // Clamps the minimum to the maximum. Example: min 80 against max 50 makes the min
                // 50 and rewrites the box.
                if (NumberUtils.compare(theMinValue, thisTimeRangeMaxValue) > 0) {
                    // 最小值 > 最大值，以最大值为准
                    theMinValue = thisTimeRangeMaxValue
                    setEditTextValue(binding?.etMinValue, theMinValue)
                }
            }
        } else {
            // Clearing the box resets the lower thumb to index 0 and the chart start to the first
            // step, then refreshes the count.
            if (theMinValue.isBlank()) {
                // 最小值被清空，重置为全范围
                binding?.materialRangeSlider?.setSelectedMin(0)
                binding?.screenerRangeView?.setStartValue(items[0].value)
                startLoading()
                return
            }
            val thisTimeRangeMaxValue = viewModel?.rangeMaxValue ?: ""
            if (thisTimeRangeMaxValue.isNotBlank()) {
                if (NumberUtils.compare(theMinValue, thisTimeRangeMaxValue) > 0) {
                    // 最小值大于最大值，设置为最大值
                    theMinValue = thisTimeRangeMaxValue
                }
            }
            setEditTextValue(binding?.etMinValue, theMinValue)
            // 更新范围视图和滑动条
            binding?.screenerRangeView?.setStartValue(theMinValue)
            // The lower thumb is placed at the range view's index for the clamped value, or at 0
            // when the view is missing.
            binding?.materialRangeSlider?.setSelectedMin(binding?.screenerRangeView?.findStartIndex(theMinValue).orElse(0))
            binding?.materialRangeSlider?.invalidate()
            startLoading()
        }
    }

    // 最大值改变
    private fun onMaxValueChanged(maxValueDisplay: String?) {
        // Mirror of onMinValueChanged for the upper bound: it saves first and returns early on
        // missing binding, ViewModel, list or argument.
        Logger.d(TAG, "onMaxValueChanged==>" + maxValueDisplay)
        binding ?: return
        val vm = viewModel ?: return
        val items = vm.rangeValueList.value ?: return
        saveEditTextValues()
        if (maxValueDisplay == null) {
            return
        }
        var theMaxValue = maxValueDisplay
        if (items.isEmpty()) {
            // 范围数据为空
            val thisTimeRangeMinValue = viewModel?.rangeMinValue ?: ""
            if (theMaxValue.isNotBlank() && thisTimeRangeMinValue.isNotBlank()) {
                // The minimum wins when the bounds cross. Example: max 30 with min 40 becomes 40.
                if (NumberUtils.compare(thisTimeRangeMinValue, theMaxValue) > 0) {
                    // 最大值 < 最小值
                    theMaxValue = thisTimeRangeMinValue
                    setEditTextValue(binding?.etMaxValue, theMaxValue)
                }
            }
        } else {
            // Clearing the box moves the upper thumb to the last index and the chart end to the
            // last step, then refreshes the count.
            if (theMaxValue.isBlank()) {
                // 最大值被清空，重置为全范围
                binding?.materialRangeSlider?.setSelectedMax(items.size - 1)
                binding?.screenerRangeView?.setEndValue(items[items.size - 1].value)
                startLoading()
                return
            }
            val thisTimeRangeMinValue = viewModel?.rangeMinValue ?: ""
            if (thisTimeRangeMinValue.isNotBlank()) {
                if (NumberUtils.compare(thisTimeRangeMinValue, theMaxValue) > 0) {
                    theMaxValue = thisTimeRangeMinValue
                }
            }
            setEditTextValue(binding?.etMaxValue, theMaxValue)
            // 更新范围视图和滑动条
            binding?.screenerRangeView?.setEndValue(theMaxValue)
            // The upper thumb is placed at the range view's end index for the clamped value, or at
            // 0 when the view is missing.
            binding?.materialRangeSlider?.setSelectedMax(binding?.screenerRangeView?.findEndIndex(theMaxValue).orElse(0))
            binding?.materialRangeSlider?.invalidate()
            startLoading()
        }
    }

    /**
     * Called first in onViewCreated so the done button starts in its empty style.
     */
    private fun resetSubmitButton() {
        binding?.completeBtn?.applyEmptyStyle()
    }
}
