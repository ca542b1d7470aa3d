/*
 * Shows a section listing hot fund search items that come from a view model's LiveData. At
 * construction it inflates its layout, sets up the vertical list, and subscribes to the view model
 * data if a lifecycle owner is found. Each emission sets the section's visibility and hands the
 * list to the adapter. refresh() asks the view model to reload, and new results arrive through
 * that same observer. Any visibility change fires onVisibleChange so a host can react.
 */
package com.talvidor.commonmodule.globalsearch.wealth.view

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.commonmodule.databinding.ItemSearchEtfHotListBinding
import com.talvidor.commonmodule.globalsearch.wealth.adapter.HotTickerAdapter
import com.talvidor.commonmodule.globalsearch.wealth.model2.HotFundSearchItem
import com.talvidor.commonmodule.globalsearch.wealth.viewmodel.HotFundSearchListViewModel
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner

class FundHotListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflating with this as the root attaches the layout to this view; init touches the binding,
     * so inflation happens during construction.
     */
    private val viewBinding: ItemSearchEtfHotListBinding by lazy {
        ItemSearchEtfHotListBinding.inflate(LayoutInflater.from(context), this)
    }
    var onVisibleChange: (() -> Unit)? = null
    private val hotFundAdapter by lazy {
        HotTickerAdapter()
    }

    /**
     * The view model comes from this view's store owner under an empty key; the factory lambda
     * only runs when that owner holds none yet.
     */
    private val viewModel: HotFundSearchListViewModel? by lazy {
        getViewModelStoreOwner().let {
            it.getViewModel(HotFundSearchListViewModel::class.java, "") {
                HotFundSearchListViewModel()
            }
        }
    }

    init {
        setPadding(12.dpToPx(), 0, 12.dpToPx(), 28.dpToPx())
        viewBinding.hotSearchListView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(
                DividerDecoration.Builder(context)
                    .setDividerHeight(12.dpToPx())
                    .setColor(Color.TRANSPARENT)
                    .build()
            )
            setPadding(16.dpToPx(), 12.dpToPx(), 16.dpToPx(), 12.dpToPx())
            // With clipToPadding off, items stay drawn inside the 12dp/16dp inner padding while
            // scrolling.
            clipToPadding = false
            adapter = hotFundAdapter
        }
        // If no lifecycle owner is found, nothing observes the view model, and only setData can
        // fill the list.
        findLifecycleOwner(this)?.let {
            viewModel?.data?.observe(it) {
                // Hide the whole section when there is nothing to show
                visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
                setData(it)
            }
        }
    }

    fun refresh() {
        viewModel?.refresh()
    }

    fun setData(info: List<HotFundSearchItem>?) {
        // A null list is ignored, so the adapter keeps its current items.
        info?.let { hotFundAdapter.setList(it) }
    }

    /**
     * Android calls this for visibility changes on this view or any ancestor, so the callback can
     * fire while this view's own visibility is unchanged.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        onVisibleChange?.invoke()
    }
}
