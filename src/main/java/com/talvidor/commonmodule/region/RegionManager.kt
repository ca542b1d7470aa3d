/*
 * Decides which region the user belongs to and which HostConfig supplies network hosts for it. The
 * current and the pending ("next") region are stored in AppSettings as region codes. Account
 * relations either replace the current region at once, notifying listeners, or, when they come
 * from the query API, only store the next region, which initEnvironment later promotes to current.
 * init must run first: it supplies appName, from which the package region and broker ids derive,
 * and builds sEnvironment, which getCrossPackageHost reads to rewrite hosts.
 */
package com.talvidor.commonmodule.region

import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.service.services.account.BrokerAccount
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.cast.fullClassName
import com.talvidor.networkapi.config.DevHostConfig
import com.talvidor.networkapi.config.FintechProdHostConfig
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.config.PreHostConfig
import com.talvidor.networkapi.config.PreHostConfig2
import com.talvidor.networkapi.config.PreSgHostConfig
import com.talvidor.networkapi.config.ProductionEndpoints
import com.talvidor.networkapi.config.ReleaseHostConfig
import com.talvidor.networkapi.config.UatEndpoints
import com.talvidor.networkapi.config.UatHostConfig
import com.talvidor.networkapi.config.UatHostConfig2
import com.talvidor.networkapi.config.au.AuEndpoints
import com.talvidor.networkapi.config.au.AuPreEndpoints
import com.talvidor.networkapi.config.au.AuUatEndpoints
import com.talvidor.networkapi.domains.global.PreProductionDomains
import com.talvidor.networkapi.domains.global.ProductionDomains
import com.talvidor.networkapi.domains.global.UatDomains
import com.talvidor.networkapi.domains.za.ZaPreProductionDomains
import com.talvidor.networkapi.domains.za.ZaProductionDomains
import com.talvidor.networkapi.domains.za.ZaUatDomains
import com.talvidor.networkapi.http.CrossPackageHostProvider
import com.talvidor.networkapi.logging.AppSettings
import com.talvidor.networkapi.logging.Logger2

/**
 * Shared through getInstance; the HostConfig, debug flag and appName live in the companion, so one
 * copy is held per process.
 */
class RegionManager : CrossPackageHostProvider {

    companion object {
        /**
         * Built by updateEnvironment; while it is null, getCrossPackageHost keeps every old host.
         */
        private var sEnvironment: HostConfig? = null

        /**
         * SYNCHRONIZED lazy creates a single instance even if several threads call getInstance
         * first.
         */
        private val instanceLazy =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RegionManager() }

        /**
         * Passed to the debug-aware host configs; stays true until init overrides it.
         */
        private var isDebug = true
        /**
         * Empty until init; while empty, getRegionByPackage yields UnknownRegion and getBrokerIds
         * an empty list.
         */
        private var appName = ""

