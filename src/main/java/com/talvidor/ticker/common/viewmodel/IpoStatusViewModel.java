/*
 * Tracks where a ticker stands in its IPO lifecycle as a single integer status. updateTicker
 * derives a status from market hours, the trading-day calendar and the ticker's IPO or pre-IPO
 * flags. onTradeDateLoaded later refines that status once a trade date and IPO time arrive, and
 * reports whether anything changed. The boolean queries simply compare against the status
 * constants. checkMarketOpen is a separate one-shot check whose positive result stays latched in
 * marketOpen until resetMarketOpen is called.
 */
package com.talvidor.ticker.common.viewmodel;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.Date;

public class IpoStatusViewModel {
    private static final String TAG = "TickerIpoStatusViewMode";
    private Date latestTradeDate;
    private long ipoTime;
    private boolean isRealTimeLoaded;
    private TickerKey ticker;
    /**
     * Takes one of the STATUS_IPO_* values declared below; 0 is the normal, non-IPO state.
     */
    private int status = 0;
    private boolean isTradingDay = false;
    /**
     * Cleared by the first checkMarketOpen call and never set again. Not even resetMarketOpen
     * restores it.
     */
    private boolean firstCheck = true;
    private boolean marketOpen = false;

    public IpoStatusViewModel(TickerKey tickerKey) {
        updateTicker(tickerKey);
    }

    /**
     * The trading-day flag is refreshed on every call, before any branching. onTradeDateLoaded
     * later reuses that flag.
     */
    public void updateTicker(TickerKey ticker) {
        Logger2.d(TAG, "updateTickerKey start: " + status + "--mLatestTradeDate:" + (latestTradeDate == null)
                + "--isRealTimeLoaded:" + isRealTimeLoaded);
        this.ticker = ticker;
        isTradingDay = ColorUtils.isTradingDay(ColorUtils.getRegionId(ticker.getExchangeCode()));
        // Once a trade date has been loaded, the status is forced to finished regardless of any
        // other flags.
        if (latestTradeDate != null) {
            status = 7;
        } else if (isNotFinal()) {
            if (ColorUtils.isMarketClosed(ticker.getExchangeCode())) {
                if (ticker.isIpoStatus()) {
                    if (isTradingDay) {
                        if (isRealTimeLoaded) {
                            status = 6;
                        } else {
                            status = 5;
                        }
                    } else {
                        status = 7;
                    }
                } else if (ticker.isPreIpoStatus()) {
                    status = 2;
                } else {
                    status = 0;
                }
            } else {
                if (ticker.isIpoStatus()) {
                    status = 3;
                } else if (ticker.isPreIpoStatus()) {
                    status = 2;
                } else {
                    status = 0;
                }
            }
        } else {
            if (status == 6) {
                status = 6;
            } else if (ticker.isPreIpoStatus()) {
                status = 2;
            }
        }
        Logger2.d(TAG, "updateTickerKey end: " + status);
    }

    /**
     * 0 means normal, 2 pre-placement, 3 not started, 5 waiting for the trade date, 6 trading in
     * real time, and 7 finished.
     */
    private static final int STATUS_IPO_NOT_STARTED = 3;
    private static final int STATUS_IPO_REAL_TIME = 6;
    private static final int STATUS_IPO_WAITING_TRADE_DATE = 5;
    private static final int STATUS_IPO_PRE_PLACE = 2;
    private static final int STATUS_IPO_FINISH = 7;

    private static final int STATUS_IPO_NORMAL = 0;

    private boolean isNotFinal() {
        return status != STATUS_IPO_FINISH && status != STATUS_IPO_WAITING_TRADE_DATE && status != STATUS_IPO_REAL_TIME;
    }

    /**
     * Returns true only when the status actually changes, so callers can decide whether to refresh
     * the view.
     */
    public boolean onTradeDateLoaded(Date tradeDate, long ipoTimeL) {
        latestTradeDate = tradeDate;
        isRealTimeLoaded = true;
        // For a non-IPO ticker, the only possible change is leaving the waiting state (5) for
        // finished (7).
        if (!ticker.isIpoStatus()) {
            if (status == STATUS_IPO_WAITING_TRADE_DATE) {
                Logger2.d(TAG, "check end: --取消中间态");
                status = STATUS_IPO_FINISH;
                return true;
            }
            return false;
        }
        // Pre-placement (2) and finished (7) are never changed here, and neither is anything when
        // the IPO time is 0.
        if (isWaitingStatus() && ipoTimeL != 0) {
            ipoTime = ipoTimeL;
            int newStatus = STATUS_IPO_FINISH;
            // Any trade date means finished. Without one, the current clock decides. For example,
            // an IPO time one hour ahead gives 3. A past IPO time gives 6 on a trading day, and
            // stays 7 otherwise.
            if (tradeDate == null) {
                if (System.currentTimeMillis() < ipoTimeL) {
                    newStatus = STATUS_IPO_NOT_STARTED;
                } else if (isTradingDay) {
                    newStatus = STATUS_IPO_REAL_TIME;
                }
            }
            Logger2.d(TAG, "check end: --mCurrentStatus:" + status);
            if (newStatus != status) {
                status = newStatus;
                return true;
            }
        }
        return false;
    }

    private boolean isWaitingStatus() {
        return status == STATUS_IPO_NOT_STARTED
                || status == STATUS_IPO_WAITING_TRADE_DATE
                || status == STATUS_IPO_REAL_TIME
                || status == STATUS_IPO_NORMAL;

    }

    public boolean isPreIpo() {
        return status == STATUS_IPO_PRE_PLACE;
    }

    public boolean isIpoRealTime() {
        return status == STATUS_IPO_REAL_TIME;
    }

    public boolean isEnded() {
        return status == STATUS_IPO_FINISH;
    }

    public boolean isIpoNotStarted() {
        return status == STATUS_IPO_NOT_STARTED;
    }

    /**
     * Listed in the IPO and not yet finished: not started, waiting for the trade date or trading.
     */
    public boolean isIpoProcessing() {
        return status == STATUS_IPO_NOT_STARTED || status == STATUS_IPO_WAITING_TRADE_DATE
                || status == STATUS_IPO_REAL_TIME;
    }

    /**
     * Does its work only on the first call; every later call returns false without checking
     * anything.
     */
    public boolean checkMarketOpen(TickerQuote quote) {
        if (!firstCheck) {
            return false;
        }
        firstCheck = false;
        String regionId = ticker.getExchangeCode();
        boolean isMarketClose = ColorUtils.isMarketClosed(regionId);
        boolean result = false;
        // All four conditions must hold: the market is not closed, the ticker is in its IPO, the
        // quote has a trade time, and the current time is within trading hours.
        if (!isMarketClose && ticker.isIpoStatus()) {
            if (quote.getTradeTime() != null && ColorUtils.isTradingTime(regionId)) {
                result = true;
            }
        }
        // A positive result is latched, so isMarketOpen keeps reporting true until resetMarketOpen
        // is called.
        if (result) {
            marketOpen = true;
        }
        Logger2.d(TAG, "isMarketOpen:" + isMarketClose + "--result:" + result);
        return result;
    }

    /**
     * The trade at tradeTime came at or after the market opened; false while either is unknown.
     */
    public boolean isAfterMarketOpen(Date tradeTime, long marketOpenTime) {
        return tradeTime != null && marketOpenTime != 0L && tradeTime.getTime() >= marketOpenTime;
    }

    public void resetMarketOpen() {
        marketOpen = false;
    }

    public boolean isMarketOpen() {
        return marketOpen;
    }
}
