/*
 * Adapter for the rows of bid and ask price alerts, where each row is one AlertItem: a label for
 * field and direction, an on/off switch, a value field and a more-actions icon. convert binds a
 * row and tags every interactive view with its item, and every listener returns early unless its
 * view's tag is still that item. Typing, focus and switch changes are written straight into the
 * AlertItem. The label popup rewrites alertField and alertType, and the more-actions popup either
 * reports the alert upward or deletes it from the list. setValues provides a main quote value;
 * once one is set, its decimal count sets the input limit of every row.
 */
package com.talvidor.accountmodule.alert.adapter

import android.content.Context
import android.text.Editable
import android.text.InputFilter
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
import com.talvidor.commonmodule.views.adapter.ItemClickListener
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.service.services.alert2.AlertItem
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ToastHelper
import kotlin.math.max

/**
 * The list passed in is also held as items, which the delete action edits and then reports with
 * notifyItemRemoved.
 */
class BidAskAdapter(list: MutableList<AlertItem>)  : BaseQuickAdapter<AlertItem, BaseViewHolder>(R.layout.item_alert_edit_v2, list) {


    private var secondValue: String? = null
    private var secondValueNumber: Double? = null

    /**
     * When this is non-empty, applyInitialValue derives the input decimal limit from it rather
     * than from each row's own alertValue.
     */
    private var mainValue: String? = null
    private var mainValueNumber: Double? = null

    private val items = list

    /**
     * Built lazily so the string resources are read only when first needed. The order must match
     * getAlertTypeIndex and the position switch in showFieldPopup: 0 bid above, 1 bid below, 2 ask
     * above, 3 ask below.
     */
    private val typeOptions: ArrayList<String> by lazy {
        arrayListOf(
            getFormattedString(R.string.Alert_Act_Chg_1011) + " " +
                    getFormattedString(R.string.Trade_Alert_Plc_1015).lowercase(),

            getFormattedString(R.string.Alert_Act_Chg_1011) + " "
                    + getFormattedString(R.string.Trade_Alert_Plc_1016).lowercase(),

            getFormattedString(R.string.Alert_Act_Chg_1012) + " "
                    + getFormattedString(R.string.Trade_Alert_Plc_1015).lowercase(),

            getFormattedString(R.string.Alert_Act_Chg_1012) + " "
                    + getFormattedString(R.string.Trade_Alert_Plc_1016).lowercase()
        )
    }

    /**
     * Position 0 selects the alert and any other position deletes it, as handled in
     * showActionPopup.
     */
    private val actionOptions: ArrayList<String> by lazy {
        arrayListOf(
             // 选择
             context.getString(R.string.Alert_Act_Chg_1014),
             // 删除
             context.getString(R.string.Alert_Act_Chg_1015))
    }

    /**
     * 提醒是否可编辑的标志
     */
    var isEditable: Boolean = false
        set(value) {
            // Every row is rebound because convert reads this flag for focusability, for the
            // switch's touch blocking and for which click branch shows the toast.
            field = value
            this.notifyDataSetChanged()
        }

    var actionListener: ItemSelectListener? = null
    var selectionListener: EditActionListener? = null

    /**
     * Empty or null arguments leave the stored values unchanged.
     */
    fun setValues(mn:String?,sc:String?){
        var needRefresh = false
        if(!mn.isNullOrEmpty()){
            // Only the first non-empty main value triggers a full rebind, so rows get the new
            // decimal filter; later updates wait for the next bind.
            if(mainValue == null){
                needRefresh = true
            }
            mainValue = mn
            mainValueNumber = ColorUtils.parseDouble(mn)
        }
        if(!sc.isNullOrEmpty()){
            secondValue = sc
            secondValueNumber = ColorUtils.parseDouble(sc)
        }
        if(needRefresh){
            this.notifyDataSetChanged()
        }
    }

