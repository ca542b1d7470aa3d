/*
 * Row entity for the settings list that carries a group type, an optional menu id and a broker
 * account. It builds its menu logic on first use from whichever account view models it was given.
 * The adapter reads itemType to pick a layout and calls bindMenu to attach that logic to a row
 * view.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.talvidor.library.broker.common.home.page.fragment.setting.item.AccountSettingItem.AccountSettingItemFactory as SettingMenuHandler
import com.talvidor.library.broker.common.home.page.fragment.setting.view.AccountSettingMenu
import com.talvidor.library.broker.talvidor.account.viewmodel.AccountDetailsViewModel
import com.talvidor.library.tradenetwork.bean.AccountInfo

open class AccountSettingItem(
    val type: Int,
    val menuId: Int?,
    val brokerAccount: AccountInfo?,
    accountDetails: AccountDetailsViewModel? = null,
    hkAccountDetails: com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel? = null,
    override val itemType: Int = 1,
    ) : MultiItemEntity {
    /**
     * Built once per item, so every rebind of this item reuses the same menu object.
     */
    val menu by lazy {
        SettingMenuHandler.create(this, accountDetails, hkAccountDetails)
    }

    fun bindMenu(view: AccountSettingMenu?) {
        if (view != null) {
            menu?.bindView(view)
        }
    }
}
