/*
 * Lets the user switch the order amount between a share quantity ("QTY") and a cash amount
 * ("CASH") for crypto tickers. Each change of type goes through `applyQuantityType`, which looks
 * up scale, step and unit for that type in the ticker's quantity cache and reports them through
 * `switchCallBack`. `restoreQuantityType` brings back the saved type and applies it twice, first
 * from the local cache and again when a fresh cache arrives. Orders with a side other than buy are
 * locked to "QTY" with the switch hidden.
 */
package com.talvidor.library.broker.common.order.view.quantity.title

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.order.view.quantity.QuantityListener
import com.talvidor.library.broker.common.order.view.quantity.QuantityManager
import com.talvidor.library.broker.common.order.view.quantity.QuantityTextUtils
import com.talvidor.library.trade.databinding.LayoutQuantityInputLeftViewCryptoBinding
import com.talvidor.library.tradenetwork.bean.summary.TickerQuantityCache
import com.talvidor.networkapi.logging.AppSettings
import com.talvidor.resource.R

internal class CryptoQuantityLeftView(
    context: Context,
    attributeSet: AttributeSet?
) : BaseQuantityLeftView(context, attributeSet) {

    /**
     * Inflated into this view on first use, which is the `init` block, so the layout exists from
     * construction.
     */
    private val viewBinding by lazy {
        LayoutQuantityInputLeftViewCryptoBinding.inflate(LayoutInflater.from(context), this, true)
    }
    private var currentAction: String? = null
    private var quantityType = "CASH"

    init {
        // Legacy CN builds use a 13dp label size instead of the layout's default.
        if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
            viewBinding.tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f)
        }

        viewBinding.tvSwitchType.setOnClickListener { switchQuantityType() }
        val strokeColor = ThemeUtils.resolveThemeColor(context, R.attr.nc401)
        viewBinding.tvSwitchType.background =
            DrawableUtils.createStrokeDrawable(1.0f, strokeColor, floatArrayOf(4.0f))
    }

    // Switching between quantity and cash input is only offered for buy orders or when no side is set
    private fun isSwitchEnable() = currentAction == null || currentAction == "BUY"

    override fun restoreQuantityType() {
        quantityType = AppSettings.getInstance().getString(
            "sp_key_trade_quantity_type_v2", quantityType
        )

        // Applied from the current cache right away so the input is usable before the network
        // answer arrives.
        applyQuantityType(QuantityManager.getInstance().getQuantityCache(ticker), true)
        QuantityManager.getInstance().requestQuantityCache(ticker, object : QuantityListener {
            override fun onSuccess(cache: TickerQuantityCache) {
                // Drops a reply meant for an earlier ticker, for example when the ticker changed
                // while the request was running.
                if (!TextUtils.equals(ticker?.tickerId, cache.tickerId)) {
                    return
                }

                applyQuantityType(cache, true)
            }

            // On failure the values already applied from the local cache stay in effect.
            override fun onError(msg: String) {

            }
        })
    }

    override fun setQuantityType(quantityType: String) {
        this.quantityType = quantityType
        // `refresh` is false here, unlike in `restoreQuantityType`, so the callback can tell a
        // user switch from a restore.
        applyQuantityType(QuantityManager.getInstance().getQuantityCache(ticker), false)
    }

    override fun getChangeTypeView(): View = viewBinding.tvSwitchType

    override fun getAction(): String? = currentAction

    /**
     * Also stored in the base class so code reading the base field sees the same side.
     */
    override fun setAction(value: String?) {
            this.currentAction = value
            super.setAction(value)

            if (!isSwitchEnable()) {
                viewBinding.tvSwitchType.visibility = View.GONE
                // Must run before the label is built, because it refreshes the unit text the label
                // appends; e.g. "SELL" forces "QTY" and the label ends with the quantity unit.
                // Going back to "BUY" later leaves the type at "QTY".
                setQuantityType("QTY")
                viewBinding.tvLabel.text = context.getString(com.talvidor.library.trade.R.string.JY_Crypto_Trade_1005) + (if (DeviceUtils.isCjkLocale()) "" else " ") + viewBinding.tvSwitchType.text
            } else {
                viewBinding.tvSwitchType.visibility = View.VISIBLE
                viewBinding.tvLabel.text = context.getString(com.talvidor.library.trade.R.string.JY_Crypto_Trade_1005)
            }
        }

    private fun switchQuantityType() {
        if (!isSwitchEnable()) {
            return
        }

        // Any value other than "QTY", including an unknown saved one, switches to "QTY".
        if ("QTY" == quantityType) {
            setQuantityType("CASH")
        } else {
            setQuantityType("QTY")
        }
    }

    private fun applyQuantityType(cache: TickerQuantityCache, refresh: Boolean) {
        // With no callback set, only the unit text below changes.
        switchCallBack?.switchType(
            quantityType,
            QuantityTextUtils.getScale(cache, quantityType),
            QuantityTextUtils.getIncreaseStep(cache, quantityType),
            refresh,
        )

        // The unit comes from the cache for the current type and the ticker's display symbol.
        viewBinding.tvSwitchType.text =
            QuantityTextUtils.getQuantityUnit(cache, quantityType, ticker?.disSymbol)
    }
}
