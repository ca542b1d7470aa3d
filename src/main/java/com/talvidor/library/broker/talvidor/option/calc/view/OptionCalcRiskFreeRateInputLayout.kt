/*
 * A percentage input row for a rate, built from an inflated binding with a label, hint, edit box,
 * percent sign and plus and minus buttons. The value is kept in originText as a decimal fraction,
 * while the edit box shows that value times 100. Typed text flows through the dot filter and
 * watchers, and the text watcher converts it back to a fraction. Setting text, stepping, focus
 * loss, keyboard changes and state restore all write originText first and then call setEditText to
 * redraw the box. The custom keyboard's header view is built lazily on first request and reused
 * after that.
 */
package com.talvidor.library.broker.talvidor.option.calc.view

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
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
import com.talvidor.library.trade.databinding.LayoutOptionCalcRiskFreeRateInputBinding
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils
import com.talvidor.networkapi.logging.Logger
import com.talvidor.networkapi.logging.Logger2 as TraceLog
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The JvmOverloads constructor lets layout inflation pass only context and attrs, so the styled
 * attributes read in init come from XML.
 */
class OptionCalcRiskFreeRateInputLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), View.OnClickListener {

    /**
     * Inflating with this as the parent attaches the layout's children directly to this
     * RelativeLayout.
     */
    val binding = LayoutOptionCalcRiskFreeRateInputBinding.inflate(LayoutInflater.from(context), this)

    /**
     * This flag is cleared by setEditText while it writes the formatted percent back into the box,
     * so the text watcher does not convert the formatted text into originText again.
     */
    private var textChangeEnabled = true
    private var forceHideHint = false
    
    companion object {
        /**
         * This is the upper bound passed to OrderTypeUtils.getNextPrice when the plus or minus
         * button steps the stored decimal value.
         */
        private val MAX_VALUE = BigDecimal("99999999.99999999")
    }

