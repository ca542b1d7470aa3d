/*
 * Base for the label area to the left of an order quantity input, holding the order side, ticker,
 * fractional settings, tip views, last price and input text for subclasses. Every value sits in a
 * private or public field with open accessors, so a subclass can redirect a value through its own
 * state. It also plugs in as an `InputFilter` and keyboard listener whose defaults change nothing.
 */
package com.talvidor.library.broker.common.order.view.quantity.title

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.edittext.KeyboardVisibleListener
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.library.broker.common.fractional.UsFractionalConfig

abstract class BaseQuantityLeftView(
    context: Context,
    attributeSet: AttributeSet?
) : FrameLayout(context, attributeSet), InputFilter, KeyboardVisibleListener {

    var switchCallBack: SwitchCallBack? = null

    private var actionValue: String? = null

    var ticker: TickerBase? = null

    var fractionalConfig: UsFractionalConfig? = null

    var mTvBottomUsdTips: TextView? = null
    var mTvBottomTips: TextView? = null
    private var topTipsView: TextView? = null
    private var lastPriceValue: String? = null
    private var inputTextValue: String? = null

    /**
     * Subclasses that override this pair keep their own copy; the base field is only kept current
     * if the override calls `super`.
     */
    open fun getAction(): String? = actionValue

    open fun setAction(action: String?) {
        actionValue = action
    }

    open fun getMTvTopTips(): TextView? = topTipsView

    open fun setMTvTopTips(mTvTopTips: TextView?) {
        topTipsView = mTvTopTips
    }

    open fun getLastPrice(): String? = lastPriceValue

    open fun setLastPrice(lastPrice: String?) {
        lastPriceValue = lastPrice
    }

    open fun getInputText(): String? = inputTextValue

    open fun setInputText(inputText: String?) {
        inputTextValue = inputText
    }

    /**
     * True only for values that parse to more than zero; the result for null or unparsable text
     * rests on `NumberUtils.parseDouble`.
     */
    open fun isPositive(value: String?): Boolean {
        return NumberUtils.parseDouble(value) > 0
    }

    /**
     * Deliberately empty default, so subclasses without a label or type switch can ignore these
     * calls.
     */
    open fun setLeftLabel(leftLabel: CharSequence) {

    }

    open fun setQuantityType(quantityType: String) {

    }

    abstract fun getChangeTypeView(): View?

    abstract fun restoreQuantityType()

    /**
     * Returning `source` unchanged accepts every edit as typed; subclasses override to restrict
     * input.
     */
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        return source
    }

    override fun onKeyboardVisibleChange(isVisible: Boolean) {

    }
}
