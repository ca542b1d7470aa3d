/*
 * Polls open orders, positions and a position summary for one ticker and hands them to an
 * OrderListListener. A LooperManager timer drives each round: its onRefresh reloads the
 * broker-specific order model and the realtime profit data. The model's load listener then
 * recomputes day profit and loss through RealtimeCalcHelper, notifies the listener, and calls
 * finishTask to close the round. resumeRefresh and pauseRefresh start and stop the timer and set
 * the visibility flag reported to the helper. release detaches from the model for good.
 */
package com.talvidor.library.broker.talvidor.order.daytrade;

import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.utils.LooperManager;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AppInfoService;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionPageCallback;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionViewModel;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.RealtimeCalcHelper;
import com.talvidor.library.broker.common.ticker.dialog.model.BaseGetTickerOpenOrderAndPositionsModel;
import com.talvidor.library.broker.common.ticker.dialog.model.WBAUGetTickerOpenOrderAndPositionsModel;
import com.talvidor.library.broker.common.ticker.dialog.model.WBGetTickerOpenOrderAndPositionsModel;
import com.talvidor.library.broker.common.ticker.dialog.model.WBHKGetTickerOpenOrderAndPositionsModel;
import com.talvidor.library.broker.common.ticker.dialog.model.WBJPGetTickerOpenOrderAndPositionsModel;
import com.talvidor.library.broker.common.ticker.dialog.model.WBSGGetTickerOpenOrderAndPositionsModel;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

/**
 * 日内交易
 * Order & Position
 * 批量查询订单和持仓
 */
public class DayTradeOrderManager implements PositionPageCallback {

    //活跃状态下获取操作、持仓，订单接口刷新时间间隔（毫秒）
    private LooperManager refreshTimer ;

    /**
     * Chosen once in the constructor from the account's broker type and never replaced.
     */
    private BaseGetTickerOpenOrderAndPositionsModel orderModel;
    private int brokerId;
    private RealtimeCalcHelper profitCalculator;
    private boolean cryptoTicker;
    private PositionViewModel currentPosition;
    private List<Order2> openOrders;
    private List<Order2> positions;
    private OrderListListener listener;

    /**
     * onRefresh reloads both data sources in the same round. onStop cancels any load still in
     * flight, so a stopped timer gets no late result.
     */
    private LooperManager.RefreshTimerListener refreshTimerCallback = new LooperManager.RefreshTimerListener() {
        @Override
        public void onRefresh() {
            orderModel.refresh();
            profitCalculator.refreshRealtimeData();
        }

        @Override
        protected void onStop() {
            super.onStop();
            if (orderModel != null) {
                orderModel.cancel();
            }
        }
    };
    /**
     * Starts true and follows resumeRefresh and pauseRefresh. isPageVisible reports it to the
     * helper that received this object.
     */
    boolean pageVisible = true;

    public DayTradeOrderManager(AccountInfo accountInfo, TickerBase ticker) {
        this.brokerId = accountInfo.brokerId;
        this.profitCalculator = new RealtimeCalcHelper(this, accountInfo, ticker.getTickerId(), false);
        this.cryptoTicker = ColorUtils.isCrypto(ticker);
        //refresh time interval from service
        AppInfoService service = ServiceRegistry.getInstance().getService(AppInfoService.class);
        if (service != null) {
            // A numeric service value sets the interval in milliseconds, so "15000" polls every 15
            // s. A missing service or a non-numeric value falls back to 20000 ms below.
            String app_talvidor_daytorder_queryinterval = service.getOrderLooperTime();
            if (NumberUtils.isNumber(app_talvidor_daytorder_queryinterval)) {
                refreshTimer = new LooperManager(refreshTimerCallback, NumberUtils.toLong(app_talvidor_daytorder_queryinterval).longValue());
            }
        }
        if (refreshTimer == null) {
            refreshTimer = new LooperManager(refreshTimerCallback, 20000L);
        }
        // The checks run in order and the first match wins. The two boolean arguments differ by
        // branch, and the default branch passes the crypto flag as the first one.
        if (TradeHelper.isBroker9(accountInfo)){
            orderModel = new WBHKGetTickerOpenOrderAndPositionsModel(accountInfo, ticker.getTickerId(), true, true);
        }else if (TradeHelper.isSingaporeBroker(accountInfo)){
            orderModel = new WBSGGetTickerOpenOrderAndPositionsModel(accountInfo, ticker.getTickerId(),true, false);
        }else if (TradeHelper.isBrokerGroup13(accountInfo)){
            orderModel = new WBJPGetTickerOpenOrderAndPositionsModel(accountInfo, ticker.getTickerId(), true, false);
        }else if (TradeHelper.isAuBroker(accountInfo)){
            orderModel = new WBAUGetTickerOpenOrderAndPositionsModel(accountInfo, ticker.getTickerId(), true, false);
        }else {
            orderModel = new WBGetTickerOpenOrderAndPositionsModel(accountInfo, ticker.getTickerId(), cryptoTicker, true);
        }
        // modelLoadListener is declared below, but field initializers run before the constructor
        // body, so it is already non-null here.
        orderModel.register(modelLoadListener);
    }