    private val priceNumberWatcher: DecimalInputWatcher by lazy {
        DecimalInputWatcher(2, 4)
    }
    
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        // The guard and the number check mean that non-numeric partial input such as "-" leaves
        // originText unchanged. Empty input still reaches percentToDecimal.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (!textChangeEnabled) return
            val inputStr = binding.editText.text.toString()
            if (inputStr.isNotEmpty() && !NumberUtils.isNumber(inputStr))
                return
            // The box holds percent text, so dividing by 100 keeps originText a fraction. For
            // example, "3.25" becomes "0.0325".
            originText = percentToDecimal(inputStr)
        }

        override fun afterTextChanged(s: Editable) {}
    }
    
    private val priceInputCallback = object : PriceInputCallback {
        override fun onFollowPriceUpdated(text: CharSequence) {
            // The header's follow value is assigned to text without the percent conversion.
            this@OptionCalcRiskFreeRateInputLayout.text = text.toString()
        }

        override fun onFollowPriceClicked(text: CharSequence) {
            // Here the header text is treated as a percent and divided by 100 before it is stored,
            // and then the box is redrawn with the cursor at the end.
            this@OptionCalcRiskFreeRateInputLayout.text = percentToDecimal(text.toString())
            binding.editText.refreshDisplay()
            binding.editText.moveCursorToEnd()
        }

        override fun updateQuickOffsets(oldPrice: String, unit: Int) {}

        override fun onPresetOffsetSelected(value: Float) {}
    }

    /**
     * The 0.01 priceUnit of this section is used only as the size of the stepBy offset. It is
     * signed with "-" for the minus button.
     */
    private val priceUnit: PriceSection by lazy { PriceSection().apply {
        containBegin = true
        rangeBegin = "0"
        priceUnit = "0.01"
    } }

    /**
     * This single section, starting at 0 and inclusive of 0 with a 0.0001 unit, is the section
     * list given to getNextPrice when stepping.
     */
    private val priceUnitShow: PriceSection by lazy { PriceSection().apply {
        containBegin = true
        rangeBegin = "0"
        priceUnit = "0.0001"
    } }

    private val priceUnitShowArray: ArrayList<PriceSection> by lazy {
        arrayListOf(priceUnitShow)
    }

    private val percentPriceUnit: ArrayList<PriceSection> by lazy {
        arrayListOf(priceUnit)
    }

    /**
     * Reads return the stored decimal fraction, not the percent shown in the box. Writes replace
     * the fraction and immediately reformat the box for the current keyboard state.
     */
    var text: String?
        get() = originText
        set(value) {
            TraceLog.info("option_OptionCalcImpVoInputLayout", "setText, id=$id, value = $value")
            originText = value
            setEditText(binding.editText.isKeyboardShowing)
        }

    private var labelWidth:Int = 0
    private var labelText:String?=null
    private var hintText:String?=null

    /**
     * This field holds the value as a decimal fraction, or null or blank when unset, and it is the
     * single source for the text property, hint visibility and text sizing.
     */
    private var originText: String? = null
    private var trailingType: String? = null

    private var headView: OptionCalcRiskFreeRateInputHeadView? = null
    private lateinit var dotFilter: InputFilter

    private var headContainer: FrameLayout? = null

    var changeCallback: OrderPriceInputLayout.TextChangeListener? = null

    /**
     * The steps run in order: styled attributes, listeners, label and hint, then setTrailingType.
     * setTrailingType clears text and sets the hint to "0", so the XML hint text is replaced by
     * the time init finishes.
     */
    init {
        if (attrs != null && context != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.OptionCalcRiskFreeRateInputLayout)
            if (array != null) {
                // If the attribute is missing, the label width falls back to a dimension resource.
                labelWidth = array.getDimensionPixelSize(R.styleable.OptionCalcImpVoInputLayout_label_width, resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.trade_order_left_label_width));
                labelText = array.getString(R.styleable.OptionCalcImpVoInputLayout_label_text)
                hintText = array.getString(R.styleable.OptionCalcImpVoInputLayout_hint_text)
                array.recycle()
            }
        }
        gravity = Gravity.CENTER_HORIZONTAL
        
        if (context != null) {
            binding.editText.setNextButtonText(context.getString(R.string.Operate_Button_Prs_1010))
        }
        
        binding.editText.setNextButtonActionType(1)
        setupListeners()
        applyLabelWidth()
        labelText.takeIf { !it.isNullOrBlank() }?.let {
            setLeftLabelText(it)
        }

        setHint(hintText)
        // The percent trailing type clears the value, shows the percent sign instead of the
        // currency text, and shows the header view if it already exists.
        setTrailingType("PERCENTAGE")
    }

    private fun setupListeners() {
        binding.ivAdd.setOnClickListener(this)
        binding.ivReduce.setOnClickListener(this)

        binding.ivAdd.setOnLongClickListener(object : LongClickListener() {
                override fun onLongClick() {
                    stepBy(true)
                }
        })

        binding.ivReduce.setOnLongClickListener(object : LongClickListener() {
                override fun onLongClick() {
                    stepBy(false)
                }
        })

        // 编辑框失焦后,如果输入内容为空, 恢复默认值
        binding.editText.setOnFocusChangeListener { _, hasFocus ->
            val editableValue = binding.editText.editableText
            // When focus leaves an empty box, the value is reset to the fraction 0.01, which the
            // box shows as "1.00".
            if (editableValue.isNullOrBlank() && !hasFocus) {
                this.text = "0.01"
            }
        }

        dotFilter = InputFilter { source, start, end, dest, dstart, dend ->
            filterDot(source, start, end, dest, dstart, dend)
        }

        // Only the dot filter is installed, so any filters set on the edit text before this point
        // are replaced.
        binding.editText.filters = arrayOf(dotFilter)

        // The watchers run in the order they are added: the decimal input watcher, then the
        // fraction converter, then the callback, hint and text-size updater.
        binding.editText.addTextChangedListener(this.priceNumberWatcher)
        binding.editText.addTextChangedListener(textWatcher)
        binding.editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable) {
                    val callback = changeCallback
                    if (callback != null) {
                        // The callback receives the view id, the displayed percent text and the
                        // stored fraction text.
                        callback.textChanged(id, binding.editText.text, text)
                    }
                    updateHintVisibility()
                    adjustTextSize()
                }
        })

        binding.editText.setKeyboardVisibleListener { isVisible ->
            onKeyboardVisibilityChanged(isVisible)
        }

        binding.editText.setHeaderViewCallback(object : HeaderViewProvider {
                override fun createHeadView(context: Context): View? {
                    // The header container is created once and cached, so later header requests
                    // from the keyboard return the same view.
                    if (headContainer == null) {
                        headContainer = createHeadContainer()
                    }
                    return headContainer
                }
        })

        binding.resizeLayout.apply {
            // The resize layout tags itself as the keyboard target view, and on every size change
            // it records this layout's current width as the keyboard's custom width.
            setTag(com.talvidor.resource.R.id.order_keyboard_target_view, binding.resizeLayout)
            setSizeChangeListener { newWidth, newHeight, oldWidth, oldHeight ->
                updateKeyboardWidth(newWidth, newHeight, oldWidth, oldHeight)
            }
        }
    }

    private fun filterDot(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // 限制只能输入一个.
        if (source == ".") {
            // Only a lone "." insertion is checked. Returning "" drops it when the existing text
            // already has a dot, and returning null keeps the input unchanged.
            return if ("." in dest)"" else null
        }
        return null
    }
    
    private fun onKeyboardVisibilityChanged(isVisible: Boolean) {
        // The keyboard dot key is enabled, and the box is reformatted on every keyboard show or
        // hide.
        binding.editText.setShowKeyBoardDot(true)
        setEditText(isVisible)
        // 调整右侧按钮布局的背景
        if (isVisible) {
            // While the keyboard is shown, the right-hand buttons get a rounded drawable in the
            // theme color cg006. When it hides, they return to the stroke drawable.
            binding.rightLayout.background = DrawableUtils.createRoundDrawable(
                1,
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006),
                floatArrayOf(6f)
            )
        } else {
            binding.rightLayout.setBackgroundResource(R.drawable.order_input_btn_strok)
        }
    }

    private fun updateKeyboardWidth(
        newWidth: Int,
        newHeight: Int,
        oldWidth: Int,
        oldHeight: Int
    ) {
        binding.resizeLayout.setTag(com.talvidor.resource.R.id.order_keyboard_custom_width, width)
    }

    private fun applyLabelWidth(){
        if (this.labelWidth > 0) {
            (binding.tvLabel.layoutParams as LayoutParams).width = labelWidth
            // Assigning layoutParams back to the view makes the changed width take effect.
            binding.tvLabel.layoutParams = binding.tvLabel.layoutParams
        }
    }

    fun setLeftLabelText(resId: Int) {
        setLeftLabelText(context.getString(resId))
    }

    fun setLeftLabelText(text: String?) {
        this.labelText = text
        binding.tvLabel.text = labelText
    }

    private fun setTrailingType(trailingType: String) {
        this.trailingType = trailingType
        text = ""
        showHeadView()
        binding.tvCurrency.visibility = GONE
        binding.tvPercent.visibility = VISIBLE
        setHint("0")
    }

    private fun applyPercentValue(trailingType: String, value: String?) {
        // An empty trailing type makes this a no-op, so the value is not applied.
        if (TextUtils.isEmpty(trailingType)) return
        // setTrailingType first clears the value, so any non-numeric input leaves the value empty.
        setTrailingType(trailingType)
        if (NumberUtils.isNonEmptyNumber(value)) {
            text = value
        } else {
            text = ""
        }
    }
    
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_add -> stepBy(true)
            R.id.iv_reduce -> stepBy(false)
        }
    }

    private fun setEditText(isKeyboardVisible: Boolean) {
        Logger.debug("option_OptionCalcImpVoInputLayout", "setEditText" + " isKeyboardVisible==>" + isKeyboardVisible)
        textChangeEnabled = false
        // Numeric fractions are shown times 100. Other values, including null and "", are written
        // to the box unchanged.
        binding.editText.setText(if (NumberUtils.isNonEmptyNumber(originText)) {  // 百分比*100显示
            // 根据实际精度动态计算显示精度
            val actualPrecision = NumberUtils.decimalPlaces(originText)
            val displayScale = if (actualPrecision > 0) {
                // Two of the fraction's decimal places are taken up by the multiply, so the
                // percent keeps the remaining places, with at least 2. For example, "0.12345" has
                // 5 places, which gives a display scale of 3 and the text "12.345". "0.05" gives a
                // scale of 2 and the text "5.00".
                Math.max(actualPrecision - 2, 2) // 最少保留2位小数展示
            } else {
                2 // 默认保留2位小数
            }
            
            NumberUtils.parseBigDecimal(originText)
                .multiply(BigDecimal("100"))
                .setScale(displayScale, RoundingMode.HALF_UP)
                .toString()
        } else {
            originText
        })
        textChangeEnabled = true

        try {
            val editable:Editable? = binding.editText.text
            if (editable != null) {
                // After redrawing, the cursor is placed at the end of the new text.
                binding.editText.setSelection(editable.length)
            }
        } catch (e:Exception) {
            
        }
        updateHintVisibility()
    }

    private fun updateHintVisibility() {
        // The hint is shown only when no value is stored, the keyboard is hidden and forceHideHint
        // is false.
        binding.tvHint.visibility =
            if (originText.isNullOrBlank() && !binding.editText.isKeyboardShowing && !forceHideHint) VISIBLE else GONE
    }

    fun setHint(text:String?) {
        this.hintText = text
        binding.tvHint.text = text
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        super.dispatchRestoreInstanceState(container)
        // After the default restore, the per-id Bundle written by onSaveInstanceState is read
        // back. When it exists, the saved fraction is reapplied under the percent type, falling
        // back to the current text.
        val bundle: Bundle? = container[id] as Bundle?
        bundle?.let {
            applyPercentValue("PERCENTAGE", bundle.getString("save_data$id", text))
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable("super_data", super.onSaveInstanceState())
        // The key includes the view id so that several of these inputs in one hierarchy keep
        // separate values.
        bundle.putString("save_data$id", text)
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        super.onRestoreInstanceState((state as Bundle).getParcelable("super_data"))
    }
    
    private fun stepBy(isAdd:Boolean) {
        // Stepping works on the stored fraction with an offset of 0.01 or -0.01, against the
        // single 0.0001 section and MAX_VALUE, followed by a tap vibration.
        this.text = OrderTypeUtils.getNextPrice(
            originText,
            priceUnitShowArray,
            NumberUtils.parseBigDecimal((if (!isAdd) "-" else "") + priceUnit.priceUnit),
            MAX_VALUE
        ).toPlainString()
        ViewEffectUtils.vibrateTap(context)
    }

    private fun adjustTextSize() {
        if (TextUtils.isEmpty(originText)) return
        val currencyLength = if (TextUtils.isEmpty(binding.tvCurrency.text)) 0 else binding.tvCurrency.text.length
        // The length is measured on the stored fraction, not on the percent shown, plus any
        // currency text even though that text is hidden. For example, "0.123456789" has 11
        // characters, which selects the dd12 size.
        val textLength = originText?.length?.plus(currencyLength) ?: return
        when {
            textLength > 12 -> {
                binding.tvCurrency.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10).toFloat())
                binding.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd10).toFloat())
            }

            textLength > 10 -> {
                binding.tvCurrency.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12).toFloat())
                binding.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd12).toFloat())
            }

            else -> {
                binding.tvCurrency.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14).toFloat())
                binding.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14).toFloat())
            }
        }
    }

    private fun showHeadView() {
        headView?.visibility = VISIBLE
    }

    private fun createHeadContainer(): FrameLayout {
        val container = FrameLayout(context)
        // The head view is wired to priceInputCallback so that its follow and click events write
        // back into this input.
        headView = createRateHeadView()
        container.addView(headView)
        showHeadView()
        return container
    }

    private fun createRateHeadView(): OptionCalcRiskFreeRateInputHeadView {
        val rateHeadView = OptionCalcRiskFreeRateInputHeadView(context)
        rateHeadView.callback = priceInputCallback
        rateHeadView.setupViews()
        return rateHeadView
    }

    fun percentToDecimal(paramText: String): String {
        // The scale is the input's decimal places plus 2, so dividing by 100 loses no digits. For
        // example, "5" becomes "0.05" and "1.5" becomes "0.015".
        val scale = NumberUtils.decimalPlaces(paramText) + 2
        val valueStr = NumberUtils.parseBigDecimal(paramText).divide(BigDecimal("100"), scale, BigDecimal.ROUND_HALF_UP).toString()
        return valueStr
    }
}
