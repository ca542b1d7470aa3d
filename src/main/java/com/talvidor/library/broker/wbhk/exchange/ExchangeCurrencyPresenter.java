/*
 * Drives a currency-exchange screen. The constructor picks a broker-specific rate model from the
 * account and registers as its listener, and each successful load rebuilds the list of source
 * currencies with their target rate pairs. The selected source currency and rate pair are shared
 * state that the select, switch, convert and list methods read and update; several of them
 * dereference the selection without a null check, so they assume a load has succeeded. For
 * AU-broker accounts a main-thread Handler counts the pairs' expiry down once a second and
 * refreshes the rates when the selected pair reaches zero, and onDestroy cancels it.
 */
package com.talvidor.library.broker.wbhk.exchange;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.library.broker.wbau.exchange.WBAUExchangeRateModel;
import com.talvidor.library.broker.wbhk.model.ExchangeRate2;
import com.talvidor.library.broker.wbhk.model.ExchangeRateModel;
import com.talvidor.library.broker.wbjp.exchange.WBJPExchangeRateModel;
import com.talvidor.library.broker.wbsg.exchange.WBSGExchangeRateModel;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class ExchangeCurrencyPresenter extends BasePresenter<ExchangeCurrencyPresenter.CurrencyExchangeView> implements BaseModel.ModelListener {
    private final AccountInfo accountInfo;
    /**
     * Null when the account matches none of the four broker checks; every use checks for that, so
     * load and refresh then do nothing.
     */
    private final ExchangeRateModel<?> rateModel;
    private final List<ExchangeRate2> currencyList = new ArrayList<>();

    private ExchangeRate2 selectedCurrency = null;
    private ExchangeRate2.RatePair selectedRatePair = null;
    /**
     * True from load() until onLoadFinish, and refresh() is ignored while it is set.
     */
    private boolean loading = false;
    /**
     * Created lazily by startCountDown, reused after that, and released in onDestroy.
     */
    private Handler countDownHandler = null;

    public ExchangeCurrencyPresenter(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
        // The first matching broker check wins, so an account that matched two of them would get
        // the earlier model.
        if (TradeHelper.isSingaporeBroker(accountInfo)) {
            rateModel = new WBSGExchangeRateModel(accountInfo.secAccountId);
        } else if (TradeHelper.isBrokerGroup13(accountInfo)) {
            rateModel = new WBJPExchangeRateModel(accountInfo.secAccountId);
        } else if (TradeHelper.isAuBroker(accountInfo)) {
            rateModel = new WBAUExchangeRateModel(accountInfo.secAccountId);
        } else if (TradeHelper.isBroker9(accountInfo)) {
            rateModel = new WBHKExchangeRateModel(accountInfo.secAccountId);
        } else {
            rateModel = null;
        }

        if (rateModel != null) {
            rateModel.register(this);
        }
    }

    public void load() {
        if (rateModel != null) {
            rateModel.load();
            loading = true;
        }
    }

    public void refresh() {
        if (rateModel != null && !loading) {
            rateModel.refresh();
        }
    }

    /**
     * Converts an amount typed on one side into the other side's amount. isSell true means the
     * amount is in the source currency. Returns "" when the amount is empty or no pair is
     * selected. For source 214 with target USD, the rate is treated as source units per one USD,
     * so the arithmetic is reversed compared with every other pair.
     */
    public String convertAmount(String amount, boolean isSell) {
        if (NumberUtils.isNotEmpty(amount) && selectedRatePair != null) {
            if (isSell) {
                if (CurrencyUtils.getCurrencyCode(214).equals(selectedCurrency.source) && CurrencyUtils.getCurrencyCode(CurrencyUtils.USD_ID).equals(selectedRatePair.target)) {
                    if (NumberUtils.isZero(selectedRatePair.rate)) {
                        return "0";
                    } else {
                        // Example: selling 10000 at rate 150 gives 66.666..., cut to 66.66.
                        return NumberUtils.toBigDecimal(amount).divide(NumberUtils.toBigDecimal(selectedRatePair.rate), 2, RoundingMode.DOWN).toString();
                    }
                } else {
                    // Example: selling 100 at rate 7.8 gives 780.00; extra decimals are cut toward
                    // zero.
                    return NumberUtils.toBigDecimal(selectedRatePair.rate).multiply(NumberUtils.toBigDecimal(amount)).setScale(2, RoundingMode.DOWN).toString();
                }
            } else {
                if (CurrencyUtils.getCurrencyCode(214).equals(selectedCurrency.source) && CurrencyUtils.getCurrencyCode(CurrencyUtils.USD_ID).equals(selectedRatePair.target)) {
                    // The amount is the USD target, and the source figure is rounded up to a whole
                    // number. Example: 66.67 at rate 150 gives 10000.5, so "10001".
                    return NumberUtils.toBigDecimal(amount).multiply(NumberUtils.toBigDecimal(selectedRatePair.rate)).setScale(0, RoundingMode.UP).toString();
                } else {
                    // A zero rate returns "0" instead of dividing by zero.
                    if (NumberUtils.isZero(selectedRatePair.rate)) {
                        return "0";
                    } else {
                        if (CurrencyUtils.getCurrencyCode(CurrencyUtils.USD_ID).equals(selectedCurrency.source) && CurrencyUtils.getCurrencyCode(214).equals(selectedRatePair.target)) {
                            // Example: wanting 780 at rate 7.8 needs 100.00. This USD-to-214 case
                            // rounds up, and the other pairs round down.
                            return NumberUtils.toBigDecimal(amount).divide(NumberUtils.toBigDecimal(selectedRatePair.rate), 2, RoundingMode.UP).toString();
                        } else {
                            return NumberUtils.toBigDecimal(amount).divide(NumberUtils.toBigDecimal(selectedRatePair.rate), 2, RoundingMode.DOWN).toString();
                        }
                    }
                }
            }
        }
        return "";
    }

    public ExchangeRate2 getSelectedCurrency() {
        return selectedCurrency;
    }

    public ExchangeRate2.RatePair getSelectedRatePair() {
        return selectedRatePair;
    }

    /**
     * Formats the pair's minimum with the decimal places of the source currency's id; returns ""
     * before any currency is selected.
     */
    public String getMinAmountText() {
        if (selectedCurrency==null){
            return "";
        }
        return NumberUtils.formatWithDecimals(selectedCurrency.getMinAmount(getSelectedRatePair()), CurrencyUtils.getCurrencyId(selectedCurrency.source));
    }

    /**
     * True only when a positive minimum exists and is larger than the amount. Example: minimum 10
     * and amount 9.5 give true, and a minimum of 0 never blocks.
     */
    public boolean isBelowMinAmount(String amount) {
        return (selectedCurrency != null && NumberUtils.toDouble(selectedCurrency.getMinAmount(getSelectedRatePair())) > 0 &&
                NumberUtils.toBigDecimal(selectedCurrency.getMinAmount(getSelectedRatePair())).compareTo(NumberUtils.toBigDecimal(amount)) > 0);
    }

    /**
     * Lists source codes in currencyList order, so a currency moved to the front in onLoadFinish
     * comes first. The local list hides the field of the same name.
     */
    public void updateCurrencyList() {
        ArrayList<String> currencyList = new ArrayList<>();
        for (ExchangeRate2 rate : this.currencyList) {
            currencyList.add(rate.source);
        }
        CurrencyExchangeView view = getView();
        if (view != null) {
            view.showSourceCurrencies(selectedCurrency.source, currencyList);
        }
    }

    public void updateTargetList() {
        ArrayList<String> pairList = new ArrayList<>();
        for (ExchangeRate2.RatePair rate : selectedCurrency.ratePairs) {
            pairList.add(rate.target);
        }
        CurrencyExchangeView view = getView();
        if (view != null) {
            view.showTargetCurrencies(selectedRatePair.target, pairList);
        }
    }

    /**
     * Switches the source currency and keeps the current target when the new source has a pair
     * with the same target; otherwise it falls back to the source's first pair. Example: with X to
     * HKD selected, choosing source Y whose pairs are USD and HKD keeps HKD. An unknown code
     * leaves the selection as it was.
     */
    public void selectCurrency(String currencyCode) {
        for (ExchangeRate2 rate : currencyList) {
            if (TextUtils.equals(currencyCode, rate.source)) {
                selectedCurrency = rate;
                boolean foundPair = false;
                for (ExchangeRate2.RatePair pair : rate.ratePairs) {
                    if (TextUtils.equals(selectedRatePair.target, pair.target)) {
                        selectedRatePair = pair;
                        foundPair = true;
                        break;
                    }
                }
                if (!foundPair) {
                    // Assumes every currency has at least one rate pair.
                    selectedRatePair = selectedCurrency.ratePairs.get(0);
                }

                CurrencyExchangeView view = getView();
                if (view != null) {
                    view.showSelectedPair(selectedCurrency, selectedRatePair);
                }
                break;
            }
        }
        // Runs whether or not the code matched, so the countdown always restarts against the
        // current pair.
        startCountDown();
        if (TradeHelper.isSingaporeBroker(accountInfo)) {
            CurrencyExchangeView view = getView();
            if (view != null) {
                view.onRatesUpdated();
            }
        }
    }

    public void selectTargetCurrency(String currencyCode) {
        // If no pair has this target, the selection stays as it was, but the countdown still
        // restarts.
        for (ExchangeRate2.RatePair rate : selectedCurrency.ratePairs) {
            if (TextUtils.equals(currencyCode, rate.target)) {
                selectedRatePair = rate;
                CurrencyExchangeView view = getView();
                if (view != null) {
                    view.showSelectedPair(selectedCurrency, selectedRatePair);
                }
                break;
            }
        }
        startCountDown();
        if (TradeHelper.isSingaporeBroker(accountInfo)) {
            CurrencyExchangeView view = getView();
            if (view != null) {
                view.onRatesUpdated();
            }
        }
    }

    /**
     * For a selection A to B, true only when some source B has a pair whose target is A. The outer
     * break stops the search after the first hit.
     */
    public boolean hasReversePair() {
        boolean found = false;
        for (ExchangeRate2 rate : currencyList) {
            if (TextUtils.equals(rate.source, selectedRatePair.target)) {
                for (ExchangeRate2.RatePair pair : rate.ratePairs) {
                    if (TextUtils.equals(selectedCurrency.source, pair.target)) {
                        found = true;
                        break;
                    }
                }
            }
            if (found) {
                break;
            }
        }
        return found;
    }

    /**
     * Swaps source and target when a reverse pair exists. That path returns right after updating
     * the view and restarting the countdown.
     */
    public void switchToReversePair() {
        for (ExchangeRate2 rate : currencyList) {
            if (TextUtils.equals(rate.source, selectedRatePair.target)) {
                for (ExchangeRate2.RatePair pair : rate.ratePairs) {
                    if (TextUtils.equals(selectedCurrency.source, pair.target)) {
                        // Both fields change before the view is told, so showSelectedPair gets the
                        // swapped pair as a whole.
                        selectedRatePair = pair;
                        selectedCurrency = rate;
                        CurrencyExchangeView view = getView();
                        if (view != null) {
                            view.showSelectedPair(selectedCurrency, selectedRatePair);
                        }
                        startCountDown();
                        return;
                    }
                }
            }
        }
        // Without a reverse pair the selection stays as it is and only the countdown restarts.
        startCountDown();
    }

    @Override
    public void onLoadFinish(BaseModel m, int code, String errorMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Cleared before the view check, so refresh() works again even when the view is gone.
        loading = false;
        CurrencyExchangeView view = getView();
        if (view == null) {
            // With no view attached, the fresh rates are dropped and the old selection and list
            // stay as they were.
            return;
        }
        // Code 1 is success. Any other code reports a failed rate load.
        if (code == 1) {
            currencyList.clear();
            if (rateModel != null) {
                currencyList.addAll(rateModel.getRates());
            }
            // Moves the first currency with id 214, or 278 in the AU region, to the front. The
            // break is needed because the list was changed during this for-each loop, and going on
            // to the next element would throw ConcurrentModificationException.
            for (ExchangeRate2 rate : this.currencyList) {
                if (CurrencyUtils.getCurrencyCode(214).equals(rate.source) || (CurrencyUtils.getCurrencyCode(278).equals(rate.source) && BaseApplication.instance.isAuRegion())) {
                    currencyList.remove(rate);
                    currencyList.add(0, rate);
                    break;
                }
            }

            // 默认过期时间5分钟
            for (ExchangeRate2 rate : currencyList) {
                if (rate.ratePairs != null) {
                    for (ExchangeRate2.RatePair pair : rate.ratePairs) {
                        // 0 means no interval was given and becomes 300 seconds. Negative values
                        // are kept, and startCountDown treats them as having no countdown.
                        if (pair.expireIntervalSecond == 0) {
                            pair.expireIntervalSecond = 5 * 60;
                        }
                    }
                }
            }

            // On the first load the first currency and its first pair are chosen, which assumes
            // the list and its pairs are not empty.
            if (selectedCurrency == null && selectedRatePair == null) {
                selectedCurrency = currencyList.get(0);
                selectedRatePair = selectedCurrency.ratePairs.get(0);
            } else if (selectedCurrency != null) {
                for (ExchangeRate2 rate : currencyList) {
                    if (selectedCurrency.source != null) {
                        if (selectedCurrency.source.equals(rate.source)) {
                            selectedCurrency = rate;
                            break;
                        }
                    }
                }
                if (selectedRatePair != null) {
                    for (ExchangeRate2.RatePair pair : selectedCurrency.ratePairs) {
                        if (selectedRatePair.target != null) {
                            if (selectedRatePair.target.equals(pair.target)) {
                                selectedRatePair = pair;
                                break;
                            }
                        }
                    }
                }
            }

            view.hideLoading();
            view.showSelectedPair(selectedCurrency, selectedRatePair);
            // Starts a new countdown for the freshly loaded pair; for AU accounts this is what
            // restarts the chain that stopped when it called refresh().
            startCountDown();
        } else {
            view.onRatesLoadFailed();
        }
    }

    public void startCountDown() {
        if (!TradeHelper.isAuBroker(accountInfo)) {
            return;//仅澳洲需要计算过期时间
        }
        // Removes pending ticks so that only one chain of one-second messages runs at a time.
        if (countDownHandler != null) {
            countDownHandler.removeCallbacksAndMessages(null);
        }
        // Stops and tells the view when nothing is selected or the pair has a negative interval.
        // An interval of exactly 0 still starts the chain.
        if (selectedCurrency == null || selectedRatePair == null || selectedRatePair.expireIntervalSecond < 0) {
            if (getView() != null) {
                getView().onCountDownStopped();
            }
            return;
        }
        if (countDownHandler == null) {
            // Bound to the main looper, so ticks run on the UI thread. Each tick decrements every
            // pair of every currency, not only the selected one, so a pair chosen later shows its
            // remaining time. When the selected pair reaches 0, the handler calls refresh() and
            // does not schedule another tick.
            countDownHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    for (ExchangeRate2 rate : currencyList) {
                        for (ExchangeRate2.RatePair pair : rate.ratePairs) {
                            if (pair.expireIntervalSecond > 0) {
                                pair.expireIntervalSecond--;
                            }
                        }
                    }
                    updateCountDownView();
                    if (selectedRatePair.expireIntervalSecond <= 0) {
                        refresh();
                    } else {
                        sendMessageDelayed(obtainMessage(), 1000);
                    }
                }
            };
        }

        android.os.Message msg = countDownHandler.obtainMessage();
        // The first tick is sent with no delay, so a 300-second pair shows 299 at once and 298 one
        // second later.
        countDownHandler.sendMessage(msg);
    }

    /**
     * Hides the countdown while the remaining time is above the pair's maxExpireSecond, and
     * otherwise shows zero-padded minutes and seconds. Example: 125 seconds shows "02" and "05".
     */
    public void updateCountDownView() {
        CurrencyExchangeView view = getView();
        if (view == null) {
            return;
        }
        long seconds = selectedRatePair.expireIntervalSecond;
        long maxSeconds = selectedRatePair.maxExpireSecond;
        if (seconds > maxSeconds) {
            view.showCountDown(false, "", "");
        } else {
            long min = seconds / 60;
            long sec = seconds % 60;
            String minStr = min < 10 ? ("0" + min) : String.valueOf(min);
            String secStr = sec < 10 ? ("0" + sec) : String.valueOf(sec);
            view.showCountDown(true, minStr, secStr);
        }
    }

    @Override
    protected void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        if (this.countDownHandler != null) {
            // Removing the messages stops the self-rescheduling ticks, and dropping the handler
            // makes a later startCountDown build a new one.
            this.countDownHandler.removeCallbacksAndMessages(null);
            this.countDownHandler = null;
        }
    }

    /**
     * Screen callbacks. The presenter reaches the view through getView().
     */
    public interface CurrencyExchangeView extends ActivityCallbacks {
        void showSelectedPair(ExchangeRate2 currency, ExchangeRate2.RatePair pair);

        void showSourceCurrencies(String selectedCode, ArrayList<String> codes);

        void showTargetCurrencies(String selectedCode, ArrayList<String> codes);

        void showCountDown(boolean show, String min, String sec);

        void onRatesLoadFailed();

        void onCountDownStopped();

        void onRatesUpdated();
    }
}
