package com.talvidor.library.trade.funds.talvidor.manager.region;

/**
 * Told on the main thread when RegionManager has loaded the states of one country (by its region
 * id), or failed to.
 */
public interface ChildRegionListener {

    void onChildRegionsLoaded(int regionId);

    void onChildRegionsFailed();
}
