/*
 * Binds editable alert rows for a BaseQuickAdapter list; each row has a kind label, an on/off
 * switch, a numeric value field and a percent suffix. The host supplies reference prices through
 * setValues and turns editing on or off with setEditable. convert then wires each row's views to
 * the bound AlertItem and tags every view with that item, so callbacks left over from a recycled
 * row return early. Edits are written straight into the AlertItem, and removal edits the shared
 * items list. Hints about a target price or change ratio are built from the stored reference
 * numbers and sent out through EditActionListener.onAlertChanged.
 */
package com.talvidor.accountmodule.alert.adapter

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.inputmethod.InputMethodManager
import java.util.WeakHashMap
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kyleduo.switchbutton.SwitchButton
import com.talvidor.accountmodule.R
import com.talvidor.commonmodule.overlay.SimpleListPopup
import com.talvidor.commonmodule.utils.DecimalInputFilter
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.framework.service.services.alert2.AlertItem
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.TickerUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.resource.R as resourceR

/**
 * items is the same list handed to the base adapter, so removing from it in showActionPopup and
 * then calling notifyItemRemoved keeps the adapter and the list in step.
 */
class AlertEditAdapter(private val items: MutableList<AlertItem>) :
    BaseQuickAdapter<AlertItem, BaseViewHolder>(R.layout.item_alert_edit_v2, items) {
    /**
     * Kept only when setValues receives a non-empty string, so an empty argument leaves the
     * earlier value in place; applyInitialValue prefers it over the item's own value when sizing
     * price filters.
     */
    private var mainValue: String? = null
    private var secondValue: String? = null
    /**
     * Used as the current price in price-ratio hints, while secondValueNumber is the base for
     * percent targets; if either is null, showValueHint sends an empty hint.
     */
    private var mainValueNumber: Double? = null
    private var secondValueNumber: Double? = null
    private var showChangeHint: Boolean = false
    /**
     * Starts false, so rows are read-only until setEditable(true); it gates both popups and makes
     * the switch, field and icon focusable.
     */
    private var editable: Boolean = false
    /**
     * The order must match getAlertTypeIndex: 0 price above, 1 price below, 2 percent above, 3
     * percent below. It is lazy so that context is read only on first use.
     * Its JVM getter is renamed so it does not clash with getTypeOptions() below; likewise
     * actionOptions.
     */
    @get:JvmName("lazyTypeOptions")
    private val typeOptions: ArrayList<String> by lazy {
        arrayListOf(
            context.getString(R.string.Alert_Act_Chg_1104),
            context.getString(R.string.Alert_Act_Chg_1103),
            context.getString(R.string.Alert_Act_Chg_1101),
            context.getString(R.string.Alert_Act_Chg_1102)
        )
    }
    /**
     * Position 0 reports the alert to actionListener; any other position removes the row.
     */
    @get:JvmName("lazyActionOptions")
    private val actionOptions: ArrayList<String> by lazy {

        arrayListOf(
            context.getString(R.string.Alert_Act_Chg_1014),
            context.getString(R.string.Alert_Act_Chg_1015)
        )
    }
    private var actionListener: ItemSelectListener? = null
    private var selectionListener: EditActionListener? = null
    /**
     * Set when a value field gains focus and passed with each hint, so the listener can match a
     * hint to the focus event that caused it.
     */
    private var lastRunTime: Long = 0
    private val preferenceService = getService<PreferenceService>()
    /**
     * One watcher per field, so rebinding a recycled row replaces the old watcher instead of
     * stacking them; weak keys do not keep detached views alive.
     */
    private val textWatchers = WeakHashMap<TalvidorEditTextView, TextWatcher>()
    fun isEditable(): Boolean {
        return editable
    }

    fun setActionListener(actionListener: ItemSelectListener?) {
        this.actionListener = actionListener
    }

    fun setSelectionListener(selectionListener: EditActionListener?) {
        this.selectionListener = selectionListener
    }

    private fun getTypeOptions(): ArrayList<String> {
        return typeOptions
    }

    private fun getActionOptions(): ArrayList<String> {
        return actionOptions
    }

    /**
     * Only a change in showChangeHint triggers a full rebind; new prices alone do not redraw rows
     * already bound.
     */
    fun setValues(mainValue: String?, secondValue: String?, showChangeHint: Boolean) {
        if (!android.text.TextUtils.isEmpty(mainValue)) {
            this.mainValue = mainValue
            mainValueNumber = TickerUtils.toDoubleOrNull(mainValue)
        }
        if (!android.text.TextUtils.isEmpty(secondValue)) {
            this.secondValue = secondValue
            secondValueNumber = TickerUtils.toDoubleOrNull(secondValue)
        }

        if (this.showChangeHint != showChangeHint) {
            this.showChangeHint = showChangeHint
            notifyDataSetChanged()
        }
    }


    /**
     * Called for each bind, including rebinds of recycled rows, so every listener is set again and
     * checks its view's tag against the item it was created for.
     */
    override fun convert(helper: BaseViewHolder, item: AlertItem) {
        val tvEditLabel: TalvidorTextView = helper.getView(R.id.tv_alert_edit_label)
        val ivEditLabel: IconFontTextView = helper.getView(R.id.iv_alert_edit_label)
        val switchButton: SwitchButton = helper.getView(R.id.switch_hotspot_remind)
        val editText: TalvidorEditTextView = helper.getView(R.id.et_alert_value)
        val percentView: TalvidorTextView = helper.getView(R.id.percent_tv)
        val iconButton: IconFontTextView = helper.getView(R.id.ic_alert_edit_more)
        // For example, alertField "percent" with alertType "below" gives index 3, which selects
        // the fourth label in typeOptions.
        val index = getAlertTypeIndex(item.alertField, item.alertType)
        tvEditLabel.text = getTypeOptions()[index]
        tvEditLabel.tag = item
        tvEditLabel.setOnClickNotDoubleListener { v ->
            if (v.tag !== item) return@setOnClickNotDoubleListener
            if (isEditable()) {
                showFieldPopup(item, editText, percentView, tvEditLabel)
            } else {
                ToastHelper.showToast(getFormattedString(R.string.Alert_Mainswitch_Stn_1001))
            }
        }
        ivEditLabel.tag = item
        ivEditLabel.setOnClickNotDoubleListener { v ->
            if (v.tag !== item) return@setOnClickNotDoubleListener
            if (isEditable()) {
                showFieldPopup(item, editText, percentView, tvEditLabel)
            } else {
                ToastHelper.showToast(getFormattedString(R.string.Alert_Mainswitch_Stn_1001))
            }
        }
        percentView.tag = item
        percentView.setOnClickNotDoubleListener { v ->
            if (v.tag !== item) return@setOnClickNotDoubleListener
            // Tapping the suffix moves the cursor to the end if the field is already focused;
            // otherwise it focuses the field and opens the keyboard.
            if (editText.hasFocus()) {
                editText.text?.let { editText.setSelection(it.length) }
            } else {
                setEditFocus(editText, true)
            }
        }
        updateSuffix(item, percentView)

        // The tag is updated before setCheckedImmediately, so the listener left from the previous
        // binding sees a different item and ignores this programmatic change.
        switchButton.tag = item
        switchButton.isFocusable = editable
        switchButton.setCheckedImmediately(item.active)
        switchButton.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.tag !== item) return@setOnCheckedChangeListener
            item.timestamp = System.currentTimeMillis()
            item.active = isChecked
            // Switching off drops focus and clears any hint shown for this row.
            if (!isChecked) {
                setEditFocus(editText, isChecked)
                showValueHint(editText, "", item, 0)
            }
        }
        switchButton.setOnTouchListener { view, event ->
            val same = view.tag == item
            if (same && event?.action == MotionEvent.ACTION_UP && !editable) {
                ToastHelper.showToast(getFormattedString(R.string.Alert_Mainswitch_Stn_1001))
            }
            // Returning true consumes the touch when the switch is not focusable, so a read-only
            // row cannot be toggled by touch.
            if (!view.isFocusable) true else false
        }
        editText.tag = item
        // Filters go on before setText, so the restored value is held to the same digit limits as
        // typed input.
        applyInitialValue(item, editText)
        editText.setText(item.alertValue)
        editText.isFocusable = editable
        editText.isFocusableInTouchMode = editable
        editText.onFocusChangeListener = OnFocusChangeListener { view, hasFocus ->
            if (view.tag !== item) return@OnFocusChangeListener
            item.timestamp = System.currentTimeMillis()
            // Gaining focus also turns the alert on; passing the non-zero lastRunTime as the delay
            // makes showValueHint post the hint after the layout settles.
            if (hasFocus) {
                if (!switchButton.isChecked) {
                    switchButton.setCheckedImmediately(true)
                    item.active = true
                }
                this.lastRunTime = System.currentTimeMillis()
                selectionListener?.onViewClick(view)
                showValueHint(editText, item.alertValue, item, this.lastRunTime)
            } else {
                if (editText.text.orElse("").toString().isEmpty()) {
                    // Setting isChecked fires the change listener above, which marks the item
                    // inactive.
                    switchButton.isChecked = false
                }
                showValueHint(editText, "", item, 0)
            }
        }
        // Detaches the watcher from the previous binding before adding one tied to this item.
        textWatchers.remove(editText)?.let { editText.removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The watcher belongs to one binding, so it returns if the row now shows another
                // item.
                if (editText.tag !== item) return
                // Reacts only while focused, so programmatic setText on an unfocused field does
                // not rewrite the item.
                if (!editText.hasFocus()) return
                val text = s?.toString().orElse("")
                // 如果输入的第一位是小数点，置空
                if (text.startsWith(".")) {
                    editText.setText("")
                    item.valueStr = ""
                    return
                }

                var calculatedText: String = text
                if ("percent" == item.alertField) {
                    if (!android.text.TextUtils.isEmpty(text) && text.contains(".")) {
                        // Example: "12.345" has the dot at 2, so intervalZ is 6 - 1 - 2 = 3 and dJ
                        // is 1, giving "12.34".
                        val intervalZ = text.length - 1 - text.indexOf(".")
                        val dJ = intervalZ - 2
                        if (dJ > 0) {
                            calculatedText = text.substring(0, text.length - dJ)
                            // This setText runs afterTextChanged again with the trimmed text; dJ
                            // is then 0, so it does not loop.
                            editText.setText(calculatedText)
                            editText.setSelection(calculatedText.length)
                        }
                    }
                }
                showValueHint(editText, calculatedText, item, 0)
                item.alertValue = calculatedText
                item.timestamp = System.currentTimeMillis()
            }
        }
        editText.addTextChangedListener(watcher)
        textWatchers[editText] = watcher

        editText.setOnClickNotDoubleListener { view ->
            if (view.tag !== item) return@setOnClickNotDoubleListener
            if (!isEditable()) {
                ToastHelper.showToast(getFormattedString(R.string.Alert_Mainswitch_Stn_1001))
            }
        }

        iconButton.isFocusable = editable
        iconButton.tag = item
        iconButton.setOnClickNotDoubleListener { view ->
            if (view.tag !== item) return@setOnClickNotDoubleListener
            if (isEditable()) {
                showActionPopup(item, iconButton)
            } else {
                ToastHelper.showToast(getFormattedString(R.string.Alert_Mainswitch_Stn_1001))
            }
        }
    }

    /**
     * Builds a summary such as label + ": 5%" for a percent alert, or just the label when the
     * value is empty.
     */
    private fun notifyAlertSelected(item: AlertItem) {
        val index = getAlertTypeIndex(item.alertField, item.alertType)
        var content = getTypeOptions()[index]
        if (item.alertValue.isNotEmpty()) {
            content += ": ${item.alertValue}"
            content += if ("percent" == item.alertField) {
                "%"
            } else {
                ""
            }
        }
        actionListener?.onAlertSelected(item, content)
    }

    /**
     * Shows a two-entry menu centred under the icon; onDismiss is called on selectionListener as
     * soon as the popup is shown.
     */
    private fun showActionPopup(item: AlertItem, iconButton: IconFontTextView) {
        val popup = object : SimpleListPopup<String>(context) {
            override fun getLayoutRes(): Int {
                return com.talvidor.commonmodule.R.layout.item_talvidor_popup_base_simple_layout_12
            }
        }
        popup.setItems(getActionOptions(), -1)
        popup.setItemClickListener { _, position, _ ->
            if (position == 0) {
                notifyAlertSelected(item)
                return@setItemClickListener
            }
            // Finds the row by alertId rather than by adapter position, so a shifted position
            // cannot remove the wrong item; nothing happens if the id is gone.
            val index = items.indexOfFirst { it.alertId == item.alertId }
            if (index != -1) {
                items.removeAt(index)
                notifyItemRemoved(index)
                return@setItemClickListener
            }
        }

        popup.width = context.resources.getDimensionPixelSize(resourceR.dimen.dd116)
        val location = IntArray(2)
        iconButton.getLocationOnScreen(location)
        // Example: an icon at x 100 and 40 wide with a 116-pixel popup gives 100 + 20 - 58 = 62.
        val x = location[0] + iconButton.width / 2 - popup.width / 2
        val y = location[1] + iconButton.height + context.resources.getDimensionPixelSize(resourceR.dimen.dd01)
        popup.showAtLocation(iconButton, Gravity.NO_GRAVITY, x, y)
        selectionListener?.onDismiss()
    }

    /**
     * Picking the kind already selected does nothing; otherwise the item's field and type are
     * rewritten, then the suffix, digit filter and label are refreshed while the entered value is
     * kept.
     */
    private fun showFieldPopup(
        item: AlertItem,
        editText: TalvidorEditTextView,
        percentView: TalvidorTextView,
        tvEditLabel: TalvidorTextView
    ) {
        val popup = object : SimpleListPopup<String>(context) {
            override fun getLayoutRes(): Int {
                return R.layout.item_talvidor_popup_base_simple_layout_12_fit_setting
            }
        }
        val selectedIndex = getAlertTypeIndex(item.alertField, item.alertType)
        popup.setItems(getTypeOptions(), selectedIndex)
        popup.setItemClickListener { _, position, _ ->
            if (position == selectedIndex)
                return@setItemClickListener
            when (position) {
                //price up
                0 -> {
                    item.alertField = "price"
                    item.alertType = "above"
                }
                //price down
                1 -> {
                    item.alertField = "price"
                    item.alertType = "below"
                }
                //percent up
                2 -> {
                    item.alertField = "percent"
                    item.alertType = "above"
                }
                //percent down
                else -> {
                    item.alertField = "percent"
                    item.alertType = "below"
                }
            }
            updateSuffix(item, percentView)
            applyInitialValue(item, editText)
            tvEditLabel.text = getTypeOptions()[position]
        }

        // Accounts named "zh" or "zh-hant" get the narrower dd116 width; every other value,
        // including null, gets dd125.
        val lang = preferenceService?.getAccountName()
        when (lang) {
            "zh" -> {
                //中文
                popup.width = context.resources.getDimensionPixelSize(resourceR.dimen.dd116)
            }

            "zh-hant" -> {
                //繁体
                popup.width = context.resources.getDimensionPixelSize(resourceR.dimen.dd116)
            }

            else -> {
                //英文
                popup.width = context.resources.getDimensionPixelSize(resourceR.dimen.dd125)
            }
        }
        var xoffset = 0
        val yoff = context.resources.getDimensionPixelSize(resourceR.dimen.dd01)
        popup.showAsDropDown(tvEditLabel, xoffset, yoff)
        selectionListener?.onDismiss()
    }


    /**
     * Any field other than "price", including null, shows the " %" suffix.
     */
    private fun updateSuffix(item: AlertItem, percentView: TalvidorTextView) {
        if ("price" == item.alertField) {
            percentView.text = ""
        } else {
            percentView.text = " %"
        }
    }


    /**
     * Anything other than "price" counts as percent and anything other than "above" counts as
     * below, so null for both gives 3.
     */
    private fun getAlertTypeIndex(alertField: String?, alertType: String?): Int {
        return if ("price" == alertField) {
            if ("above" == alertType) {
                //aboveStr
                0
            } else {
                //belowStr
                1
            }
        } else {
            if ("above" == alertType) {
                //rised
                2
            } else {
                //depress
                3
            }
        }
    }

    private fun applyDecimalFilter(editText: TalvidorEditTextView, text: String) {
        applyDecimalFilter(editText, text, 4)
    }

    /**
     * Text with no dot, or starting with one, leaves the current filters unchanged. Otherwise the
     * scale is the larger of the fraction digits and minScale; for example, "1.23456" with
     * minScale 4 gives DecimalInputFilter(8, 5).
     */
    private fun applyDecimalFilter(editText: TalvidorEditTextView, text: String, minScale: Int) {
        if (TextUtils.isEmpty(text)) return
        val index = text.indexOf('.')
        if (index > 0) {
            val length = text.length - index - 1
            val scale = if (length < minScale) minScale else length
            val filter = DecimalInputFilter(8, scale)
            editText.filters = arrayOf<InputFilter>(filter)
        }
    }

    /**
     * Percent values use at least 2 decimals; price values take their scale from mainValue, then
     * the item's value, then a 4-decimal default.
     */
    private fun applyInitialValue(item: AlertItem, editText: TalvidorEditTextView) {
        if ("percent" == item.alertField) {
            if (!TextUtils.isEmpty(item.alertValue)) {
                applyDecimalFilter(editText, item.alertValue, 2)
            } else {
                applyDecimalFilter(editText, "0.00", 2)
            }
        } else {
            if (!TextUtils.isEmpty(mainValue)) {
                mainValue?.let { applyDecimalFilter(editText, it) }
            } else {
                if (!TextUtils.isEmpty(item.alertValue)) {
                    applyDecimalFilter(editText, item.alertValue)
                } else {
                    applyDecimalFilter(editText, "0.0000")
                }
            }
        }
    }

    /**
     * Empty or unparsable input, missing reference numbers or a zero base price send an empty hint
     * at 0, 0, which the listener gets as a clear.
     */
    private fun showValueHint(editText: View, numberStr: String, item: AlertItem, showDelay: Long) {
        if (android.text.TextUtils.isEmpty(numberStr)) {
            selectionListener?.onAlertChanged("", this.lastRunTime, 0, 0)
            return
        }
        val value = TickerUtils.toDoubleOrNull(numberStr)
        val currentPrice = mainValueNumber
        val basePrice = secondValueNumber
        if (value == null || basePrice == null || currentPrice == null || basePrice == 0.0) {
            selectionListener?.onAlertChanged("", this.lastRunTime, 0, 0)
            return
        }
        var content: String
        // Example: base 200 with 5 percent above gives 200 * 1.05 = 210, which replaces the "*" in
        // the hint string.
        if ("percent" == item.alertField) {
            content = context.resources.getString(R.string.Android_price_change_hint)
            content = if ("above" == item.alertType) {
                val target = basePrice * (1 + value * 0.01)
                val formatted = NumberUtils.formatNumber(TickerUtils.toPriceString(target))
                content.replace("*", formatted)
            } else {
                val target = basePrice * (1 - value * 0.01)
                val formatted = NumberUtils.formatNumber(TickerUtils.toPriceString(target))
                content.replace("*", formatted)
            }
        } else {
            // Example: current 100 with an entered 110 gives (110 - 100) / 100 * 100 = 10 in the
            // "higher" hint.
            if (value > currentPrice) {
                content = context.getString(R.string.Android_change_ratio_hign_hint)
                val ratio =
                    NumberUtils.formatNumber(TickerUtils.toPriceString((value - currentPrice) / currentPrice * 100))
                content = content.replace("*", ratio)
            } else {
                content = context.resources.getString(R.string.Android_change_ratio_below_hint)
                val ratio =
                    NumberUtils.formatNumber(TickerUtils.toPriceString((currentPrice - value) / currentPrice * 100))
                content = content.replace("*", ratio)
            }
        }
        // A non-zero delay posts the hint 100 ms later and passes showDelay as its time; in both
        // branches x is 20 pixels left of the field's right edge.
        if (showDelay != 0L) {
            editText.postDelayed({
                val location = IntArray(2)
                editText.getLocationInWindow(location)
                val x = location[0] + editText.width - 20
                selectionListener?.onAlertChanged(content, showDelay, x, location[1])
            }, 100)
        } else {
            val location = IntArray(2)
            editText.getLocationInWindow(location)
            val x = location[0] + editText.width - 20
            selectionListener?.onAlertChanged(content, this.lastRunTime, x, location[1])
        }
    }


    /**
     * Focusing also opens the soft keyboard and places the cursor at the end of the text.
     */
    private fun setEditFocus(editText: TalvidorEditTextView, focus: Boolean) {
        if (focus) {
            editText.requestFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, 0)
            editText.text?.let { editText.setSelection(it.length) }
        } else {
            editText.clearFocus()
        }
    }

    /**
     * Rebinds every row so focusability and switch touch handling follow the new state.
     */
    fun setEditable(editable: Boolean) {
        this.editable = editable
        notifyDataSetChanged()
    }
}
