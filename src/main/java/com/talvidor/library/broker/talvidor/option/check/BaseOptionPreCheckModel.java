/*
 * Builds and sends an option order pre-check, then keeps its result. requestData decides whether
 * the order modifies an existing one, serializes the order through buildSubmitOrder into a JSON
 * body, and passes both to the subclass's submitPreCheck, which makes the broker-specific call.
 * When onDataLoaded receives the response, it stores the result and posts a message.
 * getPreCheckResult returns the last stored result, and setOrder can swap the order before the
 * next request.
 */
package com.talvidor.library.broker.talvidor.option.check;

import android.text.TextUtils;

import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.TradeApiClient;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.OrderCheckResult;
import com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest;
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest;
import com.talvidor.library.tradenetwork.bean.submit.TradeOrderRequest;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.networkapi.http.ApiFactoryBase;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import okhttp3.RequestBody;

public abstract class BaseOptionPreCheckModel<S> extends TradeSinglePageModel<S, OrderCheckResult> {
    private final AccountInfo account;
    private SubmitRequest order;
    private OrderCheckResult preCheckResult;

    protected abstract void submitPreCheck(long secAccountId, boolean isModifyOrder, RequestBody requestBody);

    public BaseOptionPreCheckModel(AccountInfo account, SubmitRequest order) {
        this.account = account;
        setOrder(order);
    }

    public void setOrder(SubmitRequest order) {
        this.order = order;
    }

    @Override
    protected void onDataLoaded(int code, String msg, OrderCheckResult data) {
        // Only a code of 1 replaces the stored result. Any other code keeps the previous result,
        // but the message is still sent.
        if (code == 1) {
            setPreCheckResult(data);
        }
        sendMessage(code, msg, isRemoteEnabled());
    }

    @Override
    protected void requestData() {
        boolean hasOrderId;
        boolean isModify;
        // Combo orders are OrderSubmitRequest instances, so the casts in this branch hold. When
        // neither isBroker9 nor isSingaporeBroker is true, a non-empty modify-order list marks a
        // modify request. For those two, the order's own isModify flag decides.
        if (isComboOrder()) {
            if (!TradeHelper.isBroker9(this.account) && !TradeHelper.isSingaporeBroker(this.account)) {
                if (CollectionUtils.isEmpty(((OrderSubmitRequest) this.order).getModifyOrders())) {
                    isModify = false;
                } else {
                    isModify = true;
                }
            } else {
                isModify = ((OrderSubmitRequest) this.order).isModify();
            }
        } else {
            // A single order counts as a modify only when it is a TradeOrderRequest with a
            // non-empty orderId. Any other SubmitRequest type is treated as new.
            if ((this.order instanceof TradeOrderRequest) && !TextUtils.isEmpty(((TradeOrderRequest) this.order).orderId)) {
                hasOrderId = true;
            } else {
                hasOrderId = false;
            }
            isModify = hasOrderId;
        }
        String requestString = TradeGson.toJson(buildSubmitOrder(isModify));
        Logger2.d("BaseOptionPreCheckModel", "requestParams==>" + requestString);
        RequestBody requestBody = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, requestString);
        submitPreCheck(this.account.secAccountId, isModify, requestBody);
    }

    protected boolean isComboOrder() {
        return this.order instanceof OrderSubmitRequest;
    }

    /**
     * The body comes from the order's createSubmitObj alone; isModifyOrder is passed along for
     * overriding subclasses.
     */
    public SubmitRequest buildSubmitOrder(boolean isModifyOrder) {
        return this.order.createSubmitObj();
    }

    @Override
    protected ApiFactoryBase getNetworkApi() {
        return TradeApiClient.fallbackToHttp1();
    }

    public OrderCheckResult getPreCheckResult() {
        return this.preCheckResult;
    }

    public void setPreCheckResult(OrderCheckResult preCheckResult) {
        this.preCheckResult = preCheckResult;
    }

    public SubmitRequest getOrder() {
        return this.order;
    }
}
