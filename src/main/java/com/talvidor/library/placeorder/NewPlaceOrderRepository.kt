/*
 * Supplies the steps around combo order placement: choosing a default asset type, indexing
 * positions by asset type, submitting the order and reading check warnings. The default asset type
 * comes from a per-broker preference, kept only if the cached broker permissions for the ticker
 * list it. Submission routes to one of three lazily built remote sources by broker id and turns
 * the outcome into at most one of the success, check-result or failure callbacks. Unmatched
 * brokers and unusable responses go through a shared error reporter.
 */
package com.talvidor.library.placeorder

import android.content.Context
import android.text.TextUtils
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.broker.common.abtest.BrokerABTestManager
import com.talvidor.library.broker.common.order.setting.config.TradeSpConfig
import com.talvidor.library.repository.remote.HkComboOrderRemoteSource
import com.talvidor.library.repository.remote.SgComboOrderRemoteSource
import com.talvidor.library.repository.remote.UsComboOrderRemoteSource
import com.talvidor.library.trade.dialog.showAccountStatusDialog
import com.talvidor.library.trade.mananger.BrokerPermissionManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.TradeConstants
import com.talvidor.library.tradenetwork.bean.AccountBalance
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.ComboOrderRequest
import com.talvidor.library.tradenetwork.bean.OrderCheckResult
import com.talvidor.library.tradenetwork.bean.TradeTickerInfo
import com.talvidor.networkapi.R
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.Logger2

/**
 * 下单前置，基础业务 Repository
 */
class NewPlaceOrderRepository {

    private val regionHelper by lazy { RegionHelper() }

    private val usRepository by lazy { UsComboOrderRemoteSource() }

    private val hkRepository by lazy { HkComboOrderRemoteSource() }

    private val optionRepository by lazy { SgComboOrderRemoteSource() }

    /**
     * A crypto ticker always gets "crypto"; otherwise a stored value is kept only when the
     * broker's enabled types contain it, and every other case falls back to "stock".
     */
    fun getDefaultAssetType(brokerId: Int?, tickerBase: TickerBase?): String {
        return if (regionHelper.isCrypto(tickerBase)) {
            "crypto"
        } else {
            // One preference per broker, e.g. brokerId 8 reads "sp_key_order_default_asset_type8";
            // a null brokerId concatenates as "null".
            val key = "sp_key_order_default_asset_type" + brokerId
            val assetType = TradeSpConfig.getInstance().getString(key)
            if (assetType.isNullOrEmpty()) {
                "stock"
            } else {
                // Example: stored "option" with enabled types [stock, option] returns "option";
                // with [stock] or no cached permission it returns "stock".
                val assetTypes = getEnabledAssetTypes(brokerId, tickerBase?.tickerId)
                if (!CollectionUtils.isEmpty(assetTypes) && assetTypes.contains(assetType)) {
                    assetType
                } else {
                    "stock"
                }
            }
        }
    }

    /**
     * Returns the comma-split types of the first cached entry whose brokerId equals the given one;
     * later entries are not scanned. A null brokerId, missing cache or no match gives an empty
     * list. Parts are not trimmed.
     */
    private fun getEnabledAssetTypes(brokerId: Int?, tickerId: String?): MutableList<String> {
        val assetTypes = mutableListOf<String>()
        val tickerCache = BrokerPermissionManager.getInstance().getCachedInfo(tickerId)
        if (tickerCache != null && !CollectionUtils.isEmpty(tickerCache.brokerEnableTrades)) {
            tickerCache.brokerEnableTrades.forEach {
                if (brokerId != null && it.brokerId == brokerId && !CollectionUtils.isEmpty(
                        it.types
                    )
                ) {
                    assetTypes.addAll(it.types.split(","))
                    return assetTypes
                }
            }
        }
        return assetTypes
    }

