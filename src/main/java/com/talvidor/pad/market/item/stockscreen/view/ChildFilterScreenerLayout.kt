/*
 * Provides a child screener panel: a three-column grid of filter items with Filter, Reset and Save
 * controls, each click reported through listener as a ChildFilterAction. Child views are looked up
 * lazily, so the first lookup happens after init has inflated the layout. Callers fill the grid
 * with setRecyclerViewData and addItem. The visible flag makes showFilters emit ShowAction only
 * after a hideFilters call.
 */
package com.talvidor.pad.market.item.stockscreen.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.marketmodule.screener.stocks.builder.item.ScreenerItem
import com.talvidor.pad.market.R
import com.talvidor.pad.market.item.stockscreen.adapter.FilterItemAdapter

class ChildFilterScreenerLayout constructor(
    context: Context,
) : LinearLayout(context), View.OnClickListener {

    /**
     * The adapter is created on first access, which is setupRecyclerView during init.
     */
    private val adapterLazy = lazy { FilterItemAdapter(context) }
    val adapter: FilterItemAdapter get() = adapterLazy.value

    /**
     * The lookup is deferred until first use; reading it before inflate in init would return null.
     */
    private val mRecyclerViewLazy = lazy { findViewById<RecyclerView>(R.id.mRecyclerView) }
    private val mRecyclerView: RecyclerView get() = mRecyclerViewLazy.value

    private val llFiltersLazy = lazy { findViewById<LinearLayout>(R.id.llFilters) }
    private val llFilters: LinearLayout get() = llFiltersLazy.value

    private val tvResetLazy = lazy { findViewById<TalvidorTextView>(R.id.tvReset) }
    private val tvReset: TalvidorTextView get() = tvResetLazy.value

    private val tvSaveLazy: kotlin.Lazy<TalvidorTextView> =
        lazy { findViewById(R.id.tvSave) }
    private val tvSave: TalvidorTextView get() = tvSaveLazy.value

    var updateListBean: StockScreenerListBean? = null
    var visible = false
    var listener: ((ChildFilterAction) -> Unit)? = null

    init {
        inflate(context, R.layout.layout_child_filter_screener, this)
        applyBackgrounds()
        setupRecyclerView()
        bindClickListeners()
        // Because visible is already true when construction ends, an immediate showFilters call
        // sends no ShowAction.
        visible = true
    }

    private fun applyBackgrounds() {
        val filterBg = DrawableUtils.createRoundDrawable(
            DensityUtils.applyAlpha(
                0.7f,
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc124)
            ),
            floatArrayOf(2f)
        )
        // The same drawable instance is shared by the Filter area and the Reset button.
        llFilters.background = filterBg
        tvReset.background = filterBg
        // The Save button gets a full-opacity diagonal gradient from nc407 to nc408.
        tvSave.background = DrawableUtils.createGradientDrawable(
            GradientDrawable.Orientation.TL_BR,
            floatArrayOf(2f),
            intArrayOf(
                DensityUtils.applyAlpha(
                    1f,
                    ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc407)
                ),
                DensityUtils.applyAlpha(
                    1f,
                    ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc408)
                )
            )
        )
    }

    private fun setupRecyclerView() {
        val layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        // Span sizes are read per position from the adapter's view types, so three consecutive
        // type-5 items share one row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // view type 5 takes one of the three columns, all others the full row
                return when {
                    this@ChildFilterScreenerLayout.adapter.getItemViewType(position) == 5 -> 1
                    else -> 3
                }
            }
        }
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = adapter
    }

    private fun bindClickListeners() {
        tvReset.setOnClickListener(this)
        tvSave.setOnClickListener(this)
        llFilters.setOnClickListener(this)
    }

    /**
     * Matching is by view id; a null view or any other id sends nothing.
     */
    override fun onClick(v: View?) {
        when {
            v?.id == tvReset.id -> listener?.invoke(ChildFilterAction.ResetAction)
            v?.id == llFilters.id -> listener?.invoke(ChildFilterAction.FilterAction)
            v?.id == tvSave.id -> listener?.invoke(ChildFilterAction.SaveAction)
        }
    }

    /**
     * The grid contents are replaced by handing the list to the adapter's setItems.
     */
    fun setRecyclerViewData(resultTuples: List<ScreenerItem>) {
        adapter.setItems(resultTuples)
    }

    fun addItem(baseViewModel: ScreenerItem) {
        this.adapter.refreshItem(baseViewModel)
    }

    /**
     * 显示筛选器，之前隐藏时通知监听器
     */
    fun showFilters() {
        // Repeated calls while visible do nothing, so ShowAction fires once per hide/show cycle.
        if (!visible) {
            visible = true
            listener?.invoke(ChildFilterAction.ShowAction)
        }
    }

    /**
     * 隐藏筛选器
     */
    fun hideFilters() {
        // Only the flag changes: no view is hidden and the listener is not called.
        visible = false
    }
}
