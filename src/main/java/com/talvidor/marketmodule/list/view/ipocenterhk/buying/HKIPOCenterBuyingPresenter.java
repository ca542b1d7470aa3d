/*
 * Loads the IPO list for one type in two stages and hands the result to the view. A page load
 * fills the item list; when it returns both ticker ids and rows, a second status model is pointed
 * at those ids and refreshed, and its reply is copied onto the matching rows before updateView
 * shows them. Both models report to the same onLoadFinish, which tells them apart by identity.
 * When the trade service signals onFinished, both loads are cancelled and the page is reloaded.
 */
package com.talvidor.marketmodule.list.view.ipocenterhk.buying;

import android.content.Context;

import com.talvidor.commonmodule.networkinterface.tradeapi.beans.HKIPOTickerListInfo;
import com.talvidor.commonmodule.networkinterface.tradeapi.beans.SimpleTickerInfo;
import com.talvidor.commonmodule.trade.listener.TradeStateListener;
import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.marketmodule.list.view.ipocenterhk.model.HKIPOCenterBuyingStatusModel;
import com.talvidor.marketmodule.list.view.ipocenterhk.model.HKIPOCenterPageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class HKIPOCenterBuyingPresenter extends BasePresenter<HKIPOCenterBuyingPresenter.BuyingView> implements BaseModel.ModelListener {
    private HKIPOCenterPageModel pageModel;
    private HKIPOCenterBuyingStatusModel statusModel;
    /**
     * Shared with the view through showItems; it is cleared on each successful page load and
     * filled in place by bindTickerInfo.
     */
    private List<HKIPOCenterBuyingItem> items = new ArrayList<>();
    /**
     * Chooses which ticker fields bindTickerInfo copies: "buying" or "upcoming".
     */
    private String type;

    public interface BuyingView extends ActivityCallbacks {
        void showItems(List<HKIPOCenterBuyingItem> items);
        void hideLoading14();
    }

    public boolean isEmpty(){
        return pageModel.isBuyingEmpty();
    }

    /**
     * Registering on both models routes their results to onLoadFinish; tradeListener is already
     * assigned here because field initializers run before the constructor body.
     */
    public HKIPOCenterBuyingPresenter(Context context, int regionId, String type) {
        this.type = type;
        pageModel = new HKIPOCenterPageModel(context, regionId, type);
        pageModel.register(this);
        statusModel = new HKIPOCenterBuyingStatusModel();
        statusModel.register(this);

        // Without a trade service the listener is not registered, and getTradeTimestamp yields -1.
        tradeService = ServiceRegistry.getInstance().getService(TradeService.class);

        if (tradeService != null){
            tradeService.registerTradeListener(tradeListener);
        }
    }

    public void loadData(){
        pageModel.load();
    }

    public void refreshData(){
        pageModel.refresh();
    }

    @Override
    public void onLoadFinish(BaseModel model, int status, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Every later branch calls getView(), so callbacks that arrive after the view is gone are
        // dropped here.
        if (getView() == null) return;
        
        if (model ==  pageModel){
            if (status == 1) {
                items.clear();
                // Both the id list and the rows must be non-empty to start the status stage;
                // otherwise the view goes straight to its empty state.
                if (!CollectionUtils.isEmpty(pageModel.getTickerIds()) && !CollectionUtils.isEmpty(pageModel.getBuyingItems())){
                    statusModel.setRegionId(getTradeTimestamp());
                    statusModel.setTickerIds(pageModel.getTickerIds());
                    statusModel.refresh();
                    items.addAll(pageModel.getBuyingItems());
                } else {
                    getView().hideLoading14();
                    getView().onUnload();
                }
            } else {
                getView().hideLoading14();
                getView().showError();
            }
        } else if (model == statusModel){
            // A failed or empty status reply still reaches updateView, so the rows are shown with
            // only the page model's fields.
            if (status == 1 && statusModel.getTickerInfoList() != null){
                bindTickerInfo(statusModel.getTickerInfoList());
            }
            updateView();
        }
    }

    /**
     * Matches each info entry to rows by tickerId in a nested loop. For example, an entry with
     * tickerId "A" updates every row whose tickerId is "A". Rows or entries with an empty id are
     * skipped.
     */
    private void bindTickerInfo(List<HKIPOTickerListInfo> infoList) {
        if (infoList == null || CollectionUtils.isEmpty(infoList)){
            getView().showError();
            return;
        }

        if (CollectionUtils.isEmpty(items) || CollectionUtils.isEmpty(infoList)) {
            getView().showError();
            return;
        }
        for (int i = 0; i < infoList.size(); i++) {
            HKIPOTickerListInfo tickerId = infoList.get(i);

            if (tickerId == null || tickerId.simpleTickerInfo == null) continue;

            //关联ticker
            SimpleTickerInfo tickerInfo = tickerId.simpleTickerInfo;
            for (int n = 0; n < items.size(); n++) {
                HKIPOCenterBuyingItem buyingItem = items.get(n);
                if (CollectionUtils.isEmpty(buyingItem.tickerId) || CollectionUtils.isEmpty(tickerInfo.tickerId)) continue;
                if (buyingItem.tickerId.equals(tickerInfo.tickerId)) {
                    // Trade flags and orderId are copied for any type. The switch below adds
                    // fields for the type, and a type other than the two cases copies nothing
                    // more.
                    buyingItem.enableTrade = tickerId.enableTrade;
                    buyingItem.enableMargin = tickerId.enableMargin;
                    buyingItem.orderId = tickerId.orderId;

                    switch (type){
                        case "buying":
                            buyingItem.marginInterestRate = tickerInfo.marginInterestRate;
                            buyingItem.marginRate = tickerInfo.marginRate;
                            buyingItem.cashApplyEndTime = tickerInfo.cashApplyEndTime;
                            buyingItem.cashApplyEndTimeStamp = tickerInfo.cashApplyEndTimeStamp;
                            buyingItem.cashRemainDays = tickerInfo.cashRemainDays;

                            buyingItem.marginApplyEndTime = tickerInfo.marginApplyEndTime;
                            buyingItem.marginApplyEndTimeStamp = tickerInfo.marginApplyEndTimeStamp;
                            buyingItem.marginRemainDays = tickerInfo.marginRemainDays;

                            buyingItem.applyMinAmount = tickerInfo.applyMinAmount;
                            // The upper limit shown on the row comes from the info's applyPrice.
                            buyingItem.issueUpLimit = tickerInfo.applyPrice;
                            break;
                        case "upcoming":
                            buyingItem.listDate = tickerInfo.listDate;
                            buyingItem.marginInterestRate = tickerInfo.marginInterestRate;
                            buyingItem.marginRate = tickerInfo.marginRate;
                            buyingItem.winningRate = tickerInfo.winningRate;
                            buyingItem.greyTradingTime = tickerInfo.greyTradingTime;

                            buyingItem.listDate = tickerInfo.listDate;
                            buyingItem.publicationDate = tickerInfo.publicationDate;
                            break;
                    }
                }
            }
        }
    }

    /**
     * An empty list ends in the view's empty state; otherwise the loading view is hidden and the
     * rows are passed on.
     */
    private void updateView() {
        getView().hideLoading14();
        if (CollectionUtils.isEmpty(items)) {
            getView().onUnload();
        } else {
            getView().hideLoading();
            getView().showItems(items);
        }
    }

    private TradeService tradeService;

    private TradeStateListener tradeListener = new TradeStateListener() {
        @Override
        public void onFinished() {
            // Cancelling both models first stops pending loads before refreshData starts a new
            // page load, which in turn restarts the status stage.
            pageModel.cancel();
            statusModel.cancel();
            refreshData();
        }

        @Override
        public void onFeatureChanged2(String feature) {
        }
    };

    /**
     * Returns the trade account id, or -1 when there is no trade service; onLoadFinish passes it
     * to statusModel.setRegionId.
     */
    private long getTradeTimestamp() {
        if (tradeService != null) return tradeService.getTradeAccountId();
        return -1;
    }
}
