/*
 * Shows a list of technical-indicator alerts as editable rows, each with a label, an optional
 * numeric value field, an on/off switch and an icon that opens a two-entry popup. User edits are
 * written straight back into the bound AlertItem (alertValue, active, timestamp). The adapter-wide
 * editable flag sets whether the views take focus and, when false, makes taps show a toast
 * instead. Rows are recycled, so every listener compares its view's tag with the item it was bound
 * for and ignores events from a stale binding. Choosing the first popup entry reports the item to
 * ItemSelectListener with a built label; the second entry removes the row.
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
import android.view.inputmethod.InputMethodManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kyleduo.switchbutton.SwitchButton
import com.talvidor.accountmodule.R
import com.talvidor.commonmodule.overlay.SimpleListPopup
import com.talvidor.commonmodule.utils.DecimalInputFilter
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.service.services.alert2.AlertItem
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ToastHelper
import kotlin.math.max

class AlertTechnicalEditAdapter(private val items: MutableList<AlertItem>) :
    BaseQuickAdapter<AlertItem, BaseViewHolder>(R.layout.item_alert_technical_edit, items) {

    /**
     * Built lazily so the strings are read from context only on first use; entry 0 selects the
     * item and entry 1 deletes the row.
     */
    private val unitList by lazy {
        arrayListOf(context.getString(R.string.Alert_Act_Chg_1014), context.getString(R.string.Alert_Act_Chg_1015))
    }

    /**
     * Read by every bind; only setEditable changes it, and that call rebinds all rows.
     */
    private var editable = false

    private var listener: ItemSelectListener? = null
    private var actionListener: EditActionListener? = null
    /**
     * When not empty, this sample number sets how many decimals every value field accepts (see
     * initEditValue).
     */
    private var value: String? = null
    private var numericValue: Double? = null

    fun isEditable() = editable

    fun setListener(listener: ItemSelectListener) {
        this.listener = listener
    }

    fun setActionListener(listener: EditActionListener) {
        actionListener = listener
    }

    /**
     * Empty input is ignored. All rows are rebound only when the first value arrives; later values
     * reach a row only the next time it is bound.
     */
    fun setValue(value: String?) {
        if (!TextUtils.isEmpty(value)) {
            var isNull = this.value == null
            this.value = value
            numericValue = ColorUtils.parseDouble(value)
            if (isNull) notifyDataSetChanged()
        }
    }

    fun setEditable(editable: Boolean) {
        this.editable = editable
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: AlertItem) {
        var labelView = holder.getView<TalvidorTextView>(R.id.tv_alert_edit_label)
        var valueView = holder.getView<TalvidorEditTextView>(R.id.et_alert_value)
        var unitView = holder.getView<IconFontTextView>(R.id.ic_alert_edit_more)
        var switchView = holder.getView<SwitchButton>(R.id.switch_hotspot_remind)
        labelView?.text = buildLabel(item)
        // These types carry no number, so the value field is hidden and only the switch matters.
        if (item.alertType == "up" || item.alertType == "down" ||
            item.alertType == "gold" || item.alertType == "dead"
        ) {
            valueView?.visibility = View.GONE
        } else {
            valueView?.visibility = View.VISIBLE
            // Views are recycled and rebound. Each listener checks this tag so that only the item
            // currently bound reacts.
            valueView?.tag = item
            // The filter is installed before setText because TextView filters also apply to text
            // that is set in code.
            initEditValue(item, valueView)
            // A watcher left over from an earlier binding may still be attached here, but the tag
            // now points to the new item, so it ignores this text.
            valueView?.setText(item.alertValue)
            valueView?.isFocusable = editable
            valueView?.isFocusableInTouchMode = editable
            // Gaining focus turns the switch on and reports the view; losing focus with an empty
            // field turns the switch off, which then sets active to false.
            valueView?.setOnFocusChangeListener { view, hasFocus ->
                run {
                    if (view.tag === item) {
                        item.timestamp = System.currentTimeMillis()
                        if (hasFocus) {
                            if (!switchView!!.isChecked) {
                                switchView.setCheckedImmediately(true)
                            }
                            actionListener?.onViewClick(view)
                        } else {
                            if ((valueView?.text ?: "").toString().isEmpty()) {
                                switchView?.isChecked = false
                            }
                        }
                    }
                }
            }
            (valueView?.getTag(R.id.et_alert_value) as? TextWatcher)?.let { valueView.removeTextChangedListener(it) }
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    val text = s?.toString() ?: ""
                    // Only typing in the focused field counts; text set in code while binding an
                    // unfocused field is skipped.
                    if (valueView.tag === item && valueView.hasFocus()) {
                        // A value may not begin with the decimal point
                        if (text.startsWith(".")) {
                            // This setText re-enters afterTextChanged with "" while still focused,
                            // so typing "." also ends with alertValue set to "".
                            valueView.setText("")
                            item.valueStr = ""
                        } else {
                            item.alertValue = text
                            item.timestamp = System.currentTimeMillis()
                        }
                    }
                }
            }
            valueView?.addTextChangedListener(watcher)
            // Kept so that the next bind of this view can remove it.
            valueView?.setTag(R.id.et_alert_value, watcher)
            valueView?.setOnClickNotDoubleListener { view ->
                run {
                    if (view?.tag === item) {
                        if (!editable) ToastHelper.showToast(getFormattedString(R.string.Alert_Mainswitch_Stn_1001))
                    }
                }
            }
        }
        switchView?.isFocusable = editable
        switchView.tag = item
        // Set before the new listener is attached; the old listener sees a tag that no longer
        // matches and ignores the change.
        switchView?.setCheckedImmediately(item.active)
        switchView?.setOnCheckedChangeListener { button, isChecked ->
            run {
                if (button.tag === item) {
                    item.timestamp = System.currentTimeMillis()
                    item.active = isChecked
                    // For up/down alerts the switch is the whole setting, so the value is forced
                    // to "0".
                    if (item.alertType == "up" || item.alertType == "down") {
                        item.alertValue = "0"
                    } else {
                        if (!isChecked) {
                            // Turning the switch off only removes focus from the value field.
                            setEditFocus(
                                valueView!!,
                                isChecked
                            )
                        }
                    }
                }
            }
        }
        // When the switch is not focusable (not editable), returning true consumes the touch so it
        // cannot toggle, and the release shows the toast.
        switchView?.setOnTouchListener { view, event ->
            run {
                val result = view.tag == item
                if (result && event?.action == MotionEvent.ACTION_UP) {
                    if (!editable) ToastHelper.showToast(getFormattedString(R.string.Alert_Mainswitch_Stn_1001))
                }
                !view.isFocusable
            }
        }
        unitView?.isFocusable = editable
        unitView?.tag = item
        unitView?.setOnClickNotDoubleListener { view ->
            run {
                if (view.tag === item) {
                    if (isEditable()) {
                        val popup = UnitPopup(context)
                        popup.setItems(unitList, -1)
                        popup.setItemClickListener { _, index, _ ->
                            run {
                                if (index == 0) {
                                    notifyAlertChosen(item)
                                    return@setItemClickListener
                                }
                                // The position is read at click time because earlier removals
                                // shift it; it is -1 when the holder is no longer bound.
                                val position = holder.bindingAdapterPosition
                                if (position > -1) {
                                    items.removeAt(position)
                                    notifyItemRemoved(position)
                                }
                            }
                        }
                        popup.width = context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd116)
                        val location = IntArray(2)
                        view.getLocationOnScreen(location)
                        // Centres the popup under the icon: with the icon at x=500, width 40, and
                        // the popup 232 wide, x = 500 + 20 − 116 = 404; y is the icon's bottom
                        // plus a small gap.
                        popup.showAtLocation(
                            view, Gravity.NO_GRAVITY,
                            location[0] + view.width / 2 - popup.width / 2,
                            location[1] + view.height + context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd01)
                        )
                        // This runs as soon as the popup is shown.
                        actionListener?.onDismiss()
                    } else {
                        ToastHelper.showToast(getFormattedString(R.string.Alert_Mainswitch_Stn_1001))
                    }
                }
            }
        }
    }

    /**
     * Joins the upper-cased field, the cycle (left out for macd), the unit text and the type text.
     * With field "ma", cycle "5" and unit "1d", English gives "<1d text> MA5 <type>", and other
     * languages give "MA5（<1d text>）<type>". A unit that is not one of the four codes leads to
     * "MA5 <type>".
     */
    private fun buildLabel(item: AlertItem): String {
        var type = ""
        if (item.alertField == "macd") {
            type = if (item.alertType == "gold") {
                context.getString(R.string.App_Update_Watch_0004)
            } else {
                context.getString(R.string.App_Update_Watch_0003)
            }
        } else if (item.alertType == "above") {
            type = context.getString(R.string.Alert_TC_Perform_1011)
        } else if (item.alertType == "below") {
            type = context.getString(R.string.Alert_TC_Perform_1012)
        }else if (item.alertType == "up") {
            type = context.getString(R.string.Alert_TC_Perform_1013)
        }else if (item.alertType == "down") {
            type = context.getString(R.string.Alert_TC_Perform_1014)
        }
        val cycle = if (item.alertField != "macd") item.cycle ?: "" else ""
        var unit: String? = when (item.unit ?: "") {
            "1d" -> {
                getFormattedString(R.string.App_Update_Watch_0001)
            }
            "1m" -> {
                getFormattedString(R.string.App_Update_Watch_0002)
            }
            "5m" -> {
                getFormattedString(R.string.App_Update_Watch_0006)
            }
            "15m" -> {
                getFormattedString(R.string.App_Update_Watch_0007)
            }
            else -> null
        }

        var who = if (unit != null) {
            if ("en" == DeviceUtils.getLanguage()) String.format("%s %s%s %s", unit, item.alertField.uppercase(), cycle, type)
            else {
                String.format("%s%s（%s）%s", item.alertField.uppercase(), cycle, unit, type)
            }
        } else {
            null
        }
        who = who ?: String.format("%s%s %s", item.alertField.uppercase(), cycle, type)
        return who
    }

    /**
     * Adds the value to the label when there is one, for example "MA5 <type>: 12.5".
     */
    private fun notifyAlertChosen(item: AlertItem) {
        var who = buildLabel(item)
        if (item.alertValue.isNotEmpty()) {
            who += ": ${item.alertValue}"
        }
        listener?.onAlertSelected(
            item, who
        )
    }

    /**
     * A SimpleListPopup that uses its own row layout for the entries.
     */
    class UnitPopup(context: Context) : SimpleListPopup<String>(context) {

        override fun getLayoutRes(): Int {
            return com.talvidor.commonmodule.R.layout.item_talvidor_popup_base_simple_layout_12
        }
    }

    /**
     * Picks the sample that sets the decimal count: the adapter value, then the item's own value,
     * then "0.0000", which gives 4.
     */
    private fun initEditValue(item: AlertItem, editView: TalvidorEditTextView?) {
        if (!TextUtils.isEmpty(value)) {
            value?.let { applyDecimalFilter(editView, it) }
        } else {
            if (!TextUtils.isEmpty(item.alertValue)) {
                applyDecimalFilter(editView, item.alertValue)
            } else {
                applyDecimalFilter(editView, "0.0000")
            }
        }
    }

    /**
     * Decimals are the digits after the point, but at least 4: "12.345678" gives 6 and "1.5" gives
     * 4. With no point, or a point at index 0, the view keeps the filters it already had.
     */
    private fun applyDecimalFilter(editView: TalvidorEditTextView?, text: String) {
        if (TextUtils.isEmpty(text)) {
            return
        }
        val indexof = text.indexOf('.')
        if (indexof > 0) {
            val decimals = max(text.length - indexof - 1, 4)
            editView?.filters = arrayOf<InputFilter>(DecimalInputFilter(8, decimals))
        }
    }

    /**
     * True focuses the field, opens the keyboard and puts the cursor at the end; false only clears
     * focus.
     */
    private fun setEditFocus(
        valueView: TalvidorEditTextView,
        focus: Boolean
    ) {
        if (focus) {
            valueView.requestFocus()
            val inputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(valueView, 0)
            valueView.text?.let { valueView.setSelection(it.length) }
        } else {
            valueView.clearFocus()
        }
    }
}
