/*
 * Requests a preview of an option order and keeps the returned OptionPreviewResult. requestData
 * builds a JSON body from the order; for combo orders it refuses to send when any stop-loss or
 * stop-profit leg lacks its price. Otherwise the subclass's submitPreview makes the call and is
 * told whether the order is a combo. onDataLoaded stores the response and posts a message, and
 * getPreviewResult returns the last one stored.
 */
package com.talvidor.library.broker.talvidor.option.desc;

import android.text.TextUtils;

import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest;
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest;
import com.talvidor.library.tradenetwork.bean.submit.TradeOrderRequest;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;

import java.util.List;

import okhttp3.RequestBody;

public abstract class BaseOptionOrderPreviewModel<S> extends TradeSinglePageModel<S, OptionPreviewResult> {
    private final AccountInfo account;
    private SubmitRequest order;
    private OptionPreviewResult previewResult;

    protected abstract void submitPreview(long secAccountId, boolean isComboOrder, RequestBody requestBody);

    public BaseOptionOrderPreviewModel(AccountInfo account, SubmitRequest order) {
        this.account = account;
        this.order = order;
    }

    @Override
    protected void onDataLoaded(int code, String msg, OptionPreviewResult data) {
        // The data is stored whatever the code, so the held result always matches the latest
        // response.
        this.previewResult = data;
        sendMessage(code, msg, isRemoteEnabled());
    }

    public OptionPreviewResult getPreviewResult() {
        return this.previewResult;
    }

    @Override
    protected void requestData() {
        RequestBody requestBody = buildRequest();
        // A null body comes from an incomplete leg or an order of another type. In that case
        // nothing is sent and no message is posted for this attempt.
        if (requestBody == null) {
            return;
        }
        submitPreview(this.account.secAccountId, this.order instanceof OrderSubmitRequest, requestBody);
    }

    // Returns null when a stop-loss or stop-profit leg is missing its price.
    private RequestBody buildRequest() {
        List<TradeOrderRequest> orders;
        // The body is serialized before the legs are checked, so the checks only decide whether it
        // is returned, not what it holds.
        RequestBody requestBody = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(this.order.createSubmitObj()));
        boolean error = false;
        // Which leg lists are checked depends on the account. getOrders is used when
        // isSingaporeBroker is true, getOrderParams when isBroker9 is true, and otherwise the
        // modify legs here and the new legs below. Every leg is checked even after one fails, and
        // any failure discards the body.
        if (this.order instanceof OrderSubmitRequest) {
            if (TradeHelper.isSingaporeBroker(this.account)) {
                orders = ((OrderSubmitRequest) this.order).getOrders();
            } else if (TradeHelper.isBroker9(this.account)) {
                orders = ((OrderSubmitRequest) this.order).getOrderParams();
            } else {
                orders = ((OrderSubmitRequest) this.order).getModifyOrders();
            }
            if (orders != null) {
                for (TradeOrderRequest orderRequest : orders) {
                    if (!isOrderComplete(orderRequest)) {
                        error = true;
                    }
                }
            }
            if (TradeHelper.isSingaporeBroker(this.account)) {
                orders = ((OrderSubmitRequest) this.order).getOrders();
            } else if (TradeHelper.isBroker9(this.account)) {
                orders = ((OrderSubmitRequest) this.order).getOrderParams();
            } else {
                orders = ((OrderSubmitRequest) this.order).getNewOrders();
            }
            if (orders != null) {
                for (TradeOrderRequest orderRequest : orders) {
                    if (!isOrderComplete(orderRequest)) {
                        error = true;
                    }
                }
            }
            if (error) {
                return null;
            }
            return requestBody;
        } else if (this.order instanceof TradeOrderRequest) {
            return requestBody;
        }
        return null;
    }

    private boolean isOrderComplete(TradeOrderRequest orderRequest) {
        // A null leg or a leg with no comboType passes. For example, STOP_LOSS with an empty
        // auxPrice fails, STOP_PROFIT needs lmtPrice instead, and any other comboType passes.
        if (orderRequest == null || orderRequest.comboType == null) {
            return true;
        }
        if ("STOP_LOSS".equals(orderRequest.comboType)) {
            return !TextUtils.isEmpty(orderRequest.auxPrice);
        }
        if ("STOP_PROFIT".equals(orderRequest.comboType)) {
            return !TextUtils.isEmpty(orderRequest.lmtPrice);
        }
        return true;
    }
}