    /**
     * Only status 1 is used as a result.
     */
    private BaseModel.ModelListener modelLoadListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel model, int status, String errorStr, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            // Any status other than 1, or no listener, drops the result. finishTask is still
            // called here as on the normal path, so the looper is told this round ended.
            if(status != 1 || listener == null) {
                refreshTimerCallback.finishTask();
                return;
            }
            // The results are kept so onRefreshUI can resend them without a new load.
            currentPosition = orderModel.getPositionSummary();
            openOrders = orderModel.getOpenOrders();
            positions = orderModel.getPositions();
            // 持仓更新以后，需要重新计算，刷新持仓Model
            if (currentPosition != null && currentPosition.mOriginData != null) {
                profitCalculator.updatePositions(orderModel.getPositions());
                BigDecimal totalProfitLoss = profitCalculator.getDayProfitLoss();
                boolean useRealtime = profitCalculator.isRealtimeEnabled(currentPosition.tickerId);
                // The profit is shown only when realtime calculation is enabled for the ticker and
                // a value exists. It is rounded half up to 2 places, so 12.345 becomes "12.35".
                // Otherwise an empty string clears it.
                if (useRealtime && totalProfitLoss != null){
                    currentPosition.dayProfitLoss = totalProfitLoss.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
                } else {
                    currentPosition.dayProfitLoss = "";
                }
                BigDecimal profitLossRate = profitCalculator.getDayProfitLossRate();
                if (useRealtime && profitLossRate != null){
                    // The rate uses 4 places, so 0.012345 becomes "0.0123".
                    currentPosition.dayProfitLossRate = profitLossRate.setScale(4, BigDecimal.ROUND_HALF_UP).toPlainString();
                } else {
                    currentPosition.dayProfitLossRate = "";
                }
            }

            // The listener is notified before finishTask ends the round.
            listener.onOrderListChange(openOrders, positions, currentPosition);
            refreshTimerCallback.finishTask();
        }
    };


    @Override
    public void onRefreshUI() {
        if(listener == null)
            return;
        if (currentPosition != null && currentPosition.mOriginData != null) {
            profitCalculator.updatePositionsWithBroker(Arrays.asList(currentPosition.mOriginData), brokerId);
            currentPosition.priceDifference = currentPosition.mOriginData.priceDifference;
            BigDecimal totalProfitLoss = profitCalculator.getDayProfitLoss();
            boolean useRealtime = profitCalculator.isRealtimeEnabled(currentPosition.tickerId);
            if (useRealtime && totalProfitLoss != null){
                currentPosition.dayProfitLoss = totalProfitLoss.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            } else {
                currentPosition.dayProfitLoss = "";
            }
            BigDecimal profitLossRate = profitCalculator.getDayProfitLossRate();
            if (useRealtime && profitLossRate != null){
                currentPosition.dayProfitLossRate = profitLossRate.setScale(4, BigDecimal.ROUND_HALF_UP).toPlainString();
            } else {
                currentPosition.dayProfitLossRate = "";
            }
        }
        listener.onOrderListChange(openOrders, positions, currentPosition);
    }

    public void setListener(OrderListListener listener){
        this.listener = listener;
    }

    public void resumeRefresh() {
        pageVisible = true;
        refreshTimer.start();
    }

    public void refreshNow(){
        // Triggers a round at once through the timer, so completion still goes through finishTask.
        refreshTimer.runNow();
    }

    public void pauseRefresh() {
        pageVisible = false;
        refreshTimer.stop();
    }

    /**
     * The listener is unregistered before cancel, so a cancelled load cannot notify it.
     * pauseRefresh then stops the timer and clears pageVisible.
     */
    public void release() {
        if (orderModel != null){
            orderModel.unRegister(modelLoadListener);
            orderModel.cancel();
        }
        pauseRefresh();
    }

    @Override
    public boolean isPageVisible() {
        return pageVisible;
    }

    /**
     * Receives the cached lists and summary after each successful load and each onRefreshUI call.
     */
    public interface OrderListListener {
        void onOrderListChange(List<Order2> openOrders, List<Order2> positions, PositionViewModel position);
    }
}