    /**
     * Each view gets its tag before its state and listeners are set, so a listener left from a
     * previous bind of a recycled holder sees a different item and does nothing.
     */
    override fun convert(holder: BaseViewHolder, item: AlertItem) {
        val tvLabel = holder.getView<TalvidorTextView>(R.id.tv_alert_edit_label)
        val ivLabel = holder.getView<IconFontTextView>(R.id.iv_alert_edit_label)
        val alertSwitch = holder.getView<SwitchButton>(R.id.switch_hotspot_remind)
        val etValue = holder.getView<TalvidorEditTextView>(R.id.et_alert_value)
        val percentView = holder.getView<TalvidorTextView>(R.id.percent_tv)
        val ivMore = holder.getView<IconFontTextView>(R.id.ic_alert_edit_more)

        // An unknown field or type falls into the ask or below slots; see getAlertTypeIndex.
        tvLabel.text = typeOptions[getAlertTypeIndex(item.alertField, item.alertType)]
        tvLabel.tag = item
        tvLabel.setOnClickNotDoubleListener { view ->
            if(view.tag !== item){
                return@setOnClickNotDoubleListener
            }
            if(isEditable){
                showFieldPopup(item, etValue, tvLabel)
            }else{
                ToastHelper.showToast(getFormattedString(R.string.Alert_Mainswitch_Stn_1001))
            }
        }
        ivLabel.tag = item
        ivLabel.setOnClickNotDoubleListener { view ->
            if(view.tag !== item){
                return@setOnClickNotDoubleListener
            }
            if(isEditable){
                showFieldPopup(item, etValue, tvLabel)
            }else{
                ToastHelper.showToast(getFormattedString(R.string.Alert_Mainswitch_Stn_1001))
            }
        }



        // The percent text is cleared on every bind; the view only serves as a tap target that
        // focuses the value field.
        percentView.text = ""
        percentView.tag = item
        percentView.setOnClickNotDoubleListener { view ->
            if(view.tag !== item){
                return@setOnClickNotDoubleListener
            }
            // If the field already has focus, only the cursor moves to the end; otherwise the
            // field gets focus and the soft keyboard.
            if(etValue.hasFocus()){
                etValue.text?.let {
                    etValue.setSelection(it.length)
                }
            }else{
                toggleEditFocus(etValue, true)
            }
        }

        // isFocusable doubles as the editable flag that the touch listener below reads.
        alertSwitch.isFocusable = isEditable
        alertSwitch.tag = item
        alertSwitch.setCheckedImmediately(item.active)
        alertSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if(buttonView.tag !== item){
                return@setOnCheckedChangeListener
            }
            item.timestamp = System.currentTimeMillis()
            item.active = isChecked
            // Turning the switch off also clears the value field's focus; turning it on does not
            // focus the field.
            if(!isChecked){
                toggleEditFocus(etValue, isChecked)
            }
        }

        alertSwitch.setOnTouchListener { v, event ->
            if(v.tag == item && event != null){
                if(event.action == MotionEvent.ACTION_UP){
                    if(!isEditable){
                        ToastHelper.showToast(getFormattedString(R.string.Alert_Mainswitch_Stn_1001))
                    }
                }
            }
            // Returning true consumes the touch when the switch is not focusable, so in read-only
            // mode it cannot be toggled and only the toast appears on release.
            !v.isFocusable
        }

        etValue.tag = item
        // The input filter is set before setText, so the bound value also passes through it.
        applyInitialValue(item, etValue)

