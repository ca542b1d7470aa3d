/*
 * Throttles full-position calculations for an order page, runs them on one background thread, and
 * forwards results for the current broker to a callback. submitQuote does one of two things: it
 * sends a single "hk" task at most once every two seconds on the broker-9 path, or it sends one
 * task per price type, with order type, side and limit price taken from the quote. Each task
 * carries copies of the balance and fields made by a fastjson round trip and goes into a bounded
 * queue. TaskWorker drains the queue into a cached calculator per broker and price type, and the
 * results return through calcHandler to onBrokerResult. Until resetForBroker sets it, brokerId is
 * 0, and tasks for 0 find no calculator.
 */
package com.talvidor.library.broker.common.ticker.fragment.daytrade.fullposition;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.library.broker.common.order.normal.calcul.CalculateCallback;
import com.talvidor.library.broker.common.order.normal.calcul.FullPositionCalculator;
import com.talvidor.library.broker.common.order.normal.calcul.ResultHandler;
import com.talvidor.library.broker.common.order.normal.calcul.ResultListener;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class FullPositionManager implements ResultListener {
    /**
     * Keyed "brokerId_priceType", e.g. "8_buy_ask". It is only read and written on the worker
     * thread, through getOrCreateCalculator.
     */
    private HashMap<String, FullPositionCalculator> calculators = new HashMap<>();
    /**
     * Bound to the constructing thread's Looper, so the manager must be built on a Looper thread.
     * Delayed throttle runnables run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Time of the last throttled send. It starts at 0, so the first quote on the throttled path is
     * always sent at once.
     */
    private long lastSendTime;
    private long throttleIntervalMs = 2000;
    /**
     * Capacity 20: offer drops a task instead of blocking the caller when the worker falls behind.
     */
    private LinkedBlockingQueue<HashMap<String, Object>> taskQueue = new LinkedBlockingQueue<>(20);
    private TaskWorker workerThread;
    private CalculateCallback resultCallback;
    private ResultHandler calcHandler;
    private int brokerId;

    /**
     * The worker starts at once and blocks on the empty queue; calcHandler delivers calculator
     * results back to this listener.
     */
    public FullPositionManager() {
        workerThread = new TaskWorker();
        workerThread.setName("OrderFullPositionCalculatorThread");
        workerThread.start();
        calcHandler = new ResultHandler(this);
    }

    public void submitQuote(final AccountBalance AccountInfoAtOrderPage, final OrderFields fieldsObj, TickerQuote quote) {
        if (TradeHelper.isBroker9Id(brokerId) && handler != null) {
            long sendTime = System.currentTimeMillis();
            long dvalue = sendTime - lastSendTime;
            // Example: with the last send at t=0, a quote at t=500 gives dvalue 500. Pending posts
            // are then cancelled and a new one is posted with delay 1500, so it runs at t=2000. A
            // quote at t=2500 is sent at once. Within a burst only one computation runs, using the
            // objects' state at the moment the runnable runs.
            if (dvalue > throttleIntervalMs) {
                //距上次发送超过2秒，立即发个区间计算任务
                lastSendTime = System.currentTimeMillis();
                // The JSON round trip makes independent copies, so later edits by the caller do
                // not change a queued task.
                AccountBalance accountInfoAtOrderPageNew = JSON.parseObject(JSON.toJSONString(AccountInfoAtOrderPage), AccountBalance.class);
                OrderFields fieldsObjNew = JSON.parseObject(JSON.toJSONString(fieldsObj), OrderFields.class);
                enqueueTask(accountInfoAtOrderPageNew, fieldsObjNew, "hk");
            } else {
                //2秒内连续接收，清掉之前的任务，在距上次发送满2秒时执行一次区间计算
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lastSendTime = System.currentTimeMillis();
                        AccountBalance accountInfoAtOrderPageNew = JSON.parseObject(JSON.toJSONString(AccountInfoAtOrderPage), AccountBalance.class);
                        OrderFields fieldsObjNew = JSON.parseObject(JSON.toJSONString(fieldsObj), OrderFields.class);
                        enqueueTask(accountInfoAtOrderPageNew, fieldsObjNew, "hk");
                    }
                }, throttleIntervalMs - dvalue);
            }
        } else {
            // Six tasks per quote, one per price type; each gets its own copy inside
            // dispatchPriceType.
            dispatchPriceType(AccountInfoAtOrderPage, fieldsObj, quote, "buy_mkt");
            dispatchPriceType(AccountInfoAtOrderPage, fieldsObj, quote, "sell_bid");
            dispatchPriceType(AccountInfoAtOrderPage, fieldsObj, quote, "buy_ask");
            dispatchPriceType(AccountInfoAtOrderPage, fieldsObj, quote, "sell_mkt");
            dispatchPriceType(AccountInfoAtOrderPage, fieldsObj, quote, "buy_bid");
            dispatchPriceType(AccountInfoAtOrderPage, fieldsObj, quote, "sell_ask");
        }
    }

    /**
     * Returns without a task when the balance, quote or price type is missing, or when the needed
     * book side is empty. Market types set order type MKT. Limit types take the first depth
     * level's price: buy_ask and sell_ask use the first ask, sell_bid and buy_bid the first bid.
     * Fields are copied again here because each price type overwrites mOrderType, mOptionAction
     * and mLmtPrice.
     */
    private void dispatchPriceType(final AccountBalance AccountInfoAtOrderPage, final OrderFields fieldsObj, TickerQuote quote, String priceType) {
        if (AccountInfoAtOrderPage == null || quote == null || TextUtils.isEmpty(priceType)) {
            return;
        }
        Logger2.d("xyz test", "addWBTask");

        try {
            final AccountBalance accInfoAtOrderPageNew = JSON.parseObject(JSON.toJSONString(AccountInfoAtOrderPage), AccountBalance.class);
            final OrderFields fieldsObjNew = JSON.parseObject(JSON.toJSONString(fieldsObj), OrderFields.class);
            if ("buy_mkt".equals(priceType)) {
                fieldsObjNew.mOrderType = "MKT";
                fieldsObjNew.mOptionAction = "BUY";
                enqueueTask(accInfoAtOrderPageNew, fieldsObjNew, priceType);
            } else if ("sell_mkt".equals(priceType)) {
                fieldsObjNew.mOrderType = "MKT";
                fieldsObjNew.mOptionAction = "SELL";
                enqueueTask(accInfoAtOrderPageNew, fieldsObjNew, priceType);
            } else if ("buy_ask".equals(priceType)) {
                List<TickerQuote.DepthLevel> list = quote.getAskList();
                if (CollectionUtils.isEmpty(list)) {
                    return;
                }
                fieldsObjNew.mOrderType = "LMT";
                fieldsObjNew.mOptionAction = "BUY";
                fieldsObjNew.mLmtPrice = list.get(0).getPrice();
                enqueueTask(accInfoAtOrderPageNew, fieldsObjNew, priceType);
            } else if ("sell_bid".equals(priceType)) {
                List<TickerQuote.DepthLevel> list = quote.getBidList();
                if (CollectionUtils.isEmpty(list)) {
                    return;
                }
                fieldsObjNew.mOrderType = "LMT";
                fieldsObjNew.mOptionAction = "SELL";
                fieldsObjNew.mLmtPrice = list.get(0).getPrice();
                enqueueTask(accInfoAtOrderPageNew, fieldsObjNew, priceType);
            } else if ("buy_bid".equals(priceType)) {
                List<TickerQuote.DepthLevel> list = quote.getBidList();
                if (CollectionUtils.isEmpty(list)) {
                    return;
                }
                fieldsObjNew.mOrderType = "LMT";
                fieldsObjNew.mOptionAction = "BUY";
                fieldsObjNew.mLmtPrice = list.get(0).getPrice();
                enqueueTask(accInfoAtOrderPageNew, fieldsObjNew, priceType);
            } else if ("sell_ask".equals(priceType)) {
                List<TickerQuote.DepthLevel> list = quote.getAskList();
                if (CollectionUtils.isEmpty(list)) {
                    return;
                }
                fieldsObjNew.mOrderType = "LMT";
                fieldsObjNew.mOptionAction = "SELL";
                fieldsObjNew.mLmtPrice = list.get(0).getPrice();
                enqueueTask(accInfoAtOrderPageNew, fieldsObjNew, priceType);
            }
        } catch (Exception e) {
        }
    }

    /**
     * brokerId is captured when the task is enqueued, so each task keeps the broker it was built
     * for even if resetForBroker runs later.
     */
    private void enqueueTask(AccountBalance accInfoAtOrderPageNew, OrderFields fieldsObjNew, String priceType) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("brokerId", brokerId);
        data.put("AccountInfoAtOrderPage", accInfoAtOrderPageNew);
        data.put("fieldsObj", fieldsObjNew);
        data.put("priceType", priceType);
        // offer returns false and the task is lost when 20 tasks are already waiting.
        taskQueue.offer(data);
    }

    public void setResultCallback(CalculateCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * Clearing the queue drops tasks built for the old broker, and removing calcHandler messages
     * drops results not yet delivered. Results from a calculation already running are filtered out
     * in onBrokerResult.
     */
    public void resetForBroker(int brokerId) {
        taskQueue.clear();
        this.brokerId = brokerId;
        if (calcHandler != null) {
            calcHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Brokers 8 and 80 get a FullPositionKeyCalculator per price type, 9 gets an
     * HkMaxQuantityCalculator, and 11 gets an UnfilteredFullPositionCalculator. Any other id
     * yields null, and the worker skips the task. For example, broker 9 with price type "hk" is
     * cached under "9_hk".
     */
    private FullPositionCalculator getOrCreateCalculator(int brokerId, String priceType) {
        String key = brokerId + "_" + priceType;
        FullPositionCalculator calculator = calculators.get(key);
        if (calculator != null) {
            return calculator;
        }
        if (brokerId == 8 || brokerId == 80) {
            calculator = new FullPositionKeyCalculator(calcHandler, brokerId, priceType);
            calculators.put(key, calculator);
        } else if (brokerId == 9) {
            calculator = new HkMaxQuantityCalculator(calcHandler);
            calculators.put(key, calculator);
        } else if (brokerId == 11) {
            calculator = new UnfilteredFullPositionCalculator(calcHandler, priceType);
            calculators.put(key, calculator);
        } else {
            // unsupported broker: remember the missing calculator
            calculators.put(key, calculator);
        }
        return calculator;
    }

    @Override
    public void onBrokerResult(int brokerId, String resultKey, String result) {
        // Drops results whose broker id differs from the current one, such as those from a
        // calculation started before resetForBroker.
        if (brokerId != this.brokerId) return;
        if (resultCallback != null) {
            resultCallback.onResult(resultKey, result);
        }
    }

    /**
     * take blocks while the queue is empty, so tasks are calculated one at a time, in arrival
     * order, on this single thread.
     */
    private class TaskWorker extends Thread {
        @Override
        public void run() {
            // interrupted() clears the interrupt flag as it tests it.
            while (!interrupted()) {
                try {
                    HashMap<String, Object> data = taskQueue.take();
                    int brokerId = (int) data.get("brokerId");
                    AccountBalance accInfoAtOrderPageNew = (AccountBalance) data.get("AccountInfoAtOrderPage");
                    OrderFields fieldsObjNew = (OrderFields) data.get("fieldsObj");
                    String priceType = (String) data.get("priceType");
                    FullPositionCalculator calculator = getOrCreateCalculator(brokerId, priceType);
                    if (calculator != null) {
                        calculator.calculate(accInfoAtOrderPageNew, fieldsObjNew);
                    }
                } catch (InterruptedException e) {
                    // Setting the flag again makes the next interrupted() check return true, which
                    // ends the loop.
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                    // Any other failure is printed, and the loop goes on to the next task.
                    e.printStackTrace();
                }
            }
        }
    }

}
