/*
 * Offers an order-type choice whose dialog is set up from public fields that the host sets before
 * the dialog opens. requestTradeInfo records the ticker's currency and broker and resets the
 * fractional flag. Unless modify is set, it then loads broker permissions asynchronously.
 * supportFractional becomes true only when the broker entry allows fractions and the user's
 * account has US fractional trading open. The optional callback runs only when, in addition, the
 * AB test and the broker's amount mode are both enabled.
 */
package com.talvidor.library.broker.common.order.view.select

import android.content.Context
import android.util.AttributeSet
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.library.broker.common.fractional.UsFractionalManager
import com.talvidor.library.broker.common.order.setting.config.OrderSettingConfig
import com.talvidor.library.trade.mananger.BrokerPermissionManager
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.mananger.cache.TickerTradeCache
import com.talvidor.library.trade.order.common.views.input.BaseOrderSelectDialogV7
import com.talvidor.library.trade.order.common.views.input.ordertype.OrderTypeHelper
import com.talvidor.library.trade.order.common.views.input.ordertype.OrderTypeItem
import com.talvidor.library.trade.order.common.views.input.ordertype.OrderTypeSelectDialogV7

class OrderTypeSelectInputLayout constructor(
    context: Context, attributeSet: AttributeSet?
) : OrderSelectInputLayoutV2<OrderTypeItem>(context, attributeSet) {
    /**
     * These fields are read when the dialog is built, not when they are set, so changes made
     * before the dialog opens take effect.
     */
    var crypto: Boolean = false
    var supportFractional: Boolean = false
    var showOrderTypeFAQ: Boolean = false
    var modify: Boolean = false
    var action: String = "BUY"
    var showImage: Boolean = true
    var brokerId: Int = -1
    /**
     * Set only by requestTradeInfo from the ticker. It stays -1 until that method runs.
     */
    private var currencyId: Int = -1

    init {
        super.setV7SelectStyle(true)
        // The layout passes itself in so that createSelectDialog reads the field values at the
        // moment the dialog opens.
        super.setSelectDialogCreatorV7 { list, item ->
            createSelectDialog(
                this@OrderTypeSelectInputLayout,
                context,
                list,
                item
            )
        }
        super.setShowHelp(false)
    }

    private fun createSelectDialog(
        layout: OrderTypeSelectInputLayout, context: Context, list: List<OrderTypeItem>,
        orderType: OrderTypeItem
    ): BaseOrderSelectDialogV7<OrderTypeItem> {
        val dialog = OrderTypeSelectDialogV7()
        // OrderTypeHelper.buildOrderTypes turns the raw list into dialog entries for the current
        // action and crypto flag. The selected orderType is passed by its value.
        return dialog.configure(
            orderType.value, layout.action,
            layout.brokerId, layout.showOrderTypeFAQ,
            layout.showImage,
            layout.supportFractional,
            layout.currencyId,
            OrderTypeHelper.buildOrderTypes(context, list, layout.action, layout.crypto).toMutableList()
        )
    }

    /**
     * Returns the current supportFractional flag and has no other effect.
     */
    fun initView() = supportFractional

    @JvmOverloads
    fun requestTradeInfo(
        context: Context,
        brokerId: Int,
        ticker: TickerBase,
        function: (() -> Unit)? = null
    ) {
        this.currencyId = ticker.currencyId
        // The flag is cleared before any load, so a true left over from an earlier ticker does not
        // remain while the new permissions are loading.
        this.supportFractional = false
        this.brokerId = brokerId
        // In modify mode no permissions are requested, so supportFractional stays false and the
        // callback never runs.
        if (modify) {
            return
        }
        val permissionManager = BrokerPermissionManager.getInstance()
        permissionManager.loadPermissions(
            context,
            ticker.tickerId,
            false,
            object : BrokerPermissionManager.PermissionCallback {
                // A failed load is ignored, so supportFractional keeps the false set above.
                override fun onLoadFailed(reason: String?) {}

                override fun onPermissionsLoaded(cache: TickerTradeCache?) {
                    cache?.brokerEnableTrades?.forEach {
                        // Compares against the brokerId parameter, which is the same value just
                        // stored in this.brokerId.
                        if (it.brokerId == brokerId && it.canFract) {
                            // 拿券商对应的账户，判断用户是否开通了美股碎股权限, 开通过才显示碎股相关的
                            val account =
                                TradeAccountDataManager.getInstance()
                                    .getAccountByBrokerId(brokerId)
                            supportFractional = account != null && account.isOpenUsFrac
                            // The non-short-circuit `and` means UsFractionalManager's config is
                            // read even when the AB test is off. A null config counts as disabled.
                            if (initView() && (OrderSettingConfig.getInstance().isAbTestEnabled() and (UsFractionalManager.instance.getConfig(
                                    brokerId
                                )?.isEnableAmountModel() == true))
                            ) {
                                function?.invoke()
                            }
                        }
                    }
                }
            })
    }
}
