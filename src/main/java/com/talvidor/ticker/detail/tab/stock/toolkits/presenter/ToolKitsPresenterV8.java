/*
 * Combines an analyst model and a quant-rating model into one list for View2. Each model reports
 * to onLoadFinish, which updates that model's cached rows and then calls refreshPreloaded.
 * refreshPreloaded chooses between loading, error, unloaded and rendering. Rendered order is
 * analyst rating, target price, quant radar, then the ticker entry row. preload, refreshData and
 * onTickerChanged start the loads on models built by setupModels.
 */
package com.talvidor.ticker.detail.tab.stock.toolkits.presenter;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.AnalysisInfo;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.detail.homepage.analysts.TickerAnalystsModel;
import com.talvidor.ticker.detail.homepage.analysts.TickerQuantRatingModel;
import com.talvidor.ticker.detail.tab.base.BasePreloadTabPresenter;
import com.talvidor.ticker.detail.tab.stock.toolkits.item.QuantRatingRadar;
import com.talvidor.ticker.detail.tab.stock.toolkits.item.TickerEntryItem;
import com.talvidor.ticker.event.TickerChangeState;
import com.talvidor.ticker.analytics.AnalyticsSupport;

import java.util.ArrayList;
import java.util.List;

public class ToolKitsPresenterV8 extends BasePreloadTabPresenter<ToolKitsPresenterV8.View2>
        implements BaseModel.ModelListener {
    /**
     * Fixed at construction; setupModels always builds models for this id.
     */
    private final String tickerId;
    private TickerKey tickerInfo;
    private TickerAnalystsModel analystsModel;
    private TickerQuantRatingModel quantRatingModel;

    private final List<ListItem> analysisItems = new ArrayList<>();
    private QuantRatingRadar quantRatingItem;
    private final List<ListItem> displayItems = new ArrayList<>();
    /**
     * Null unless analytics is supported for the ticker; then no entry row is rendered and the
     * fragment has nothing to scroll to.
     */
    private TickerEntryItem tickerEntryItem;

    public ToolKitsPresenterV8(TickerKey tickerInfo) {
        tickerId = tickerInfo.tickerId;
        this.tickerInfo = tickerInfo;
        setupModels();
    }

    private void setupModels() {
        analystsModel = new TickerAnalystsModel(tickerId);
        analystsModel.setType("toolkit");
        analystsModel.register(this);

        quantRatingModel = new TickerQuantRatingModel(tickerId);
        quantRatingModel.register(this);
        // The entry row is created here, so each setupModels call recreates it from tickerInfo.
        if (AnalyticsSupport.isAnalyticsSupported(tickerInfo)) {
            tickerEntryItem = new TickerEntryItem(new TickerData(tickerInfo));
        }
    }

    @Override
    public void onLoadFinish(BaseModel m, int status, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // The two checks are independent; whichever model finished refreshes only its own cached
        // rows.
        if (m instanceof TickerAnalystsModel) {
            updateAnalysisItems();
        }

        if (m instanceof TickerQuantRatingModel) {
            updateQuantRating();
        }

        // Runs after either model finishes, so one model's rows can show before the other loads.
        refreshPreloaded();
    }

    private void updateAnalysisItems() {
        AnalysisInfo analysisInfo = analystsModel.getAnalysisInfo();
        // Cleared each time so a reload without rating or target price drops the stale rows; view
        // types 107 and 106 are stamped onto the returned beans.
        analysisItems.clear();
        if (analysisInfo != null && analysisInfo.rating != null) {
            analysisInfo.rating.viewType = 107;
            analysisItems.add(analysisInfo.rating);
        }
        if (analysisInfo != null && analysisInfo.targetPrice != null) {
            analysisInfo.targetPrice.viewType = 106;
            analysisItems.add(analysisInfo.targetPrice);
        }
    }

    private void updateQuantRating() {
        // May be null, in which case no radar row is added.
        quantRatingItem = quantRatingModel.getToolkit();
    }


    public void refreshData() {
        analystsModel.refresh();
        quantRatingModel.refresh();
    }

    @Override
    public void preload() {
        analystsModel.load();
        quantRatingModel.load();
    }

    @Override
    public boolean isPreloaded() {
        // True while either model still has a request in flight; refreshPreloaded uses it to keep
        // showing loading.
        return analystsModel.isRequesting() || quantRatingModel.isRequesting();
    }

    private boolean bothModelsFailed() {
        return analystsModel.getLastRequestStatus() == BaseNetworkDataModel.LoadState.ERROR
                && quantRatingModel.getLastRequestStatus() == BaseNetworkDataModel.LoadState.ERROR;
    }

    @Override
    public void refreshPreloaded() {
        if (getView() == null) return;
        // With no analyst rows and no quant info, the result is loading while a request runs and
        // error only if both last requests failed. Otherwise, for example when one failed and the
        // other returned nothing, it is onUnload. The quant check uses getQuantRatingInfo, not the
        // cached radar item.
        if (CollectionUtils.isEmpty(analysisItems) && quantRatingModel.getQuantRatingInfo() == null) {
            if (isPreloaded()) {
                getView().showLoading();
            } else if (bothModelsFailed()) {
                getView().showError();
            } else {
                getView().onUnload();
            }
        } else {
            getView().hideLoading();
            // The same list instance is rebuilt and passed to the view on every render.
            displayItems.clear();
            displayItems.addAll(analysisItems);
            if (quantRatingItem != null) {
                displayItems.add(quantRatingItem);
            }
            if (tickerEntryItem != null) {
                displayItems.add(tickerEntryItem);
            }
            getView().renderItems(displayItems);

        }
    }


    public void onTickerChanged(TickerChangeState tickerValue) {
        // New models are built and registered for this presenter, then both start loading.
        setupModels();
        analystsModel.load();
        quantRatingModel.load();
    }

    /**
     * Callback surface the fragment implements to receive the combined rows.
     */
    public interface View2 extends ActivityCallbacks {
        void renderItems(List<ListItem> toolkitsViewModels);
    }
}
