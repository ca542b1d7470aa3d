/*
 * Adds load and refresh flows to the base network model: load either reports success without a
 * request, serves cached data from a background thread and then requests, or requests directly.
 * Every result passes through handleResult, which caches successful data and then hands it to
 * deliverResult.
 */
package com.talvidor.library.tradenetwork.model.old;

import android.text.TextUtils;

import com.talvidor.core.framework.executor.BackgroundExecutor;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;

public abstract class TradeOldSinglePageModel<S,D> extends BaseOldTradeNetworkModel<S,D> {
    private static final String TAG = TradeSinglePageModel.class.getSimpleName();

    protected void notifyUi(int code, String msg, boolean dataEmpty) {
        // The dataEmpty flag is passed in the userFriendly position, with
        // disableFunctionalUseException true and enableBizErrorCheck false.
        sendMessageToUI(code, msg, dataEmpty, true, false, 0);
    }

    @Override
    public void load() {
        setLoading(true);
        if (!shouldLoad()) {
            // When shouldLoad returns false, code 1 is reported and no request is made.
            notifyUi(1, "", false);
        } else if (!TextUtils.isEmpty(getCacheFileName())) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The cache is read off the calling thread; on a hit the cached data is
                    // delivered with code 1 first.
                    D data = (D) readCache(getCacheFileName());
                    if (data != null) {
                        setLoading(false);
                        deliverResult(1, null, data);
                    }
                    // The network request is still made after a cache hit, so deliverResult can
                    // run twice, first with cached data and then with fresh data.
                    TradeOldSinglePageModel.this.requestData();
                }
            });
        } else {
            requestData();
        }
        requestStartTime = System.currentTimeMillis();
    }

    @Override
    public void refresh() {
        setLoading(true);
        requestData();
        requestStartTime = System.currentTimeMillis();
    }

    @Override
    protected void handleResult(int resultCode, String msg, D data) {
        // Only code 1 writes the cache, so -400, -4 and -5 results leave earlier cached data in
        // place.
        if (resultCode == 1) {
            writeCache(getCacheFileName(), data);
        }
        deliverResult(resultCode, msg, data);
    }

    protected abstract void deliverResult(int resultCode, String msg, D data);

    protected boolean shouldLoad() {
        return true;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }
}
