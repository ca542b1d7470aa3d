/*
 * Binds the institutional holdings table. Rows with the title view type become a header of
 * sortable columns, and content rows show one institution's name, date, change, ratio and shares.
 * Sort state lives in sortKey and sortType. A tap on a header updates both, passes them to
 * sortListener and redraws position 0 so the header columns show the choice.
 */
package com.talvidor.ticker.detailsub.holdings.institutions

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
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.ColorUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.detailsub.holdings.HoldingItem
import com.talvidor.ticker.detailsub.holdings.TickerValueCallback
import com.talvidor.views.table.TableHeaderHost

class InstitutionsHoldingsAdapter(context: Context) : BaseRecyclerAdapter<HoldingItem>(context),
    HeaderSortListener, TableHeaderHost {
    /**
     * This stays null until the first tap on a mapped header, so no column starts out marked.
     */
    private var sortKey: String? = null
    private var placeholder = ""
    /**
     * The value is stored in the listener's form, where the header's 2 becomes -1. A header
     * reporting 2 is saved and sent as -1, and the next bind turns -1 back into 2.
     */
    private var sortType = 1
    /**
     * Only headers whose view id is a key here can become the active column. A tap on any other
     * header keeps the old sortKey but still replaces sortType.
     */
    private val sortKeysByViewId: MutableMap<Int, String> = HashMap<Int, String>()
    private var sortListener: TickerValueCallback? = null

    init {
        sortKeysByViewId[R.id.changeAmountSortView] = "2"
        sortKeysByViewId[R.id.holdSharesSortView] = "1"
    }

    fun setSortListener(sortListener: TickerValueCallback?) {
        this.sortListener = sortListener
    }

    /**
     * Title rows get their sort headers bound. A content row is bound only if it is an
     * InstitutionalHoldingItem; otherwise nothing is set.
     */
    override fun bindItem(viewHolder: CommonViewHolder, viewType: Int, item: HoldingItem) {
        if (viewType == HoldingItem.titleViewType) {
            bindSortHeaders(viewHolder)
        } else if (viewType == HoldingItem.contentViewType && item is InstitutionalHoldingItem) {
                item.let {
                    viewHolder.setText(R.id.name, item.institutionalHolding.orgName)
                    viewHolder.setText(
                        R.id.transactionDate,
                        DateUtils2.formatDate(item.institutionalHolding.holdingsDate)
                    )
                    // type为1或2时按增加处理
                    val changeValue = 1 == item.institutionalHolding.type
                            || 2 == item.institutionalHolding.type

                    val tvChangeRate = viewHolder.findView(R.id.changeAmount) as TalvidorTextView
                    if (changeValue && NumberUtils.isNumber(item.institutionalHolding.change)) {
                        val formatAmount = String.format(
                            "",
                            NumberUtils.formatNumber(item.institutionalHolding.change)
                        )
                        tvChangeRate.text = formatAmount
                    } else {
                        val formatAmount = String.format(
                            "",
                            NumberUtils.formatNumber(item.institutionalHolding.change)
                        )
                        tvChangeRate.text = formatAmount
                    }
                    val tvChangeRatePercent = viewHolder.findView(R.id.changeRate) as TalvidorTextView
                    tvChangeRatePercent.text = "${orElse(item.institutionalHolding.ratio,"")}"//可能出现空变成"null"

                    // toIntOrNull only matches whole numbers. "0" gives the neutral color, while
                    // "0.0", a non-numeric string or null fall through to the up or down color.
                    val setZeroColor = item.institutionalHolding.change?.toIntOrNull() == 0

                    // The neutral color uses the preference service's status, or 0 when the
                    // service or the status is missing. Both change text views get the same color.
                    val redUpBolook =
                        if (setZeroColor) ColorUtils.getChangeColor(
                            context,
                            0,
                            orElse(ServiceRegistry.getInstance().getService(PreferenceService::class.java)?.getStatus(),0)
                        )
                            else ColorUtils.getChangeColor(context, changeValue, false)

                    tvChangeRate.setTextColor(redUpBolook)
                    tvChangeRatePercent.setTextColor(redUpBolook)

                    val tvChangeSharesPercent = viewHolder.findView(R.id.holdShares) as TalvidorTextView
                    tvChangeSharesPercent.text = NumberUtils.formatNumber(item.institutionalHolding.shares)
                }
        }
    }

    override fun getItemLayout(viewType: Int): Int {
        if (viewType == HoldingItem.titleViewType) {
            return R.layout.item_company_holdings_institutions_title_layout
        }
        return R.layout.item_company_holdings_institutions_layout
    }

    /**
     * Only direct children of the row are scanned. Each HeaderSortView gets this adapter as its
     * listener. The one whose mapped key equals sortKey shows the direction, and the rest are
     * reset to 0. For example, sortKey "1" with sortType -1 sets holdSharesSortView to 2 and
     * changeAmountSortView to 0.
     */
    private fun bindSortHeaders(viewHolder: CommonViewHolder) {
        if (viewHolder.itemView !is ViewGroup) return
        for (j in 0 until (viewHolder.itemView as ViewGroup).childCount) {
            val child: View = (viewHolder.itemView as ViewGroup).getChildAt(j)
            if (child is HeaderSortView) {
                child.setOnSortChangeListener(this)
                if (sortKeysByViewId.containsKey(child.id) && TextUtils.equals(
                        sortKeysByViewId.get(child.id),
                        sortKey
                    )
                ) {
                    child.setSortType(if (this.sortType == -1) 2 else sortType)
                } else {
                    child.setSortType(0)
                }
            }
        }
    }

    /**
     * view must not be null. Only position 0 is refreshed, so the header row has to be the first
     * item for its columns to change.
     */
    override fun onSortChange(view: View?, sortType: Int) {
        if (sortKeysByViewId.containsKey(view!!.id)) {
            sortKey = sortKeysByViewId.get(view.id)
        }
        this.sortType = if (sortType == 2) -1 else sortType
        sortListener?.onValueChanged(sortKey, this.sortType)
        notifyItemChanged(0)
    }

    override fun shouldInterceptScroll(i: Int): Boolean {
        return getItemViewType(i) == HoldingItem.titleViewType
    }

    /**
     * Each item carries its own view type, which getItemLayout and bindItem switch on.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }
}
