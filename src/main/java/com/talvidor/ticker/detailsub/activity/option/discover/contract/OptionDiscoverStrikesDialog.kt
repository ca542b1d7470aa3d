/*
 * Strike count picker that preselects a stored count and reports the chosen count to one listener.
 * setSelectedStrikeCount has to be called before setData, because setData computes the preselected
 * index from it. Both selection paths end in notifyStrikeSelected.
 */
package com.talvidor.ticker.detailsub.activity.option.discover.contract

import android.view.View
import com.talvidor.commonmodule.dialog.TalvidorBaseSimpleSelectDialog
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.ticker.detailsub.activity.option.dialog.TickerOptionStrikesDialogFragment

class OptionDiscoverStrikesDialog: TickerOptionStrikesDialogFragment() {

    private var selectedStrike: Int = 10
    private var strikeSelectedListener: ((count: Int) -> Unit)? = null

    fun setSelectedStrikeCount(count: Int) {
        selectedStrike = count
    }

    fun setOnStrikeSelectedListener(listener: ((count: Int) -> Unit)?) {
        strikeSelectedListener = listener
    }

    override fun setData(
        data: MutableList<Int>?,
        requestCodeForPosition: Int,
        inputWithTitle: CharSequence?
    ): TalvidorBaseSimpleSelectDialog<*> {
        // The incoming position is ignored and replaced by the index of selectedStrike, so data
        // [5, 10, 20] with the default 10 gives 1; orElse(0) only applies when data is null.
        return super.setData(data, data?.indexOf(selectedStrike).orElse(0), inputWithTitle)
    }

    override fun onItemClick(view: View?, position: Int, strikeCount: Any?) {
        // The cast throws unless the clicked item is an Int.
        notifyStrikeSelected(view, position, strikeCount as Int)
    }

    override fun saveStrikeCount(view: View?, position: Int, strikeCount: Int?) {
        // A null count throws here.
        notifyStrikeSelected(view, position, strikeCount!!)
    }

    fun notifyStrikeSelected(view: View?, position: Int, strikeCount: Int) {
        // Only the count reaches the listener, and nothing happens when no listener is set.
        strikeSelectedListener?.invoke(strikeCount)
    }
}
