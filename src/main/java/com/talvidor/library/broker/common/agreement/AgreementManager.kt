/*
 * Keeps, for each broker, the agreement groups a trade account still has to sign, and shows a
 * dialog listing them before a business action goes ahead. One lazily created instance registers
 * for account, preference and login events when it is built, then restores its cache for the
 * current user and device. A refresh asks the broker's regional API for each active account's
 * list, at most once every 24 hours. It keeps only the needSign entries, fetches the text of
 * FRACT_01 agreements separately, and persists the result. checkAgreement reads the cached lists
 * to decide whether to show the dialog, and removeAgreements trims the cache and then forces a
 * refetch.
 */
package com.talvidor.library.broker.common.agreement

import android.content.Context
import android.text.Html
import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.trade.listener.TradeStateListener
import com.talvidor.core.framework.baseui.model.CacheManager
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.framework.service.services.account.LoginListener
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeRequests
import com.talvidor.library.tradenetwork.tradeapi.hk.HkTradeApi
import com.talvidor.library.tradenetwork.tradeapi.sg.SgTradeApis
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests
import com.talvidor.networkapi.logging.AppSettings
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.logging.Logger2
import retrofit2.Call

/**
 * 账号协议管理
 */
class AgreementManager private constructor() : LoginListener(), TradeStateListener, PreferenceService.PreferenceChangeListener {

    /**
     * Handed to the agreement dialog; checkAgreement calls onConfirm directly when there is no
     * account, hints are disabled, or nothing needs signing.
     */
    interface AgreementCallback {
        fun onConfirm()
        fun onReject()
    }

    // 缓存每个 broker 的协议列表
    private var brokerAgreements: MutableMap<Int, MutableList<BizAgreement>?>? = null

    // 缓存每个 broker 的协议内容
    private val agreementsByKey: MutableMap<String, Agreement> = mutableMapOf()

    /**
     * Time the dialog was last shown, kept in memory only. It starts at 0, so the first
     * checkAgreement call without a callback always checks, and later ones wait 24 hours.
     */
    private var lastLoadTime: Long = 0

    /**
     * Listeners are registered before loadCache, and loadCache restores data only if a user is
     * already logged in.
     */
    init {
        TradeAccountDataManager.getInstance().addListener(this)
        ServiceRegistry.getInstance().getService(PreferenceService::class.java)?.addListener(1, this)
        ServiceRegistry.getInstance().getService(LoginService::class.java)?.addLoginListener(this)
        loadCache()
    }

    /**
     * 存储到缓存
     */
    fun saveCache() {
        // 检查用户登录信息
        ServiceRegistry.getInstance().getService(LoginService::class.java)?.apply {
            if (isLoggedIn) {
                // The key joins the session uuid and the device id, so each user on each device
                // gets a separate entry; nothing is written while logged out.
                CacheManager.getInstance().put("agreement_manager_cache_data" + session?.uuid + DeviceUtils.getDeviceId(), JsonUtils.toJson(brokerAgreements))
            }
        }
    }

    /**
     * 从缓存中恢复数据
     */
    fun loadCache() {
        // 检查用户登录信息
        ServiceRegistry.getInstance().getService(LoginService::class.java)?.apply {
            if (isLoggedIn) {
                val brokerAgreementsJson = CacheManager.getInstance().get("agreement_manager_cache_data" + session?.uuid + DeviceUtils.getDeviceId())
                try {
                    // If parsing throws, the stored entry is overwritten with an empty string and
                    // brokerAgreements keeps whatever it held before.
                    brokerAgreements = JsonUtils.fromJson<MutableMap<Int, MutableList<BizAgreement>?>>(brokerAgreementsJson, BrokerAgreementsType().type)
                } catch (e: Exception) {
                    CacheManager.getInstance().put("agreement_manager_cache_data" + session?.uuid + DeviceUtils.getDeviceId(), "")
                }
            }
        }
    }

