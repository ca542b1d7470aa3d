/*
 * Registered as the factory for FragmentHost and StockScreenerService. getService returns the
 * single EtfServiceImpl object, a new StockScreenerServiceImpl on each call, or null for any other
 * or null class. Because each call builds a new screener instance, callers share no paging state.
 */
package com.talvidor.marketmodule.service

import com.talvidor.core.framework.annotation.RegisterService
import com.talvidor.core.framework.service.BaseService
import com.talvidor.core.framework.service.ServiceFactory
import com.talvidor.core.framework.service.services.fragment.FragmentHost
import com.talvidor.core.framework.service.services.screener.StockScreenerService

@RegisterService(FragmentHost::class, StockScreenerService::class)
object MarketServiceProvider : ServiceFactory {
    override fun getService(c: Class<out BaseService>?): BaseService? {
        return when (c) {
            FragmentHost::class.java -> EtfServiceImpl
            StockScreenerService::class.java -> StockScreenerServiceImpl()
            else -> null
        }
    }
}