    /**
     * Keys each non-null position by asset type, with an empty or null type stored as "stock"; a
     * later position with the same type replaces an earlier one, and a null list gives an empty
     * map.
     */
    fun mapPositionsByAssetType(accountDetailInfo: AccountBalance): HashMap<String, TradeTickerInfo> {
        //拿到AccountDetailInfo信息
        val map = HashMap<String, TradeTickerInfo>()
        accountDetailInfo.positionList?.forEach {
            if (it != null) {
                if (TextUtils.isEmpty(it.assetType)) {
                    map["stock"] = it
                } else {
                    map[it.assetType] = it
                }
            }
        }
        return map
    }

    /**
     * The check-result path calls nothing when onCheckResult is null; forceSubmit and isConfirmed
     * pass through unchanged to the chosen source.
     */
    suspend fun submitComboOrder(
        accountInfo: AccountInfo,
        request: ComboOrderRequest,
        forceSubmit: Boolean,
        onSuccess: (String) -> Unit,
        onFailure: (String, String, String?) -> Unit,
        onCheckResult: ((Boolean?, List<OrderCheckResult.WarningItem>?) -> Unit)? = null,
        isConfirmed:Boolean = false
    ) {
        // Broker checks run in this order and the first match wins; only usRepository also gets
        // the A/B-test flag, and no match yields null.
        val result = when {
            TradeHelper.isSupportedBrokerId(accountInfo.brokerId) -> usRepository.submitComboOrder(accountInfo, request, forceSubmit, isOrderAbTestEnabled(accountInfo),isConfirmed)
            TradeHelper.isBroker9Id(accountInfo.brokerId) -> hkRepository.submitComboOrder(accountInfo, request, forceSubmit, isConfirmed)
            TradeHelper.isSingaporeBrokerId(accountInfo.brokerId) -> optionRepository.submitComboOrder(accountInfo, request, forceSubmit, isConfirmed)
            else -> null
        }
        if (result == null) {
            reportServerError(onFailure, "interface error !!!! : submitComboOrder no broker.")
        } else if (result.isSuccess && result.data != null) {
            val data = result.data!!
            if (data.placeVo?.comboId != null) {
                onSuccess(data.placeVo!!.comboId)
            } else if (data.checkVo != null) {
                onCheckResult?.invoke(data.checkVo!!.forward, data.checkVo!!.checkResultList)
            } else {
                reportServerError(
                    onFailure,
                    "interface error !!!! : submitComboOrder checkVo == null"
                )
            }
        } else {
            onFailure(result.code2, result.message, result.serialId)
        }
    }

    /**
     * 处理校验结果：账户限制处理
     * @return true-存在账户限制；false-无账户限制
     */
    fun handleCheckResults(context: Context, accountInfo: AccountInfo?, list: List<OrderCheckResult.WarningItem>?): Boolean {
        list?.forEach {
            if (TradeConstants.RESTRICTED_ACCOUNT_CODES.contains(it.code)) {
                // With a null accountInfo no dialog is shown, yet true is still returned.
                accountInfo?.let { info ->
                    showAccountStatusDialog(
                        context,
                        info,
                        it.msg
                    )
                }
                return true
            }
        }
        return false
    }

    /**
     * Logs the detailed message under TradeViewTag, then gives the caller a generic "server_error"
     * code with localized unknown-error text and no serialId.
     */
    private fun reportServerError(onFailure: (String, String, String?) -> Unit, message: String) {
        Logger2.log("TradeViewTag", message)
        if (BaseApplication.instance.isInBackground) {
            ToastHelper.showToast(message)
        }
        onFailure(
            "server_error",
            getFormattedString(R.string.Android_error_unknown),
            null
        )
    }

    /**
     * Both checks must pass; with `and` each manager is queried even when the first returns false.
     */
    private fun isOrderAbTestEnabled(accountInfo: AccountInfo): Boolean =
        BrokerABTestManager.getInstance().supportsOptionSpread(accountInfo) and ABTestManager.getInstance()
            .isComboOrderCheckEnabled()
}
