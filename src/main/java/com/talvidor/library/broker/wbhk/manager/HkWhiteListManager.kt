/*
 * Process-wide holder for the HK whitelist check that keeps its result until logout. After
 * registerListeners, onFinished starts a request through WbHkWhiteListModel when any account
 * passes TradeHelper.isBroker9, and onLogout clears both flags and closes the model. A response
 * updates canaryV1Flag, sets responseFlag and answers the one pending WhiteListCallback. A failure
 * answers that callback with false and leaves both flags unchanged.
 */
package com.talvidor.library.broker.wbhk.manager

import com.talvidor.commonmodule.trade.listener.TradeStateListener
import com.talvidor.core.framework.service.services.account.LoginListener
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.library.broker.wbhk.model.HkWhiteListResp
import com.talvidor.library.broker.wbhk.model.WbHkWhiteListModel
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.networkapi.logging.Logger2
import java.util.concurrent.atomic.AtomicBoolean

/**
 * <p>管理港股白名单查询，只要不退出登录，结果一直保持
 */
class HkWhiteListManager : LoginListener(), TradeStateListener {
    companion object {
        /**
         * Created on the first getInstance call; the synchronized lazy makes concurrent first
         * calls share one instance.
         */
        private val instanceLazy: Lazy<HkWhiteListManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            HkWhiteListManager()
        }

        @JvmStatic
        fun getInstance(): HkWhiteListManager {
            return instanceLazy.value
        }
    }

    /**
     * Holds a single callback: a newer checkWhiteList call replaces it, and it is cleared after
     * each answer.
     */
    private var pendingCallback: WhiteListCallback? = null
    private val canaryV1Flag = AtomicBoolean(false)
    private val responseFlag = AtomicBoolean(false)
    private val model by lazy {
        WbHkWhiteListModel({ it: HkWhiteListResp? ->
            pendingCallback?.onHkWhiteListResult(it?.canaryV1 ?: false)
            pendingCallback = null
            it?.let { item ->
                if (item.canaryV1) {
                    canaryV1Flag.compareAndSet(false, true)
                } else {
                    canaryV1Flag.compareAndSet(true, false)
                }
            }
            responseFlag.compareAndSet(false, true)
        }, { _: Int, _: String ->
            pendingCallback?.onHkWhiteListResult(false)
            pendingCallback = null
        })
    }

    /**
     * Returns the live flag object, so callers see later updates and can also change it.
     */
    fun getCanaryV1Flag(): AtomicBoolean {
        return canaryV1Flag
    }

    fun getResponseFlag(): AtomicBoolean {
        return responseFlag
    }


    /**
     * 获取当前白名单查询是否已经返回过结果
     */
    fun isResponseReceived(): Boolean {
        return responseFlag.get()
    }

    fun registerListeners() {
        TradeAccountDataManager.getInstance().addListener(this)
        getService(LoginService::class.java)?.addLoginListener(this)
    }

    override fun onFinished() {
        Logger2.info("HKWhiteListManager", "==>onChange")
        // Does nothing when the account list is null or no account passes isBroker9.
        TradeAccountDataManager.getInstance().getAllAccounts()?.let { accounts ->
            if (accounts.any { TradeHelper.isBroker9(it) }) {
                loadModel()
            }
        }
    }

    private fun loadModel() {
        model.load()
    }

    override fun onLogout() {
        resetState()
    }

    override fun onFeatureChanged2(feature: String?) {

    }

    private fun resetState() {
        // compareAndSet(true, false) has the same effect as setting false here, since a flag that
        // is already false stays false.
        responseFlag.compareAndSet(true, false)
        canaryV1Flag.compareAndSet(true, false)
        model.close()
    }

    override fun onLogin() {
    }

    override fun onRegister() {
    }

    override fun onCancel() {
    }

    fun checkWhiteList(callback: WhiteListCallback) {
        pendingCallback = callback
        // If a request is already running, no second load starts, and this callback receives that
        // request's result.
        if (!model.isRequesting) {
            model.load()
        }
    }
}
