/*
 * Defines the rows shown on an account detail screen. Each subclass fixes a localized label and an
 * icon, and carries a value that is filled in after the row is created. The label is resolved
 * through getFormattedString when the row is constructed, not when it is drawn. Every subclass
 * passes only the label and the icon, so each starts with a null value and no click handler.
 */
package com.talvidor.library.broker.talvidor.account.detail.view

import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.library.trade.R

/**
 * Only name and iconRes are fixed for good. value is a var so the screen can set the figure for a
 * row after it exists. clickBlock takes a Unit argument, so a caller invokes it as
 * clickBlock?.invoke(Unit).
 */
sealed class AccountDetailItem(val name: String, val iconRes: Int, var value: String? = null, val clickBlock: ((Unit) -> Unit)? = null) {

    /** 港股账户*/
    class HongKongAccountItem : AccountDetailItem(getFormattedString(R.string.HK_Accou_Details_1006), R.drawable.ic_xianggang)

    class ChinaAccountItem : AccountDetailItem(getFormattedString(R.string.HK_Accou_Details_1007),R.drawable.ic_zhongguo)

    /**美国账户 */
    class UsAccountItem : AccountDetailItem(getFormattedString(R.string.HK_Accou_Details_1061),R.drawable.ic_meiguo)

    /**
     * Uses the same icon as UsAccountItem but a different label resource, so the two rows look
     * alike apart from their text.
     */
    class UsAssetItem : AccountDetailItem(getFormattedString(R.string.RBWA_Asset_1058),R.drawable.ic_meiguo)

    /**日本股市 */
    class JapanAccountItem : AccountDetailItem(getFormattedString(R.string.RBWA_Asset_1036),R.drawable.ic_jp)

    /**
     * 新加坡
     */
    class SingaporeAccountItem: AccountDetailItem(getFormattedString(R.string.Buy_Power_Dtl_1021),R.drawable.ic_xinjiapo)

    /**
     * 澳大利亚
     */
    class AustraliaAccountItem: AccountDetailItem(getFormattedString(R.string.AUapp_Trade_BP_0000),R.drawable.ic_australia)

    /**
     * 现金购买力
     */
    class CashBuyingItem : AccountDetailItem(getFormattedString(R.string.Buy_Power_Dtl_1023),R.drawable.ic_xianjingoumai)

    /** 可购买力*/
    class LongBuyPowerItem : AccountDetailItem(getFormattedString(R.string.Buy_Power_Dtl_1002),R.drawable.ic_maikonggml)

    /**
     * 短选购买力
     */
    class ShortSellItem :AccountDetailItem(getFormattedString(R.string.Detail_Bp_Type_1003),R.drawable.ic_sxgml)

    /**
     * Like the rows around it, this row takes its label from a string resource and has no click
     * handler.
     */
    class BankTransferItem :AccountDetailItem(getFormattedString(R.string.Detail_Bp_Type_1002),R.drawable.ic_szhbgml)

    class FundingItem : AccountDetailItem(getFormattedString(R.string.JY_ZHZB_SY_60_1015),R.drawable.ic_rngml)

    /**
     * 最大购买力
     */
    class MaxBuyingItem : AccountDetailItem(getFormattedString(R.string.HK_Accou_Details_1013),R.drawable.ic_zuidagoumai)

    class OptionItem : AccountDetailItem(getFormattedString(R.string.JY_ZHZB_SY_60_1016),R.drawable.ic_gygml)

    /**
     * 基金购买力
     */
    class FundItem : AccountDetailItem(getFormattedString(R.string.Detail_Bp_Type_1111),R.drawable.ic_jjgml)

    /**
     * The last row type; it builds its row the same way as the others, from one label resource and
     * one icon.
     */
    class QuoteItem :AccountDetailItem(getFormattedString(R.string.Detail_Bp_Type_1001),R.drawable.ic_qqgml)

}
