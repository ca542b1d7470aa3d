/*
 * Base activity for trade screens, built on AppBaseActivity with the same view binding and view
 * model types. After the parent onCreate, it locks the screen to portrait unless the app reports
 * isCnLegacy, and then calls registerTradeToken.
 */
package com.talvidor.library.base.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.AppBaseActivity
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.library.trade.framework.ktx.registerTradeToken

open class TradeBaseActivityV2<VB : ViewBinding, VM : AppViewModel<*>> : AppBaseActivity<VB, VM>() {

    /** This activity, for calls made from lambdas and listeners inside it. */
    val selfActivity: TradeBaseActivityV2<VB, VM> get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!BaseApplication.instance.isCnLegacy()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        registerTradeToken()
    }

    /**
     * Empty override, so a background click starts no action in this class or in subclasses that
     * leave it alone.
     */
    override fun onBackgroundClicked() {

    }

}