        // This runs while the previous bind's watcher is still attached; the tag set above and the
        // focus check inside the watcher make that watcher ignore it.
        etValue.setText(item.alertValue)
        etValue.isFocusable = isEditable
        etValue.isFocusableInTouchMode = isEditable
        etValue.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if(v.tag !== item){
                    return
                }
                item.timestamp = System.currentTimeMillis()
                if(hasFocus){
                    // Focusing the field turns the alert on without animation, then tells
                    // selectionListener.
                    if(!alertSwitch.isChecked){
                        alertSwitch.setCheckedImmediately(true)
                    }
                    selectionListener?.onViewClick(v)
                }else{
                    // Leaving the field empty turns the switch off through its animated setter,
                    // which runs the checked listener and sets item.active to false.
                    if(etValue.text.orElse("").toString().isEmpty()){
                        alertSwitch.isChecked = false
                    }
                }
            }
        }
        (etValue.getTag(R.id.et_alert_value) as? TextWatcher)?.let {
            etValue.removeTextChangedListener(it)
        }
        val valueWatcher = object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if(etValue.tag !== item){
                    // A watcher whose item no longer matches the tag must do nothing.
                    return
                }

                // Only edits made while the field has focus are saved, so programmatic setText
                // calls during binding change nothing.
                if(etValue.hasFocus().not()){
                    return
                }
                val text = s?.toString() ?: ""
                // Clearing the field here runs this watcher again with "", which takes the else
                // branch and stores "" as alertValue.
                if (text.startsWith(".")) {
                    etValue.setText("")
                    item.valueStr = ""
                } else {
                    item.alertValue = text
                    item.timestamp = System.currentTimeMillis()
                    onValueChanged(text, item)
                }
            }
        }
        etValue.addTextChangedListener(valueWatcher)
        // Stored so the next bind of this holder can find the watcher and remove it.
        etValue.setTag(R.id.et_alert_value, valueWatcher)
        // 不可编辑时点击输入框给出提示
        etValue.setOnClickNotDoubleListener { view ->
            if(view.tag !== item){
                return@setOnClickNotDoubleListener
            }
            if(!isEditable){
                ToastHelper.showToast(getFormattedString(R.string.Alert_Mainswitch_Stn_1001))
            }
        }

        ivMore.tag = item
        ivMore.isFocusable = isEditable
        ivMore.setOnClickNotDoubleListener { view ->
            if(view.tag !== item){
                return@setOnClickNotDoubleListener
            }
            if(isEditable){
                showActionPopup(item, ivMore)
            }else{
                ToastHelper.showToast(getFormattedString(R.string.Alert_Mainswitch_Stn_1001))
            }
        }
    }

    /**
     * 选择、删除菜单
     */
    private fun showActionPopup(item:AlertItem, anchorAt:IconFontTextView){
        val popup = SimpleListPopup<String>(context)
        popup.setItems(this.actionOptions, -1)
        popup.setItemClickListener(object : ItemClickListener<String> {
            override fun onItemClick(
                v: View,
                position: Int,
                itemData: String
            ) {
                if(position == 0){
                    notifyAlertSelected(item)
                }else{
                    // Only the first alert with a matching alertId is removed, and its index is
                    // passed to notifyItemRemoved.
                    for((index, ai) in items.withIndex()){
                        if(ai.alertId == item.alertId){
                            items.removeAt(index)
                            this@BidAskAdapter.notifyItemRemoved(index)
                            break
                        }
                    }
                }
            }
        })
        popup.width = context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd116)

        val location = IntArray(2)
        anchorAt.getLocationOnScreen(location)
        // Centres the popup under the anchor. For example, an anchor at x 100 with width 40 and a
        // popup 116 px wide gives 100 + 20 - 58 = 62.
        val xOffset = location[0] + anchorAt.width / 2 - (popup.width / 2)
        val yOffset = location[1] + anchorAt.height + context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd01)
        popup.showAtLocation(anchorAt, Gravity.NO_GRAVITY, xOffset, yOffset)
        // onDismiss is called right after the popup is shown, not when it closes.
        selectionListener?.onDismiss()
    }


    /**
     * 把选中的指标通知给上层
     */
    private fun notifyAlertSelected(item:AlertItem){
        // The text reported upward is the row label, followed by ": " and valueStr when valueStr
        // is set.
        var alertDisplay = typeOptions[getAlertTypeIndex(item.alertField, item.alertType)]
        if(item.valueStr.isNullOrEmpty().not()){
            alertDisplay = "${alertDisplay}: ${item.valueStr}"
        }

        actionListener?.onAlertSelected(item, alertDisplay)
    }

    private fun showFieldPopup(item:AlertItem, editText: TalvidorEditTextView, tvLabel:TalvidorTextView) {
        val popup = SimpleListPopup<String>(context)
        val index = getAlertTypeIndex(item.alertField, item.alertType)
        // The current type index is passed with the items, so the popup can mark the row's present
        // choice.
        popup.setItems(this.typeOptions, index)
        popup.setItemClickListener(object : ItemClickListener<String> {
            override fun onItemClick(
                v: View,
                position: Int,
                itemData: String
            ) {

                // Picking the current choice leaves the item unchanged.
                if(position == index){
                    return
                }

                // The else branch covers position 3, ask below.
                when(position) {
                    0 -> {
                        item.alertField = "bid"
                        item.alertType = "above"
                    }
                    1 -> {
                        item.alertField = "bid"
                        item.alertType = "below"
                    }
                    2 -> {
                        item.alertField = "ask"
                        item.alertType = "above"
                    }
                    else -> {
                        item.alertField = "ask"
                        item.alertType = "below"
                    }
                }
                // The decimal filter is derived again after the type change, and the label is
                // updated in place without a rebind.
                applyInitialValue(item, editText)

                tvLabel.text = this@BidAskAdapter.typeOptions[position]
                item.valueStr?.let {
                    onValueChanged(it, item)
                }
            }
        })
        popup.width = context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd116)
        popup.showAsDropDown(tvLabel, 0, context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd01))
        selectionListener?.onDismiss()
    }

    private fun onValueChanged(typedValue: String, item: AlertItem) {
    }

    /**
     * Anything other than "bid", null included, counts as ask, and anything other than "above"
     * counts as below. For example, (null, null) gives 3.
     */
    private fun getAlertTypeIndex(field: String?, type: String?): Int {
        return if (field == "bid") {
            if (type == "above") 0 else 1 // Above Bid or below Bid
        } else {
            if (type == "above") 2 else 3 // Above Ask or below Ask
        }
    }

    /**
     * Priority order: the shared main value, then the row's own alertValue, then four decimals by
     * default.
     */
    private fun applyInitialValue(item: AlertItem, editText: TalvidorEditTextView) {
        if (this.mainValue.isNullOrEmpty().not()) {
            limitDecimals(editText, mainValue)
        } else if (item.alertValue.isNullOrEmpty().not()) {
            limitDecimals(editText, item.alertValue)
        } else {
            // 默认四位小数
            limitDecimals(editText, "0.0000")
        }
    }


    private fun limitDecimals(et: TalvidorEditTextView, value: String?) {
        if (value.isNullOrEmpty()) return

        val pointIndex = value.indexOf('.')
        // Only values with a digit before the point set a filter. "12.345678" has its point at 2,
        // so it allows max(6, 4) = 6 decimals, and "1.5" allows max(1, 4) = 4. A value with no
        // point, or one that starts with ".", leaves the current filters unchanged.
        if (pointIndex > 0) {
            value.apply {
                val decimals = value.length - (pointIndex + 1)
                et.filters = arrayOf<InputFilter>(DecimalInputFilter(8, max(decimals, 4)))
            }
        }
    }

    private fun toggleEditFocus(et: TalvidorEditTextView, isFocus: Boolean) {
        if (isFocus) {
            et.requestFocus()
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(et, 0)
            et.text?.let {
                et.setSelection(it.length)
            }
        } else {
            // Clearing focus runs the focus listener, which turns the switch off if the field is
            // empty.
            et.clearFocus()
        }
    }
}
