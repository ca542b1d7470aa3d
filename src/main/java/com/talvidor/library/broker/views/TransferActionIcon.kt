/*
 * Image view whose drawable is chosen once, during construction, from the icon_type XML attribute
 * and whether the dark theme is active at that moment. The two private mappers translate the same
 * integer codes into light or dark drawables.
 */
package com.talvidor.library.broker.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R

class TransferActionIcon(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {



    /**
     * Explicit one- and two-argument constructors, because the primary constructor's default
     * arguments are not exposed as overloads to the layout inflater.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.TransferActionIcon)
        // An absent attribute reads as 0, which both mappers send to their else branch, so 0 is
        // passed to setImageResource.
        val iconType = typeArray.getInteger(R.styleable.TransferActionIcon_icon_type, 0)
        val isDark = ThemeUtils.isDarkThemeActive()
        val iconRes = if (isDark) {
            darkIconRes(iconType)
        } else {
            lightIconRes(iconType)
        }
        // Recycled only after the integer has been read, which is the last use of the TypedArray.
        typeArray.recycle()
        setImageResource(iconRes)
    }

    private fun lightIconRes(iconType: Int?): Int {
        iconType ?: return 0
        // For example, icon_type 3 in the light theme resolves to ic_icon_chujin.
        return when (iconType) {
            //入金
            1 -> R.drawable.ic_icon_deposit
            //定期入金
            2 -> R.drawable.icon_dingqirujin
            //出金
            3 -> R.drawable.ic_icon_chujin
            //转入
            4 -> R.drawable.ic_icon_transfer_in
            //  转出
            5 -> R.drawable.ic_icon_transfer_out
            //  法币兑换
            6 -> R.drawable.ic_currency24_24
            // 加密货币转入
            7 -> R.drawable.ic_icon_crypto_in
            // 加密货币转出
            8 -> R.drawable.ic_icon_crypto_out
            // 现金账户
            9 -> R.drawable.ic_cash_account_24_light
            else -> 0
        }
    }

    private fun darkIconRes(iconType: Int?): Int {
        iconType ?: return 0
        // Uses the same codes 1 to 9 as lightIconRes, so a new icon type needs a case in both
        // mappers.
        return when (iconType) {
            //入金
            1 -> R.drawable.ic_deposit_dark
            //定期入金
            2 -> R.drawable.ic_recurring_deposit_dark
            //出金
            3 -> R.drawable.ic_withdraw_dark
            //转入
            4 -> R.drawable.ic_transfer_into_dark
            //  转出
            5 -> R.drawable.ic_transfer_out_dark
            //  法币兑换
            6 -> R.drawable.ic_currency_exchange_dark
            // Crypto transfer-in and transfer-out, matching codes 7 and 8 in the light mapping.
            7 -> R.drawable.ic_transfer_crypto_into_dark
            8 -> R.drawable.ic_transfer_crypto_out_dark
            // 现金账户
            9 -> R.drawable.ic_cash_account_24_dark
            else -> 0
        }
    }

    companion object
}
