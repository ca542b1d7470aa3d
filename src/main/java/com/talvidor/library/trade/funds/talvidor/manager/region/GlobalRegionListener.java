package com.talvidor.library.trade.funds.talvidor.manager.region;

/**
 * Told on the main thread when RegionManager's list of countries has loaded or failed to load.
 */
public interface GlobalRegionListener {

    void onGlobalRegionsLoaded();

    void onGlobalRegionsFailed();
}
