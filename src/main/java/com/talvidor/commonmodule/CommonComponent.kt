/*
 * Hooks the common module into the component framework. At app open it registers the A/B test
 * login listener and logs any exception instead of rethrowing it, so the feedback URL is still
 * built afterwards. Service setup registers CommonServiceProvider, which answers lookups for three
 * service interfaces with existing singletons.
 */
package com.talvidor.commonmodule

import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.commonmodule.feedback.model.FeedBackUrlHelper
import com.talvidor.commonmodule.route.RouteRegistry
import com.talvidor.commonmodule.ticker.chart.common.config.ChartConfigStore
import com.talvidor.commonmodule.ticker.chart.common.config.ChartDataStore
import com.talvidor.core.framework.annotation.RegisterService
import com.talvidor.core.framework.component.ComponentBase
import com.talvidor.core.framework.service.BaseService
import com.talvidor.core.framework.service.ServiceFactory
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.route.SchemeLinkService
import com.talvidor.core.framework.service.services.settings.FeatureSettings
import com.talvidor.core.framework.service.services.settings.KeyValueStore
import com.talvidor.networkapi.logging.Logger2

class CommonComponent : ComponentBase() {

    override fun doInit() {

    }

    override fun appOpen() {
        try {
            ABTestManager.getInstance().registerLoginListener()
        } catch (e: Exception) {
            Logger2.log("CommonComponent", e)
        }
        FeedBackUrlHelper.buildUrl(true)
    }

    override fun initServiceFatory() {
        ServiceRegistry.getInstance().registerService(CommonServiceProvider)
    }

    override fun initJumpRouter() {
    }

    /**
     * The common module's services: the URL scheme map, the chart settings and the chart's stored data.
     */
    @RegisterService(SchemeLinkService::class, FeatureSettings::class, KeyValueStore::class)
    object CommonServiceProvider : ServiceFactory {
        /**
         * Matches the requested Class by equality, so a null, subclass or unlisted class yields
         * null; each match returns a shared instance rather than a new one.
         */
        override fun getService(c: Class<out BaseService>?): BaseService? {
            return when (c) {
                SchemeLinkService::class.java -> RouteRegistry.LINKS
                FeatureSettings::class.java -> ChartConfigStore.getInstance()
                KeyValueStore::class.java -> ChartDataStore.getInstance()
                else -> null
            }
        }
    }
}
