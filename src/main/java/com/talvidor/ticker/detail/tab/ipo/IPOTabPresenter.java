/*
 * Loads IPO details for one ticker into the IPO tab and shares them through EventBus. preload
 * starts a load only for tickers in IPO or pre-IPO status, while refreshIpo loads regardless of
 * status. Results come back through onLoadFinish and are either shown or turned into the error
 * view. release unregisters and cancels when the tab goes away.
 */
package com.talvidor.ticker.detail.tab.ipo;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerIpoInfo;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.ticker.detail.homepage.ipo.TickerIpoInfoModel;
import com.talvidor.ticker.detail.tab.base.BasePreloadTabPresenter;
import com.talvidor.ticker.event.IpoInfoHolder;

import org.greenrobot.eventbus.EventBus;

public class IPOTabPresenter extends BasePreloadTabPresenter<IpoTabFragment> implements BaseModel.ModelListener {

    private boolean loadingStarted;
    private TickerIpoInfoModel ipoModel;
    private TickerKey ticker;

    public IPOTabPresenter(TickerKey ticker) {
        this.ticker = ticker;
        ipoModel = new TickerIpoInfoModel(ticker.tickerId);
        ipoModel.register(this);
    }

    @Override
    public void onLoadFinish(BaseModel layoutModel, int code, String errorMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        onIpoInfoLoaded(code, ipoModel.getIpoInfo());
    }

    /**
     * Type 1 with info shows it and posts an IpoInfoHolder for other subscribers. Type 1 with null
     * info changes nothing, and any other type shows the error view.
     */
    private void onIpoInfoLoaded(int type, TickerIpoInfo info) {
        if (getView() == null) return;
        if (type == 1) {
            if (info != null) {
                getView().showIpoInfo(info);
                EventBus.getDefault().post(new IpoInfoHolder(ipoModel.getIpoInfo(), ticker.tickerId));
            }
        } else {
            getView().showError();
        }
    }

    @Override
    public void preload() {
        if (ipoModel == null) return;
        // Tickers in any other status are not loaded here.
        if (ticker.isIpoStatus() || ticker.isPreIpoStatus()) {
            ipoModel.load();
            loadingStarted = true;
        }
    }

    @Override
    public boolean isPreloaded() {
        // True only while the request is still in flight.
        return ipoModel.isRequesting();
    }

    @Override
    public void refreshPreloaded() {
        // Replays the stored info as a success, so a finished preload is shown without a new
        // request. With no info yet, nothing is shown.
        onIpoInfoLoaded(1, ipoModel.getIpoInfo());
    }

    public void refreshIpo() {
        ipoModel.refresh();
    }

    /**
     * Stops listening to the IPO model and cancels its request; called when the tab is destroyed.
     */
    public void release() {
        ipoModel.unRegister(this);
        ipoModel.cancel();
    }

}
