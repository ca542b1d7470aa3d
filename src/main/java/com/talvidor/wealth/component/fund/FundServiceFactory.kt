package com.talvidor.wealth.component.fund

import com.talvidor.core.framework.annotation.RegisterService
import com.talvidor.core.framework.service.BaseService
import com.talvidor.core.framework.service.ServiceFactory
import com.talvidor.core.framework.service.services.region.RegionService

/**
 * Hands out WealthFundService, the fund tab's state and fund API routing, for RegionService; any
 * other class gets null.
 */
@RegisterService(RegionService::class)
class FundServiceFactory : ServiceFactory {
    override fun getService(c: Class<out BaseService>?): BaseService? {
        return when (c) {
            RegionService::class.java -> WealthFundService
            else -> null
        }
    }
}
