/*
 * Base fragment for trade screens. On attach it locks the host activity to portrait unless the
 * application is flagged isCnLegacy, then calls registerTradeToken on the activity when
 * needTradeToken allows it. Subclasses choose the binding and view model types and can opt out of
 * token registration.
 */
package com.talvidor.library.base.fragment

import android.content.Context
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import androidx.viewbinding.ViewBinding
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.baseui.fragment.IntentInterceptor
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.permission.isAlive
import com.talvidor.library.trade.framework.ktx.registerTradeToken

open class TradeTokenBaseFragment<VB : ViewBinding, VM : AppViewModel<*>> :
    AppBaseVisibleFragment<VB, VM>(), IntentInterceptor {
    /**
     * Reports true unconditionally for every subclass.
     */
    override fun isConsumed(): Boolean {
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Lock the host activity to portrait unless isCnLegacy is set
        if (!BaseApplication.instance?.isCnLegacy.orElse(false)) {
            getActivity()?.setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT)
        }
        if (needTradeToken()) getActivity()?.registerTradeToken()
    }

    /**
     * Defaults to true; override and return false to skip token registration in onAttach.
     */
    open fun needTradeToken(): Boolean = true

    /**
     * Finishes the host activity when it is alive, this fragment is added and its binding is initialized.
     */
    fun finishActivityIfAttached() {
        if (getActivity().isAlive() && isAdded && this.isBindingInitialized()) {
            getActivity()?.finish()
        }
    }
}
