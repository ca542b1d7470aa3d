/*
 * Drives the simulated-trade ticker position screen on top of the shared position presenter: it
 * builds the details and transaction-record models from the paper and account ids, handles their
 * load results, and turns user actions into router jumps. onLoadFinish is where results land: a
 * details result replaces positionBean, derives decimal scales for profit/loss, market value and
 * last price, then redraws; a record result fills orderList page by page. The jump handlers return
 * early while positionBean is null, so they act only after a successful details load.
 */
package com.talvidor.trade.simulated.position;

import android.content.Context;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.library.broker.common.position.base.BaseTickerPositionPresenter;
import com.talvidor.library.broker.common.position.menu.CloseSelectItem;
import com.talvidor.library.broker.common.position.model.base.BaseTickerPositionDetailsModel;
import com.talvidor.library.broker.common.position.model.base.BaseTickerTransactionRecordModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.trademodule.R;

import java.math.BigDecimal;
import java.util.List;

public class SimulatedTradeTickerPositionPresenter extends BaseTickerPositionPresenter {
    /**
     * Simulated account ids, passed into both models and into the order and detail URLs built
     * below.
     */
    private String paperId;
    private String accountId;

    public SimulatedTradeTickerPositionPresenter(String paperId, String accountId, String tickerId) {
        super(tickerId, null);
        this.paperId = paperId;
        this.accountId = accountId;
    }

    /**
     * Nothing to prepare here; requests start from loadData or refreshData.
     */
    @Override
    public void onInit(Context context) {
    }

    @Override
    protected List<CloseSelectItem> buildPositionItems() {
        return null;
    }

    @Override
    public boolean hasOddLotShares() {
        return false;
    }

    /**
     * The TickerBase argument is not used; the model is keyed only by the two account ids and the
     * ticker id.
     */
    @Override
    public BaseTickerPositionDetailsModel createDetailsModel(String tickerId, TickerBase tickerBase) {
        return new SimulatedTradeTickerPositionDetailsModel(paperId, accountId, tickerId);
    }

    @Override
    public BaseTickerTransactionRecordModel createRecordModel(String tickerId, TickerBase tickerBase) {
        return new SimulatedTradeTransactionRecordModel(paperId, accountId, tickerId);
    }

    @Override
    public void onTickerChanged(Context context, String ticker) {
        // No jump until a details load has produced a position with a ticker.
        if (positionBean == null || positionBean.ticker == null) return;
        JumpRouter.jump(context, ActionCollection.simulateTradePlaceOrderUrl(paperId, accountId, positionBean.ticker, ticker, ""));
    }

    @Override
    public void onAccountChanged(Context context, String parent) {
        // Only the board_lots entry acts. The signed position string becomes a side and an
        // absolute quantity: -300 gives BUY 300, 150 gives SELL 150, and 0 gives BUY 0; intValue
        // drops any fraction.
        if ("board_lots".equals(parent)) {
            if (positionBean == null) return;
            int position = NumberUtils.parseNumber(positionBean.position).intValue();
            // a long position is closed by selling, a short one by buying
            String tsides = position > 0 ? "SELL" : "BUY";
            JumpRouter.jump(context, ActionCollection.simulateTradePlaceOrderUrl(paperId, accountId, positionBean.ticker, tsides, String.valueOf(Math.abs(position))));
        }
    }

    @Override
    public void onRefresh(Context context) {
        if (positionBean == null || positionBean.ticker == null) return;
        TickerData tickerData = new TickerData(positionBean.ticker);
        tickerData.paperId = paperId;
        // The ticker detail page is opened with paperId attached to the ticker data.
        JumpRouter.jump(context, ActionCollection.tickerDetailUrl(tickerData));
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
        // With no attached view the result is ignored and positionBean is not updated.
        BaseTickerPositionPresenter.PositionView view = getView();
        if (view == null) {
            return;
        }
        if (model instanceof BaseTickerPositionDetailsModel) {
            if (code == 1) {
                if (!isEmpty) {
                    // The new position is read from the presenter's detailsModel, not from the
                    // model argument.
                    positionBean = detailsModel.getDetails();
                    if (positionBean != null) {
                        // Each scale falls back to 2 decimals when its field is empty; otherwise
                        // NumberUtils.getScale derives it from the returned string.
                        if (CollectionUtils.isEmpty(positionBean.unrealizedProfitLoss)) {
                            profitLossScale = 2;
                        } else {
                            profitLossScale = NumberUtils.getScale(positionBean.unrealizedProfitLoss);
                        }
                        if (CollectionUtils.isEmpty(positionBean.marketValue)) {
                            marketValueScale = 2;
                        } else {
                            marketValueScale = NumberUtils.getScale(positionBean.marketValue);
                        }
                        if (CollectionUtils.isEmpty(positionBean.lastPrice)) {
                            lastPriceScale = 2;
                        } else {
                            lastPriceScale = NumberUtils.getScale(positionBean.lastPrice);
                        }
                    }
                    // updateView runs even if getDetails returned null.
                    updateView(view, positionBean);
                } else {
                    view.onUnload();
                }
                // This runs after every successful details load, whether or not isEmpty was set.
                updateLimitReason();
            } else {
                // A failure before any position has loaded shows the retry prompt; once a position
                // is on screen it is kept and only an empty message is sent.
                if (positionBean == null) {
                    view.onSchemeNavigate(BaseApplication.getResString(R.string.Android_failure_retry));
                } else {
                    view.onMessage("");
                }
            }
        } else if (model instanceof BaseTickerTransactionRecordModel) {
            if (code == 1) {
                // The first page replaces the list so a refresh does not duplicate rows; later
                // pages append.
                if (isFirstPage) {
                    orderList.clear();
                }
                orderList.addAll(recordModel.getRecords());
                view.showTransactions(recordModel.getRecords(), isFirstPage);
                if (!hasMore) {
                    view.showNoMore();
                } else {
                    view.showHasMore();
                }
            } else {
                // A failed first page changes nothing; a failed later page shows the
                // no-transactions state.
                if (!isFirstPage) {
                    view.showNoTransactions();
                }
            }
        }
    }

    @Override
    public String getOpenSide() {
        // A negative quantity is a short position, so "-100" gives SELL; zero or positive gives
        // BUY.
        BigDecimal quantity = NumberUtils.parseBigDecimal(positionBean.position).stripTrailingZeros();
        if (BigDecimal.ZERO.compareTo(quantity) > 0) {
            return "SELL";
        }
        return "BUY";
    }

    @Override
    public void refreshData() {
        detailsModel.refresh();
        // Resetting beginTime to 0 makes the next record request start again from filledTime0=0.
        recordModel.setBeginTime(0L);
        recordModel.refresh();
    }

    @Override
    public void loadData() {
        // Both models load independently; each result comes back through onLoadFinish and is told
        // apart by model type.
        detailsModel.load();
        recordModel.load();
    }
}
