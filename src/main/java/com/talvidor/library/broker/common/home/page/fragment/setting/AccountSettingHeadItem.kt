/*
 * Header row: itemType 0 selects the adapter's account-name layout, with no menu.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting

import com.talvidor.library.tradenetwork.bean.AccountInfo

class AccountSettingHeadItem(type: Int, brokerAccount: AccountInfo?) : AccountSettingItem(type, null, brokerAccount, null, null, 0)
