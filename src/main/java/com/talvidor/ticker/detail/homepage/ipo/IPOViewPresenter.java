/*
 * Loads IPO details for a ticker through TickerIpoInfoModel and binds them into the attached
 * IPOView. The constructor creates the model and registers the presenter as its listener. onActive
 * starts a load only while the ticker is in IPO or pre-IPO status, and onRealTimeData retries
 * onActive until a load has been requested. A successful load binds the view and posts an
 * IpoInfoHolder event on the default EventBus.
 */
package com.talvidor.ticker.detail.homepage.ipo;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerIpoInfo;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;
import com.talvidor.ticker.detail.homepage.base.BaseTickerSubViewPresenter;
import com.talvidor.ticker.event.IpoInfoHolder;
import com.talvidor.ticker.event.TickerChangeState;

import org.greenrobot.eventbus.EventBus;

public class IPOViewPresenter extends BaseTickerSubViewPresenter<IPOView> implements BaseModel.ModelListener {

    private TickerIpoInfoModel ipoInfoModel;
    private boolean loadRequested;

    public IPOViewPresenter(TickerData tickerDetail) {
        super(tickerDetail);
        ipoInfoModel = new TickerIpoInfoModel(tickerDetail.tickerKey.tickerId);
        ipoInfoModel.register(this);
    }

    /**
     * 无论成功或失败，请求结束的回调
     */
    @Override
    public void onLoadFinish(BaseModel model, int resultCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasMoreData) {
        // A result that arrives with no attached view is dropped, and nothing rebinds it later.
        if (getAttachedView() == null) return;
        if (resultCode == 1) {
            if (ipoInfoModel.getIpoInfo() != null) {
                TickerIpoInfo tickerIpoInfo = ipoInfoModel.getIpoInfo();
                getAttachedView().bindData(tickerKey, tickerIpoInfo);
                EventBus.getDefault().post(new IpoInfoHolder(ipoInfoModel.getIpoInfo(), tickerKey.tickerId));
            }
        } else {
            // A failure releases view resources, while a success with null info does nothing.
            getAttachedView().releaseResources();
        }
    }

    @Override
    public void onTickerData(TickerChangeState state) {

    }

    @Override
    public void onActive() {
        if (ipoInfoModel == null) {
            return;
        }
        if (tickerKey.isIpoStatus() || tickerKey.isPreIpoStatus()) {
            ipoInfoModel.load();
            // Set only once a load has been issued, so a ticker not in IPO status is rechecked on
            // every realtime update.
            loadRequested = true;
        }
    }

    @Override
    protected void onRealTimeData(TickerRealtimeViewModel vm) {
        super.onRealTimeData(vm);
        if (!loadRequested) {
            onActive();
        }
    }

    @Override
    protected boolean needsLevelData() {
        return true;
    }
}