    /**
     * Active accounts are fetched; with force the stored load time is set to 0 first, so the 24
     * hour check treats them as stale. For inactive accounts the broker's list is dropped from
     * memory only, and it stays in the persisted cache until the next saveCache.
     */
    fun refreshAgreements(force: Boolean = false) {
        TradeAccountDataManager.getInstance().allAccounts?.forEach {
            it?.apply {
                // 只更新已登录的有效账户
                if (isActive) {
                    // 强制加载时重置加载时间
                    if (force) {
                        saveLoadTimeFor(it, 0)
                    }
                    fetchAgreements(this)
                } else {
                    // 账户无效时清除缓存中该账户的协议
                    brokerAgreements?.remove(it.brokerId)
                }
            }
        }
    }

    companion object {

        /**
         * Synchronized lazy creation means init, and so listener registration, runs once.
         */
        private val instance: Lazy<AgreementManager> = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AgreementManager()
        }

        @JvmStatic
        fun getInstance(): AgreementManager {
            return instance.value
        }
    }

    /**
     * Fills in the content of entries already placed in agreementsByKey by fetchAgreements. A
     * detail counts only if its agreementId matches, its type is TEXT and its content is not
     * blank. Otherwise the entry is removed, and getFracDialogContent then returns empty text.
     */
    class ContentCallback(
        private val agreements: List<Agreement>,
        private val manager: AgreementManager,
        private val account: AccountInfo
    ) : ApiCallback<List<AgreementDetails>> {
        override fun onSuccess(call: Call<List<AgreementDetails>>, data: List<AgreementDetails>?) {
            for (agreement in agreements) {
                // 匹配协议的 detail
                val detail = data?.find { it?.agreementId == agreement.agreementId && it?.contentType == AgreementContentType.TEXT.value && !it?.content.isNullOrBlank() }
                if (detail != null) {
                    // If the key was removed in the meantime, the safe call does nothing.
                    manager.agreementsByKey[manager.buildCacheKey(account, agreement.code)]?.content = detail.content
                } else {
                    // 如果找不到详情，移除对应的协议
                    manager.agreementsByKey.remove(manager.buildCacheKey(account, agreement.code))
                }
            }
        }

        /**
         * Errors are ignored, so the entries keep whatever content came with the list call.
         */
        override fun onError(errorCode: ErrorResponse) {
            // 错误处理逻辑（目前留空）
        }
    }


    /**
     * 拉取账户协议列表
     */
    private fun fetchAgreements(
        account: AccountInfo,
        onComplete: () -> Unit = {},
        onFailure: (String?) -> Unit = {}
    ) {
        // isCacheExpired also returns false while logged out, so no request is made then. Example:
        // a load 86,400,000 ms ago is still fresh; one 86,400,001 ms ago is refetched.
        if (!isCacheExpired(account)) {
            // 24 小时内已拉取过，不再重复调用
            return
        }
        AgreementHintCache.getInstance().requestHint(account)
        val callback = object : ApiCallback<List<BizAgreement>> {
            override fun onError(errorCode: ErrorResponse) {
                onFailure.invoke(errorCode.msg)
            }

            // The load time is saved only on success, so a failed call is retried on the next
            // refresh.
            override fun onSuccess(call: Call<List<BizAgreement>>?, data: List<BizAgreement>?) {
                // 记录加载时间
                saveLoadTimeFor(account, System.currentTimeMillis())
                // 清空老数据，准备更新
                if (brokerAgreements == null) {
                    brokerAgreements = mutableMapOf()
                }
                // The broker's list is cleared first, so a null response leaves the broker with no
                // list after saveCache.
                brokerAgreements?.set(account.brokerId, null)
                // 更新协议列表
                data?.let { bizAgreementsList ->
                    // 加载需要详情的协议内容
                    val agreementsList = mutableListOf<Agreement>()
                    for (bizAgreements in bizAgreementsList) {
                        // Only the first FRACT_01 of each group is taken, and before the needSign
                        // filter, so its text is loaded even when it need not be signed.
                        bizAgreements?.agrList?.firstOrNull { it?.code == "FRACT_01" }?.let { agr ->
                            agreementsList.add(agr)
                            agreementsByKey[buildCacheKey(account, agr.code)] = agr
                        }
                        if (bizAgreements == null) continue
                        // 更新协议列表，过滤掉 needSign 为 false 的协议
                        bizAgreements.agrList = bizAgreements.agrList?.filter { it?.needSign == true }?.toMutableList()
                    }
                    if (agreementsByKey.isNotEmpty()) {
                        // Deduplicates by code and keeps the first occurrence; for example, two
                        // groups that both contain FRACT_01 send its id only once.
                        val uniqueAgreements = HashSet<String?>()
                        val uniqueList = mutableListOf<Agreement>().apply {
                            agreementsList.forEach { agreement ->
                                if (uniqueAgreements.add(agreement.code)) {
                                    add(agreement)
                                }
                            }
                        }
                        loadAgreementContent(account, uniqueList)
                    }
                    // Groups left with no needSign agreements are dropped from the cached list.
                    val filterList = bizAgreementsList.filterNotNull().filter { it.agrList?.isNotEmpty() == true }
                    // 更新内存缓存
                    if (brokerAgreements == null) {
                        brokerAgreements = mutableMapOf()
                    }
                    brokerAgreements?.set(account.brokerId, filterList.toMutableList())
                }
                // Runs even when data is null, which persists the cleared entry.
                saveCache()
                onComplete()
            }
        }
        // Only US-type (Arms or 88), Singapore and AU brokers are queried. For other brokers no
        // callback arrives, so onComplete never runs and nothing is cached.
        if (TradeHelper.isArmsBroker(account) || TradeHelper.isBroker88(account)){
            UsTradeRequests.queryAgreementList(account.secAccountId, account.brokerId, callback)
        } else if (TradeHelper.isSingaporeBroker(account)){
            // The Singapore and AU queries also pass whether the fractional-share dialog should
            // still be shown.
            SgTradeApis.queryAgreementList(account.secAccountId, shouldShowFracDialog(account), callback)
        } else if (TradeHelper.isAuBroker(account)){
            AuTradeRequests.queryAgreementList(account.secAccountId, shouldShowFracDialog(account), callback)
        }
    }

    /**
     * True only for an active account with US fractional trading open whose user has not dismissed
     * the dialog. The flag is keyed by current uuid and broker id and defaults to true.
     */
    fun shouldShowFracDialog(accountInfo: AccountInfo): Boolean{
        return accountInfo.isActive && accountInfo.isOpenUsFrac && AppSettings.getInstance().getBoolean("$SP_KEY_USER_FRAC_DIALOG${AccountUtils.getCurrentUuid()}${accountInfo.brokerId}", true)
    }

    fun dismissFracDialog(accountInfo: AccountInfo){
        AppSettings.getInstance().setBoolean("$SP_KEY_USER_FRAC_DIALOG${AccountUtils.getCurrentUuid()}${accountInfo.brokerId}", false)
    }

    /**
     * Returns the cached FRACT_01 HTML as styled text, or empty text when it was never loaded or
     * was removed.
     */
    fun getFracDialogContent(accountInfo: AccountInfo): CharSequence{
        val content = getAgreement(accountInfo, "FRACT_01")?.content
        return Html.fromHtml(content ?: "")
    }

    fun getAgreement(accountInfo: AccountInfo, code: String): Agreement? {
        return agreementsByKey[buildCacheKey(accountInfo, code)]
    }

    /**
     * Keyed by code and broker id only, for example "FRACT_01" with broker 8 gives "FRACT_01___8",
     * so the key does not include the user.
     */
    private fun buildCacheKey(account: AccountInfo, code: String?): String {
        return "${code}___${account.brokerId}"
    }

    private fun loadAgreementContent(
        account: AccountInfo,
        agreements: List<Agreement>
    ) {
        val contentCallback = ContentCallback(agreements, this, account)
        val agreementIds = agreements.map { it.agreementId }
        if (TradeHelper.isArmsBroker(account) || TradeHelper.isBroker88(account)){
            // 调用协议详情接口
            UsTradeRequests.queryAgreementDetails(account.secAccountId, agreementIds, contentCallback)
        } else if (TradeHelper.isSingaporeBroker(account)){
            // 新加坡券商接口请求
            SgTradeApis.queryAgreementDetails(account.secAccountId, agreementIds, contentCallback)
        } else if (TradeHelper.isAuBroker(account)){
            // 澳洲券商接口请求
            AuTradeRequests.queryAgreementDetails(account.secAccountId, agreementIds, contentCallback)
        }
    }

    /**
     * Does nothing while logged out. A timestamp of 0 makes the next isCacheExpired true, because
     * now minus 0 exceeds 24 hours.
     */
    private fun saveLoadTimeFor(account: AccountInfo, timestamp: Long) {
        ServiceRegistry.getInstance().getService(LoginService::class.java)?.apply {
            if (!isLoggedIn) return
            // 保存到持久化存储
            AppSettings.getInstance().setLong(SP_KEY_AGREEMENT_LIST_LAST_LOAD_TIME + session?.uuid + account.brokerId + DeviceUtils.getDeviceId(), timestamp)
        }
    }

    /**
     * Returns false when the login service is missing or the user is logged out, and
     * fetchAgreements then skips the request.
     */
    private fun isCacheExpired(account: AccountInfo): Boolean {
        ServiceRegistry.getInstance().getService(LoginService::class.java)?.apply {
            if (!isLoggedIn) return false
            val timestamp = System.currentTimeMillis()
            return timestamp - AppSettings.getInstance().getLong(
                SP_KEY_AGREEMENT_LIST_LAST_LOAD_TIME + session?.uuid + account.brokerId + DeviceUtils.getDeviceId(),
                0
            ) > 24 * 60 * 60 * 1000
        }
        return false
    }

    /**
     * 检查账号协议
     */
    fun checkAgreement(
        context: Context,
        brokerId: Int,
        bizTypeList: MutableList<AgreementBizType>,
        callback: AgreementCallback?
    ){
        // Checks run in order: a missing account or disabled hints confirm at once; otherwise the
        // dialog is shown if any cached group matches.
        Logger2.log("AgreementManager", "checkAgreement, brokerId: $brokerId, bizTypeList:${JSON.toJSON(bizTypeList)}")
        val accountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId)
        if (accountInfo == null){
            callback?.onConfirm()
            return
        }
        if (!AgreementHintCache.getInstance().isHintEnabled(accountInfo)) {
            Logger2.log("AgreementManager", "checkAgreement, isEnable: $brokerId, false")
            callback?.onConfirm()
            return
        }
        // 有回调时总是检查，无回调时 24 小时内只提示一次
        if (callback != null || System.currentTimeMillis() - lastLoadTime >= 24 * 60 * 60 * 1000){
            Logger2.log("AgreementManager", "cacheData:${JSON.toJSON(brokerAgreements)}")
            // 获取对应 brokerId 的协议列表
            val agreementList = collectAgreements(brokerId, bizTypeList)
            if (agreementList.isNotEmpty()){
                val dialog = AgreementDialogFragment.newInstance(brokerId, agreementList)
                dialog.setAgreementCallback(callback)
                // If the context has no FragmentActivity, no dialog is shown, no callback fires,
                // and lastLoadTime is not updated.
                context.findFragmentActivity()?.supportFragmentManager?.apply {
                    dialog.show(this, "")
                    lastLoadTime = System.currentTimeMillis()
                }
            } else {
                callback?.onConfirm()
            }
        }
    }

    /**
     * Adds an account-type biz type to the caller's list, so the list passed in is modified; for
     * example, [X] on an IRA broker becomes [X, WB_IRA_ACCOUNT]. It then returns the cached groups
     * whose bizType matches any entry and whose agrList is not empty.
     */
    private fun collectAgreements(brokerId: Int, bizTypeList: MutableList<AgreementBizType>): List<BizAgreement>{
        // 根据账户类型添加 bizType
        if (TradeHelper.isIraBrokerId(brokerId)) {
            bizTypeList.add(AgreementBizType.WB_IRA_ACCOUNT)
        } else if (TradeHelper.isCashAccount(TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId))) {
            bizTypeList.add(AgreementBizType.WB_CASH_ACCOUNT)
        } else {
            bizTypeList.add(AgreementBizType.WB_MARGIN_ACCOUNT)
        }

        Logger2.log("AgreementManager", "cacheData:${JSON.toJSON(brokerAgreements)}")
        // 获取对应 brokerId 的协议列表
        val agreements = mutableListOf<BizAgreement>()
        val brokerAgreementList = brokerAgreements?.get(brokerId)
        // 遍历缓存的协议列表
        brokerAgreementList?.forEach { bizAgreements ->
            // 检查协议的 bizType 是否与预定义的 bizType 匹配
            if (bizTypeList.any { it.value == bizAgreements.bizType }) {
                // 获取该协议的所有子协议
                val agrList = bizAgreements.agrList
                if (!agrList.isNullOrEmpty()){
                    agreements.add(bizAgreements)
                }
            }
        }
        return agreements
    }

    /**
     * Sends the request to the regional API. Broker 9 (HK) can sign here even though
     * fetchAgreements never queries it, and for any other broker no request is made, so
     * onRequestEnd is never called.
     */
    fun signAgreements(broker: AccountInfo, idList: List<String>, signMethod: String, version: String?, onRequestEnd: ((Boolean) -> Unit)) {
        val callback = SignAgreementCallback(onRequestEnd)
        if (TradeHelper.isArmsBroker(broker) || TradeHelper.isBroker88(broker)) {
            UsTradeRequests.signAgreement(broker.secAccountId, broker.brokerId, idList, signMethod, version, callback)
        } else if (TradeHelper.isBroker9(broker)) {
            HkTradeApi.signAgreement(broker.secAccountId, idList, signMethod, version, callback)
        } else if (TradeHelper.isSingaporeBroker(broker)) {
            SgTradeApis.signAgreement(broker.secAccountId, idList, signMethod, version, callback)
        } else if (TradeHelper.isAuBroker(broker)) {
            AuTradeRequests.signAgreement(broker.secAccountId, idList, signMethod, version, callback)
        }
    }

    /**
     * Removes the sub-agreements matched by an IdListFilter built from idList, then the groups
     * matched by EmptyAgreementFilter, and persists the result.
     */
    fun removeAgreements(broker: AccountInfo, idList: List<String>) {
        brokerAgreements?.get(broker.brokerId)?.let { brokerAgreementList ->
            // 遍历协议列表
            brokerAgreementList.forEach { bizAgreement -> bizAgreement.agrList?.removeAll(IdListFilter(idList)) }
            brokerAgreementList.removeAll(EmptyAgreementFilter)
        }
        saveCache()

        // 刷新一次协议提醒
        ThreadUtils.postDelayed2(500L) {
            saveLoadTimeFor(broker, 0)
            fetchAgreements(broker)
        }
    }

    /**
     * Type 1 matches the id this listener was registered with in init; memory is cleared, the
     * cache is reloaded, and a forced refresh follows.
     */
    override fun onPreferenceChange(type: Int) {
        if (type == 1) {
            brokerAgreements = null
            loadCache()
            refreshAgreements(true)
        }
    }

    /**
     * Loads the new user's cache before a forced refresh.
     */
    override fun onLogin() {
        loadCache()
        refreshAgreements(true)
    }

    /**
     * A non-forced refresh, so the 24 hour limit still applies.
     */
    override fun onFinished() {
        refreshAgreements()
    }

    override fun onRegister() {
    }

    override fun onCancel() {
    }

    /**
     * Clears only the in-memory lists; the persisted cache and agreementsByKey are kept.
     */
    override fun onLogout() {
        brokerAgreements = null
    }

    override fun onFeatureChanged2(featureName: String?) {
    }

    /**
     * Gives loadCache the generic map type that JsonUtils.fromJson needs to build the map.
     */
    internal class BrokerAgreementsType : TypeToken<MutableMap<Int?, MutableList<BizAgreement?>?>?>()

}

/*协议相关 SP key*/
const val SP_KEY_AGREEMENT_LIST_LAST_LOAD_TIME = "sp_key_agreement_list_last_load_time"
/**
 * Both prefixes are joined with ids at use: the load time with uuid, broker id and device id, the
 * dialog flag with the current uuid and broker id.
 */
const val SP_KEY_USER_FRAC_DIALOG = "sp_key_show_us_frac_dialog"
