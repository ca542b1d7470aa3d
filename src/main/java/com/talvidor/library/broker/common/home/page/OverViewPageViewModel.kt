/*
 * Runs the refresh cycle and the section list of an account overview page. setAccountInfo must
 * come first: it subscribes to pushes for the account's broker, registers for token expiry and
 * creates the timer once. Setting loading to true then starts the timer, and each tick posts the
 * current time to timeLiveData while loading. Position and order pushes for the same account force
 * an immediate tick. onCleared stops the timer and unsubscribes.
 */
package com.talvidor.library.broker.common.home.page

import androidx.lifecycle.MutableLiveData
import com.talvidor.commonmodule.abtest.user.UserFeatures
import com.talvidor.commonmodule.utils.LooperManager
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.base.push.AccountStateEvent
import com.talvidor.library.base.push.PositionInfo
import com.talvidor.library.base.push.PushListener
import com.talvidor.library.base.push.TradeSubscriptionManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.TradeLockInfo
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.model.TradeBaseViewModel
import com.talvidor.library.tradenetwork.session.TradeStatusListener
import com.talvidor.library.tradenetwork.session.TradeTokenStore

class OverViewPageViewModel : TradeBaseViewModel(BaseApplication.instance) {
    /**
     * Receives the current time in milliseconds on each refresh tick while loading.
     */
    final val timeLiveData = MutableLiveData<Long>()
    final val itemTypesLiveData = MutableLiveData<List<Int>>()
    private var accountInfo: AccountInfo? = null

    private val errorListener = object : TradeStatusListener {
        // This only ends the current loop task; the timer keeps running.
        override fun onTokenExpire(errorResponse: TradeLockInfo) {
            if (loopRunnable != null) {
                loopRunnable.finishTask()
            }
        }
    }

    private val positionListener: PushListener = object : PushListener {
        override fun onPositionPush(position: PositionInfo) {
            // Pushes for other accounts under the same broker subscription are ignored.
            if (position.secAccountId != accountInfo!!.secAccountId) return
            // No timer exists before setAccountInfo, so early pushes do nothing.
            if (refreshTimer != null) {
                refreshTimer!!.refreshNow()
            }
        }

        override fun onOrderPush(order: AccountStateEvent) {
            if (order.secAccountId != accountInfo!!.secAccountId) return
            if (refreshTimer != null) {
                refreshTimer!!.refreshNow()
            }
        }

    }



    private val loopRunnable = LoopRunnable(this)
    private var refreshTimer: LooperManager? = null

    override var loading: Boolean
        get() = super.loading
        set(loading) {
            super.loading = loading
            // Before setAccountInfo the timer is null, so this start does nothing.
            if (loading) {
                refreshTimer?.start()
            } else {
                // An exception from stopping is printed rather than thrown out of the setter.
                try {
                    refreshTimer?.stop()
                    loopRunnable.finishTask()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    class LoopRunnable(private val model: OverViewPageViewModel) : LooperManager.RefreshTimerListener() {
        override fun onRefresh() {
            // Without an account, the tick ends without calling finishTask.
            if (model.accountInfo == null) return
            model.launchUI {
                // loading is read when the block runs, so a tick that runs after loading turned
                // false posts no time.
                if (model.loading) {
                    model.timeLiveData.value = System.currentTimeMillis()
                }
                // finishTask runs whether or not a time was posted.
                finishTask()
            }
        }

        override fun onStop() {
            super.onStop()
        }
    }

    override fun onCleared() {
        super.onCleared()
        refreshTimer?.apply {
            stop()
            refreshTimer = null
        }
        TradeTokenStore.getInstance().removeListener(errorListener)
        TradeSubscriptionManager.getInstance().apply {
            // With no account, the elvis return ends onCleared; only the unsubscribe is skipped,
            // since nothing follows it.
            unsubscribe(accountInfo?.brokerId ?: return, positionListener)
        }
    }

    fun getItemIndex(type:Int):Int {
        // Returns -1 when the list is unbuilt or lacks the type; for example, in [1, 3, 2, 4, 6,
        // 5], type 4 gives 3.
        return itemTypesLiveData.value?.indexOf(type)?:-1
    }

    // item types shown on the overview page, in display order
    fun buildItemTypes(accountInfo: AccountInfo) {
        val types = ArrayList<Int>()
        // Branches are tested in order and the first broker match decides; an account matching
        // none publishes an empty list.
        if (TradeHelper.isArmsBroker(accountInfo)) {
            types.add(1)
            types.add(3)
            types.add(2)
            if (!BaseApplication.instance.isCnLegacy()) {
                types.add(4)
            }
            types.add(6)
            types.add(5)
        } else if (TradeHelper.isBroker9(accountInfo)) {
            // Example: with banking enabled and not isCnLegacy this gives [1, 3, 2, 8, 4, 6, 5];
            // with neither condition met, it gives [1, 2, 6, 5].
            types.add(1)
            if (UserFeatures.getInstance().isBankingEnabled()) {
                types.add(3)
            }
            types.add(2)
            if (!BaseApplication.instance.isCnLegacy()) {
                types.add(8)
                types.add(4)
            }
            types.add(6)
            types.add(5)
        } else if (TradeHelper.isSingaporeBroker(accountInfo)) {
            types.add(1)
            types.add(2)
            if (!BaseApplication.instance.isCnLegacy()) {
                types.add(4)
            }
            types.add(6)
            types.add(5)
        } else if (TradeHelper.isBrokerGroup13(accountInfo)) {
            // Same order as the Singapore and AU branches: [1, 2, 4, 6, 5], with 4 dropped when
            // isCnLegacy is true.
            types.add(1)
            types.add(2)
            if (!(BaseApplication.instance?.isCnLegacy()).orElse(false)) {
                types.add(4)
            }
            types.add(6)
            types.add(5)
        } else if (TradeHelper.isAuBroker(accountInfo)) {
            types.add(1)
            types.add(2)
            if (!BaseApplication.instance.isCnLegacy()) {
                types.add(4)
            }
            types.add(6)
            types.add(5)
        }
        itemTypesLiveData.value = types
    }

    fun setAccountInfo(accountInfo: AccountInfo) {
        // The old account's broker is unsubscribed first, so the listener is not left on two
        // brokers.
        this.accountInfo?.let {
            TradeSubscriptionManager.getInstance().unsubscribe(it.brokerId, positionListener)
        }
        this.accountInfo = accountInfo
        if (accountInfo != null) {
            TradeSubscriptionManager.getInstance()
                .subscribe(this.accountInfo!!.brokerId, positionListener)
        }
        TradeTokenStore.getInstance().addListener(errorListener)
        // The timer is created only once, so the first account given fixes the interval; later
        // accounts reuse it.
        if (refreshTimer == null) {
            var refreshMillis = if (BaseApplication.instance.isEmulator()) {
                //模拟器使用固定15s刷新一次
                15 * 1000L
            } else {
                TradeHelper.getPushRefreshFreqMillis()
            }
            // An AU account with a negative interval gets 20 instead.
            if (TradeHelper.isAuBroker(this.accountInfo) && refreshMillis < 0) {
                refreshMillis = 20L
            }
            // The timer is created here but not started; setting loading to true starts it.
            refreshTimer = LooperManager(loopRunnable, refreshMillis)
        }
    }
}
