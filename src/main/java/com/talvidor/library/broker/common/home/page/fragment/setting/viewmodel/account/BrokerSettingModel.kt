/*
 * Base for the per-account settings models: subclasses supply rows and may supply a trade model.
 * refreshWithCallback refreshes that model, and its listener reports the result back.
 */
package com.talvidor.library.broker.common.home.page.fragment.setting.viewmodel.account

import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.library.broker.common.home.page.fragment.setting.AccountSettingItem
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel

abstract class BrokerSettingModel(protected val accountInfo: AccountInfo) {

    /**
     * True from the start of a refresh until the listener fires; AccountSettingViewModel polls it
     * to tell when all refreshes are done.
     */
    var isLoading: Boolean = false

    private var callback: ((Boolean, String?) -> Unit)? = null

    val listener: BaseModel.ModelListener by lazy { 
        BaseModel.ModelListener { model, type, s, isPullDown, isHasNextPage, isLocalCache ->
            val isSuccess = type == 1
            if (isSuccess) {
                onModelUpdated(model)
            }
            isLoading = false
            callback?.invoke(isSuccess, s)
        }
    }

    /**
     * Built once on first access and registered with listener at that time.
     */
    val tradeModel: TradeSinglePageModel<*, *>? by lazy { 
        createTradeModel()?.apply { 
            register(listener)
        }
    }

    fun refreshWithCallback(callback: (Boolean, String?) -> Unit) {
        // With no trade model the callback runs right away with success, and isLoading is never
        // set.
        if (tradeModel == null) {
            callback(true, null)
            return
        }
        this.callback = callback
        isLoading = true
        tradeModel?.refresh()
    }

    protected abstract fun onModelUpdated(model: BaseModel<*>)

    protected abstract fun createTradeModel(): TradeSinglePageModel<*, *>?

    abstract fun buildSettingItems(): List<AccountSettingItem>

    abstract fun addSettingItems(pos: Int, list: MutableList<AccountSettingItem>)
}
