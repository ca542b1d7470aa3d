/*
 * Binds one range-type stock screener rule to a row that has a min and a max input box, a
 * distribution chart and a two-thumb slider, and keeps all three in step. Setting viewModel looks
 * up the rule, restores any saved gte/lte bounds and asks StockScreenerRepository for the rule's
 * value buckets. The buckets then arrive through onRangeValues, which picks default bounds and
 * places the slider. Typed input, focus loss, the Done key and slider drags all end in
 * refreshCountValue. That method writes the condition into the view model's shared rule map,
 * reloads the match count (shown via onResultNumber) and may notify listener.
 */
package com.talvidor.pad.market.item.stockscreen.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.RangeValueItem
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.dimen.pxToDp
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.marketmodule.screener.stocks.builder.item.FilterRangeItem
import com.talvidor.marketmodule.screener.stocks.builder.utils.RangeSliderWithNumber
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerRangeView
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerValueHelper
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.pad.market.R
import com.talvidor.pad.market.item.stockscreen.query.RangeQueryListener
import com.talvidor.pad.market.item.stockscreen.query.StockScreenerRepository

class ItemFilterRangeLayout(
    c: Context,
    attrs: AttributeSet?
) : LinearLayout(c, attrs),
    RangeSliderWithNumber.RangeSliderListener, RangeQueryListener {
    /**
     * The rule currently bound to this row. Repository callbacks for any other id are ignored, and
     * the rule's id is the key used to unregister.
     */
    private var mRule: Rule? = null
    /**
     * Buckets from the latest interval query. Slider positions are indexes into this list, so the
     * slider range is set to 0..size-1.
     */
    private var mRangeItems: List<RangeValueItem>? = null
    /**
     * Raw (not display-formatted) lower and upper bounds, restored from the saved option value or
     * chosen as defaults when the buckets arrive.
     */
    private var mStartValue: String? = null
    private var mEndValue: String? = null
    /**
     * Assigning updates the enabled state first and then, only for a non-null model, rebinds all
     * content. Assigning null just disables the row.
     */
    var viewModel: FilterRangeItem? = null
        set(value) {
            field = value
            setViewEnable(value)
            value?.let { setValue(it) }
        }
    /**
     * Receives the query parameters keyed by rule id, plus the linked rule's value when one
     * exists, whenever a refresh is allowed to notify.
     */
    var listener: ((HashMap<String, String>) -> Unit)? = null
    /**
     * Set by any text change, including programmatic setText calls, and cleared by
     * refreshCountValue. The row's click handler applies the focused input only while this is set.
     */
    private var mAllowRefresh = false
    /**
     * Becomes true when setValue switches to a different rule. The first bucket load after the
     * switch then refreshes the count without invoking listener.
     */
    private var mSkipRefresh: Boolean = false // 跳过刷新

    /**
     * All child views are looked up lazily on first access, so nothing may touch them before
     * inflate runs in init.
     */
    private val tvName: TalvidorTextView by lazy {
        findViewById(R.id.tvName)
    }

    private val llFrom: LinearLayout by lazy {
        findViewById(R.id.llFrom)
    }

    private val mEtMinValue: AppCompatEditText by lazy {
        findViewById(R.id.mEtMinValue)
    }

    private val mTvMinValueUnit: TalvidorTextView by lazy {
        findViewById(R.id.mTvMinValueUnit)
    }

    private val llTo: LinearLayout by lazy {
        findViewById(R.id.llTo)
    }
    private val mEtMaxValue: AppCompatEditText by lazy {
        findViewById(R.id.mEtMaxValue)
    }

    private val mTvMaxValueUnit: TalvidorTextView by lazy {
        findViewById(R.id.mTvMaxValueUnit)
    }
    private val llRangeLayout: LinearLayout by lazy {
        findViewById(R.id.llRangeLayout)
    }

    private val mLLChartLayout: FrameLayout by lazy {
        findViewById(R.id.mLLChartLayout)
    }

    private val mScreenerRangeView: ScreenerRangeView by lazy {
        findViewById(R.id.mScreenerRangeView)
    }

    private val mMaterialRangeSlider: RangeSliderWithNumber by lazy {
        findViewById(R.id.mMaterialRangeSlider)
    }


    private val mTvCountAfter: TalvidorTextView by lazy {
        findViewById(R.id.mTvCountAfter)
    }

    private val mTvCount: TalvidorTextView by lazy {
        findViewById(R.id.mTvCount)
    }

    /**
     * Wires both inputs to the same editor, focus and text listeners, which dispatch on view
     * identity. A click on the row applies whichever input has focus, but only if its text changed
     * since the last refresh.
     */
    private fun initViews() {
        llRangeLayout.background = DrawableUtils.createStrokeDrawable(
            pxToDp(1, context),
            ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc119),
            2f
        ) as Drawable
        mEtMinValue.setOnEditorActionListener(mEditorActionListener)
        mEtMaxValue.setOnEditorActionListener(mEditorActionListener)
        mEtMinValue.onFocusChangeListener = mFocusChangeListener
        mEtMaxValue.onFocusChangeListener = mFocusChangeListener
        mEtMinValue.addTextChangedListener(mTextWatcher)
        mEtMaxValue.addTextChangedListener(mTextWatcher)
        mMaterialRangeSlider.setRangeSliderListener(this)
        setOnClickListener {
            if (mAllowRefresh) {
                if (mEtMinValue.hasFocus()) {
                    onMinInputChanged(readTrimmedText(mEtMinValue))
                } else if (mEtMaxValue.hasFocus()) {
                    onMaxInputChanged(readTrimmedText(mEtMaxValue))
                }
            }
        }

    }

    /**
     * A null model or a disabled one turns off the inputs and slider and dims the input text to
     * 30% alpha of the same theme color.
     */
    private fun setViewEnable(model: FilterRangeItem?) {
        this.isEnabled = model?.isEnable ?: false
        mEtMinValue.isEnabled = this.isEnabled
        mEtMaxValue.isEnabled = this.isEnabled
        mMaterialRangeSlider.isEnabled = this.isEnabled

        if (this.isEnabled) {
            mEtMinValue.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301))
            mEtMaxValue.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301))
        } else {
            mEtMinValue.setTextColor(DensityUtils.applyAlpha(0.3f, ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301)))
            mEtMaxValue.setTextColor(DensityUtils.applyAlpha(0.3f, ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301)))
        }
    }

    /**
     * Returns without changing anything if the rule id is unknown to the config manager. The name
     * falls back to the model's own screener name when no translation exists.
     */
    private fun setValue(model: FilterRangeItem) {
        val rule =
            StockScreenerConfManager.getInstance().findRuleById(model.mId) ?: return
        val ruleName =
            StockScreenerConfManager.getInstance().translateValue(rule.id) ?: model.mScreenerName
        tvName.text = ruleName
        ScreenerValueHelper.bindInputWatcher(mEtMinValue, rule)
        ScreenerValueHelper.bindInputWatcher(mEtMaxValue, rule)
        val unitSuffix = ScreenerValueHelper.getUnitSuffix(rule)
        if (CollectionUtils.isEmptyText(unitSuffix)) {
            mTvMaxValueUnit.visibility = GONE
            mTvMinValueUnit.visibility = GONE
        } else {
            mTvMaxValueUnit.visibility = VISIBLE
            mTvMinValueUnit.visibility = VISIBLE
            mTvMaxValueUnit.text = unitSuffix
            mTvMinValueUnit.text = unitSuffix
        }
        // Reset on every bind so that only a real rule switch below suppresses the listener.
        mSkipRefresh = false
        Log.i(
            "ItemFilterRangeLayout",
            "setValue: id： ${rule.id} 新的rule: ${model.mScreenerName}   OptionValue: ${model.mSelectedScreenerOptionValue}"
        )
        // When the row is reused for a different rule, the old chart, inputs and bounds are
        // cleared. Clearing the chart also nulls mRangeItems, so the next bucket load counts as a
        // first load. The old rule's repository listener is removed before the new one is added.
        mRule?.let { rule2 ->
            if (rule2.id != rule.id) {
                setIntervalQueryData(null)
                mEtMinValue.setText("")
                mEtMaxValue.setText("")
                mStartValue = null
                mEndValue = null
                StockScreenerRepository.getInstance().unregisterListener(mRule?.id, this)
                mSkipRefresh = true
                Log.i(
                    "ItemFilterRangeLayout",
                    "setValue: id： ${rule.id}  旧的rule: ${mRule?.id} "
                )
            }
        }
        // A saved option value is split into its gte and lte parts. An empty saved value leaves
        // the bounds as they were, which are null after a rule switch.
        if (!CollectionUtils.isEmptyText(model.mSelectedScreenerOptionValue)) {
            mStartValue = StockScreenerConfManager.getInstance()
                .getGteValue(model.mSelectedScreenerOptionValue)
            mEndValue = StockScreenerConfManager.getInstance()
                .getLteValue(model.mSelectedScreenerOptionValue)

            setEditTextValue(mEtMinValue, mStartValue)
            setEditTextValue(mEtMaxValue, mEndValue)
        }
        Log.i(
            "ItemFilterRangeLayout",
            "setValue: id: ${rule.id}  mStartValue: ${mStartValue}  mEndValue: ${mEndValue}"
        )
        // mRule must be set before registering, because the callbacks compare incoming ids with
        // it.
        mRule = rule
        StockScreenerRepository.getInstance().registerListener(rule.id, this)
        StockScreenerRepository.getInstance().loadIntervalQuery(rule, model.mSelectedRuleMap)
    }

    /**
     * Stale results for a rule this row no longer shows are dropped by the id check.
     */
    override fun onRangeValues(id: String, list: List<RangeValueItem>?) {
        if (mRule?.id == id) {
            Log.i("ItemFilterRangeLayout", "onObtainResultList: id: $id  获取网络请求结果")
            setIntervalQueryData(list)
        }
    }

    override fun onResultNumber(id: String, total: Long?) {
        if (mRule?.id == id) {
            setTotalNumber(total)
        }
    }

    /**
     * 设置新获得区间列表
     */
    private fun setIntervalQueryData(resultList: List<RangeValueItem>?) {
        // True when no bucket list was held before, meaning this is a first load.
        val isUpdate = mRangeItems == null
        Log.i("ItemFilterRangeLayout", "setIntervalQueryData: id: ${viewModel?.mId}  isUpdate: ${isUpdate}")
        mRangeItems = resultList
        // An empty or null result hides the chart but keeps its space, and leaves the slider range
        // untouched.
        if (resultList == null || resultList.isEmpty()) {
            mLLChartLayout.visibility = INVISIBLE
            mScreenerRangeView.setData(null)
            return
        }
        mScreenerRangeView.setData(mRangeItems)
        // Showing the chart is posted to the range view's queue, so it becomes visible after the
        // data set above has been handed over.
        mScreenerRangeView.post {
            mLLChartLayout.visibility = VISIBLE
        }
        val n = mRangeItems?.size ?: 0
        mMaterialRangeSlider.setRange(0, n - 1)
        // Both bounds must be present to count as a selection. If only one is set, both are
        // replaced by defaults.
        val hasSelection = !mStartValue.isNullOrEmpty() && !mEndValue.isNullOrEmpty()
        if (!hasSelection) {
            // Lists of fewer than 3 buckets default to the full span. Otherwise the middle third
            // is used: with n = 10, idxA = 3 and idxB = 6.
            if (n < 3) {
                mStartValue = mRangeItems?.firstOrNull()?.value
                mEndValue = mRangeItems?.lastOrNull()?.value
            } else {
                val idxA = n / 3
                val idxB = n * 2 / 3
                mStartValue = mRangeItems?.getOrNull(idxA)?.value
                mEndValue = mRangeItems?.getOrNull(idxB)?.value
            }
        }
        // 设置新的值
        setEditTextValue(mEtMinValue, mStartValue)
        setEditTextValue(mEtMaxValue, mEndValue)
        // Falls back to the list ends if a chosen default bucket has an empty value.
        val finalStart = if (CollectionUtils.isEmptyText(mStartValue)) mRangeItems?.firstOrNull()?.value else mStartValue
        val finalEnd = if (CollectionUtils.isEmptyText(mEndValue)) mRangeItems?.lastOrNull()?.value else mEndValue

        val startIndex = mScreenerRangeView.findStartIndex(finalStart)
        val endIndex = mScreenerRangeView.findEndIndex(finalEnd)
        mMaterialRangeSlider.setSelectedRange(startIndex, endIndex)
        updateSliderValues(finalStart, finalEnd)
        Log.i(
            "ItemFilterRangeLayout",
            "setIntervalQueryData: id: ${viewModel?.mId}  mStartValue: ${mStartValue}   更新mEndValue: ${mEndValue}    etStartValue:  ${
                readTrimmedText(
                    mEtMinValue
                )
            }   etEndValue: ${
                readTrimmedText(
                    mEtMaxValue
                )
            }"
        )
        // 首次加载或没有已选值时刷新数量
        if (isUpdate || viewModel?.mSelectedScreenerOptionValue == null) {
            refreshCountValue(!mSkipRefresh)
        }
    }

    /**
     * A null total shows three spaces instead of a number.
     */
    private fun setTotalNumber(total: Long?) {
        if (total != null) {
            mTvCount.text = NumberUtils.formatNumber(total, "0")
        } else {
            mTvCount.text = "   "
        }
        Log.i("ItemFilterRangeLayout", "setTotalNumber: id: ${viewModel?.mId}  更新TotalNumber: $total  ")
    }

    /**
     * The chart's end marker follows the thumb index when it is in range. The input box is then
     * synced from the slider's own selectedMax rather than from this parameter.
     */
    override fun onMaxValueChanged(selectedMax: Int) {
        if (!CollectionUtils.isEmpty(mRangeItems)) {
            if (selectedMax < (mRangeItems?.size ?: 0)) {
                mScreenerRangeView.setEndValue(mRangeItems?.getOrNull(selectedMax)?.value)
            }
        }
        //更新设置最大值
        syncMaxValueFromSlider()
    }

    /**
     * Only the end of a drag triggers a refresh with listener notification. Per-step changes just
     * update the chart and inputs.
     */
    override fun onRangeChangeFinished() {
        // 手动拖动时即刻刷新
        refreshCountValue(true)
    }

    /**
     * Mirrors onMaxValueChanged for the lower thumb.
     */
    override fun onMinValueChanged(selectedMin: Int) {
        if (!CollectionUtils.isEmpty(mRangeItems)) {
            if (selectedMin < (mRangeItems?.size ?: 0)) {
                mScreenerRangeView.setStartValue(mRangeItems?.getOrNull(selectedMin)?.value)
            }
        }
        //更新设置最小值
        syncMinValueFromSlider()
    }

    /**
     * 滑动后同步值到输入框
     */
    private fun syncMinValueFromSlider() {
        // A negative or out-of-range index leaves the input unchanged. Writing the input sets
        // mAllowRefresh through the text watcher.
        val minIdx = mMaterialRangeSlider.selectedMin
        if (!CollectionUtils.isEmpty(mRangeItems) && minIdx >= 0) {
            if (minIdx < (mRangeItems?.size ?: 0)) {
                setEditTextValue(mEtMinValue, mRangeItems?.getOrNull(minIdx)?.value)
            }
        }
    }

    private fun syncMaxValueFromSlider() {
        val maxIdx = mMaterialRangeSlider.selectedMax
        if (!CollectionUtils.isEmpty(mRangeItems) && maxIdx >= 0) {
            if (maxIdx < (mRangeItems?.size ?: 0)) {
                setEditTextValue(mEtMaxValue, mRangeItems?.getOrNull(maxIdx)?.value)
            }
        }
    }

    /**
     * Only afterTextChanged matters. It marks the inputs dirty so a later row click or refresh
     * knows there is something to apply.
     */
    private val mTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            mAllowRefresh = true
        }
    }

    /**
     * Gaining focus does nothing. Losing it validates and applies that box's text.
     */
    private val mFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        if (hasFocus) return@OnFocusChangeListener

        // 失焦后修正输入值并刷新数量
        if (v === mEtMinValue) onMinInputChanged(readTrimmedText(mEtMinValue))
        if (v === mEtMaxValue) onMaxInputChanged(readTrimmedText(mEtMaxValue))
    }

    /**
     * Only IME_ACTION_DONE is consumed. Any other action returns false so the default handling
     * still runs.
     */
    private val mEditorActionListener: TextView.OnEditorActionListener =
        TextView.OnEditorActionListener { v, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_DONE) return@OnEditorActionListener false

            if (v === mEtMinValue) onMinInputChanged(readTrimmedText(mEtMinValue))
            if (v === mEtMaxValue) onMaxInputChanged(readTrimmedText(mEtMaxValue))
            true
        }

    /**
     * Placed after the listener properties because Kotlin runs initializers in declaration order.
     * initViews would otherwise attach null listeners. Inflating must also come first so the lazy
     * lookups find the children.
     */
    init {
        inflate(getContext(), R.layout.item_filter_range_layout, this)
        initViews()
    }

    /**
     * Before buckets exist, the only effect is pulling a min above max back down to max, with no
     * slider update or refresh. Example: min "50" with max "20" becomes "20".
     */
    private fun onMinInputChanged(inputValue: String) {
        if (CollectionUtils.isEmpty(mRangeItems)) {
            val maxValue = readTrimmedText(mEtMaxValue)
            if (!CollectionUtils.isEmptyText(inputValue) && !CollectionUtils.isEmptyText(maxValue)) {
                val cmp = NumberUtils.compare(inputValue, maxValue)
                if (cmp > 0) {
                    // 交叉：输入太大，收回到 max
                    setEditTextValue(mEtMinValue, maxValue)
                }
            }
            return
        }

        // An empty min means unbounded below, so the thumb and chart start move to the first
        // bucket.
        if (CollectionUtils.isEmptyText(inputValue)) {
            mMaterialRangeSlider.selectedMin = 0
            mScreenerRangeView.setStartValue(mRangeItems?.getOrNull(0)?.value)
            refreshCountValue(true) // 输入框变化 -> 立即刷新
            return
        }

        val maxValue = readTrimmedText(mEtMaxValue)
        var fixedMin: String? = inputValue

        if (!CollectionUtils.isEmptyText(maxValue)) {
            val cmp = NumberUtils.compare(inputValue, maxValue)
            if (cmp > 0) {
                // Min > Max -> 收回到 Max
                fixedMin = maxValue
            }
        }

        setEditTextValue(mEtMinValue, fixedMin)
        mScreenerRangeView.setStartValue(fixedMin)

        // The slider index comes from the chart's own lookup of the clamped value, so typed values
        // between buckets snap to a bucket position.
        val startIdx = mScreenerRangeView.findStartIndex(fixedMin)
        mMaterialRangeSlider.selectedMin = startIdx
        mMaterialRangeSlider.invalidate()

        refreshCountValue(true) // 输入框变化 -> 立即刷新
    }

    /**
     * Mirror of onMinInputChanged. A max below min is raised to min, and an empty max moves the
     * thumb to the last index, size - 1.
     */
    private fun onMaxInputChanged(inputValue: String) {
        if (CollectionUtils.isEmpty(mRangeItems)) {
            val minValue = readTrimmedText(mEtMinValue)
            if (!CollectionUtils.isEmptyText(inputValue) && !CollectionUtils.isEmptyText(minValue)) {
                val cmp = NumberUtils.compare(minValue, inputValue)
                if (cmp > 0) {
                    // 交叉：输入太小，抬回到 min
                    setEditTextValue(mEtMaxValue, minValue)
                }
            }
            return
        }

        val size = mRangeItems?.size ?: 0

        if (CollectionUtils.isEmptyText(inputValue)) {
            mMaterialRangeSlider.selectedMax = size - 1
            mScreenerRangeView.setEndValue(mRangeItems?.getOrNull(size - 1)?.value)
            refreshCountValue(true) // 输入框变化 -> 立即刷新
            return
        }

        val minValue = readTrimmedText(mEtMinValue)
        var fixedMax: String? = inputValue

        if (!CollectionUtils.isEmptyText(minValue)) {
            val cmp = NumberUtils.compare(minValue, inputValue)
            if (cmp > 0) {
                // Max < Min -> 抬回到 Min
                fixedMax = minValue
            }
        }

        setEditTextValue(mEtMaxValue, fixedMax)
        mScreenerRangeView.setEndValue(fixedMax)

        val endIdx = mScreenerRangeView.findEndIndex(fixedMax)
        mMaterialRangeSlider.selectedMax = endIdx
        mMaterialRangeSlider.invalidate()

        refreshCountValue(true) // 输入框变化 -> 立即刷新
    }

    /**
     * This builds the query from the raw input values. Both bounds give "gte=10&lte=20", one bound
     * gives "gte=10" or "lte=20", and none gives "". The condition is written to the shared rule
     * map and viewModel, and the count is always reloaded. Only allowRefresh decides whether
     * listener is invoked.
     */
    private fun refreshCountValue(allowRefresh: Boolean) {
        // Does nothing until a rule has been bound.
        val rule = mRule ?: return

        // Cleared first so a following row click does not apply the same input again.
        mAllowRefresh = false

        // The values are raw, because readTrimmedText converts from display form.
        val startValue = readTrimmedText(mEtMinValue)
        val endValue = readTrimmedText(mEtMaxValue)
        val condition = ScreenerCondition(rule.valueType, rule.ruleType)
        val rangeValue = when {
            !CollectionUtils.isEmptyText(startValue) && !CollectionUtils.isEmptyText(endValue) -> {
                "gte=$startValue&lte=$endValue"
            }

            !CollectionUtils.isEmptyText(startValue) -> {
                "gte=$startValue"
            }

            !CollectionUtils.isEmptyText(endValue) -> {
                "lte=$endValue"
            }

            else -> {
                ""
            }
        }
        condition.rangeValue = rangeValue

        viewModel?.mSelectedRuleMap?.put(rule.id, condition)
        val params: HashMap<String, String> = hashMapOf(rule.id to rangeValue)

        // A rule linked to another one also sends that rule's current list value, if the shared
        // map holds a condition for it.
        if (!CollectionUtils.isEmptyText(rule.linkFrom)) {
            viewModel?.mSelectedRuleMap?.get(rule.linkFrom)?.let {
                params.put(rule.linkFrom, it.listValue)
            }
        }

        // The view model gets both a formatted description and the raw query string, and setValue
        // parses the latter back into bounds on the next bind.
        viewModel?.mSelectedScreenerOptionDesc =
            StockScreenerConfManager.getInstance().formatRange(rangeValue, rule)
        viewModel?.mSelectedScreenerOptionValue = rangeValue
        StockScreenerRepository.getInstance().loadResultNumber(rule.id, params)
        if (allowRefresh) {
            listener?.invoke(params)
        }
        Log.i(
            "ItemFilterRangeLayout",
            "refreshCountValue: id: ${viewModel?.mId}  rangeValue: ${rangeValue}  startValue: ${startValue}  endValue:${endValue}"
        )
    }

    private fun updateSliderValues(startValue: String?, endValue: String?) {
        // The slider listener is detached while the thumbs are moved in code, so any callback they
        // raise cannot reach onMinValueChanged/onMaxValueChanged and rewrite the inputs. It is always
        // reattached at the end.
        mMaterialRangeSlider.setRangeSliderListener(null)

        // Values that map to no valid bucket index, such as a negative index, leave that thumb and
        // chart marker unchanged.
        val startIdx = mScreenerRangeView.findStartIndex(startValue)
        if (startIdx >= 0 && startIdx < (mRangeItems?.size ?: 0)) {
            mMaterialRangeSlider.selectedMin = startIdx
            mMaterialRangeSlider.invalidate()
            mScreenerRangeView.setStartValue(mRangeItems?.getOrNull(startIdx)?.value)
        }

        val endIdx = mScreenerRangeView.findEndIndex(endValue)
        if (endIdx >= 0 && endIdx < (mRangeItems?.size ?: 0)) {
            mMaterialRangeSlider.selectedMax = endIdx
            mMaterialRangeSlider.invalidate()
            mScreenerRangeView.setEndValue(mRangeItems?.getOrNull(endIdx)?.value)
        }

        mMaterialRangeSlider.setRangeSliderListener(this)
    }

    /**
     * Empty or null clears the box. Otherwise the raw value is formatted for display using the
     * current rule. The cursor is put at the end, and the text change sets mAllowRefresh.
     */
    private fun setEditTextValue(editText: EditText, value: String?) {
        if (CollectionUtils.isEmptyText(value)) {
            editText.setText("")
        } else {
            editText.setText(ScreenerValueHelper.toDisplayValue(value!!, mRule))
        }
        editText.setSelection(editText.length())
    }

    /**
     * Trims characters at or below a space from both ends, then converts the result back to a raw
     * value. For example, "  12.5 " becomes "12.5", while an empty or all-whitespace box gives "".
     * A null conversion also becomes "".
     */
    private fun readTrimmedText(editText: EditText): String {
        val text = editText.text.toString()
        var left = 0
        var right = text.length - 1
        var leftTrimmed = false
        var rightTrimmed = false
        // Each pass advances one side at a time. Once the left edge is settled, only the right
        // edge moves, and the loop stops when both are settled or the edges cross.
        while (left <= right) {
            if (!leftTrimmed) {
                if (text[left] <= ' ') {
                    left++
                    continue
                }
                leftTrimmed = true
            }
            if (!rightTrimmed) {
                if (text[right] <= ' ') {
                    right--
                    continue
                }
                rightTrimmed = true
            }
            if (leftTrimmed && rightTrimmed) {
                break
            }
        }
        // When the edges cross, left equals right + 1, so this subsequence is empty rather than
        // out of bounds.
        val trimmedValue = text.subSequence(left, right + 1).toString()
        return ScreenerValueHelper.toRawValue(trimmedValue, mRule) ?: ""
    }

}
