/*
 * Runs order-page calculations for the current broker on a dedicated worker thread and returns
 * their results through a callback. calculate copies its inputs, throttles them in some cases, and
 * puts a task into a bounded queue. The worker takes each task, picks or builds the cached
 * calculator for that task's broker id, and runs it. Calculators report through a shared
 * ResultHandler, which calls onBrokerResult on the thread that built this manager; there, results
 * for any broker other than the current one are dropped. setBrokerId and release clear queued and
 * pending work.
 */
package com.talvidor.library.broker.common.order.normal.calcul;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.networkapi.logging.Logger2;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class CalculatorManager implements ResultListener {

    private int brokerId;
    private CalculateCallback callback;
    private HashMap<Integer, FullPositionCalculator> calculators = new HashMap<>();
    private ResultHandler resultHandler;

    /**
     * Holds at most 20 tasks. enqueueTask uses offer, which returns false without blocking when
     * the queue is full, so that task is dropped.
     */
    private LinkedBlockingQueue<HashMap<String, Object>> taskQueue = new LinkedBlockingQueue<>(20);
    private CalculatorThread calculatorThread;

    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * manager.
     */
    private Handler postHandler = new Handler();

    private long lastCalculateTime;
    /**
     * Minimum spacing, in milliseconds, between enqueued tasks on the throttled path of calculate.
     */
    private final long throttleMillis = 500;

    public CalculatorManager() {
        calculatorThread = new CalculatorThread();
        calculatorThread.setName("OrderFullPositionCalculatorThread");
        calculatorThread.start();

        resultHandler = new ResultHandler(this);
    }

    private class CalculatorThread extends Thread {
        @Override
        public void run() {
            // take blocks until a task arrives. Interrupting the thread, as release does, makes
            // take throw InterruptedException, which ends the loop; any other exception is printed
            // and the loop moves on to the next task.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    HashMap<String, Object> task = taskQueue.take();
                    int brokerId = (int) task.get("brokerId");
                    AccountBalance accountInfoAtOrderPage = (AccountBalance) task.get("AccountInfoAtOrderPage");
                    OrderFields fieldsObj = (OrderFields) task.get("fieldsObj");

                    // Each task carries the broker id that was current when it was enqueued, so a
                    // task queued before setBrokerId still runs with the old id; its results are
                    // then dropped in onBrokerResult.
                    FullPositionCalculator calculator = getCalculator(brokerId);
                    if (calculator != null) {
                        calculator.calculate(accountInfoAtOrderPage, fieldsObj);
                    }

                } catch (InterruptedException e) {
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void calculate(AccountBalance AccountInfoAtOrderPage, OrderFields fieldsObj) {

        try {
            // A fastjson round trip builds fresh objects, so the queued task holds its own
            // instances rather than the caller's, which the caller may keep changing while the
            // worker runs.
            AccountBalance accountInfoAtOrderPage = JSON.parseObject(JSON.toJSONString(AccountInfoAtOrderPage), AccountBalance.class);
            OrderFields orderFields = JSON.parseObject(JSON.toJSONString(fieldsObj), OrderFields.class);

            // The throttle applies only when TradeHelper.isSupportedBrokerId rejects the current
            // broker id and postHandler still exists; after release postHandler is null, so calls
            // go straight to the queue. Example: with the last enqueue at t=1000, a call at t=1300
            // gives diff 300, so any pending post is removed and a new one fires 200 ms later; a
            // call at t=1600 gives diff 600 and is enqueued at once.
            if (!TradeHelper.isSupportedBrokerId(brokerId) && postHandler != null) {
                long now = System.currentTimeMillis();
                long diff = now - lastCalculateTime;
                if (diff > throttleMillis) {
                    lastCalculateTime = System.currentTimeMillis();
                    enqueueTask(accountInfoAtOrderPage, orderFields);
                } else {
                    // Removing earlier posts means that, from a burst of calls inside the window,
                    // only the last one is enqueued.
                    postHandler.removeCallbacksAndMessages(null);
                    postHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lastCalculateTime = System.currentTimeMillis();
                            enqueueTask(accountInfoAtOrderPage, orderFields);
                        }
                    }, (throttleMillis - diff) );
                }
            } else {
                enqueueTask(accountInfoAtOrderPage, orderFields);
            }

        } catch (Exception e) {
            Logger2.log("fieldsObj", "STEP -1, exception");
            e.printStackTrace();
        }
    }

    private void enqueueTask(AccountBalance accountInfoAtOrderPage, OrderFields orderFields) {
        HashMap<String, Object> task = new HashMap<>();
        task.put("brokerId", brokerId);
        task.put("AccountInfoAtOrderPage", accountInfoAtOrderPage);
        task.put("fieldsObj", orderFields);
        taskQueue.offer(task);
    }

    public void setCallback(CalculateCallback callback) {
        this.callback = callback;
    }

    /**
     * Clearing queued tasks and unhandled result messages before switching keeps work for the old
     * broker from reaching the callback.
     */
    public void setBrokerId(int brokerId) {
        taskQueue.clear();

        this.brokerId = brokerId;
        if (resultHandler != null) {
            resultHandler.removeCallbacksAndMessages(null); // cancel unprocessed results
        }
    }

    /**
     * Synchronized against the clear in release, because this runs on the worker thread.
     * Calculators are cached per broker id. An id that matches no case and is not in broker group
     * 13 caches null, so later tasks for that id skip calculation without checking again.
     */
    private synchronized FullPositionCalculator getCalculator(int brokerId) {
        FullPositionCalculator calculator = calculators.get(brokerId);
        if (calculator != null) return calculator;

        switch (brokerId) {
            case 6:
                calculator = new SgFullPositionCalculator(resultHandler);
                break;

            case 8:
            case 80:
                calculator = new FullPositionCalculator2(resultHandler, brokerId);
                break;

            case 9:
                calculator = new HkFullPositionCalculator(resultHandler);
                break;

            case 11:
                calculator = new DefaultFullPositionCalculator(resultHandler);
                break;

            case 12:
            case 120001:
            case 120002:
                calculator = new JpFullPositionCalculator(resultHandler, brokerId);
                break;

            default:
                if (TradeHelper.isBrokerGroup13Id(brokerId)) {
                    calculator = new AuFullPositionCalculator(resultHandler, brokerId);
                }
                break;
        }

        calculators.put(brokerId, calculator);
        return calculator;
    }

    @Override
    public void onBrokerResult(int brokerId, String code, String result) {
        // Results tagged with any broker other than the current one are ignored.
        if (brokerId != this.brokerId) return;

        if (callback != null) {
            callback.onResult(code, result);
        }
    }

    /**
     * After this, the interrupted worker no longer drains the queue and resultHandler is null, so
     * the manager produces no further results.
     */
    public void release() {
        taskQueue.clear();
        callback = null;
        if (calculators != null) {
            synchronized (this) {
                calculators.clear();
            }
        }

        if (postHandler != null) {
            postHandler.removeCallbacksAndMessages(null);
            postHandler = null;
        }

        if (resultHandler != null) {
            resultHandler.removeCallbacksAndMessages(null);
            resultHandler = null;
        }

        if (calculatorThread != null) {
            calculatorThread.interrupt();
            calculatorThread = null;
        }
    }
}
