/*
 * Shows a titled card holding a three-column grid of favorite tickers. BoxFavoritesModel fills the
 * card through setData, and onDataLoaded refreshes single cells as quotes arrive.
 */
package com.talvidor.marketmodule.list.view.boxfavorites

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.views.decoration.GridSpacingDecoration
import com.talvidor.core.framework.baseui.interfaces.ActionListener
import com.talvidor.core.framework.baseui.interfaces.ItemView
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.marketmodule.databinding.ViewBoxFavoritesBinding
import com.talvidor.marketmodule.list.view.base.MarketDataCallback
import com.talvidor.marketmodule.list.view.title.ItemBaseViewWithTitle

class BoxFavoritesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ItemBaseViewWithTitle(context, attrs), ItemView<BoxFavoritesModel>, MarketDataCallback {

    // Inflated by the super constructor through createContentView
    private lateinit var binding: ViewBoxFavoritesBinding
    private val adapter: BoxFavoritesAdapter

    /**
     * Sets up a three-column grid with 12 dp spacing and disables the more action for this card.
     */
    init {
        adapter = BoxFavoritesAdapter(context)
        setEnableMore(false)
        binding.root.apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = this@BoxFavoritesView.adapter
            addItemDecoration(
                GridSpacingDecoration(dpToPx(12),dpToPx(12),0)
            )
        }
    }

    override fun createContentView(parent: ViewGroup): View {
       return  createRecyclerView(parent)
    }

    fun createRecyclerView(parent: ViewGroup): RecyclerView {
        binding = ViewBoxFavoritesBinding.inflate(LayoutInflater.from(context), parent, false)
        return binding.root
    }

    override fun setStyle(resId: Int) {

    }

    override fun setActionListener(actionListener: ActionListener?) {

    }


    /**
     * A null model leaves the current title and rows untouched; otherwise the whole grid is
     * redrawn.
     */
    override fun setData(data: BoxFavoritesModel?) {
        if(data == null) return
        setTitle(data.name)
        adapter.tickers = data.tickerList
        adapter.notifyDataSetChanged()
    }

    /**
     * Only redraws the matching row. The adapter holds the model's own tickerList object, so
     * values that BoxFavoritesModel.update writes into those entries show here.
     */
    override fun onDataLoaded(data: TickerQuote) {
        var list = adapter.tickers
                ?: return

        val position = list
                .indexOfFirst { it.tickerId == data.tickerId }
        // Quotes for tickers not in the grid are ignored.
        if (position >= 0) {
            adapter.notifyItemChanged(position)
        }

    }
}
