/*
 * Sends one option order (new or replacement, plain or combo) as a JSON body through a subclass
 * hook, and records the ids that come back. requestData decides whether the order modifies an
 * existing one, serializes buildSubmitObj and calls requestSubmit. onDataLoaded saves the order
 * and combo ids on success, or the last serial id on failure, before notifying listeners.
 */
package com.talvidor.library.broker.talvidor.option.submit;

import android.text.TextUtils;

import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.TradeApiClient;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.OrderResult;
import com.talvidor.library.tradenetwork.bean.SecurityTokenInfo;
import com.talvidor.library.tradenetwork.bean.submit.OrderSubmitRequest;
import com.talvidor.library.tradenetwork.bean.submit.SubmitRequest;
import com.talvidor.library.tradenetwork.bean.submit.TradeOrderRequest;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModelV2;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.http.ApiFactoryBase;

import okhttp3.RequestBody;

public abstract class BaseOptionSubmitModel<S> extends TradeSinglePageModelV2<S, OrderResult, SecurityTokenInfo> {
    protected final AccountInfo account;
    protected final SubmitRequest submitParam;
    /**
     * Set only by the three-argument constructor; isComboSubmit decides by request type instead of
     * by this flag.
     */
    protected boolean isCombo = false;
    private String orderId;
    private String comboId;
    /**
     * Taken from a failed response's data.
     */
    private String lastSerialId;

    public BaseOptionSubmitModel(AccountInfo account, SubmitRequest submitParam) {
        super();
        this.account = account;
        this.submitParam = submitParam;
    }

    public BaseOptionSubmitModel(AccountInfo account, SubmitRequest submitParam, boolean isCombo) {
        super();
        this.account = account;
        this.submitParam = submitParam;
        this.isCombo = isCombo;
    }

    @Override
    protected void onDataLoaded(int code, String msg, OrderResult result) {
        if (code == 1) {
            if (result != null) {
                orderId = result.orderId;
                comboId = result.comboId;
            }
        } else {
            if (response != null && response.data != null) {
                // An empty serial id does not overwrite one saved earlier.
                if (!TextUtils.isEmpty(response.data.lastSerialId)) {
                    lastSerialId = response.data.lastSerialId;
                }
            }
        }

        sendMessage(code, msg, isRemoteEnabled());
    }

    @Override
    protected void requestData() {
        boolean isModify;
        if (isComboSubmit()) {
            OrderSubmitRequest orderSubmitRequest = (OrderSubmitRequest) submitParam;
            // Accounts passing isSingaporeBroker or isBroker9 take the modify flag from the
            // request itself. Other accounts count as modifying when the request lists any modify
            // orders.
            if (TradeHelper.isSingaporeBroker(account) || TradeHelper.isBroker9(account)){
                isModify = orderSubmitRequest.isModify();
            }else{
                isModify = !CollectionUtils.isEmpty(orderSubmitRequest.getModifyOrders());
            }
        } else {
            if (submitParam instanceof TradeOrderRequest) {
                // A single order counts as a replacement when it carries an order id.
                isModify = !TextUtils.isEmpty(((TradeOrderRequest) submitParam).orderId);
            } else {
                isModify = false;
            }
        }

        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(buildSubmitObj(isModify)));
        // account must be non-null here, since its secAccountId is read directly.
        requestSubmit(account.secAccountId, isModify, body);
    }

    protected abstract void requestSubmit(long id, boolean isModify, RequestBody body);

    protected boolean isComboSubmit() {
        return submitParam instanceof OrderSubmitRequest;
    }

    public SubmitRequest buildSubmitObj(boolean isModify) {
        // Returns the request's own createSubmitObj result.
        return submitParam.createSubmitObj();
    }

    public String getLastSerialId() {
        return lastSerialId;
    }

    public String getOrderId() {
        // Falls back to the combo id when no order id came back, so combo submits still yield an
        // id.
        if (TextUtils.isEmpty(orderId)) {
            return getComboId();
        }
        return orderId;
    }

    public String getComboId() {
        return comboId;
    }

    public SubmitRequest getSubmitParam() {
        return submitParam;
    }

    @Override
    protected ApiFactoryBase getNetworkApi() {
        return TradeApiClient.fallbackToHttp1();
    }
}
