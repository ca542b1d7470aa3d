/*
 * A titled card holding a vertical RecyclerView of tickers, driven by MarketSimpleListAdapter.
 * setData replaces the adapter's list and redraws all rows. onDataLoaded redraws only the row
 * whose ticker matches an incoming quote. binding is assigned only in createContentView, so that
 * method must run during the superclass constructor, before the constructor body here configures
 * binding.root.
 */
package com.talvidor.marketmodule.list.view.simplelist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.baseui.interfaces.ActionListener
import com.talvidor.core.framework.baseui.interfaces.ItemView
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.marketmodule.databinding.ViewMarketSimpleListBinding
import com.talvidor.marketmodule.list.view.base.MarketDataCallback
import com.talvidor.marketmodule.list.view.title.ItemBaseViewWithTitle
import com.talvidor.resource.R

class MarketSimpleListView : ItemBaseViewWithTitle, ItemView<SimpleListModel>, MarketDataCallback {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        binding.root.apply {
            layoutManager = LinearLayoutManager(context)
            // The adapter property has already been initialized by this point, because property
            // initializers run before a secondary constructor's body.
            adapter = this@MarketSimpleListView.adapter
            addItemDecoration(
                DividerItemDecoration.DividerBuilder(context).dividerHeight(1).margin(
                    12.dpToPx(), 0
                ).color(R.attr.zx006.resolveColor()).build()
            )
        }
        // Turns the "more" option off for this card.
        setEnableMore(false)
    }

    private lateinit var binding: ViewMarketSimpleListBinding
    private val adapter = MarketSimpleListAdapter(context)

    override fun createContentView(parent: ViewGroup): View {
        binding = ViewMarketSimpleListBinding.inflate(LayoutInflater.from(context), parent, false)
        return binding.root
    }

    override fun setData(data: SimpleListModel?) {
        // Null data leaves the title and rows unchanged.
        data ?: return
        setTitle(data.name)
        adapter.models = data.commonModels
        adapter.notifyDataSetChanged()
    }

    override fun setStyle(style: Int) {
    }

    override fun setActionListener(listener: ActionListener?) {
    }

    override fun onDataLoaded(tickerRealtime: TickerQuote) {
        val models = adapter.models ?: return
        // Only the first row with a matching id is redrawn. A quote whose id is not in the list is
        // ignored.
        val position = models.indexOfFirst { it.ticker.tickerId == tickerRealtime.tickerId }
        if (position >= 0) {
            adapter.notifyItemChanged(position)
        }
    }
}
