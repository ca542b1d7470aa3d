package com.talvidor.library.broker.common.home.page.fragment.history.child

import android.text.TextUtils
import android.view.View
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment
import com.talvidor.core.framework.baseui.presenter.MvpPresenter
import com.talvidor.library.base.AccountMaskSwitch
import com.talvidor.library.trade.R
import com.talvidor.library.trade.login.TradeLoginListener
import com.talvidor.library.trade.login.TradeLoginManager
import com.talvidor.library.tradenetwork.bean.AccountInfo

abstract class HistoryBaseChildFragment<T : MvpPresenter<*>?> : BaseViewPagerVisibleFragment<T>(),
    TradeLoginListener {
    companion object

    // Protected: the history pages read it. getAccountInfo() below takes another JVM name so that
    // it does not clash with this property's getter.
    protected var accountInfo: AccountInfo? = null
    private var firstLoad = true

    abstract fun getContentView(): View?
    @JvmName("getAccountInfoValue")
    protected fun getAccountInfo() = accountInfo

    override fun readArguments() {
        super.readArguments()
        // A missing argument or one of another type leaves accountInfo null.
        accountInfo = arguments?.getSerializable("accountInfo") as? AccountInfo
    }

    final override fun onUserVisible() {
        super.onUserVisible()
        // The listener is added before the account check, so a login that happens later can still
        // trigger the load.
        TradeLoginManager.getInstance().addListener(this)
        // With no account id nothing loads and firstLoad stays true, so the first real load still
        // goes through onFirstLoad.
        if (TextUtils.isEmpty(AccountMaskSwitch.getAccountId())) return

        if (firstLoad) {
            firstLoad = false
            onFirstLoad()
        } else {
            onReload()
        }

    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        TradeLoginManager.getInstance().removeListener(this)
    }

    override fun onLoginSuccess() {
        // A login re-enters onUserVisible only while isUserVisible() returns true.
        if (isUserVisible()) {
            onUserVisible()
        }
    }

    override fun getSkeletonResId(): Int {
        return R.drawable.bg_trade_history_order_skeleton
    }

    override fun onLoginCancel() {
    }

    open fun onFirstLoad() {
    }

    override fun onReload() {
    }

    /**
     * Hook for the host to bring the page back to its top; a page with a scrolling view overrides it.
     */
    open fun scrollToTop() {}

    open fun onRefreshData() {
    }

}
