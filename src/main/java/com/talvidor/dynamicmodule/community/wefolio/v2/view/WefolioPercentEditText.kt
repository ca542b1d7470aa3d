/*
 * A decimal text field for percentages that opens a PriceKeyboardPopup instead of the system
 * keyboard. Attributes from two styleables set the header, the next button and the digit limits,
 * and those limits feed a DecimalInputWatcher. Each setter stores its value and also pushes it to
 * a popup that already exists. animateContentHeight applies all stored values when it builds a new
 * popup. A second watcher keeps the popup's negative flag in step with a leading minus sign.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import com.talvidor.commonmodule.listener.DecimalInputWatcher
import com.talvidor.commonmodule.views.edittext.BaseOrderEditTextV2
import com.talvidor.commonmodule.views.keyboard.BaseKeyboardPopup
import com.talvidor.commonmodule.views.keyboard.PriceKeyboardPopup
import com.talvidor.commonmodule.views.keyboard.header.HeaderViewProvider
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.dynamicmodule.R

class WefolioPercentEditText : BaseOrderEditTextV2<PriceKeyboardPopup> {

    private var headerViewCallback: HeaderViewProvider? = null
    private var showNextButton = false
    private var nextButtonText: String? = null
    private var nextButtonActionType = 0
    private var showNegative = false
    private var showHeader = true
    /**
     * Stays -1 unless the after_dot attribute is set.
     */
    private var afterDotLimit = -1
    private var beforeDotLimit = 11
    private var limitEnabled = true
    private var precisionWatcher: DecimalInputWatcher? = null

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context?, attrs: AttributeSet?) {
        // With no context, no attributes are read and neither text watcher is added.
        if (context == null) return
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.TalvidorPriceEditText)
            showHeader = typedArray.getBoolean(
                R.styleable.TalvidorPriceEditText_show_header,
                true
            )
            showNextButton = typedArray.getBoolean(
                R.styleable.TalvidorPriceEditText_show_next,
                true
            )
            // after_dot and before_dot are read from the TalvidorQuantityEditText styleable, not
            // from TalvidorPriceEditText.
            typedArray.recycle()
            val quantityArray = context.obtainStyledAttributes(
                it,
                com.talvidor.commonmodule.R.styleable.TalvidorQuantityEditText
            )
            afterDotLimit =
                quantityArray.getInteger(
                    com.talvidor.commonmodule.R.styleable.TalvidorQuantityEditText_after_dot,
                    afterDotLimit
                )
            beforeDotLimit =
                quantityArray.getInteger(com.talvidor.commonmodule.R.styleable.TalvidorQuantityEditText_before_dot, beforeDotLimit)
            quantityArray.recycle()
        }
        // Built after the attributes are read so it gets the final limits. With no attrs it gets
        // the defaults 11 and -1.
        precisionWatcher =
            DecimalInputWatcher(beforeDotLimit, afterDotLimit).also {
                addTextChangedListener(it)
            }
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Runs after every edit. Before a popup exists the cast yields null and nothing
            // happens.
            override fun afterTextChanged(s: Editable) {
                (popupWindow as PriceKeyboardPopup?)?.setNegative(setupPopupListeners())
            }
        })
    }

    /**
     * Each popup this view creates comes from animateContentHeight.
     */
    override fun createPopupWindow(lockSpeedInput: Boolean): PriceKeyboardPopup {
        return animateContentHeight(lockSpeedInput)
    }

    fun animateContentHeight(lockSpeedInput: Boolean): PriceKeyboardPopup {
        // Copies every stored setting into the new popup, so values set before the popup existed
        // still apply.
        val popup = PriceKeyboardPopup(context, this)
        popup.setNegativeVisible(showNegative)
        popup.setNegative(setupPopupListeners())
        popup.setHeaderView(headerViewCallback)
        popup.setShowHeader(showHeader)
        popup.setNextButtonVisible(showNextButton)
        // The dot key is enabled only when limitEnabled is true and the watcher's afterDot is
        // above zero. For example, an afterDot of 2 enables it, while 0 or -1 leaves it disabled.
        popup.setDotEnabled(
            limitEnabled && precisionWatcher?.afterDot.orElse(0) > 0
        )

        // Null or empty stored text is skipped, so setNextButtonText is called on the popup only
        // with a non-empty value.
        if (!TextUtils.isEmpty(nextButtonText)) popup.setNextButtonText(nextButtonText)
        popup.setNextButtonActionType(nextButtonActionType)
        return popup
    }


    fun setHeaderViewCallback(headerViewCallback: HeaderViewProvider?) {
        this.headerViewCallback = headerViewCallback
        (popupWindow as PriceKeyboardPopup?)?.setHeaderView(headerViewCallback)
    }

    fun setShowHeader(showHeader: Boolean) {
        this.showHeader = showHeader
        (popupWindow as PriceKeyboardPopup?)?.setShowHeader(showHeader)
    }

    fun setShowNextButton(showNextButton: Boolean) {
        this.showNextButton = showNextButton
        (popupWindow as PriceKeyboardPopup?)?.setNextButtonVisible(showNextButton)
    }

    fun setNextButtonText(buttonText: String?) {
        this.nextButtonText = buttonText
        (popupWindow as PriceKeyboardPopup?)?.setNextButtonText(buttonText)
    }

    fun setNextButtonActionType(actionType: Int) {
        this.nextButtonActionType = actionType
        (popupWindow as PriceKeyboardPopup?)?.setNextButtonActionType(actionType)
    }

    /**
     * This value is not stored, so a popup created later works out the dot state from the digit
     * limit instead.
     */
    fun setShowKeyBoardDot(showKeyBoardDot: Boolean) {
        (popupWindow as PriceKeyboardPopup?)?.setDotEnabled(showKeyBoardDot)
    }

    fun setShowNegative(showNegative: Boolean) {
        this.showNegative = showNegative
        (popupWindow as PriceKeyboardPopup?)?.apply {
            setNegativeVisible(showNegative)
            // The flag is recomputed from the current text together with the visibility change;
            // text "-5", for example, sets it to true.
            setNegative(setupPopupListeners())
        }
    }

    // true when the current text starts with a minus sign
    protected fun setupPopupListeners(): Boolean {
        return text?.toString()?.startsWith("-") == true
    }

}