        @JvmStatic
        fun getInstance(): RegionManager {
            return instanceLazy.value
        }
    }

    /**
     * In-memory copies used only to detect changes in the setters; each starts as UnknownRegion in
     * every process, while the getters read the stored values instead.
     */
    private var userRegion: Region2 = Region2.UnknownRegion
    private var nextUserRegion: Region2 = Region2.UnknownRegion
    private var isFromQueryApi: Boolean? = null

    /**
     * -100 is UnknownRegion's code, so a missing key maps to UnknownRegion.
     */
    private fun getNextUserRegion(): Region2 {
        val userRegionCode =
            AppSettings.getInstance().getInt("pref_key_next_user_region", -100)
        Logger2.log("tag_cross_package", "get next user region = $userRegionCode")
        return getRegionById(userRegionCode)
    }


    /**
     * Writes only when the region differs from the in-memory copy; since that copy starts as
     * UnknownRegion, the first call in a process writes even if the stored value already matches.
     * No listener is told about this change.
     */
    private fun setNextUserRegion(region: Region2) {
        Logger2.log("tag_cross_package", "set next user region, value  = $region")
        if (region != nextUserRegion) {
            nextUserRegion = region
            AppSettings.getInstance().putInt("pref_key_next_user_region", region.code)
        }
    }

    /**
     * Falls back to the package region when nothing usable is stored; e.g. no key with appName
     * "au" gives AustraliaRegion, so the result is UnknownRegion only when appName matches no
     * package.
     */
    private fun getUserRegion(): Region2 {
        val userRegionCode = AppSettings.getInstance().getInt("pref_key_user_region", -100)
        Logger2.log("tag_cross_package", "get user region = $userRegionCode")
        val region = getRegionById(userRegionCode)
        return if (region == Region2.UnknownRegion)
            getRegionByPackage()
        else region
    }

    /**
     * Same change test as setNextUserRegion, but a real change also notifies listeners with the
     * previous in-memory region; it does not rebuild sEnvironment.
     */
    private fun setUserRegion(region: Region2) {
        Logger2.log("tag_cross_package", "set user region, value  = $region")
        if (region != userRegion) {
            val oldRegion = userRegion
            userRegion = region
            AppSettings.getInstance().putInt("pref_key_user_region", region.code)
            notifyRegionChanged(oldRegion, region)
        }
    }

    private fun initEnvironment() {
        Logger2.log("tag_cross_package", "init environment ")
        // The body runs only while sEnvironment is null, so a second init keeps the hosts already
        // built.
        if (sEnvironment == null) {
            Logger2.log(
                "tag_cross_package",
                "init environment \uff0c nextUserRegion = ${getNextUserRegion()} , crossUserRegion = ${getUserRegion()}"
            )
            // A pending region replaces the current one here: a stored next code 13 and current
            // code 6 make the current region SingaporeRegion and notify listeners. The next key is
            // left in place, so later starts compare it again.
            if (getNextUserRegion() != Region2.UnknownRegion && getNextUserRegion() != getUserRegion()) {
                Logger2.log("tag_cross_package", "user nextUserRegion = ${getNextUserRegion()}")
                setUserRegion(getNextUserRegion())
            }
            // Hosts are built from the resulting current region, which falls back to the package
            // region when none is stored.
            updateEnvironment(getUserRegion())
        }
    }


     /**
      * Must run before the region methods can give package-based answers, since appName is set
      * only here.
      */
     fun init(debug: Boolean, applicationNameNew: String) {
        Logger2.log("tag_cross_package", "init")
        isDebug = debug
        appName = applicationNameNew
        initEnvironment()
    }

    /**
     * With the flag on, a user of the SG package counts only while the current region is not
     * GlobalRegion; e.g. SingaporeRegion gives true and GlobalRegion gives false. With the flag
     * off, the package alone decides.
     */
    override fun isCrossPackageUser(): Boolean {
        if (ABTestManager.getInstance().isSgCrossPackageEnabled())
            return  BaseApplication.instance.getIsSgPackage() && getUserRegion() != Region2.GlobalRegion
        else return BaseApplication.instance.getIsSgPackage()
    }

    /**
     * Whether the user's region writes dates day first (dd/MM/yyyy): Singapore, Hong Kong,
     * Australia and South Africa. The US-based global region and Japan do not.
     */
    fun isDayFirstFormat(): Boolean {
        val region = getUserRegion()
        return region == Region2.SingaporeRegion || region == Region2.HongKongRegion
                || region == Region2.AustraliaRegion || region == Region2.SouthAfricaRegion
    }

    /**
     * Whether the user's region is known yet (stored, or set from the account relations).
     */
    fun isReady(): Boolean = getUserRegion() != Region2.UnknownRegion

    /**
     * Whether region switching is on, by the same flag that isCrossPackageUser and
     * getCrossPackageHost read.
     */
    fun isEnabled(): Boolean = ABTestManager.getInstance().isSgCrossPackageEnabled()

    /**
     * Whether the user's region is Singapore.
     */
    fun isSgRegion(): Boolean = getUserRegion() == Region2.SingaporeRegion

    /**
     * Whether fund ratings are followed by the rating provider's disclaimer: the Singapore region,
     * where the app sells the rated funds.
     */
    fun isDisclaimerRegion(): Boolean = isSgRegion()

    /**
     * Whether the user's region is the US-based global region.
     */
    val isUsRegion: Boolean
        get() = getUserRegion() == Region2.GlobalRegion

    /**
     * Whether the app runs for the CN region (the app's own region, not a user region).
     */
    val isCnRegion: Boolean
        get() = BaseApplication.instance.isCnRegion()

    /**
     * Whether the user has one of the overseas regions the app serves (any known region).
     */
    fun isOverseas(): Boolean = getUserRegion() != Region2.UnknownRegion

    /**
     * Whether the app runs against the sandbox hosts (environment id 1, as updateEnvironment reads it).
     */
    fun isSandboxMode(): Boolean = HostConfig.getEnvironmentId() == 1

    fun isUsCrossPackageUser(): Boolean {
        Logger2.log(
            "tag_cross_package",
            "isCrossPackageUserUs  = ${getUserRegion() == Region2.GlobalRegion && getUserRegion() != getRegionByPackage()}"
        )
        // True only for a user of the SG package whose current region is GlobalRegion.
        return getUserRegion() == Region2.GlobalRegion && BaseApplication.instance.getIsSgPackage()
    }

    /**
     * Maps the user's broker accounts to a region. isFromQueryApi picks the target: true stores
     * only the next region, applied at the next initEnvironment; false sets the current region
     * now.
     */
    fun onUserAccountRelations(userAccountRelations: List<BrokerAccount>?, isFromQueryApi: Boolean) {
        this.isFromQueryApi = isFromQueryApi
        Logger2.log(
            "tag_cross_package",
            "onUserAccountRelations, userAccountRelations = $userAccountRelations\uff0c isFromQueryApi = $isFromQueryApi"
        )

        // True for both a null and an empty list; without accounts the package region is used.
        if (userAccountRelations?.isEmpty() != false) {
            Logger2.log(
                "tag_cross_package",
                "no opened account, user package region"
            )
            if (isFromQueryApi) {
                Logger2.log(
                    "tag_cross_package",
                    "no opened account, next user region use package"
                )
                setNextUserRegion(getRegionByPackage())
            } else {
                Logger2.log(
                    "tag_cross_package",
                    "no opened account, user region use package"
                )
                setUserRegion(getRegionByPackage())
            }
        } else {
            // Keeps the accounts at brokers that belong to this package; e.g. appName "sg" keeps
            // only brokerId 6.
            val brokerIds = getBrokerIds()
            val selectBrokerAccounts: MutableList<BrokerAccount> = mutableListOf()

            for (account in userAccountRelations) {
                if (brokerIds.contains(account.brokerId))
                    selectBrokerAccounts.add(account)
            }

            // Any account at this package's own brokers keeps the user in the package region.
            if (!selectBrokerAccounts.isEmpty()) {
                if (isFromQueryApi) {
                    Logger2.log(
                        "tag_cross_package",
                        "has local opened region account, next user local region ${getRegionByPackage()}"
                    )
                    setNextUserRegion(getRegionByPackage())
                } else {
                    Logger2.log(
                        "tag_cross_package",
                        "has local opened region account, user local region ${getRegionByPackage()}"
                    )
                    setUserRegion(getRegionByPackage())
                }
            } else {
                // Otherwise a global-broker account decides: with appName "sg" and accounts at
                // brokers 8 and 12, none is kept and broker 8 gives GlobalRegion; with only broker
                // 12 the package region stays.
                if (isFromQueryApi) {
                    Logger2.log(
                        "tag_cross_package",
                        "has no local opened region account, next user priority region = ${getPriorityRegion(userAccountRelations)}"
                    )
                    setNextUserRegion(getPriorityRegion(userAccountRelations))
                } else {
                    Logger2.log(
                        "tag_cross_package",
                        "has no local opened region account, user priority region = ${getPriorityRegion(userAccountRelations)}"
                    )
                    setUserRegion(getPriorityRegion(userAccountRelations))
                    // Only this path rebuilds sEnvironment at once; the other paths that set the
                    // current region leave the hosts as they are until the next rebuild.
                    updateEnvironment(getUserRegion())
                }
            }

        }

    }

    /**
     * With the flag off this returns an empty string rather than oldHost. With it on, the host for
     * apiType from sEnvironment replaces oldHost when it exists and differs; a null environment or
     * null host keeps oldHost.
     */
    override fun getCrossPackageHost(oldHost: String, apiType: String): String {
        if(!ABTestManager.getInstance().isSgCrossPackageEnabled()){
            return ""
        }
        val hostNew = if (sEnvironment == null) {
            null
        } else {
            sEnvironment!!.getHost(apiType)
        }
       Logger2.log(
            "tag_cross_package",
            "getCrossPackageHost, oldHost = $oldHost, apiType = $apiType, new host = ${if (hostNew != null && oldHost != hostNew) hostNew else oldHost} "
        )
        return if (hostNew != null && oldHost != hostNew) hostNew else oldHost
    }

    private fun updateEnvironment(region: Region2) {
        val type = HostConfig.getEnvironmentId();
        // Environment id 1 takes the sandbox table, 4 the preview table and 2 DevHostConfig
        // whatever the region; every other id takes the production table.
        sEnvironment = when (type) {
            1 -> {
                createSandboxEnvironment(region)
            }
            2 -> {
                DevHostConfig(isDebug)
            }
            4 -> {
                createPreviewEnvironment(region)
            }
            else -> {
                createEnvironment(region);
            }
        }
        Logger2.log(
            "tag_cross_package",
            "updateEnvironment sEnvironment = ${sEnvironment.fullClassName()}"
        )
    }

    /**
     * These whens over Region2 have no else branch, so adding a region fails to compile until all
     * three tables map it; in each table UnknownRegion gets the same config as GlobalRegion.
     */
    private fun createEnvironment(region: Region2): HostConfig {

        return when (region) {
            Region2.GlobalRegion -> ProductionEndpoints()
            Region2.SingaporeRegion -> FintechProdHostConfig()
            Region2.AustraliaRegion -> AuEndpoints()
            Region2.JapanRegion -> ReleaseHostConfig()
            Region2.HongKongRegion -> ProductionDomains()
            Region2.SouthAfricaRegion -> ZaProductionDomains()
            Region2.UnknownRegion -> ProductionEndpoints()
        }
    }

    private fun createSandboxEnvironment(region: Region2): HostConfig {
        return when (region) {
            Region2.GlobalRegion -> PreHostConfig2(isDebug)
            Region2.SingaporeRegion -> PreSgHostConfig()
            Region2.AustraliaRegion -> AuPreEndpoints()
            Region2.JapanRegion -> PreHostConfig()
            Region2.HongKongRegion -> PreProductionDomains()
            Region2.SouthAfricaRegion -> ZaPreProductionDomains()
            Region2.UnknownRegion -> PreHostConfig2(isDebug)
        }
    }

    private fun createPreviewEnvironment(region: Region2): HostConfig {
        return when (region) {
            Region2.GlobalRegion -> UatEndpoints(isDebug)
            Region2.SingaporeRegion -> UatHostConfig2()
            Region2.AustraliaRegion -> AuUatEndpoints()
            Region2.JapanRegion -> UatHostConfig()
            Region2.HongKongRegion -> UatDomains()
            Region2.SouthAfricaRegion -> ZaUatDomains()
            Region2.UnknownRegion -> UatEndpoints(isDebug)
        }
    }

    // Broker ids whose accounts belong to the region of this package
    private fun getBrokerIds() = when (appName) {
        "au" -> listOf(13)
        "hk" -> listOf(9)
        "sg" -> listOf(6)
        "jp" -> listOf(12)
        "global" -> listOf(8, 80, 88, 11)
        "za" -> listOf(13)
        else -> listOf()
    }

    // An account at one of the global brokers makes the global region win
    private fun getPriorityRegion(userAccountRelations: List<BrokerAccount>): Region2 {

        // The first account at broker 8, 80, 11 or 88 returns GlobalRegion; without one, the
        // package region is returned even if other brokers are present.
        for (account in userAccountRelations) {
            when (account.brokerId) {
                8,
                80,
                11,
                88 ->
                    return Region2.GlobalRegion
            }
        }
        return getRegionByPackage()
    }

    /**
     * Relies on appName from init; an unrecognised or empty name gives UnknownRegion.
     */
    private fun getRegionByPackage(): Region2 {
        return when (appName) {
            "global" -> Region2.GlobalRegion
            "au" -> Region2.AustraliaRegion
            "hk" -> Region2.HongKongRegion
            "jp" -> Region2.JapanRegion
            "sg" -> Region2.SingaporeRegion
            "za" -> Region2.SouthAfricaRegion
            else -> Region2.UnknownRegion
        }

    }

    /**
     * Reverses the Region2 codes; -100, the stored default, and any unmatched code such as 7 give
     * UnknownRegion.
     */
    private fun getRegionById(regionCode: Int) = when (regionCode) {
        Region2.GlobalRegion.code -> Region2.GlobalRegion
        Region2.SingaporeRegion.code -> Region2.SingaporeRegion
        Region2.AustraliaRegion.code -> Region2.AustraliaRegion
        Region2.JapanRegion.code -> Region2.JapanRegion
        Region2.HongKongRegion.code -> Region2.HongKongRegion
        Region2.SouthAfricaRegion.code -> Region2.SouthAfricaRegion
        else -> Region2.UnknownRegion
    }


    /**
     * Touched only inside postAction blocks, both when adding and when notifying.
     */
    private val listeners = mutableListOf<RegionChangeListener>()

    /**
     * Equal listeners are added once; the contains check runs when the posted action runs, not at
     * call time.
     */
    fun registerListener(listener: RegionChangeListener) {
        Logger2.log(
            "tag_cross_package",
            "registerCrossUserRegionChangedListener"
        )
        postAction {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    /**
     * The old and new regions are captured when posting, so each listener receives the pair from
     * this change even if the region changes again before the action runs.
     */
    private fun notifyRegionChanged(oldRegion: Region2, newRegion: Region2) {
        Logger2.log(
            "tag_cross_package",
            "notifyUserAreaChanged"
        )

        postAction {
            listeners.forEach {
                it.onRegionChanged(oldRegion, newRegion)
            }
        }
    }

}
