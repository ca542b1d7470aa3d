/*
 * Shows a bottom dialog that lists the sub-items of one position, ordered by account tax type, and
 * reports a tapped item to the caller. The caller sets positionInfo and itemClickCallback before
 * the view is created. onViewCreated then fills the title from the formatted position quantity and
 * display symbol, and hands the sorted items to a lazily built adapter.
 */
package com.talvidor.library.broker.common.position.dialog

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.commonmodule.trade.model.Position
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.library.broker.common.position.adapter.ComboPositionAdapter
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ComboPositionDialogBinding

class ComboPositionDialog : AppBottomWithTopDialogFragment<ComboPositionDialogBinding>() {

    var positionInfo = Position()
    var itemClickCallback: ((positionInfo: Position) -> Unit)? = null

    private val adapter: ComboPositionAdapter by lazy {
        ComboPositionAdapter().apply {
            // The callback is read at tap time, so it may be assigned after the adapter exists; if
            // it is still null the tap does nothing.
            setOnItemClickListener { _, _, position ->
                itemClickCallback?.invoke(getItem(position))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.titleView?.text = getString(R.string.RBWA_Asset_1029,NumberUtils.formatNumber(positionInfo.position),positionInfo.ticker.getDisSymbol())
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.adapter = adapter
        val positionList = positionInfo.items
        // When items is null the list simply stays empty.
        if (positionList != null) {
            // sortedWith returns a new stable-sorted list, so items with equal tax types keep
            // their original order.
            val sortedList = ArrayList(positionList).sortedWith(TaxTypeComparator())
            adapter.addData(sortedList)
        }
    }

    class TaxTypeComparator : Comparator<Position> {
        override fun compare(position1: Position, position2: Position): Int {
            // compareValues orders a null tax type before any non-null one.
            return compareValues(position1.accountTaxType, position2.accountTaxType)
        }

    }
}
