package com.talvidor.marketmodule.service

import android.content.Context
import androidx.fragment.app.Fragment
import com.talvidor.commonmodule.globalsearch.function.GlobalSearchFunction
import com.talvidor.commonmodule.globalsearch.function.isFunctionOpen
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.fragment.FragmentHost
import com.talvidor.etf.ETFIndexFragment

/**
 * Holds no state, so one shared object serves every lookup.
 */
object EtfServiceImpl : FragmentHost {
    /**
     * Each read builds a new fragment instance.
     */
    override val fragment: Fragment
        get() = ETFIndexFragment()

    /**
     * Hidden unless the ETF index search function is switched on.
     */
    override val isVisible: Boolean
        get() = GlobalSearchFunction.ETFIndex.id.isFunctionOpen()

    // The id is not used: the router has no jump that takes a plain int besides flags
    // or request codes, and no caller shows which one was meant.
    override fun show(context: Context, id: Int) {
        JumpRouter.jump(context, ActionCollection.etfIndexUrl())
    }
}
