package com.talvidor.datamodule.component;

import com.talvidor.core.framework.component.ComponentBase;
import com.talvidor.datamodule.ticker.cache.SharedTickerCache;
import com.talvidor.networkapi.logging.Logger;

/**
 * The ticker data module. It has no services and no routes of its own; its init creates the
 * shared ticker cache that TickerManager's loads report to.
 */
public class DataComponent extends ComponentBase {
    @Override
    protected void doInit() {
        Logger.info("DataComponent : doInit");
        SharedTickerCache.getInstance();
    }

    @Override
    protected void appOpen() {

    }

    @Override
    protected void initServiceFatory() {

    }

    @Override
    public void initJumpRouter() {

    }
}
