/*
 * Shows broker accounts in a popup list, optionally headed by an extra entry whose brokerId is -1.
 * The init block builds accountList and the highlighted position, hands both to setItems and
 * registers the adapter as its own click listener. Clicks go through handleItemClick to an
 * OnBrokerSelectListener: the -1 entry is reported as onSelectionCleared and any other account as
 * onBrokerSelected. bindItem styles each row by comparing its adapter position with the popup's
 * selectedPosition, and setSelectedAccount recomputes that position over the same accountList. No
 * click is reported until setListener has been called.
 */
package com.talvidor.ticker.detailsub.activity.option.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.talvidor.commonmodule.overlay.SimpleListPopup
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.trade.model.BrokerAccount
import com.talvidor.commonmodule.views.adapter.ItemClickListener
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ScreenUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.ticker.R

class BrokerListAdapter(
    context: Context?,
    data: List<BrokerAccount>,
    private val showAllOption: Boolean,
    private var selectedAccount: BrokerAccount?,
    private val enabled: Boolean
) : SimpleListPopup<BrokerAccount>(context), ItemClickListener<BrokerAccount> {

    private var listener: OnBrokerSelectListener? = null
    /**
     * Holds the rows exactly as the popup indexes them, so positions from indexOfFirst line up
     * with adapter positions, including the shift caused by the header entry.
     */
    private val accountList: MutableList<BrokerAccount> = mutableListOf()

    init {
        accountList.addAll(data)
        // Stays -1 (no row highlighted) when there is no selected account and no header, or when
        // the selected account's brokerId matches no entry, since indexOfFirst then returns -1.
        var selectedPosition = -1
        if (showAllOption) {
            val account = BrokerAccount()
            account.brokerId = -1
            // The header takes index 0 and shifts every real account down by one. For example,
            // accounts with ids 5 and 7 plus the header become [-1, 5, 7], so a selected account
            // with id 7 resolves to position 2.
            accountList.add(0, account) // Insert at top
        }
        if (selectedAccount == null && showAllOption) {
            selectedPosition = 0
        } else if (selectedAccount != null) {
            // Matching is by brokerId, not by instance, so a different object with the same id
            // still highlights the row.
            selectedPosition = accountList.indexOfFirst { selectedAccount?.brokerId == it.brokerId }
        }
        this.setItems(accountList, selectedPosition)
        this.setItemClickListener(this)
        // The popup width is a fixed 180dp, converted to pixels.
        this.setWidth(ScreenUtils.dpToPx(this@BrokerListAdapter.context, 180f))
    }

    override fun onItemClick(view: View?, position: Int, item: BrokerAccount?) {
        handleItemClick(view, position, item as BrokerAccount?)
    }

    fun handleItemClick(view: View?, position: Int, item: BrokerAccount?) {

        // A null item yields a null brokerId and falls to the else branch, where item?.let skips
        // the callback, so nothing is reported.
        when (item?.brokerId) {
            -1 -> {
                listener?.onSelectionCleared()
            }

            else -> {
                item?.let { listener?.onBrokerSelected(it) }
            }
        }
    }

    fun setListener(listener: OnBrokerSelectListener) {
        this.listener = listener
    }

    interface OnBrokerSelectListener {
        fun onSelectionCleared()
        fun onBrokerSelected(brokerAccount: BrokerAccount)
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_option_discover_select_broker_layout
    }

    override fun bindItem(holder: CommonViewHolder, i: Int, item: BrokerAccount?) {
        // The highlight test uses the holder's adapter position rather than the index i.
        val selected = holder.adapterPosition == this.selectedPosition
        item?.let {
            holder.setText(R.id.tvTitle, item.brokerName)
            // subTitle is null when getService finds no TradeService, and the row is then hidden
            // by the check below.
            val subTitle = getService(TradeService::class.java)?.buildPositionText(context, item)
            holder.setText(R.id.tvSubTitle, subTitle)
            holder.findView<View>(R.id.tvSubTitle)?.visibility = when {
                !CollectionUtils.isEmpty(subTitle) -> View.VISIBLE
                else -> View.GONE
            }
        }
        // The colours are set outside item?.let, so even a row with a null item gets the selected
        // or unselected colours.
        holder.setTextColor(
            R.id.tvTitle, ThemeUtils.resolveThemeColor(
                context2, if (selected) com.talvidor.resource.R.attr.cg006
                else com.talvidor.resource.R.attr.zx001
            )
        )
        holder.setTextColor(
            R.id.tvSubTitle, ThemeUtils.resolveThemeColor(
                context2, if (selected) com.talvidor.resource.R.attr.cg006
                else com.talvidor.resource.R.attr.zx003
            )
        )
        // Selected rows get a rounded background with a 6 radius, tinted at alpha 0.08 in dark
        // theme and 0.05 otherwise. Unselected rows get null so that a reused view does not keep
        // an old highlight.
        val bg = if (selected) {
            val bgColorAlpha = if (ThemeUtils.isDarkThemeActive()) 0.08f else 0.05f
            val bgColor = ThemeUtils.resolveThemeColorAlphaRatio(
                context2,
                com.talvidor.resource.R.attr.nc401,
                bgColorAlpha
            )
            val radius = 6f
            DrawableUtils.createRoundDrawable(
                bgColor, floatArrayOf(
                    radius
                )
            )
        } else {
            null
        }
        holder.itemView.setBackground(bg)
    }

    fun setSelectedAccount(accountInfo: BrokerAccount) {
        this.selectedAccount = accountInfo
        var selectedPosition = -1
        if (accountInfo == null && showAllOption) {
            selectedPosition = 0
        } else {
            // The position is recomputed by brokerId over the same accountList, header included,
            // and becomes -1 when no entry matches.
            selectedAccount?.let {
                selectedPosition = accountList.indexOfFirst { selectedAccount?.brokerId == it.brokerId }
            }
        }
        // setItems is called again with the unchanged list only to move the highlight.
        this.setItems(accountList, selectedPosition)
    }

    override fun getHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

}
