/*
 * A price field for the option calculator that uses OptionCalcPriceInputHeadView as its keyboard
 * header and keeps the header's latest price in step with its own. Header taps reach
 * priceKeyboardCallback, which first changes the field and then forwards the event to
 * headerViewCallback. The field is changed either to the chosen follow price or to ±1% of the
 * latest price, or of the typed text when no latest price is usable. The overridden setText
 * reformats every value it writes with NumberUtils.formatPrice, using latestPrice as reference.
 * When the field loses focus while empty, it falls back to latestPrice.
 */
package com.talvidor.library.broker.talvidor.option.calc.view

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.utils.ViewEffectUtils
import com.talvidor.commonmodule.views.keyboard.header.HeaderViewProvider
import com.talvidor.library.broker.common.order.v7.input.price.PriceInputCallback
import com.talvidor.library.broker.common.order.view.price.OrderPriceInputLayout
import com.talvidor.library.trade.R

class OptionCalcPriceInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : OrderPriceInputLayout(context, attrs) {

    /**
     * The header is created lazily on first use. That happens either in the latestPrice setter or
     * when the keyboard asks the header provider for a view, and both paths share this one
     * instance.
     */
    private val headView: OptionCalcPriceInputHeadView by lazy {
        createHeadView()
    }

    /**
     * An outside listener that receives each header event only after the local handling has
     * updated the field.
     */
    var headerViewCallback: PriceInputCallback? = null

    var latestPrice: String? = null
        set(value) {
            field = value
            headView.latestPrice = value
        }

    private fun createHeadView(): OptionCalcPriceInputHeadView {
        val view = OptionCalcPriceInputHeadView(context)
        view.callback = priceKeyboardCallback
        view.setupViews()
        return view
    }

    private val priceKeyboardCallback by lazy {
        object : PriceInputCallback {
            override fun onFollowPriceUpdated(price: CharSequence) {
                headerViewCallback?.onFollowPriceUpdated(price)
            }

            override fun onPresetOffsetSelected(offset: Float) {
                headerViewCallback?.onPresetOffsetSelected(offset)
            }

            override fun onFollowPriceClicked(followPrice: CharSequence) {
                // This goes through the overridden setText, so the follow price is reformatted
                // before it is shown.
                setText(followPrice.toString())
                this@OptionCalcPriceInputLayout.editText.moveCursorToEnd()
                this@OptionCalcPriceInputLayout.editText.refreshKeyboard()
                headerViewCallback?.onFollowPriceClicked(followPrice)
                ViewEffectUtils.vibrateTap(context)
            }

            override fun updateQuickOffsets(offsetText: String, addReduce: Int) {
                // This value only supplies the decimal count. It is latestPrice, unless that is
                // null, blank or "--", in which case the current input text is used.
                val latestPriceText = latestPrice.let {
                    if (it.isNullOrBlank() || it == "--") editText.text.toString() else it
                }

                // With no usable latest price, the typed text is scaled instead. For example, with
                // latestPrice "2.50" and code 1, the new value is 2.50 × 1.01 = 2.525, formatted
                // with the decimal count of "2.50" and then formatted again by setText.
                if (latestPrice.isNullOrBlank() || latestPrice == "--") {
                    when (addReduce) {
                        // Any other addReduce value leaves the text as it is, but the cursor move,
                        // keyboard refresh, forwarding and vibration below still happen.
                        1 -> editText.text?.toString()?.let { text ->
                            setText(NumberUtils.formatDecimal(text.toDoubleOrNull()?.times(1.01), NumberUtils.getDecimalCount(latestPriceText)))
                        }
                        2 -> editText.text?.toString()?.let { text ->
                            setText(NumberUtils.formatDecimal(text.toDoubleOrNull()?.times(0.99), NumberUtils.getDecimalCount(latestPriceText)))
                        }
                    }
                } else {
                    latestPrice?.let { price ->
                        when (addReduce) {
                            1 -> setText(NumberUtils.formatDecimal(price.toDoubleOrNull()?.times(1.01), NumberUtils.getDecimalCount(latestPriceText)))
                            2 -> setText(NumberUtils.formatDecimal(price.toDoubleOrNull()?.times(0.99), NumberUtils.getDecimalCount(latestPriceText)))
                        }
                    }
                }

                this@OptionCalcPriceInputLayout.editText.moveCursorToEnd()
                this@OptionCalcPriceInputLayout.editText.refreshKeyboard()
                headerViewCallback?.updateQuickOffsets(offsetText, addReduce)

                ViewEffectUtils.vibrateTap(context)
            }
        }
    }

    private lateinit var dotFilter: InputFilter

    override fun initView(context: Context?) {
        super.initView(context)
        context?.let {
            editText.setNextButtonText(it.getString(R.string.Operate_Button_Prs_1010))
        }
        editText.setNextButtonActionType(1)
    }

    override fun bindListeners() {
        super.bindListeners()

        // Allows only one decimal point in the input
        dotFilter = InputFilter { source, start, end, dest, dstart, dend ->
            if (source == ".") {
                if (dest.contains(".")) {
                    return@InputFilter ""
                }
            }
            null
        }
        // This replaces the field's filter list with an array holding only dotFilter.
        editText.filters = arrayOf(dotFilter)
        editText.setHeaderViewCallback(object : HeaderViewProvider {
            override fun createHeadView(context: Context): View {
                // The latest price is copied into the header each time the keyboard asks for it,
                // and the same lazy view is returned every time.
                headView.latestPrice = latestPrice
                return this@OptionCalcPriceInputLayout.headView
            }
        })
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val text = editText.editableText
                // An empty field falls back to latestPrice. Any other text is passed through
                // setText again so that it is reformatted.
                setText(if (text.isNullOrBlank()) latestPrice else getText())
            }
        }
    }

    override fun updateStep() {
        // No step update for this input
    }

    override fun setText(priceText: String?) {
        super.setText(NumberUtils.formatPrice(priceText, latestPrice, latestPrice, 2, false))
    }
}
