/*
 * Provides an implied-volatility input field for the option calculator that stores the value as a
 * decimal fraction but shows and accepts it as a percentage. Typing in the edit text flows through
 * the text watchers into originText via percentToDecimal, while setText and setEditText go the
 * other way by multiplying the stored value by 100 for display. The watchEnabled flag keeps these
 * two paths from feeding each other. A lazily built keyboard header, the plus/minus buttons and
 * state saving all read and write the same originText.
 */
package com.talvidor.library.broker.talvidor.option.calc.view

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.talvidor.commonmodule.listener.DecimalInputWatcher
import com.talvidor.commonmodule.listener.LongClickListener
import com.talvidor.commonmodule.trade.model.PriceSection
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.utils.ViewEffectUtils
import com.talvidor.commonmodule.views.keyboard.header.HeaderViewProvider
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.order.v7.input.price.PriceInputCallback
import com.talvidor.library.broker.common.order.view.price.OrderPriceInputLayout
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.LayoutOptionCalcImpVoInputBinding
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils
import com.talvidor.networkapi.logging.Logger2 as LogUtils
import com.talvidor.networkapi.logging.Logger
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.max

/**
 * 期权计算器中隐含波动率的百分比输入布局
 */
class OptionCalcImpVoInputLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) :
    RelativeLayout(context, attrs), View.OnClickListener {
    val binding = LayoutOptionCalcImpVoInputBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Cleared by setEditText while it writes the display text, so onTextChanged does not turn that
     * rendered percentage back into originText.
     */
    private var watchEnabled = true // 控制此时此刻的价格是否处理监听，除非必要都要开着，否则有些问题处理不得

    /**
     * Holds the decimal form, for example 0.0525, while the edit text shows 5.25; getText,
     * stepping, saving and text sizing all read this value rather than the displayed one.
     */
    private var originText: String? = null // 外部文本

    /**
     * Stays null until the keyboard first asks for a header through createHeadContainer, so
     * defaultPrice and showHeadView only reach it after that.
     */
    private var headView: OptionCalcImpVoInputHeadView? = null

    private var headContainer: FrameLayout? = null

    private var trailingType: String? = null

    private val priceNumberWatcherHolder by lazy {
        DecimalInputWatcher(6, 6)
    }
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        // Only a blank string or a number updates originText, so partial or invalid input leaves
        // the previous decimal value in place.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (!watchEnabled) return
            val editText = binding.editText
            val editTextContent = editText.text.toString()
            val isEffectiveNum = TextUtils.isEmpty(editTextContent) || NumberUtils.isNumber(editTextContent)
            if (isEffectiveNum) {
                originText = percentToDecimal(editTextContent)
            }
        }
    }

    private val priceInputCallback = object : PriceInputCallback {
        override fun onFollowPriceUpdated(price: CharSequence) {
            // The updated price is stored as given, without the percent-to-decimal conversion
            // applied on click.
            setText(price.toString())
        }

        override fun onFollowPriceClicked(price: CharSequence) {
            // A clicked price is treated as a percentage and divided by 100 before it is stored.
            val value = percentToDecimal(price.toString())
            setText(value)
            binding.editText.clearFocus()
            binding.editText.dismissKeyboard()
            ViewEffectUtils.vibrateTap(context)
        }

        override fun onPresetOffsetSelected(percent: Float) {

        }

        override fun updateQuickOffsets(type: String, divide: Int) {

        }
    }

    /**
     * The step for the plus and minus buttons is 0.01 in stored decimal units, which is one point
     * in the displayed percentage.
     */
    private val priceUnitHolder: PriceSection by lazy {
        PriceSection().apply {
            this.containBegin = true
            this.rangeBegin = "0"
            this.priceUnit = "0.01"
        }
    }

    /**
     * 主要用于展示精度
     */
    private val priceUnitShowHolder: PriceSection by lazy {
        PriceSection().apply {
            this.containBegin = true
            this.rangeBegin = "0"
            this.priceUnit = "0.0001"
        }
    }

    /**
     * The list holds only the 0.0001 section and is handed to OrderTypeUtils.getNextPrice as the
     * price section table.
     */
    private val priceUnitShowArrayHolder: ArrayList<PriceSection> by lazy {
        arrayListOf<PriceSection>().also {
            it.add(priceUnitShowHolder)
        }
    }

    private var labelWidth = 0

    private var labelText: String? = null

    private var hintText: String? = null

    private var hintHidden = false // 是否不允许显示文本框提示信息
    /**
     * Pushed to the header view whenever it exists; it is also the value restored when the field
     * loses focus while blank.
     */
    var defaultPrice: String? = null
        set(value) {
            field = value
            headView?.defaultPrice = value
        }

    /**
     * Drops a typed "." by returning an empty result when the existing text already has a dot;
     * returning null accepts the input unchanged.
     */
    private var dotFilter: InputFilter = InputFilter { source, _, _, dest, _, _ ->
        if (source == "." && dest!!.contains(".")) {
            ""
        } else
            null
    }

    var changeCallback: OrderPriceInputLayout.TextChangeListener? = null

    init {
        attrs?.let {
            // The label width falls back to the shared order label dimension when the attribute is
            // absent, and the typed array is recycled once read.
            context.obtainStyledAttributes(it, R.styleable.OptionCalcImpVoInputLayout)?.let {
                labelWidth = it.getDimensionPixelSize(
                    R.styleable.OptionCalcImpVoInputLayout_label_width,
                    resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.trade_order_left_label_width)
                )
                labelText = it.getString(R.styleable.OptionCalcImpVoInputLayout_label_text)
                hintText = it.getString(R.styleable.OptionCalcImpVoInputLayout_hint_text)
                it.recycle()
            }
        }

        gravity = Gravity.CENTER_HORIZONTAL
        binding.editText.setNextButtonText(context.getString(R.string.Operate_Button_Prs_1010))
        binding.editText.setNextButtonActionType(1)
        initListeners()
        applyLabelWidth()
        if (!labelText.isNullOrBlank()) {
            setLeftLabelText(labelText)
        }
        setHint(hintText)
        // Runs last in init, so the field starts in percentage mode with empty text and a hint of
        // "0".
        setTrailingType("PERCENTAGE")
    }

    fun getText(): String? {
        return originText
    }

    /**
     * Stores the decimal value, then re-renders it as a percentage for the current keyboard state.
     */
    fun setText(text: String?) {
        LogUtils.info("option_OptionCalcImpVoInputLayout", "setText, id=${this.id}, value = $text")
        originText = text
        setEditText(binding.editText.isKeyboardShowing())
    }

    fun setLeftLabelText(resId: Int) {
        setLeftLabelText(context.getString(resId))
    }

    fun setLeftLabelText(text: String?) {
        this.labelText = text
        binding.tvLabel.text = labelText
    }

    fun setHint(hint: String?) {
        hintText = hint
        binding.tvHint.text = hint
    }

    private fun initListeners() {
        binding.ivAdd.setOnClickListener(this)
        binding.ivReduce.setOnClickListener(this)
        binding.ivAdd.setOnLongClickListener(object : LongClickListener() {
            override fun onLongPressed() {
                stepPrice(true)
            }
        })
        binding.ivReduce.setOnLongClickListener(object : LongClickListener() {
            override fun onLongPressed() {
                stepPrice(false)
            }
        })
        // The filter array is replaced with only dotFilter, and watchers run in the order they are
        // added: the decimal watcher, then the percent-to-decimal watcher, then the change
        // notifier.
        binding.editText.filters = arrayOf(dotFilter)
        binding.editText.addTextChangedListener(priceNumberWatcherHolder)
        binding.editText.addTextChangedListener(textWatcher)

        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // By this point the percent watcher has already updated originText, so listeners get
            // both the displayed text and the stored decimal.
            override fun afterTextChanged(s: Editable?) {
                changeCallback?.textChanged(
                    this@OptionCalcImpVoInputLayout.id,
                    binding.editText.text,
                    getText()
                )
                updateHintVisibility()
                updateTextSize()
            }
        })

        binding.editText.setOnFocusChangeListener { _, hasFocus ->
            run {
                // Leaving the field blank puts defaultPrice back, which may itself be null.
                if (!hasFocus && (binding.editText.text == null || binding.editText.text!!.isBlank())) {
                    setText(defaultPrice)
                }
            }
        }

        binding.editText.setKeyboardVisibleListener {
            binding.editText.setShowKeyBoardDot(true)
            // Every show or hide of the keyboard re-renders originText and swaps the border
            // between the themed round outline and the stroke drawable.
            setEditText(it)
            if (it) {
                binding.rightLayout.background = DrawableUtils.createRoundDrawable(
                    1,
                    ThemeUtils.resolveThemeColor(
                        context,
                        com.talvidor.resource.R.attr.cg006
                    ),
                    floatArrayOf(6.0f)
                )
            } else {
                binding.rightLayout.setBackgroundResource(R.drawable.order_input_btn_strok)
            }
        }

        binding.editText.setHeaderViewCallback(object : HeaderViewProvider {
            override fun createHeadView(context: Context): View? {
                // The container is built once and reused, but defaultPrice is pushed to the header
                // each time the keyboard asks for it.
                if (headContainer == null) {
                    headContainer = createHeadContainer()
                }
                headView?.defaultPrice = defaultPrice
                return headContainer
            }
        })

        // 将 resizeLayout 标记为键盘的目标视图
        binding.resizeLayout.setTag(
            com.talvidor.resource.R.id.order_keyboard_target_view,
            binding.resizeLayout
        )

        // 尺寸变化时记录当前宽度，供键盘使用
        binding.resizeLayout.setSizeChangeListener { _, _, _, _ ->
            binding.resizeLayout.setTag(
                com.talvidor.resource.R.id.order_keyboard_custom_width,
                width
            )
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_add -> {
                stepPrice(true)
            }

            R.id.iv_reduce -> {
                stepPrice(false)
            }
        }
    }

    private fun applyLabelWidth() {
        if (labelWidth > 0) {
            binding.tvLabel.apply {
                val params = layoutParams as LayoutParams
                params.width = labelWidth
                layoutParams = params
            }
        }
    }

    /**
     * Converts the stored decimal to a percentage, keeping two fewer decimals than the stored text
     * but never fewer than two: "0.0525" (scale 4) shows "5.25", "0.123456" shows "12.3456", and
     * "1" shows "100.00".
     */
    private fun setEditText(isKeyboardVisible: Boolean) {
        Logger.debug(
            "option_OptionCalcImpVoInputLayout",
            "setEditText isKeyboardVisible==>${isKeyboardVisible}"
        )
        watchEnabled = false

        val editText = binding.editText
        editText.setText(
            if (NumberUtils.isValidNumber(originText)) {
                var targetScale = 2
                val textScale = NumberUtils.getDecimalScale(originText)
                if (textScale > 0) {
                    targetScale = max(textScale - 2, 2)
                }
                val mulB =
                    NumberUtils.parseBigDecimal(originText).multiply(BigDecimal("100"))
                mulB.setScale(targetScale, RoundingMode.HALF_UP).toString()
            } else {
                // Text that is not a valid number, such as null or blank, is written unchanged.
                originText
            }
        )
        watchEnabled = true

        // Moves the cursor to the end of the new text; any exception from setSelection is
        // swallowed.
        try {
            binding.editText.text?.apply {
                binding.editText.setSelection(this.length)
            }
        } catch (e: Exception) {
        }
        updateHintVisibility()
    }

    /**
     * The hint shows only when originText is blank, the keyboard is hidden and hintHidden is
     * false.
     */
    private fun updateHintVisibility() {
        val hasContent = !originText.isNullOrBlank()
        binding.tvHint.visibility = if (hasContent || binding.editText.isKeyboardShowing() || hintHidden) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Clears the current value; showHeadView has no effect until the header has been created.
     */
    private fun setTrailingType(type: String) {
        trailingType = type
        setText("")
        showHeadView()
        binding.tvCurrency.visibility = View.GONE
        binding.tvPercent.visibility = View.VISIBLE
        setHint("0")
    }

    /**
     * A null or empty type leaves the field untouched. Otherwise percentage mode is reapplied,
     * which clears the text, and only a valid number is then written back.
     */
    private fun restoreTrailing(type: String?, value: String?) {
        if (type.isNullOrEmpty()) {
            return
        }
        setTrailingType(type)
        if (NumberUtils.isValidNumber(value)) {
            setText(value)
        } else {
            setText("")
        }
    }

    private fun showHeadView() {
        headView?.visibility = View.VISIBLE
    }

    private fun createHeadContainer(): FrameLayout {
        val headContainer = FrameLayout(context)
        headView = createHeadView2()
        headContainer.addView(headView)
        showHeadView()
        return headContainer
    }

    private fun createHeadView2(): OptionCalcImpVoInputHeadView {
        val view = OptionCalcImpVoInputHeadView(context)
        view.callback = priceInputCallback
        view.initViews()
        return view
    }

    /**
     * 将显示给用户看的百分比转换成实际的小数。
     * 例：5.00 -> 0.0500
     */
    private fun percentToDecimal(text: String): String {
        var scale = 2
        scale += NumberUtils.getDecimalScale(text)
        // 除以 100 后小数位会多出 2 位，所以 scale 要 +2
        return NumberUtils.parseBigDecimal(text).divide(BigDecimal(100), scale, BigDecimal.ROUND_HALF_UP)
            .toString()
    }

    /**
     * The step passed is +0.01 or -0.01 on the stored decimal, with MAX_AMOUNT as the upper limit;
     * the result is stored in plain notation and rendered as a percentage.
     */
    private fun stepPrice(isAdd: Boolean) {
        val nextPrice = OrderTypeUtils.getNextPrice(
            getText(),
            priceUnitShowArrayHolder,
            NumberUtils.parseBigDecimal("${if (isAdd) "" else "-"}${priceUnitHolder.priceUnit}"),
            MAX_AMOUNT
        )
        setText(nextPrice.toPlainString())
        ViewEffectUtils.vibrateTap(context)
    }

    /**
     * Length is measured on the stored decimal string plus any currency text, not on the displayed
     * percentage. For example, "0.123456789012" (14 characters) picks dd10, 11 or 12 characters
     * pick dd12, and anything shorter picks dd14. An empty value returns early and keeps the
     * previous size.
     */
    private fun updateTextSize() {
        val text = originText ?: return
        if (TextUtils.isEmpty(text)) return
        val textLen =
            text.length + if (TextUtils.isEmpty(binding.tvCurrency.text)) 0 else binding.tvCurrency.text.length
        if (textLen > 12) {
            binding.tvCurrency.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10).toFloat()
            )
            binding.editText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10).toFloat()
            )
        } else if (textLen > 10) {
            binding.tvCurrency.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12).toFloat()
            )
            binding.editText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12).toFloat()
            )
        } else {
            binding.tvCurrency.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14).toFloat()
            )
            binding.editText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14).toFloat()
            )
        }
    }

    /**
     * 让内部控件恢复状态后，再恢复输入框内部数据
     */
    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable?>) {
        super.dispatchRestoreInstanceState(container)
        // Reads the bundle saved for this view's id. If the key is missing, the current text is
        // used, so a restore never blanks a value without need.
        val bundle = container[this.id] as Bundle?
        bundle?.let {
            //恢复数据，然后恢复ui
            val text = bundle.getString("save_data" + this.id, getText())
            // Always restores in percentage mode, matching the type set in init.
            restoreTrailing("PERCENTAGE", text)
        }
    }

    /**
     * 保存内部控件状态和输入框内部数据
     */
    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        // Super state is nested under "super_data" so onRestoreInstanceState can unwrap it. The
        // stored decimal is saved under a key that includes the view id.
        bundle.putParcelable(
            "super_data",
            super.onSaveInstanceState()
        )
        bundle.putString("save_data" + id, getText())
        return bundle
    }

    /**
     * 恢复内部控件状态
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        // Expects the Bundle built by onSaveInstanceState; any other state type fails the cast.
        super.onRestoreInstanceState((state as Bundle).getParcelable("super_data"))
    }

    companion object {
        /**
         * The upper bound for stepping, given to OrderTypeUtils.getNextPrice with every plus or
         * minus press.
         */
        private val MAX_AMOUNT = BigDecimal("99999999.99999999")
    }
}
