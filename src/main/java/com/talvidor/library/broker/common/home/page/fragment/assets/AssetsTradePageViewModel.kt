/*
 * Backs the assets trade page. setAccountInfo stores the account, picks a default currency filter,
 * and passes the account on to the PayPal and deposit-guide helpers. loadHomeData then fetches
 * assets and the open-order count through AccountAssetsRepository and publishes them on
 * pageStateLiveData and related LiveData. Several one-shot queries return a new LiveData per call
 * that is filled only on success. Security-question and joint-account guide checks combine
 * per-user preference flags with network or account-manager data. Many methods return early
 * without an account, so setAccountInfo should run before them.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.networkinterface.userapi.UserApiInterface
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.datastore.PreferenceStoreRegistry
import com.talvidor.core.ktx.datastore.putStoreValue
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.broker.common.abtest.BrokerABTestManager
import com.talvidor.library.broker.common.home.page.DepositTradeGuideViewModel
import com.talvidor.library.broker.common.home.page.PageTabTitleData
import com.talvidor.library.broker.common.home.page.PayPalInfoViewModel
import com.talvidor.library.broker.common.home.page.fragment.assets.bean.AssetsTradeHomeBean
import com.talvidor.library.broker.common.home.page.fragment.assets.repository.AccountAssetsRepository
import com.talvidor.library.broker.common.home.page.fragment.assets.view.AssetsAccountRestrictionView
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionPresenter
import com.talvidor.library.broker.common.user.SetQuestionGuideView
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.ActivityNotice
import com.talvidor.library.tradenetwork.bean.ActivityNoticeResponse
import com.talvidor.library.tradenetwork.bean.PromptInfo
import com.talvidor.library.tradenetwork.bean.RestrictionInfo
import com.talvidor.library.tradenetwork.bean.home.EdocDeliveryTips
import com.talvidor.library.tradenetwork.bean.account.WbCreditMessageBean
import com.talvidor.library.tradenetwork.model.TradeBaseViewModel
import com.talvidor.library.tradenetwork.tradeapi.act.OpenAccountRequester
import com.talvidor.networkapi.config.HostConfig.ApiType
import com.talvidor.networkapi.http.ApiServiceFactory
import com.talvidor.networkapi.http.NetworkCallback
import com.talvidor.networkapi.http.NetworkError
import com.talvidor.networkapi.httpdns.DnsManager
import com.talvidor.networkapi.logging.AppSettings
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import java.math.BigDecimal

class AssetsTradePageViewModel : TradeBaseViewModel(BaseApplication.instance) {

    /**
     * Last bean delivered by a successful loadHomeData; setPriceDifference and the open-order
     * request modify it in place.
     */
    var homeBean: AssetsTradeHomeBean? = null

    var positionPresenter: PositionPresenter? = null

    /**
     * Does nothing until the first successful load. After that it changes the cached bean and
     * emits the same bean again as Success, so observers redraw with the new difference.
     */
    fun setPriceDifference(priceDifference: BigDecimal) {
        homeBean?.priceDifference = priceDifference
        homeBean?.let {
            pageStateLiveData.value = AssetsPageState.Success(it)
        }
    }

    val pageStateLiveData = MutableLiveData<AssetsPageState>()
    val edocTipsLiveData = MutableLiveData<EdocDeliveryTips?>()
    val modifyPwdRemind = MutableLiveData(false)

    /**
     * Only non-null values reach filterLiveData. Setting null clears the field, but observers keep
     * the last filter they received.
     */
    var assetsFilter: String? = null
        set(value) {
            field = value
            if (value != null) {
                filterLiveData.value = value
            }
        }

    private var filterLiveData = MutableLiveData<String>()

    fun getFilterLiveData() = filterLiveData

    private var accountInfo : AccountInfo? = null

    /**
     * The first matching broker check wins, so the order of these branches matters. Accounts that
     * match none of them keep whatever filter was already set. For Au brokers, the region decides
     * between one fixed code and USD.
     */
    fun setAccountInfo(accountInfo: AccountInfo) {
        this.accountInfo = accountInfo
        if (TradeHelper.isSingaporeBroker(accountInfo)) {
            assetsFilter = CurrencyUtils.getCurrencyCode(213)
        } else if (TradeHelper.isBroker9(accountInfo)) {
            assetsFilter = CurrencyUtils.getCurrencyCode(228)
        } else if (TradeHelper.isBrokerGroup13(accountInfo)) {
            assetsFilter = CurrencyUtils.getCurrencyCode(214)
        } else if(TradeHelper.isAuBroker(accountInfo)) {
            val defCurId = if (BaseApplication.instance.isAuRegion()) CurrencyUtils.getCurrencyCode(278) else CurrencyUtils.getCurrencyCode(CurrencyUtils.USD_ID)
            assetsFilter = defCurId
        }
        // Runs after the filter is chosen, so both helpers always receive the same account that
        // this view model holds.
        payPalInfoViewModel.accountInfo = accountInfo
        depositGuideViewModel.setAccountInfo(accountInfo)
    }

    // PayPal state
    val payPalStateData by lazy { payPalInfoViewModel.stateData }
    private val payPalInfoViewModel by lazy { PayPalInfoViewModel() }

    // Deposit trade guide
    val depositOrdersData by lazy { depositGuideViewModel.ordersLiveData }
    private val depositGuideViewModel by lazy { DepositTradeGuideViewModel() }

    private val assetsRepository by lazy { AccountAssetsRepository() }

    /**
     * Without an account nothing is requested. The two requests below run independently, so either
     * one may finish first.
     */
    fun loadHomeData() {
        if (this.accountInfo == null) return
        launchOnlyResultForBody({
            val tradeBean = assetsRepository.fetchAccountAssets(accountInfo, assetsFilter)
            // Positions go to the presenter inside the request body, before the success callback
            // updates page state.
            tradeBean?.let { positionPresenter?.setData(it.positions) }
            tradeBean
        }, success = {
            if (it != null) {
                homeBean = it
                edocTipsLiveData.value = it.edocDeliveryTips
                homeBean?.let { bean ->
                    pageStateLiveData.value = AssetsPageState.Success(bean)
                    // Only moves from false to true, so the reminder fires once for the life of
                    // this view model even if later loads still ask for it.
                    if (modifyPwdRemind.value == false && bean.remindModifyPwd == true) {
                        modifyPwdRemind.value = true
                    }
                }
            }
        }, error = {
            pageStateLiveData.value = AssetsPageState.Error(it)
        })

        // A null count is ignored, and errors are not handled here.
        launchOnlyResultForBody({
            assetsRepository.fetchOpenOrderQty(accountInfo)
        }, success = {
            if (it != null) {
                // The count is written into the bean already shown, without emitting a new state.
                // If the assets request has not succeeded yet, the count is dropped, but the tab
                // title is still posted.
                val liveData = pageStateLiveData.value
                if (liveData is AssetsPageState.Success) {
                    liveData.bean.openOrderQty = it
                }
                // A count of 3, for example, posts the title "(3)" for tab index 2.
                EventBus.getDefault().post(PageTabTitleData("(${it})", 2))
            }
        })
    }

    /**
     * Each call returns a new LiveData. For non-Arms accounts, and on any error, it never emits.
     */
    fun getWBCreditMessage() : LiveData<WbCreditMessageBean> {
        val liveData = MutableLiveData<WbCreditMessageBean>()
        if (TradeHelper.isArmsBroker(accountInfo)) {
            launchOnlyResultForBody({
                assetsRepository.fetchCreditMessage(accountInfo!!)
            }, success = {
                if (it != null) {
                    liveData.postValue(it)
                }
            }, error = {

            })
        }
        return liveData
    }

    /**
     * Emits true only after the acknowledgement succeeds. On failure the returned LiveData stays
     * empty.
     */
    fun updateCreditMessageDisplayTime() : LiveData<Boolean> {
        val liveData = MutableLiveData<Boolean>()
        launchOnlyResultForBody({
            assetsRepository.acknowledgeNotice(accountInfo!!)
        }, success = {
            liveData.value = true
        }, error = {

        })
        return liveData
    }

    fun getActivityNotices(): LiveData<List<ActivityNotice>> {
        val liveData = MutableLiveData<List<ActivityNotice>>()
        // Always emits: either the response list or an empty list on a null response or an error.
        // postValue is used because the callback may not run on the main thread.
        OpenAccountRequester.fetchOpenAccountInfo(object : ApiCallback<ActivityNoticeResponse> {
            override fun onSuccess(call: retrofit2.Call<ActivityNoticeResponse>, response: ActivityNoticeResponse?) {
                liveData.postValue(response?.data ?: emptyList())
            }
            override fun onError(errorCode: ErrorResponse) {
                liveData.postValue(ArrayList())
            }
        })
        return liveData
    }

    fun refreshPayPal() {
        payPalInfoViewModel.refreshIfEligible()
    }

    fun refreshDepositGuide() {
        // The deposit guide loads only for Arms accounts, using their secAccountId.
        val account = this.accountInfo ?: return
        if (TradeHelper.isArmsBroker(account)) {
            depositGuideViewModel.loadOrders(account.secAccountId)
        }
    }

    val secQuestionLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }

    /**
     * Checks in three stages. A cached true flag ends the check. A close within SHOW_PERIOD_MILLIS
     * also counts as set. Otherwise the server is asked.
     */
    fun checkSecQuestion() {
        val cacheKey = buildUserKey(KEY_HAS_SEC_QUESTION)
        // runBlocking holds the calling thread until the preference read finishes. A stored false
        // and a missing key both read as false, so either one falls through to the later checks.
        val hasSetFromConfig = runBlocking { getSecQuestionAsyncConfig(cacheKey, false) }
        if (hasSetFromConfig) {
            secQuestionLiveData.value = true
            return
        }

        // With the default of 0, the elapsed time is huge, so an account that never closed the
        // guide skips this shortcut.
        val lastShownTs = AppSettings.getInstance().getLong(buildUserKey(SetQuestionGuideView.buildLastClosePrefKey()), 0L)
        if (System.currentTimeMillis() - lastShownTs < SHOW_PERIOD_MILLIS) {
            // Within the period after the saved time, the question counts as set
            secQuestionLiveData.value = true
            return
        }
        val service = ApiServiceFactory.getInstance().createApi(
            UserApiInterface::class.java, DnsManager.getUrl(ApiType.USERAPI))
        service.isNeedSetSecurityQuestion("", HashMap()).enqueue(object : NetworkCallback<Map<String, String>>() {
            override fun onSuccess(call: retrofit2.Call<Map<String, String>>, response: Map<String, String>?) {
                // Only the exact strings "true" and "false" update the LiveData and the cache. Any
                // other value, a missing key, or a failure leaves both unchanged, so the next call
                // asks the server again.
                val value = response?.get("hasSecQuestion") ?: ""
                if (value == "true") {
                    secQuestionLiveData.setValue(true)
                    saveSecQuestionAsyncConfig(cacheKey, true)
                } else if (value == "false") {
                    secQuestionLiveData.setValue(false)
                    saveSecQuestionAsyncConfig(cacheKey, false)
                }
            }
            override fun onFailure(errorCode: NetworkError) {}
        })
    }

    /**
     * If LoginService is unavailable, the null username is concatenated as the text "null", so all
     * such users share one key.
     */
    private fun buildUserKey(key: String): String {
        return key + "_" + getService(LoginService::class.java)?.username
    }

    val jointAccountLiveData: MutableLiveData<AccountInfo> by lazy { MutableLiveData() }

    /**
     * The returned LiveData stays empty when there is no account, the account is not Arms, the
     * restriction view is hidden, or the request fails.
     */
    fun getAccountRestriction(): LiveData<RestrictionInfo> {
        val liveData = MutableLiveData<RestrictionInfo>()
        val account = this.accountInfo ?: return liveData
        if (!TradeHelper.isArmsBroker(account)) return liveData
        if (AssetsAccountRestrictionView.isHidden()) return liveData
        launchOnlyResultForBody({
            assetsRepository.fetchAccountHolding(account)
        }, success = {
            liveData.value = it
        }, error = {

        })
        return liveData
    }

    /**
     * Guards repeats within this instance. The persisted flag guards repeats across instances.
     */
    private var jointGuideShown = false

    /**
     * The guide shows only when all of these hold: the account is an Au broker, the guide was not
     * shown before, an unopened Au joint account exists, and exactly one individual Au account is
     * audit_success or active. With two active individual accounts, for example, no guide appears.
     */
    fun checkJointGuide() {
        if (!TradeHelper.isAuBroker(accountInfo)) return
        if (jointGuideShown) return
        if (runBlocking { getHasJointGuideShownAsyncConfig(KEY_HAS_JOINT_GUIDE_SHOWN, false) }) return

        val accounts = TradeAccountDataManager.getInstance().getAllAccounts() ?: return
        val unopenedJointAccount = accounts.firstOrNull {
            it.isAuJointAccount && it.status == "unopen"
        } ?: return

        val individualAccounts = accounts.filter {
            TradeHelper.isAuBroker(it) && !it.isAuJointAccount &&
                (it.status == "audit_success" || it.status == "active")
        }
        if (individualAccounts.size != 1) return

        jointGuideShown = true
        // On an emulator the shown flag is not persisted, so a new view model shows the guide
        // again.
        if (!BaseApplication.instance.isEmulator()) {
            saveHasJointGuideShownAsyncConfig(KEY_HAS_JOINT_GUIDE_SHOWN, true)
        }
        jointAccountLiveData.postValue(unopenedJointAccount)
    }

    /**
     * Five gates must pass before the request is sent. The callback runs only on success with a
     * non-null result; errors are ignored.
     */
    fun showTradingAlertIfNeeded(callback: (PromptInfo) -> Unit) {
        val account = this.accountInfo ?: return
        if (!TradeHelper.isArmsBroker(account)) return
        if (TradeHelper.isCashAccount(account)) return
        if (!BrokerABTestManager.getInstance().supportsRestrictedAccount(account)) return
        if (!ABTestManager.getInstance().isArmsTradeAssistantEnabled()) return
        launchOnlyResultForBody({
            assetsRepository.fetchAccountInfo(account)
        }, success = {
            it?.let { callback(it) }
        }, error = {

        })
    }

    /**
     * If the store throws or returns null, the result falls back to default.
     */
    private suspend fun getHasJointGuideShownAsyncConfig(key: String, default: Boolean): Boolean {
        return try {
            PreferenceStoreRegistry.getStore("appConfig").get(key, Boolean::class.javaObjectType, default) {
            } ?: default
        } catch (e: Exception) {
            e.printStackTrace()
            default
        }
    }

    private fun saveHasJointGuideShownAsyncConfig(key: String, value: Boolean?) {
        putStoreValue(key, value, "appConfig")
    }

    private suspend fun getSecQuestionAsyncConfig(key: String, default: Boolean): Boolean {
        return try {
            PreferenceStoreRegistry.getStore("appConfig")
                .get(key, Boolean::class.javaObjectType, default) {
                } ?: default
        } catch (e: Exception) {
            e.printStackTrace()
            default
        }
    }

    private fun saveSecQuestionAsyncConfig(key: String, value: Boolean?) {
        putStoreValue(key, value, "appConfig")
    }

    companion object {
        private const val KEY_HAS_SEC_QUESTION = "HAS_SEC_QUESTION"

        private const val KEY_HAS_JOINT_GUIDE_SHOWN = "hasJointGuideShown"

        /**
         * 30 × 24 × 3600 × 1000 = 2,592,000,000 ms, which is 30 days. That is larger than
         * Int.MAX_VALUE, so the 30L literal keeps the multiplication in Long and avoids overflow.
         */
        private const val SHOW_PERIOD_MILLIS: Long = 30L * 24 * 3600 * 1000
    }
}
