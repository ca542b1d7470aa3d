/*
 * Shows a single-choice dialog of history types that marks the type currently chosen, and reports
 * a tap through a callback and then closes. Call setTypes, onFieldChanged and setOnTypeSelected
 * before the view is created, because onViewCreated reads types and selectedType only once. The
 * base dialog works with Any, so each bind or click casts its item back to HistoryType before the
 * typed helpers run.
 */
package com.talvidor.library.broker.common.home.page.fragment.history.dialog

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.dialog.TalvidorBaseSimpleSelectDialogV2
import com.talvidor.commonmodule.views.adapter.ItemClickListener
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.library.broker.common.home.page.fragment.history.HistoryType
import com.talvidor.library.trade.R

class OrderTypeDialogFragment : TalvidorBaseSimpleSelectDialogV2<Any>(),ItemClickListener<Any> {

    private var types: List<HistoryType> = mutableListOf()
    private var selectedType: HistoryType = HistoryType.Order
    private var onTypeSelected: ((type: HistoryType) -> Unit)? = null

    /**
     * Registers the dialog as its own item click listener, so taps reach onItemClick.
     */
    init {
        setOnItemClickListener(this)
    }

    override fun bindItemText(helper: CommonViewHolder, resId: Int, item: Any) {
        bindType(helper, resId, item as HistoryType?)
    }

    override fun onItemClick(parent: View?, position: Int, item: Any?) {
        onTypeClicked(parent, position, item as HistoryType?)
    }

    fun onFieldChanged(selectedType: HistoryType) {
        this.selectedType = selectedType
    }

    fun setTypes(types: List<HistoryType>) {
        this.types = types
    }
    fun setOnTypeSelected(onTypeSelected: ((type: HistoryType) -> Unit)?) {
        this.onTypeSelected = onTypeSelected
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Position of the first entry that is the selected type, -1 if absent
        var index = -1
        // Compares by reference and keeps the first match; for example, with types Order, Funds
        // and selectedType Funds, index becomes 1.
        types.withIndex().forEach { (idx,e)->
            if (index == -1 && e === selectedType){
                index = idx
            }
        }
        // The list is filled only while a context is attached; otherwise the dialog shows no
        // items.
        context?.getString(R.string.JY_ZHZB_ZH_2164)?.let {
            setData(types, index, it)
        }
    }
    fun bindType(helper: CommonViewHolder, resId: Int, type: HistoryType?){
        type ?: return
        // Hides the secondary text line, so each row shows only the type label.
        helper.setVisibility(com.talvidor.commonmodule.R.id.sub_contentText, View.GONE)
        helper.setText(resId, getTypeLabel(type))
    }

    private fun getTypeLabel(type: HistoryType): String {
        // Returns an empty label when the dialog is detached from its context.
        val context = context ?: return ""
        return when (type) {
            HistoryType.Order -> context.getString(R.string.JY_ZHZB_ZH_2165)
            HistoryType.Ipo -> context.getString(R.string.JY_ZHZB_ZH_2166)
            HistoryType.Dividends -> context.getString(R.string.JY_ZHZB_ZH_2167)
            HistoryType.OptionExercise -> context.getString(R.string.JY_ZHZB_ZH_2168)
            HistoryType.Funds -> context.getString(R.string.JY_ZHZB_ZH_2169)
            HistoryType.OrderFund -> context.getString(R.string.JY_ZHZB_ZH_2190)
            HistoryType.CryptoTransfer -> context.getString(R.string.Coinout_Record_Transfer_1001)
            HistoryType.PositionTransfer-> context.getString(R.string.RBWA_Asset_1045)
        }
    }

    fun onTypeClicked(view: View?, position: Int, type: HistoryType?) {
        // A null item is ignored and the dialog stays open.
        type ?: return
        onTypeSelected?.invoke(type)
        dismiss()
    }
}
