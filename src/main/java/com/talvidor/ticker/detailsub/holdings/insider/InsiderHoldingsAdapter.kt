/*
 * Renders insider holding rows plus a sortable header in a RecyclerView. The header's
 * HeaderSortView children report taps to onSortChange, which maps the tapped view id to a sort
 * key, stores the direction, forwards both to the TickerValueCallback and rebinds item 0.
 * bindSortHeaders then marks only the active column. Row binding formats name, date, signed net
 * change, price and post-transaction shares from the wrapped bean.
 */
package com.talvidor.ticker.detailsub.holdings.insider

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.talvidor.commonmodule.position.view.HeaderSortListener
import com.talvidor.commonmodule.position.view.HeaderSortView
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.adapter.BaseRecyclerAdapter
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.utils.ColorUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.detailsub.holdings.HoldingItem
import com.talvidor.ticker.detailsub.holdings.TickerValueCallback
import com.talvidor.views.table.TableHeaderHost

class InsiderHoldingsAdapter(context: Context) : BaseRecyclerAdapter<HoldingItem>(context),
    HeaderSortListener, TableHeaderHost {

    /**
     * Direction in this adapter's convention: -1 for descending, otherwise the value the header
     * reported.
     */
    private var sortType: Int = 1
    private var callback: TickerValueCallback? = null
    private var mSortKey: String? = null
    private var leftCol: String = ""
    /**
     * Header view id to the sort key passed to the callback; any HeaderSortView not in this map is
     * always drawn unsorted (0).
     */
    private val mSortMapKey: HashMap<Int, String> = hashMapOf()

    init {
        mSortMapKey[R.id.netAmountSortView] = "3"
        mSortMapKey[R.id.postSortView] = "1"
    }

    fun setSortListener(listener: TickerValueCallback?) {
        this.callback = listener
    }


    override fun bindItem(holder: CommonViewHolder, position: Int, item: HoldingItem?) {
        if (position == HoldingItem.TYPE_HEADER) {
            bindSortHeaders(holder)
            return
        } else if (position == HoldingItem.TYPE_INSIDER && item is InsiderHoldingItem) {
            holder.setText(R.id.name, item.insiderHolding.name)
            holder.setText(R.id.transactionDate, DateUtils2.formatDate(item.insiderHolding.transactionDate))
            val netAmountTextView = holder.findView(R.id.netAmount) as TalvidorTextView
            // Only an acquisition with a present change value gets a leading plus; otherwise the
            // formatted value is shown unchanged, and the colour follows the acquisition flag
            // alone.
            if (item.insiderHolding.isAcquire == 1 && NumberUtils.hasValue(item.insiderHolding.change)) {
                netAmountTextView.text = String.format("+%s", NumberUtils.formatNumber(item.insiderHolding.change))
            } else {
                netAmountTextView.text = String.format("%s", NumberUtils.formatNumber(item.insiderHolding.change))
            }
            netAmountTextView.setTextColor(ColorUtils.getChangeColor(context, item.insiderHolding.isAcquire == 1, false))

            val priceTextView = holder.findView(R.id.price) as TalvidorTextView
            // Null or blank prices show as "--".
            priceTextView.text = if (item.insiderHolding.price.isNullOrBlank()) "--" else item.insiderHolding.price

            val postAmountTextView = holder.findView(R.id.postAmount) as TalvidorTextView
            postAmountTextView.text = NumberUtils.formatNumber(item.insiderHolding.shares)
        }
    }

    override fun getItemLayout(position: Int): Int {
        if (position == HoldingItem.TYPE_HEADER) {
            return R.layout.item_company_holdings_insider_title_layout
        }
        return R.layout.item_company_holdings_insider_layout
    }

    private fun bindSortHeaders(holder: CommonViewHolder) {
        if (holder.itemView is ViewGroup) {
            val itemGroup = holder.itemView as ViewGroup
            for (i in 0 until itemGroup.childCount) {
                val childAt = itemGroup.getChildAt(i)
                if (childAt is HeaderSortView) {
                    childAt.setOnSortChangeListener(this)
                    if (mSortMapKey.containsKey(childAt.id) && TextUtils.equals(
                            mSortMapKey[childAt.id],
                            this.mSortKey
                        )
                    ) {
                        // The header view shows descending as 2, while it is kept here as -1.
                        var sortDirection = sortType
                        if (sortDirection == -1) {
                            sortDirection = 2
                        }
                        childAt.setSortType(sortDirection)
                    } else {
                        childAt.setSortType(0)
                    }
                }
            }
        }
    }

    /**
     * Example: the net amount header reports 2, so the key becomes "3", sortType becomes -1, the
     * callback gets ("3", -1), and rebinding turns -1 back into 2 for that view and 0 for the
     * others.
     */
    override fun onSortChange(view: View?, sortType: Int) {
        if (view != null) {
            // A view id missing from the map keeps the previous key, so the callback then gets the
            // old key with the new direction.
            if (mSortMapKey.containsKey(view.id)) {
                mSortKey = mSortMapKey[view.id]
            }

            var sortDirection = sortType
            if (sortDirection == 2) {
                sortDirection = -1
            }
            this.sortType = sortDirection

            callback?.onValueChanged(this.mSortKey, sortDirection)
            // Rebinds position 0 so bindSortHeaders redraws every header's sort state.
            notifyItemChanged(0)
        }
    }

    /**
     * Header rows are found by view type, not by position.
     */
    override fun shouldInterceptScroll(pos: Int): Boolean {
        val type = getItemViewType(pos)
        return type == HoldingItem.TYPE_HEADER
    }

    override fun getItemViewType(position: Int): Int {
        // The view type comes from each HoldingItem, so the list contents decide header versus
        // row.
        return items[position].viewType
    }
}
