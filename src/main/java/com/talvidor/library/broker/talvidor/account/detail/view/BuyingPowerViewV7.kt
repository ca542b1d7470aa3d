/*
 * Shows an account's buying power as a description line, a RecyclerView of rows (one per
 * buying-power figure) and a deposit link. setAccountInfo must be called first: it stores the
 * account, picks the description by broker type and fills the adapter with the rows that this
 * broker and account type get. The update and setWb* methods then only write formatted values into
 * rows already in the list, matched by item type, and refresh the adapter; rows a setter does not
 * handle keep their value. For isArmsBroker accounts a TradeOperationModel is loaded, and the
 * message it reports is what a deposit tap passes on.
 */
package com.talvidor.library.broker.talvidor.account.detail.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.span.appendClickable
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.view.state.active.operation.TradeOperationModel
import com.talvidor.library.broker.common.home.view.state.active.overview.buyingpower.BuyingPowerSummary
import com.talvidor.library.broker.wbhk.guard.UsStockGuard
import com.talvidor.library.trade.R
import com.talvidor.library.trade.api.TalvidorTradeApi
import com.talvidor.library.trade.databinding.LayoutWbAccountDetailsBuyingPowerV7Binding
import com.talvidor.library.trade.funds.talvidor.deposit.DepositLauncher
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.DepositMessage
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.account.CurrencyCapital
import com.talvidor.library.tradenetwork.bean.account.CurrencyCapitalMap

