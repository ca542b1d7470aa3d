/*
 * Runs option order preview requests for one account and passes each finished result to a
 * DateChangeListener. Calls to requestPreview are throttled through a handler so that models start
 * at least two seconds apart. startPreviewModel picks a broker-specific preview model, registers
 * as its listener and loads it. The current previewModel is shared state: onLoadFinish and
 * getOpenCloseFlag read it, and destroy cancels it and drops any pending delayed start.
 */
package com.talvidor.library.broker.talvidor.option.desc;

import android.os.Handler;

import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.library.broker.wbau.option.desc.WBAuOptionPreviewModel;
import com.talvidor.library.broker.wbhk.option.desc.WBHKOptionPreviewModel;
import com.talvidor.library.broker.wbsg.option.desc.WBSGOptionPreviewModel;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest;
import com.talvidor.library.tradenetwork.bean.submit.TradeOrderRequest;

public class OptionPreviewManager implements BaseModel.ModelListener {
    /**
     * The no-argument Handler binds to the constructing thread's looper, so the manager must be
     * created on a looper thread.
     */
    private final Handler handler = new Handler();
    private AccountInfo account;

    /**
     * Starts at 0, so the first request always runs at once.
     */
    private long lastRequestTime;
    private BaseOptionOrderPreviewModel previewModel;
    private final DateChangeListener listener;
    private boolean closePosition;

    public OptionPreviewManager(AccountInfo account, DateChangeListener listener) {
        this.account = account;
        this.listener = listener;
    }

    /**
     * Changes the caller's request in place into a one-lot market buy, for the parent and for
     * every leg, before previewing. orders must not be null.
     */
    public void requestMarketBuyPreview(TradeOrderRequest orderRequest) {
        orderRequest.orderType = "MKT";
        orderRequest.quantity = "1";
        orderRequest.action = "BUY";
        for (TradeOrderRequest.ComboOrder comboOrder : orderRequest.orders) {
            comboOrder.action = "BUY";
            comboOrder.quantity = "1";
        }
        requestPreview(orderRequest);
    }

    public void requestPreview(SubmitRequest request) {
        if (request == null || account == null) {
            return;
        }
        long requestTime = System.currentTimeMillis();
        // Drops any delayed preview still pending, so only the newest request is run.
        handler.removeCallbacksAndMessages(null);
        // 两次请求至少间隔 2 秒
        if (requestTime - lastRequestTime > 2000) {
            startPreviewModel(request);
        } else {
            // Example: last start at 1000 ms and a call at 2500 ms gives a delay of 500 ms. A gap
            // of exactly 2000 ms takes this branch with no delay.
            handler.postDelayed(() -> loadPreview(request), 2000 - (requestTime - lastRequestTime));
        }
    }

    private void loadPreview(SubmitRequest request) {
        startPreviewModel(request);
    }

    private void releasePreviewModel() {
        if (previewModel != null) {
            previewModel.unRegister(this);
            try {
                previewModel.cancel();
            } catch (Exception ignored) {
            }
            previewModel = null;
        }
    }

    private void startPreviewModel(SubmitRequest request) {
        if (request == null || account == null) {
            return;
        }
        // The timestamp is taken when a model starts, not when it is requested, so delayed starts
        // also reset the window.
        lastRequestTime = System.currentTimeMillis();
        // The first broker check that matches wins. Accounts that match none of the checks get the
        // US model.
        if (TradeHelper.isBroker9(account)) {
            previewModel = new WBHKOptionPreviewModel(account, request);
        } else if (TradeHelper.isSingaporeBroker(account)) {
            previewModel = new WBSGOptionPreviewModel(account, request);
        } else if (TradeHelper.isAuBroker(account)) {
            previewModel = new WBAuOptionPreviewModel(account, request);
        } else {
            previewModel = new WBUSOptionPreviewModel(account, request);
        }
        previewModel.register(this);
        previewModel.load();
    }

    @Override
    public void onLoadFinish(BaseModel model, int status, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // The identity check ignores results from models that have since been replaced.
        if (model == previewModel && listener != null && previewModel.getPreviewResult() != null) {
            listener.onDateChange(previewModel.getPreviewResult());
        }
    }

    /**
     * A non-null isClosePos from the latest result takes precedence. Otherwise the flag set
     * through setClosePosition is used, which defaults to "open".
     */
    public String getOpenCloseFlag() {
        if (previewModel != null && previewModel.getPreviewResult() != null) {
            Boolean isClosePos = previewModel.getPreviewResult().isClosePos;
            if (isClosePos != null) {
                return isClosePos ? "close" : "open";
            }
        }

        return closePosition ? "close" : "open";
    }


    public void setClosePosition(boolean closePosition) {
        this.closePosition = closePosition;
    }

    /**
     * Removing callbacks after release keeps a delayed loadPreview from starting a new model after
     * destroy.
     */
    public void destroy() {
        releasePreviewModel();
        handler.removeCallbacksAndMessages(null);
    }
}
