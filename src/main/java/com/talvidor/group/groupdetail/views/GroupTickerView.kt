/*
 * Shows a group's tickers in a list and hides itself when there are none. loadTickers asks a
 * GroupTickersViewModel taken from the view's ViewModelStoreOwner, fills the adapter, sets
 * visibility and the corners of a given gradient container, then notifies both optional callbacks.
 * Without a store owner nothing loads and no callback fires.
 */
package com.talvidor.group.groupdetail.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talvidor.commonmodule.views.decoration.DividerDecoration
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.dynamicmodule.databinding.ViewGroupTickerLayoutBinding
import com.talvidor.group.groupdetail.adapter.TickerListAdapter
import com.talvidor.group.groupdetail.viewmodels.GroupTickersViewModel

class GroupTickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var groupTickerViewListener: GroupTickerViewListener? = null
    var groupTickerVisibleCallback: GroupTickerVisibleCallback? = null

    private val binding = ViewGroupTickerLayoutBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Resolved on the first loadTickers call. It is null when getViewModelStoreOwner returns null,
     * which makes loadTickers do nothing.
     */
    private val groupTickersViewModel: GroupTickersViewModel? by lazy {
        this.getViewModelStoreOwner()?.let {
            it.getViewModel(GroupTickersViewModel::class.java, "") { GroupTickersViewModel() }
        }
    }

    private val tickerAdapter by lazy { TickerListAdapter(arrayListOf()) }

    init {
        binding.tickersRecycleView.apply {
            // With no item animator, data set through setNewData appears without change
            // animations.
            itemAnimator = null
            addItemDecoration(
                DividerDecoration.Builder(context)
                    .setOrientation(0)
                    .setSize(8.dpToPx()).build()
            )
            adapter = tickerAdapter
        }
    }

    /**
     * Both branches set visibility before calling the callbacks, so the callbacks see the final
     * state. A failure is reported the same way as an empty list.
     */
    fun loadTickers(groupUuid: String, view: View?) {
        groupTickersViewModel?.loadTickers(
            groupUuid,
            success = { tickers ->
                tickerAdapter.setNewData(tickers.orEmpty())
                // if the group has at least one ticker, zero the corner radii on the given view's gradient delegate
                val isTickerGroup = (tickers?.size ?: 0) > 0
                (view as? GradientConstraintLayout)?.let {
                    // The radii are only ever zeroed here, and applyBackground redraws the
                    // background with the new values.
                    if (isTickerGroup) {
                        it.delegate?.let { delegate ->
                            delegate.topLeftRadius = 0f
                            delegate.topRightRadius = 0f
                            delegate.applyBackground()
                        }
                    }
                }
                visibility = if (isTickerGroup) VISIBLE else GONE
                groupTickerViewListener?.onTickersUpdated()
                groupTickerVisibleCallback?.onVisibilityChanged(isTickerGroup)
            },
            failure = { _, _ ->
                visibility = View.GONE
                groupTickerViewListener?.onTickersUpdated()
                groupTickerVisibleCallback?.onVisibilityChanged(false)
            }
        )
    }

    /**
     * Called after every load, success or failure, once visibility is set.
     */
    interface GroupTickerViewListener {
        fun onTickersUpdated()
    }
    /**
     * Receives true only when a successful load returned at least one ticker.
     */
    interface GroupTickerVisibleCallback{
        fun onVisibilityChanged(visible:Boolean)
    }
}
