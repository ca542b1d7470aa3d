/*
 * Base for broker trade pages: reads the account from the fragment arguments before init and ties
 * trade-login callbacks to visibility. Becoming visible registers with TradeLoginManager and calls
 * loadTradeData only when an account mask is set; hiding unregisters, and a login success while
 * visible replays the visible path.
 */
package com.talvidor.library.broker.common.home.page.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.talvidor.core.framework.baseui.activity.kotlin.BaseFragmentKt
import com.talvidor.core.framework.baseui.activity.kotlin.BaseViewModel
import com.talvidor.library.base.AccountMaskSwitch
import com.talvidor.library.trade.R
import com.talvidor.library.trade.login.TradeLoginListener
import com.talvidor.library.trade.login.TradeLoginManager
import com.talvidor.library.tradenetwork.bean.AccountInfo

open class BaseTradePageFragment<VM : BaseViewModel>: BaseFragmentKt<VM>(), TradeLoginListener {

    open fun getScrollableView(): View? = null

    /**
     * Set by onUserVisible and cleared by onUserInvisible; read back through observeViewModel.
     */
    private var visible = false
    var accountInfo: AccountInfo? = null

    override fun onPreInit() {
        super.onPreInit()

        // Null when the argument is absent; newInstance in subclasses stores the account under
        // this same key.
        accountInfo = getSerializableArgument("accountInfo") as AccountInfo?

    }


    override fun initView() {}

    override fun initListener() {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_trade_page_base
    }

    override fun onViewReady(view: View?, savedInstanceState: Bundle?) {}

    /**
     * Final: subclasses change what happens here only through loadTradeData.
     */
    final override fun onUserVisible() {
        super.onUserVisible()

        visible = true

        TradeLoginManager.getInstance().addListener(this)

        // The listener is added before this check, so a page shown without a mask can still load
        // later when onLoginSuccess replays this method.
        if (TextUtils.isEmpty(AccountMaskSwitch.getAccountMask())) return

        loadTradeData()
    }

    override fun onUserInvisible() {
        super.onUserInvisible()

        visible = false

        TradeLoginManager.getInstance().removeListener(this)
    }

    protected fun registerEventBus() = accountInfo

    protected fun observeViewModel() = visible

    override fun onLoginSuccess() {
        // Replays the visible path while the page is shown: the pages load once the trade password
        // has logged in.
        if(isUserVisible()){
            onUserVisible()
        }
    }

    open fun onAccountUpdated() {}

    open fun loadTradeData() {}

    open fun onRefresh2() {}

    /**
     * Hook for the host to bring the page back to its top; a page with a scrolling view overrides it.
     */
    open fun scrollToTop() {}

    override fun onLoginCancel() {}

    override fun createViewModel(): VM? {
        return null
    }

}
