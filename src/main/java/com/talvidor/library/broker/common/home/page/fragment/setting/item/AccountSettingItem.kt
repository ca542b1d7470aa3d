/*
 * Sets up the base class for rows in the account settings menu. The companion maps a numeric menu
 * id to a subclass and hands it two view models. bindView attaches the item to an
 * AccountSettingMenu, and render fills the row from overridable getters. Taps pass a throttle
 * check before they reach the subclass's onClick. The row is held through a weak reference, so the
 * item does not keep its view alive.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.item

import android.content.Context
import android.view.View
import com.talvidor.core.ktx.click.isThrottled
import com.talvidor.library.broker.common.home.page.fragment.setting.AccountSettingItem as AccountSettingMenuBean
import com.talvidor.library.broker.common.home.page.fragment.setting.view.AccountSettingMenu
import com.talvidor.library.broker.talvidor.account.viewmodel.AccountDetailsViewModel
import com.talvidor.library.tradenetwork.bean.AccountInfo
import java.lang.ref.WeakReference

abstract class AccountSettingItem(val accountInfo: AccountInfo?) {

    private var menuRef: WeakReference<AccountSettingMenu>? = null

    /**
     * Both view models are assigned by create only after the subclass constructor has run, so they
     * are still null during construction and initializers.
     */
    var viewModel: AccountDetailsViewModel? = null
    var hkAccount: com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel? = null

    companion object AccountSettingItemFactory {

        // Builds the setting item for the menu id of the given entry, or null for an unknown id.
        fun create(item: AccountSettingMenuBean, viewModel: AccountDetailsViewModel?, hkAccount: com.talvidor.library.broker.wbhk.account2.AccountDetailsViewModel?): AccountSettingItem? {
            // The ids are not contiguous: for example, 10 or 26 fall to the else branch. Id 9
            // builds AccountSelectItem, the only item created without the entry's broker account.
            return when (item.menuId) {
                1 -> TradeSettingItem(item.brokerAccount)
                2 -> AccountInfoItem(item.brokerAccount)
                3 -> AccountTypeItem(item.brokerAccount)
                4 -> OptionTradeItem(item.brokerAccount)
                5 -> CryptoTradeItem(item.brokerAccount)
                6 -> AccountProfitSetting(item.brokerAccount)
                7 -> PolicyItem(item.brokerAccount)
                8 -> DeleteAccountItem(item.brokerAccount)
                9 -> AccountSelectItem()
                16 -> BrokerNameItem(item.brokerAccount)
                17 -> RegionItem(item.brokerAccount)
                18 -> UnopenedAccountItem(item.brokerAccount)
                19 -> FeePlanItem(item.brokerAccount)
                20 -> MutualFundItem(item.brokerAccount)
                21 -> EtfTradeSetting(item.brokerAccount)
                22 -> UsFractionalSetting(item.brokerAccount)
                23 -> RiskDisclosureItem(item.brokerAccount)
                24 -> RestrictionItem(item.brokerAccount)
                25 -> ShortStockSetting(item.brokerAccount)
                32 -> SpecificAccountSetting(item.brokerAccount)
                33 -> AccountToggleSetting(item.brokerAccount)
                34 -> CommissionItem(item.brokerAccount)
                35 -> MarginItem(item.brokerAccount)
                else -> null
            }?.apply {
                this.viewModel = viewModel
                this.hkAccount = hkAccount
            }
        }

        private fun AccountSettingItem.handleClick(view: View) {
            // A throttled tap is dropped here, so subclasses need no debounce of their own against
            // rapid repeated taps.
            if (isThrottled()) {
                return
            }
            this.onClick(view)
        }
    }

    abstract fun getTitle(context: Context): CharSequence?
    abstract fun onClick(view: View)

    /**
     * Returns null before any bindView call, or once the bound view has been garbage collected.
     */
    val menuItemView: AccountSettingMenu?
        get() = menuRef?.get()

    fun bindView(menuItemView: AccountSettingMenu) {
        menuRef?.clear()
        menuRef = WeakReference(menuItemView)
        render(menuItemView)
    }

    open fun getValue(context: Context): CharSequence? = null

    open fun getDesc(context: Context): CharSequence? = null

    open fun isArrowVisible(context: Context): Boolean = true

    open fun render(menuItemView: AccountSettingMenu) {
        menuItemView.showArrowMode()
        val context = menuItemView.context
        val arrowVisible = isArrowVisible(context)
        menuItemView.setArrowVisible(arrowVisible)
        // Clickability follows the arrow: when isArrowVisible returns false, any listener left on
        // this row view from an earlier bind is removed.
        if (arrowVisible) {
            menuItemView.setOnClickListener { v -> handleClick(v) }
        } else {
            menuItemView.setOnClickListener(null)
        }
        // Each getter receives the view's own context, and a null from getDesc or getValue is
        // passed straight to the view.
        menuItemView.setTitle(getTitle(menuItemView.context))
        menuItemView.setDesc(getDesc(menuItemView.context))
        menuItemView.setValue(getValue(menuItemView.context))
    }
}
