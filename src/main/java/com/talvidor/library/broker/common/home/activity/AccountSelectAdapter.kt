/*
 * Lists accounts and highlights one selection, which starts as the first item or null for an empty
 * list. Each bind picks the title by whether the account is active. If the account equals the
 * selection, it shows the check view, a bold tinted title and a faintly tinted rounded background.
 * Otherwise the title is plain and the divider shows. A click records the account, rebinds every
 * row and hands the account to selectCallback.
 */
package com.talvidor.library.broker.common.home.activity

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.framework.baseui.adapter.AppBaseAdapter
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.resource.inflateDetached
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.tradenetwork.bean.AccountInfo

class AccountSelectAdapter(
    data: MutableList<AccountInfo>,
    private val selectCallback: (AccountInfo?) -> Unit
) : AppBaseAdapter<AccountInfo, BaseViewHolder>(data) {
    /**
     * This is taken once at construction. Selection is checked with ==, so it relies on
     * AccountInfo's equals rather than on row position.
     */
    private var selectedAccount: AccountInfo? = data.getOrNull(0)

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(parent.inflateDetached(R.layout.jump_account_select_layout))
    }

    override fun bindItem(holder: BaseViewHolder, item: AccountInfo, position: Int) {
        val tvTitle = holder.getView<TalvidorTextView>(R.id.tv_title)
        val isActive = item.isActive

        // Active accounts show their id with its type; inactive ones show only the broker name.
        // Null values become an empty string.
        if (isActive) {
            tvTitle.text = item.getAccountIdWithType(context).orEmpty()
        } else {
            tvTitle.text = item.brokerName.orEmpty()
        }

        val selected = item == selectedAccount
        holder.setVisible(R.id.iv_selected, selected)

        val contentLayout = holder.getView<ConstraintLayout>(R.id.content_layout)
        tvTitle.setBold(selected)
        if (selected) {
            tvTitle.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006))
            // The background uses the selected color at a 0.04 alpha ratio, so the highlight stays
            // subtle behind the colored title.
            contentLayout.background = DrawableUtils.createRoundDrawable(
                ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.cg006, 0.04f), floatArrayOf(12f)
            )
        } else {
            tvTitle.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001))
            contentLayout.background = null
        }
        holder.setVisible(R.id.view_split, !selected)
        holder.getView<View>(R.id.content_layout).setOnClickListener {
            onItemClicked(item)
        }
        // emptyEnd appears only on the final row. With three items, only position 2 shows it.
        holder.getView<View>(R.id.emptyEnd).visibility =
            if (holder.bindingAdapterPosition == itemCount - 1) View.VISIBLE else View.GONE
    }

    private fun onItemClicked(item: AccountInfo) {
        selectedAccount = item
        // Every row is rebound so the previously selected row drops its highlight and divider
        // state.
        notifyItemRangeChanged(0, itemCount)
        selectCallback(item)
    }

    /**
     * All rows share one view type, so each one is built from the layout in onCreateDefViewHolder.
     */
    override fun getDefItemViewType(position: Int): Int {
        return 1
    }
}
