/*
 * Plugs the wealth module into the component framework: it supplies WealthHomeTab as its home tab
 * and registers a FundServiceFactory with the shared ServiceRegistry, while its other hooks do
 * nothing.
 */
package com.talvidor.wealth.component

import com.talvidor.core.framework.component.BaseComponent
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.wealth.component.fund.FundServiceFactory

class WealthComponent : BaseComponent() {

    override fun createHomeTab(): WealthHomeTab {
        return WealthHomeTab()
    }

    override fun initJumpRouter() {

    }

    override fun initServiceFatory() {
        ServiceRegistry.getInstance().registerService(FundServiceFactory())
    }

    override fun doInit() {

    }

    override fun appOpen() {
    }
}