class BuyingPowerViewV7 constructor(
    context: Context, attributeSet: AttributeSet
) :
    LinearLayout(context, attributeSet) {

    /**
     * Inflated with this view as parent, so the layout's views are added into this LinearLayout.
     * It is first touched in init, so the binding exists before any setter runs.
     */
    private val binding by lazy {
        LayoutWbAccountDetailsBuyingPowerV7Binding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * One adapter serves the view's whole lifetime. setAccountInfo swaps its data list, and the
     * value setters change those items in place.
     */
    private val mAdapter by lazy {
        BuyingPowerAdapter(R.layout.buying_power_item)
    }

    /**
     * Null until the first setAccountInfo call with a non-null account; read by the deposit tap
     * and by buildItems.
     */
    private var accountInfo: AccountInfo? = null
    /**
     * Set only by the operation model's callback, so it stays null until that model reports, and
     * until then the deposit launcher receives null.
     */
    private var accountSummary: DepositMessage? = null

    /**
     * Built on first access from whatever accountInfo holds at that moment, then cached. It is
     * null if first read before an account is set. Later setAccountInfo calls with another account
     * reuse this model and its first secAccountId.
     */
    private val operationModel by lazy {
        accountInfo?.run {
            TradeOperationModel(this.secAccountId).apply {
                // Inside apply, this is the new model, so only events with code 1 raised by this
                // same model copy its topLampMessage; all other events are ignored.
                this.register { model, what, extra1, extra2, about, arg1 ->
                    if (model === this && what == 1) {
                        accountSummary = this.topLampMessage
                    }
                }
            }
        }
    }

    /**
     * Touching binding here runs the inflation; the list then gets a vertical LinearLayoutManager
     * and the single adapter.
     */
    init {
        orientation = VERTICAL
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = mAdapter

        binding.tvDepositKey.setOnClickListener {
            onDepositClick(it)
        }
    }

    /**
     * The broker checks run in order. The isArmsBroker case goes to DepositLauncher with the
     * latest accountSummary, which may still be null. The four other broker checks open the
     * deposit screen by brokerId. Any other account makes the tap do nothing.
     */
    private fun onDepositClick(view: View) {
        if (TradeHelper.isArmsBroker(accountInfo)) {
            DepositLauncher.launchWithMessage(context, accountInfo, accountSummary)
        } else if (TradeHelper.isBroker9(accountInfo) || TradeHelper.isSingaporeBroker(accountInfo) || TradeHelper.isBrokerGroup13(
                accountInfo
            )
            || TradeHelper.isAuBroker(accountInfo)
        ) {
            TalvidorTradeApi.tryOpenDepositActivity(
                context,
                accountInfo!!.brokerId,
                ""
            )
        }
    }

    /**
     * A null account is ignored and leaves the previous state in place. The broker checks run in
     * order, and only the first match sets the description. Only the isArmsBroker branch relabels
     * the deposit key for isIraBroker accounts and loads the operation model, whose later callback
     * fills accountSummary.
     */
    fun setAccountInfo(accountInfo: AccountInfo?) {
        accountInfo ?: return
        this.accountInfo = accountInfo
        if (TradeHelper.isArmsBroker(accountInfo)) {
            if (TradeHelper.isIraBroker(this.accountInfo)) {
                binding.tvDepositKey.setText(R.string.IRA_Open_Account_1030)
            }
            showBuyingPowerDesc()
            this.operationModel?.run {
                this.load()
            }
        } else if (TradeHelper.isBroker9(accountInfo)) {
            showHkDesc()
        } else if (TradeHelper.isSingaporeBroker(accountInfo)) {
            showTradeDesc()
        } else if (TradeHelper.isBrokerGroup13(accountInfo)) {
            showRbwaDesc()
        } else if (TradeHelper.isAuBroker(accountInfo)) {
            showCashDesc()
        }

        // The row list is rebuilt from scratch on each call, which drops values filled earlier. No
        // notify happens here; each value setter below ends with notifyDataSetChanged after
        // filling the new rows.
        mAdapter.data.clear()
        mAdapter.data.addAll(buildItems())
    }

    /**
     * Returns the rows in display order for the stored account. The when takes its first true
     * branch, so the two isArmsBroker cases win over every other broker check. Example: an
     * isArmsBroker cash account with options open but not crypto gets CashBuying, Quote and
     * ShortSell; with both open it gets four rows. An account that matches no branch gets an empty
     * list.
     */
    private fun buildItems(): List<AccountDetailItem> {
        val items = mutableListOf<AccountDetailItem>()
        val isCashAccount = TradeHelper.isCashAccount(accountInfo)
        val isWbApp = TradeHelper.isArmsBroker(accountInfo)
        when {
            isWbApp && isCashAccount -> {
                items.add(AccountDetailItem.CashBuyingItem())
                if (accountInfo?.isOpenOptionTrade() == true) {
                    items.add(AccountDetailItem.QuoteItem())
                }
                if (accountInfo?.isOpenCrypto() == true) {
                    items.add(AccountDetailItem.BankTransferItem())
                }
                items.add(AccountDetailItem.ShortSellItem())
            }
            isWbApp && !isCashAccount -> {
                items.add(AccountDetailItem.FundingItem())
                items.add(AccountDetailItem.OptionItem())
                if (accountInfo?.isOpenOptionTrade() == true) {
                    items.add(AccountDetailItem.QuoteItem())
                }
                if (accountInfo?.isOpenCrypto() == true) {
                    items.add(AccountDetailItem.BankTransferItem())
                }
                items.add(AccountDetailItem.ShortSellItem())
            }
            // The Hong Kong row is always added; the China and US rows are added only when those
            // markets are open for the account.
            TradeHelper.isBroker9(accountInfo) -> {
                items.add(AccountDetailItem.HongKongAccountItem())
                if (accountInfo?.isAShareOpen() == true) {
                    items.add(AccountDetailItem.ChinaAccountItem())
                }
                if (UsStockGuard.isUsStockOpened(accountInfo)) {
                    items.add(AccountDetailItem.UsAccountItem())
                }
            }
            // Singapore cash accounts list three market rows, while the margin branch below lists
            // max, cash and long buying power instead. Both add the option row only when option
            // trading is open.
            TradeHelper.isSingaporeBroker(accountInfo) && isCashAccount -> {
                items.add(AccountDetailItem.UsAccountItem())
                items.add(AccountDetailItem.HongKongAccountItem())
                items.add(AccountDetailItem.ChinaAccountItem())
                if (accountInfo?.isOpenOptionTrade() == true) {
                    items.add(AccountDetailItem.QuoteItem())
                }
            }
            TradeHelper.isSingaporeBroker(accountInfo) && !isCashAccount -> {
                items.add(AccountDetailItem.MaxBuyingItem())
                items.add(AccountDetailItem.CashBuyingItem())
                items.add(AccountDetailItem.LongBuyPowerItem())
                if (accountInfo?.isOpenOptionTrade() == true) {
                    items.add(AccountDetailItem.QuoteItem())
                }
            }
            // These two rows are the ones setWbJPData(CurrencyCapitalMap) fills.
            TradeHelper.isBrokerGroup13(accountInfo) -> {
                items.add(AccountDetailItem.JapanAccountItem())
                items.add(AccountDetailItem.UsAssetItem())
            }
            TradeHelper.isAuBroker(accountInfo) && isCashAccount -> {
                items.add(AccountDetailItem.UsAccountItem())
                items.add(AccountDetailItem.AustraliaAccountItem())
                if (accountInfo?.isOpenOptionTrade() == true) {
                    items.add(AccountDetailItem.QuoteItem())
                }
            }
            // The Australian margin rows are the Singapore margin set without LongBuyPowerItem.
            TradeHelper.isAuBroker(accountInfo) && !isCashAccount -> {
                items.add(AccountDetailItem.MaxBuyingItem())
                items.add(AccountDetailItem.CashBuyingItem())
                if (accountInfo?.isOpenOptionTrade() == true) {
                    items.add(AccountDetailItem.QuoteItem())
                }
            }
        }

        return items
    }

    /**
     * Writes the given values into the matching rows, all formatted with the one currencyCode. Row
     * types with no parameter here keep their value. Parameters whose row is not in the current
     * list are never used.
     */
    fun updateOptionValues(
        cashValue: String?,
        optionValue: String?,
        quoteValue: String?,
        shortSellValue: String?,
        bankTransferValue: String?,
        currencyCode: String?
    ) {
        mAdapter.data.forEach { item ->
            when (item) {
                is AccountDetailItem.CashBuyingItem -> {
                    // cashValue reaches CashBuyingItem for cash accounts and FundingItem for
                    // margin accounts, since the isArmsBroker branches of buildItems add one or
                    // the other.
                    item.value = cashValue.fm(currencyCode)
                }
                is AccountDetailItem.FundingItem -> {
                    item.value = cashValue.fm(currencyCode)
                }
                is AccountDetailItem.OptionItem -> {
                    item.value = optionValue.fm(currencyCode)
                }
                is AccountDetailItem.QuoteItem -> {
                    item.value = quoteValue.fm(currencyCode)
                }
                is AccountDetailItem.BankTransferItem -> {
                    item.value = bankTransferValue.fm(currencyCode)
                }
                is AccountDetailItem.ShortSellItem -> {
                    item.value = shortSellValue.fm(currencyCode)
                }
                else -> {}
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Unlike updateOptionValues, each row is formatted with its own capital's currency. A null
     * capital passes null as both the amount and the code.
     */
    fun updateAccountBuyingPower(
        hkCapital: CurrencyCapital?,
        chinaCapital: CurrencyCapital?,
        usCapital: CurrencyCapital?
    ) {
        mAdapter.data.forEach { item ->
            when (item) {
                is AccountDetailItem.HongKongAccountItem -> {
                    item.value = hkCapital?.buyingPower.fm(hkCapital?.currency)
                }
                is AccountDetailItem.ChinaAccountItem -> {
                    item.value = chinaCapital?.buyingPower.fm(chinaCapital?.currency)
                }
                is AccountDetailItem.UsAccountItem -> {
                    item.value = usCapital?.buyingPower.fm(usCapital?.currency)
                }
                else -> {}
            }
        }

        mAdapter.notifyDataSetChanged()
    }

    /**
     * Each market row shows the equityBuyPower of its own currency entry, while the option row
     * takes USD optionBuyPower. A missing currency entry gives a null amount and a null code.
     */
    fun setWbSGData(currencyCapitalMap: CurrencyCapitalMap) {
        mAdapter.data.forEach {
            when (it) {
                is AccountDetailItem.UsAccountItem -> {
                    it.value = currencyCapitalMap.USD?.equityBuyPower.fm(
                        currencyCapitalMap.USD?.currency
                    )
                }
                is AccountDetailItem.HongKongAccountItem -> {
                    it.value = currencyCapitalMap.HKD?.equityBuyPower.fm(
                        currencyCapitalMap.HKD?.currency
                    )
                }
                is AccountDetailItem.SingaporeAccountItem -> {
                    it.value = currencyCapitalMap.SGD?.equityBuyPower.fm(
                        currencyCapitalMap.SGD?.currency
                    )
                }
                is AccountDetailItem.ChinaAccountItem -> {
                    it.value = currencyCapitalMap.CNH?.equityBuyPower.fm(
                        currencyCapitalMap.CNH?.currency
                    )
                }
                is AccountDetailItem.QuoteItem -> {
                    it.value = currencyCapitalMap.USD?.optionBuyPower.fm(
                        currencyCapitalMap.USD?.currency
                    )
                }
                else -> {}
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Used with a single BuyingPowerSummary, this overload formats every row with the summary's
     * one currencyId.
     */
    fun setWbSGData(data: BuyingPowerSummary) {
        mAdapter.data.forEach {
            when (it) {
                is AccountDetailItem.MaxBuyingItem -> {
                    it.value = data.buyingPower.fm(data.currencyId)
                }
                is AccountDetailItem.CashBuyingItem -> {
                    it.value = data.cashBuyingPower.fm(data.currencyId)
                }
                is AccountDetailItem.LongBuyPowerItem -> {
                    it.value = data.shortBuyingPower.fm(data.currencyId)
                }
                is AccountDetailItem.QuoteItem -> {
                    it.value = data.optionBuyingPower.fm(data.currencyId)
                }
                is AccountDetailItem.FundItem -> {
                    it.value = data.fundsBuyingPower.fm(data.currencyId)
                }
                else -> {}
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Australian counterpart of setWbSGData(CurrencyCapitalMap): USD and AUD equity rows, and the
     * option row from USD optionBuyPower.
     */
    fun setWbAuData(currencyCapitalMap: CurrencyCapitalMap) {
        mAdapter.data.forEach {
            when (it) {
                is AccountDetailItem.UsAccountItem -> {
                    it.value = currencyCapitalMap.USD?.equityBuyPower.fm(
                        currencyCapitalMap.USD?.currency
                    )
                }
                is AccountDetailItem.AustraliaAccountItem -> {
                    it.value = currencyCapitalMap.AUD?.equityBuyPower.fm(
                        currencyCapitalMap.AUD?.currency
                    )
                }
                is AccountDetailItem.QuoteItem -> {
                    it.value = currencyCapitalMap.USD?.optionBuyPower.fm(
                        currencyCapitalMap.USD?.currency
                    )
                }
                else -> {}
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Same field-to-row mapping as setWbSGData(BuyingPowerSummary), again formatted with a single
     * currencyId.
     */
    fun setWbAuData(data: BuyingPowerSummary) {
        mAdapter.data.forEach {
            when (it) {
                is AccountDetailItem.MaxBuyingItem -> {
                    it.value = data.buyingPower.fm(data.currencyId)
                }
                is AccountDetailItem.CashBuyingItem -> {
                    it.value = data.cashBuyingPower.fm(data.currencyId)
                }
                is AccountDetailItem.LongBuyPowerItem -> {
                    it.value = data.shortBuyingPower.fm(data.currencyId)
                }
                is AccountDetailItem.QuoteItem -> {
                    it.value = data.optionBuyingPower.fm(data.currencyId)
                }
                is AccountDetailItem.FundItem -> {
                    it.value = data.fundsBuyingPower.fm(data.currencyId)
                }
                else -> {}
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Fills the two rows that buildItems gives isBrokerGroup13 accounts: JPY and USD
     * equityBuyPower, each formatted with its own currency.
     */
    fun setWbJPData(currencyCapitalMap: CurrencyCapitalMap) {
        mAdapter.data.forEach {
            when (it) {
                is AccountDetailItem.JapanAccountItem -> {
                    it.value = currencyCapitalMap.JPY?.equityBuyPower.fm(
                        currencyCapitalMap.JPY?.currency
                    )
                }
                is AccountDetailItem.UsAssetItem -> {
                    it.value = currencyCapitalMap.USD?.equityBuyPower.fm(
                        currencyCapitalMap.USD?.currency
                    )
                }
                else -> {}
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Turns a currency code into its numeric id with CurrencyUtils.getCurrencyId, then formats
     * with the Int overload below.
     */
    private fun String?.fm(code: String?): String {
        return this.fm(CurrencyUtils.getCurrencyId(code))
    }

    /**
     * Kotlin picks this overload when the currency is already an Int id, and the String overload
     * above when it is a code.
     */
    private fun String?.fm(c: Int): String {
        return NumberUtils.formatNumber(this, c, false)
    }

    /**
     * Description for isArmsBroker accounts. It is the summary text, then a space except in
     * Chinese locales, then the withdraw-available text as a link in theme colour fz011. The link
     * opens the buying-power FAQ in a web view, in Chinese or English by device language.
     */
    private fun showBuyingPowerDesc() {
        val withdrawAvailable = resources.getString(R.string.JY_Withdraw_Available_1005)
        val clickableColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.fz011)
        val spanText = SpannableStringBuilder().apply {
            append(
                "${resources.getString(R.string.JY_ZHZB_SY_60_1014)}${
                    if (DeviceUtils.isChinese())  "" else " "
                }"
            )
            appendClickable(
                text = withdrawAvailable,
                color = clickableColor,
                click = { _, _ ->
                    val helperFaqUrl = if (
                        DeviceUtils.isChinese()
                    )
                        HelpFaqUrl.BUYING_POWER_CN else
                        HelpFaqUrl.BUYING_POWER_EN
                    JumpRouter.jump(context, ActionCollection.webViewUrl(
                        helperFaqUrl.toUrl(),
                        ""
                    ))
                }
            )
        }
        binding.tvDesc.text = spanText
        FontUtils.appendIconFontColored(binding.tvDesc, com.talvidor.core.R.string.icon_chevron_right, clickableColor)
        // Without a movement method the TextView does not pass taps to the ClickableSpan, so the
        // link would not respond.
        binding.tvDesc.movementMethod = LinkMovementMethod()
    }

    /**
     * Description for isAuBroker accounts: the same summary text and locale spacing, but no link
     * and no icon.
     */
    private fun showCashDesc() {
        val descHintStr = "${resources.getString(R.string.JY_ZHZB_SY_60_1014)}${if (DeviceUtils.isChinese())  "" else " "}"
        binding.tvDesc.text = descHintStr
        binding.tvDesc.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Hong Kong version of showBuyingPowerDesc: the same text, link and chevron, but the FAQ page
     * has three language variants.
     */
    private fun showHkDesc() {
        val withdrawAvailable = resources.getString(R.string.JY_Withdraw_Available_1005)
        val clickableColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.fz011)
        val spanText = SpannableStringBuilder().apply {
            append(
                "${resources.getString(R.string.JY_ZHZB_SY_60_1014)}${if (DeviceUtils.isChinese())  "" else " "}"
            )
            appendClickable(
                text = withdrawAvailable,
                color = clickableColor,
                click = { _, _ ->
                    val helperFaqUrl = if (DeviceUtils.isTraditionalChinese()) {
                        HelpFaqUrl.WB_HK_BUYING_POWER_ZH_TW
                    } else if (DeviceUtils.isSimplifiedChinese()) {
                        HelpFaqUrl.WB_HK_BUYING_POWER_ZH
                    } else {
                        HelpFaqUrl.WB_HK_BUYING_POWER_EN
                    }
                    JumpRouter.jump(context, ActionCollection.webViewUrl(
                        helperFaqUrl.toUrl(false),
                        ""
                    ))
                }
            )
        }
        binding.tvDesc.text = spanText
        FontUtils.appendIconFontColored(binding.tvDesc, com.talvidor.core.R.string.icon_chevron_right, clickableColor)
        binding.tvDesc.movementMethod = LinkMovementMethod()
    }

    /**
     * Singapore description: plain summary text with no link, no trailing space and no movement
     * method set here.
     */
    private fun showTradeDesc() {
        binding.tvDesc.text = R.string.JY_ZHZB_SY_60_1014.getFormattedString()
    }

    /**
     * isBrokerGroup13 description: a separate plain string with no link.
     */
    private fun showRbwaDesc() {
        binding.tvDesc.text = R.string.RBWA_Asset_1040.getFormattedString()
    }

    fun setWbJPData(data: BuyingPowerSummary) {
    }
}
