/*
 * Shows broker accounts as setting-menu rows and marks one of them with a single-choice icon. The
 * marked row is the one whose broker id matches the id stored in TradeAccountSelectPrefs, looked
 * up each time data is added. A click stores the clicked broker id back into the prefs, redraws
 * every row and then passes the account to itemClickBlock.
 */
package com.talvidor.library.broker.common.home.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.library.broker.common.home.page.fragment.setting.view.AccountSettingMenu
import com.talvidor.library.broker.common.order.converter.TradeAccountSelectPrefs
import com.talvidor.library.trade.R
import com.talvidor.library.tradenetwork.bean.AccountInfo

class AccountMenuAdapter(
    private val itemClickBlock: (AccountInfo) -> Unit
) :
    BaseQuickAdapter<AccountInfo, BaseViewHolder>(R.layout.trade_account_setting_menu_item) {

    /**
     * This is null until addData runs. indexOfFirst gives -1 when no account matches the stored
     * id, and then no row shows the icon.
     */
    private var selectedPosition: Int? = null

    // Re-selects the stored account whenever new data comes in
    override fun addData(newData: Collection<AccountInfo>) {
        super.addData(newData)

        val accountSelectShow = TradeAccountSelectPrefs.getAccountSelectShow()
        selectedPosition = this.data.indexOfFirst {
            it.brokerId == accountSelectShow
        }
    }

    override fun convert(holder: BaseViewHolder, item: AccountInfo) {
        val view = holder.itemView as AccountSettingMenu
        val position = holder.bindingAdapterPosition

        view.fixMenuAppearance(
            position, position == 0, position == itemCount - 1
        )
        view.setTitle(item.brokerName)
        view.setDesc(item.getAccountIdWithType(view.context))

        view.setJumpIcon(
            if (position == selectedPosition) view.context.getString(com.talvidor.core.R.string.icon_single_choice1) else "",
            null,
            24
        )

        view.setOnClickListener {
            onMenuClicked(position, item)
        }
    }

    private fun onMenuClicked(position: Int, item: AccountInfo) {
        selectedPosition = position
        // Every row is redrawn so that the previously marked row loses its icon, not just the new
        // one gaining it.
        notifyDataSetChanged()

        TradeAccountSelectPrefs.setAccountSelectShow(item.brokerId)
        itemClickBlock.invoke(item)
    }
}
