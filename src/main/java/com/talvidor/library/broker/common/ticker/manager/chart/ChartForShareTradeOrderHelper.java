/*
 * Loads two kinds of chart overlay data for one ticker symbol and pushes them to registered
 * listeners. Share trade tips come from a ShareChartTradeOrderModel keyed by tickerId, and
 * buy/sell records come from one of three broker-specific models. createBuySellModel releases any
 * existing buy/sell model before making a new one, and the broker id together with useFund decides
 * which kind is built. Load results reach two model listeners, which forward them to the callback
 * lists; registering a listener also replays the current data. unRegisterListener calls reset,
 * which releases every model, returns tickerId to -1 and notifies both lists with null.
 */
package com.talvidor.library.broker.common.ticker.manager.chart;

import com.talvidor.commonmodule.trade.tickerapi.data.BuySellRecordListener;
import com.talvidor.commonmodule.trade.tickerapi.data.TickerTipsListener;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.utils.CallbackList;
import com.talvidor.financechats.chart2.BuySellRecord;
import com.talvidor.financechats.chart2.BuySellRecordList;
import com.talvidor.library.broker.common.ticker.manager.chart.model.ChartBuySellOrderHKFundModel;
import com.talvidor.library.broker.common.ticker.manager.chart.model.ChartBuySellOrderHKModel;
import com.talvidor.library.broker.common.ticker.manager.chart.model.ChartBuySellOrderModel;
import com.talvidor.library.broker.common.ticker.manager.chart.model.ShareChartTradeOrderModel;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.networkapi.logging.Logger2;

import java.util.Date;
import java.util.List;

public class ChartForShareTradeOrderHelper {
    private ShareChartTradeOrderModel shareOrderModel;
    private ChartBuySellOrderModel buySellOrderModel;
    private ChartBuySellOrderHKModel hkOrderModel;
    private ChartBuySellOrderHKFundModel hkFundOrderModel;
    private CallbackList<TickerTipsListener> shareListeners;
    private CallbackList<BuySellRecordListener> tradeListeners;
    /**
     * -1 means no ticker is set. setTickerId ignores a repeat of the current id, and reset
     * restores -1.
     */
    private long tickerId = -1;
    /**
     * The last broker id passed to updateBuySellModel; loadNextPage uses it to rebuild a buy/sell
     * model after one has been released.
     */
    private int regionId = 0;
    /**
     * Set by registerListener. For brokers that are not supported by the general model it picks
     * the HK fund model over the HK model, and it is passed to the HK models as the reverse-order
     * flag.
     */
    private boolean useFund;
    private boolean isUsMarket = true;
    public String tickerSymbol;

    public ChartForShareTradeOrderHelper(String tickerSymbol) {
        this.tickerSymbol = tickerSymbol;
        shareListeners = new CallbackList<>();
        tradeListeners = new CallbackList<>();
    }

