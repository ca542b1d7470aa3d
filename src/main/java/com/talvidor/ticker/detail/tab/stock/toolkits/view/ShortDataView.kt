/*
 * A vertical LinearLayout that hosts a single ScrollDisabledRecyclerView. The list is created in
 * init with a vertical LinearLayoutManager and the lazily built ToolkitAdapter. setItems replaces
 * the adapter's items and redraws the whole list.
 */
package com.talvidor.ticker.detail.tab.stock.toolkits.view

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.views.ScrollDisabledRecyclerView
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.ticker.detail.tab.stock.toolkits.adapter.ToolkitAdapter

class ShortDataView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * The lazy holder makes getAdapter return the same ToolkitAdapter on every call, the instance
     * attached in init.
     */
    private val adapterLazy = lazy {
        ToolkitAdapter()
    }

    init {
        // The child list receives the same attrs as this layout.
        ScrollDisabledRecyclerView(context, attrs).also {
            addView(it)
            it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            it.adapter = getAdapter()
        }
    }

    fun getAdapter() = adapterLazy.value

    fun setItems(items: List<ListItem>?) {
        getAdapter().setItems(items)
        getAdapter().notifyDataSetChanged()
    }

    // a failed state restore is ignored
    override fun onRestoreInstanceState(state: Parcelable?) {
        try {
            super.onRestoreInstanceState(state)
        } catch (ignore: Exception) {
        }
    }
}
