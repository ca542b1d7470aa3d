/*
 * Fetches one operation message filtered by type, ticker, exchange, broker and region, and passes
 * it to an OperationCallback that is held only weakly. handleMessageResult stores a successful
 * result and reports it either as empty, when it is missing or its id equals the one saved under
 * OPERATION_CLOSE_ID, or as loaded. It posts to the UI handler except for type 2, which is called
 * on the delivering thread. closeMatchingMessage later matches a closed id against the stored
 * message's URI and records it as closed. cancel drops the callback so that late results are
 * ignored.
 */
package com.talvidor.accountmodule.operation.model;

import android.net.Uri;
import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.actapi.ActFintechApiInterface;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.service.services.operation.OperationCallback;
import com.talvidor.core.framework.service.services.operation.bean.OperationMessage;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class PullOperationMessageModel extends SinglePageModel {
    /**
     * Held weakly so a pending request does not keep the caller alive; every use checks for a
     * cleared reference.
     */
    private WeakReference<OperationCallback> callback;
    private final int type;
    private String tickerId;
    private String exchangeCode;
    private OperationMessage operationMessage;
    private Integer brokerId;
    /**
     * Captured once in the constructors, so a region change after construction is not sent.
     */
    private int regionId = 0;

    @Override
    protected void onDataLoadFinish(int errorCode, String msg, Object data) {
        handleMessageResult(errorCode, msg, (OperationMessage) data);
    }

    public PullOperationMessageModel(String tickerId, OperationCallback callback) {
        // The ticker-only form always uses type 1.
        this(1, tickerId, callback);
    }

    public PullOperationMessageModel(int type, OperationCallback callback) {
        this(type, null, callback);
    }

    public PullOperationMessageModel(int type, String tickerId, OperationCallback callback) {
        this.type = type;
        this.tickerId = tickerId;
        this.callback = new WeakReference<>(callback);
        regionId = UserRegionId.getInstance().getRegionId();
    }

    public PullOperationMessageModel(int type, Integer brokerId, String tickerId, String exchangeCode, OperationCallback callback) {
        this.type = type;
        this.brokerId = brokerId;
        this.tickerId = tickerId;
        this.exchangeCode = exchangeCode;
        this.callback = new WeakReference<>(callback);
        regionId = UserRegionId.getInstance().getRegionId();
    }

    protected void handleMessageResult(int errorCode, String msg, OperationMessage data) {
        // If the caller is already gone, the result is thrown away and operationMessage is not
        // stored.
        // cancel() clears the reference itself, so a response that arrives after it finds none.
        if (callback == null || callback.get() == null) {
            return;
        }

        // Any other errorCode produces no callback at all.
        if (errorCode == 1) {
            operationMessage = data;
            Logger2.debug("PullOperationMessageModel", data == null ? "operation message is null" : (operationMessage.getId() + operationMessage.getMessageProtocolUri()));
            // a message the user already closed counts as no message
            if (operationMessage == null || operationMessage.getId() == null || operationMessage.getId() == AppSettings.getInstance().getLong("OPERATION_CLOSE_ID", -1L) || callback == null) {
                // Posted to the UI thread; the runnable checks the callback again because cancel
                // may clear it before the post runs.
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            OperationCallback operationCallback = callback.get();
                            if (operationCallback != null) {
                                operationCallback.onMessageEmpty();
                            }
                        }
                    }
                });
            } else {
                // The route is reported only for a message that will be shown.
                TalvidorReportManager.reportOperationRoute(operationMessage.getSourceInfo());
                // Type 2 gets onMessageLoaded synchronously on whichever thread delivered the
                // result, not on the UI thread.
                if (type == 2) {
                    OperationCallback operationCallback = this.callback.get();
                    if (operationCallback != null) {
                        operationCallback.onMessageLoaded(operationMessage);
                    }
                } else {
                    // The runnable reads the operationMessage field when it runs, not when it was
                    // posted.
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                OperationCallback operationCallback = callback.get();
                                if (operationCallback != null) {
                                    operationCallback.onMessageLoaded(operationMessage);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        if (!CollectionUtils.isEmpty(tickerId)) {
            params.put("tickerId", tickerId);
        }
        if (!CollectionUtils.isEmpty(exchangeCode)) {
            params.put("exchangeCode", exchangeCode);
        }
        if (brokerId != null) {
            // A non-null brokerId only decides whether the key is sent; its value is replaced by
            // region. Example: brokerId 8 sends "12" in the JP region, "13" in AU or ZA, and "8"
            // elsewhere.
            if (BaseApplication.instance.isJpRegion()) {
                params.put("brokerId", "12");
            } else if (BaseApplication.instance.isAuOrZaRegion()) {
                params.put("brokerId", "13");
            } else if (brokerId != null) {
                params.put("brokerId", brokerId.toString());
            }
        }
        params.put("regionId", String.valueOf(regionId));
        ((ActFintechApiInterface) mApiService).pullOperationMessage(params);
    }

    @Override
    public void cancel() {
        super.cancel();
        // After this, handleMessageResult and closeMatchingMessage both return at their first
        // check.
        this.callback = null;
    }

    public void closeMatchingMessage(long messageId) {
        if (callback == null || callback.get() == null) {
            return;
        }
        final OperationCallback operationCallback = this.callback.get();
        if (operationMessage != null && operationMessage.isFromUser() && !TextUtils.isEmpty(operationMessage.getMessageProtocolUri())) {
            Uri u = Uri.parse(operationMessage.getMessageProtocolUri());
            if ("talvidor".equals(u.getScheme()) && "talvidor".equals(u.getHost())) {
                String idStr = u.getQueryParameter("id");
                if (String.valueOf(messageId).equals(idStr)) {
                    operationCallback.onMessageClosed();
                    // Saves the stored message's own id, not messageId, so the next pull of that
                    // message is reported as empty.
                    AppSettings.getInstance().setLong("OPERATION_CLOSE_ID", operationMessage.getId());
                }
            }
        }
    }
}