    /**
     * Forwards the trade list only when errCode is 1; a failed load notifies nobody.
     */
    private BaseModel.ModelListener shareModelListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel baseModel, int errCode, String errMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            if (errCode == 1 && shareOrderModel != null) {
                notifyShareData(shareOrderModel.getTradeList());
            }
        }
    };

    /**
     * Shared by all three buy/sell models; on errCode 1 it forwards the result of each model field
     * that is non-null, checked in turn.
     */
    private BaseModel.ModelListener buySellModelListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel baseModel, int errCode, String errMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
            if (errCode == 1 && buySellOrderModel != null) {
                notifyTradeListeners(buySellOrderModel.getOrderResult());
            }

            if (errCode == 1 && hkOrderModel != null) {
                notifyTradeListeners(hkOrderModel.getLastResult());
            }
            if (errCode == 1 && hkFundOrderModel != null) {
                notifyTradeListeners(hkFundOrderModel.getLastResult());
            }
        }
    };

    private void createShareModel() {
        shareOrderModel = new ShareChartTradeOrderModel(tickerId, tickerSymbol);
        shareOrderModel.register(shareModelListener);
    }

    /**
     * Broker 9 ids get an HK model, the fund or plain one depending on useFund, and other
     * supported ids get the general model. Any other id leaves the existing models untouched.
     */
    private void createBuySellModel(int brokerId) {
        if (TradeHelper.isBroker9Id(brokerId)) {
            releaseBuySellModels();
            isUsMarket = false;
            if (useFund) {
                hkFundOrderModel = new ChartBuySellOrderHKFundModel(brokerId, tickerSymbol);
                hkFundOrderModel.register(buySellModelListener);

                buySellOrderModel = null;
                hkOrderModel = null;
            } else {
                hkOrderModel = new ChartBuySellOrderHKModel(brokerId, tickerSymbol);
                hkOrderModel.setReverseOrder(useFund);
                hkOrderModel.register(buySellModelListener);

                buySellOrderModel = null;
                hkFundOrderModel = null;
            }
        } else if (TradeHelper.isSupportedBrokerId(brokerId)) {
            releaseBuySellModels();
            isUsMarket = true;
            buySellOrderModel = new ChartBuySellOrderModel(brokerId, tickerSymbol);
            buySellOrderModel.register(buySellModelListener);

            hkOrderModel = null;
            hkFundOrderModel = null;
        }
    }

    /**
     * Each model's listener is detached before its load is cancelled, and the field is then
     * nulled.
     */
    private void releaseBuySellModels() {
        if (buySellOrderModel != null) {
            buySellOrderModel.unRegister(buySellModelListener);
            buySellOrderModel.cancel();
            buySellOrderModel = null;
        }
        if (hkOrderModel != null) {
            hkOrderModel.unRegister(buySellModelListener);
            hkOrderModel.cancel();
            hkOrderModel = null;
        }
        if (hkFundOrderModel != null) {
            hkFundOrderModel.unRegister(buySellModelListener);
            hkFundOrderModel.cancel();
            hkFundOrderModel = null;
        }
    }

    /**
     * If a share model exists, its current list is replayed to every share listener, including
     * those registered earlier.
     */
    public void registerShareListener(TickerTipsListener listener) {
        Logger2.debug("ChartForShareTradeOrderHelper", "registerListener");
        shareListeners.add(listener);
        if (shareOrderModel != null) {
            notifyShareData(shareOrderModel.getTradeList());
        }
    }

    private void notifyShareData(List<BuySellRecord> records) {
        shareListeners.notifyListeners(new CallbackList.CallbackListener<TickerTipsListener>() {
            @Override
            public void onNotify(TickerTipsListener autoSetListener) {
                autoSetListener.onBuySellTipsLoaded(records);
            }
        });
    }

    /**
     * useFund is stored here, so this call must come before updateBuySellModel for the right model
     * to be chosen. Any existing results are replayed to every trade listener.
     */
    public void registerListener(BuySellRecordListener listener, boolean useFund) {
        Logger2.debug("ChartForShareTradeOrderHelper", "registerListener");
        this.useFund = useFund;
        tradeListeners.add(listener);

        if (buySellOrderModel != null) {
            notifyTradeListeners(buySellOrderModel.getOrderResult());
        }
        if (hkOrderModel != null) {
            hkOrderModel.setReverseOrder(useFund);
            notifyTradeListeners(hkOrderModel.getLastResult());
        }
        if (hkFundOrderModel != null) {
            notifyTradeListeners(hkFundOrderModel.getLastResult());
        }
    }

    /**
     * Removing any one listener resets the whole helper, so remaining listeners lose their models
     * and receive null.
     */
    public void unRegisterListener(BuySellRecordListener listener) {
        Logger2.debug("ChartForShareTradeOrderHelper", "unRegisterListener");
        tradeListeners.remove(listener);
        reset();
    }

    private void notifyTradeListeners(final BuySellRecordList records) {
        tradeListeners.notifyListeners(new CallbackList.CallbackListener<BuySellRecordListener>() {
            @Override
            public void onNotify(BuySellRecordListener autoSetListener) {
                autoSetListener.onBuySellRecordsLoaded(records);
            }
        });
    }


    /**
     * Passing the current id does nothing. Otherwise any existing share model is released and a new
     * one is created, then refreshed.
     */
    public void setTickerId(long tickerId) {
        if (tickerId == this.tickerId) return;

        this.tickerId = tickerId;
        if (shareOrderModel != null) {
            shareOrderModel.unRegister(shareModelListener);
            shareOrderModel.cancel();
        }
        createShareModel();

        shareOrderModel.refresh();
    }

    /**
     * The broker id is kept in regionId. Supported ids use the general model; otherwise useFund
     * picks the HK fund model or the HK model. Each branch creates its model only when the field
     * is null, then sets the first-page time and refreshes.
     */
    public void updateBuySellModel(int brokerId, long tradeDate) {
        this.regionId = brokerId;

        if (TradeHelper.isSupportedBrokerId(brokerId)) {
            isUsMarket = true;

            // createBuySellModel may build nothing for this id, so the null check below decides
            // whether a refresh happens.
            if (buySellOrderModel == null) {
                createBuySellModel(brokerId);
            }

            if (buySellOrderModel != null) {
                buySellOrderModel.setFirstPageTime(tradeDate);
                buySellOrderModel.refresh();
            }

        } else if (useFund) {
            isUsMarket = false;

            if (hkFundOrderModel == null) {
                createBuySellModel(brokerId);
            }

            if (hkFundOrderModel != null) {
                hkFundOrderModel.setReverseOrder(useFund);
                hkFundOrderModel.setFirstPageTransactTime(tradeDate);
                hkFundOrderModel.refresh();
            }
        } else {
            isUsMarket = false;
            if (hkOrderModel == null) {
                createBuySellModel(brokerId);
            }

            // For example, a non-supported id that is not broker 9, with useFund false, creates
            // nothing, so hkOrderModel stays null and no refresh runs.
            if (hkOrderModel != null) {
                hkOrderModel.setReverseOrder(useFund);
                hkOrderModel.setFirstPageTransactTime(tradeDate);
                hkOrderModel.refresh();
            }
        }
    }

    /**
     * Checks the general, then the HK, then the HK fund model, and returns 0 when none exists.
     */
    public long getSecAccountId() {
        if (buySellOrderModel != null) {
            return buySellOrderModel.getSecAccountId();
        } else if (hkOrderModel != null) {
            return hkOrderModel.getSecAccountId();
        } else if (hkFundOrderModel != null) {
            return hkFundOrderModel.getSecAccountId();
        }
        return 0L;
    }


    /**
     * Creates the share model on demand with the current tickerId, which may still be -1, before
     * passing it the date.
     */
    public void setChartDate(Date date) {
        if (shareOrderModel == null) {
            createShareModel();
        }

        shareOrderModel.onTradeDateChanged(date);
    }

    public void loadNextPage(long pos) {
        if (buySellOrderModel == null && hkOrderModel == null && hkFundOrderModel == null) {
            // Recreate the buy/sell model for the current broker
            createBuySellModel(regionId);
        }

        // The general model only has its next-page time updated here, while the HK models load
        // their next page directly.
        if (buySellOrderModel != null) {
            buySellOrderModel.updateNextPageTime(pos);
        }

        if (hkOrderModel != null) {
            // 港股
            hkOrderModel.loadNextPage(pos);
        }

        if (hkFundOrderModel != null) {
            // 港股基金
            hkFundOrderModel.loadNextPage(pos);
        }
    }

    /**
     * After this, setTickerId with any id other than -1 builds a new share model. Each model is
     * detached, cancelled and cleared before its field is nulled.
     */
    public void reset() {
        tickerId = -1;
        if (shareOrderModel != null) {
            shareOrderModel.unRegister(shareModelListener);
            shareOrderModel.cancel();
            shareOrderModel.clear();
            shareOrderModel = null;
        }

        if (buySellOrderModel != null) {
            buySellOrderModel.unRegister(buySellModelListener);
            buySellOrderModel.cancel();
            buySellOrderModel.clear();
            buySellOrderModel = null;
        }

        if (hkOrderModel != null) {
            hkOrderModel.unRegister(buySellModelListener);
            hkOrderModel.cancel();
            hkOrderModel.clear();
            hkOrderModel = null;
        }

        if (hkFundOrderModel != null) {
            hkFundOrderModel.unRegister(buySellModelListener);
            hkFundOrderModel.cancel();
            hkFundOrderModel.clear();
            hkFundOrderModel = null;
        }

        // Null goes to both listener lists, so listeners are told there is no data rather than
        // being left with stale results.
        notifyTradeListeners(null);
        notifyShareData(null);
    }
}
