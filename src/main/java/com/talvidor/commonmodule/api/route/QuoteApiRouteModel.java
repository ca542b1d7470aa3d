/*
 * Loads the quote route configuration from the gateway and keeps the latest accepted response. A
 * request is sent only if more than 30 seconds have passed since the last response, or the app is
 * in the background, or it runs on an emulator. A response is stored and reported to the UI only
 * when it has code 1 and a version different from the one held. setRouteVersion lets the owner
 * seed that version, so a known configuration is not reported again.
 */
package com.talvidor.commonmodule.api.route;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.QuoteRouteResponse;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

/**
 * 行情api调度配置
 */
public class QuoteApiRouteModel extends FastjsonSinglePageModel {

    private long routeVersion = 0L;
    private QuoteRouteResponse mRouteResponse;
    private long lastRequestTime = 0L;

    @Override
    protected void onDataLoadFinish(int code, String msg, Object responseObj) {
        this.handleRouteResponse(code, msg, (QuoteRouteResponse) responseObj);
    }

    public void setRouteVersion(long version) {
        this.routeVersion = version;
    }

    @Override
    protected void sendNetworkRequest() {
        // lastRequestTime is set when a response arrives, and starts at 0, so the first call
        // always goes out; after a response at 100 s, a foreground call at 120 s is skipped (20 s
        // is not over 30 s).
        if (System.currentTimeMillis() - lastRequestTime > 1000 * 30 || BaseApplication.instance.isInBackground() || BaseApplication.instance.isEmulator()) {
            ((FastjsonQuoteGwInterface) mApiService).getQuoteRouteApiConfigs(this.routeVersion);
        }
    }

    public QuoteRouteResponse getRouteResponse() {
        return mRouteResponse;
    }

    protected void handleRouteResponse(int token, String msg, QuoteRouteResponse res) {
        if (token == 1 && res != null) {
            // A response with the version already held is dropped: nothing is stored and no
            // message reaches the UI.
            if (this.routeVersion != res.version) {//有了新数据
                this.mRouteResponse = res;
                this.routeVersion = res.version;

                // The third argument says whether the new response has no routes.
                this.sendMessageToUI(token, msg, CollectionUtils.isEmpty(res.routes));
            }

        }
        // Recorded after every response, including failed or unchanged ones, so those also restart
        // the 30 second window.
        this.lastRequestTime = System.currentTimeMillis();
    }
}
