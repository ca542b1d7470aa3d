/*
 * Header row with a sortable ticker-name column whose chosen sort index is kept in AppSettings.
 * Init inflates the layout, calls setFirstUp(true) on the column and registers onSortChanged,
 * which keeps the index in memory and writes it under sortCacheKey on every change.
 */
package com.talvidor.library.broker.common.ticker.position.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.talvidor.commonmodule.position.view.HeaderSortView
import com.talvidor.library.trade.R
import com.talvidor.networkapi.logging.AppSettings

class ItemPositionOpenTitleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var sortIndex = 0
    private var sortCachePrefix: String? = null
    private val sortTypeKey = "ipo_order_trade_list_sort_type"
    var tvTickerNameKey: HeaderSortView? = null

    init {
        inflate(context, R.layout.item_position_open_title, this)
        tvTickerNameKey = findViewById(R.id.tvTickerNameKey)
        tvTickerNameKey?.setFirstUp(true)
        tvTickerNameKey?.setOnSortChangeListener { view, index -> onSortChanged(view, index) }
    }

    private fun onSortChanged(
        view: View,
        index: Int
    ) {
        sortIndex = index
        saveSortIndex(index)
    }

    protected fun saveSortIndex(index: Int) {
        AppSettings.getInstance().putInt(sortCacheKey, index)
    }

    /**
     * Evaluated again on each save, so changing sortCachePrefix changes the key that later indices
     * are stored under.
     */
    protected val sortCacheKey: String
        get() = sortCachePrefix + sortTypeKey
}
