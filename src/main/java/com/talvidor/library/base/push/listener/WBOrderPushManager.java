/*
 * Keeps one server-streaming gRPC subscription open on the CnGrpcPushModel channel and hands its
 * messages to registered listeners on the main thread. subscribe() wraps the channel in an
 * interceptor that copies the common headers and an lzone header into the call metadata, then
 * starts the stream. onNext parses the JSON payload, chosen by subscription type and event type,
 * into an order, position or day profit-and-loss object for the matching dispatch method. Errors
 * and normal completion both schedule a delayed resubscribe, and the subscribed flag, retryCount
 * and subscribeCall tie subscribe(), the retry and unsubscribe() together.
 */
package com.talvidor.library.base.push.listener;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.a.cn.CnGrpcPushModel;
import com.talvidor.core.utils.CallbackList;
import com.talvidor.library.base.push.AccountStateEvent;
import com.talvidor.library.base.push.PositionInfo;
import com.talvidor.library.base.push.PushListener;
import com.talvidor.library.broker.common.order.report.OrderReporter;
import com.talvidor.library.broker.wbhk.guard.HkTradeTimeUtils;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.bean.profit.DayProfitLossBean;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.networkapi.interceptor.CommonHeadersProvider;
import com.talvidor.networkapi.httpdns.DnsManager;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import grpc.push.Message;
import grpc.push.MessageServiceGrpc;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.ClientInterceptors;
import io.grpc.ForwardingClientCall;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.Status;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.StreamObserver;

import java.net.URI;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

@ScopedTypeAnnotation(value = TradePage.PushManager)
public class WBOrderPushManager {
    /**
     * Set once by getInstance and reused for every later call.
     */
    public static WBOrderPushManager instance;

    /**
     * True from the start of subscribe() until unsubscribe() or a retry clears it; subscribe()
     * returns early while it is set, and onError schedules a retry only while it is set.
     */
    private boolean subscribed;
    /**
     * Bound to the main looper, so listener callbacks and reconnect attempts run on the main
     * thread whatever thread the gRPC observer uses.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Consecutive failures since the last received message; it multiplies the retry delay and is
     * reset to 0 by onNext and unsubscribe().
     */
    private int retryCount = 0;
    private CallbackList<PushListener> listeners = new CallbackList<PushListener>();
    private CallbackList<DayProfitLossListener> dayProfitLossListeners = new CallbackList<>();
    /**
     * Most recent stream call; a scheduled retry compares it with the call it was made for, so a
     * retry left over from an older stream does nothing once a newer one exists.
     */
    private ClientCall<Message.SubscribeRequest, Message.SubscribeResponse> subscribeCall;

    private WBOrderPushManager() {
    }

    public static WBOrderPushManager getInstance() {
        // Both checks hold the class lock, so concurrent first callers still get one instance.
        synchronized (WBOrderPushManager.class) {
            if (instance == null) {
                synchronized (WBOrderPushManager.class) {
                    instance = new WBOrderPushManager();
                }
            }
        }
        return instance;
    }

    public void subscribe() {
        TradeEventTracker.record(this, EventType.Event, "subscribe, hasSubscribe:" + subscribed);
        if (subscribed) {
            return;
        }
        subscribed = true;
        Message.SubscribeRequest request = Message.SubscribeRequest.newBuilder()
                .setSubscribeType(7)
                .setBeginStamp(System.currentTimeMillis())
                .build();
        // Headers are computed inside start(), once per call, so each reconnect picks up the
        // current common headers and account value.
        subscribeCall = ClientInterceptors.intercept(CnGrpcPushModel.getInstance().getChannel(), new ClientInterceptor() {
            @Override
            public <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(MethodDescriptor<ReqT, RespT> method, CallOptions callOptions, Channel next) {
                return new ForwardingClientCall.SimpleForwardingClientCall<ReqT, RespT>(next.newCall(method, callOptions)) {
                    @Override
                    public void start(ClientCall.Listener<RespT> responseListener, Metadata headers) {
                        HashMap<String, String> commonHeaders = CommonHeadersProvider.getCommonHeaders(BaseApplication.apiClient);
                        Metadata headerCopy = new Metadata();
                        if (!CollectionUtils.isEmpty(commonHeaders)) {
                            for (String key : commonHeaders.keySet()) {
                                String value = commonHeaders.get(key);
                                // Null or empty values are skipped and keys are lowercased with
                                // Locale.US; a key or value that Metadata rejects lands in the
                                // catch, which reports it and, only for the reqId key, puts it
                                // again under the fixed name reqid.
                                if (!TextUtils.isEmpty(value)) {
                                    try {
                                        headerCopy.put(Metadata.Key.of(key.toLowerCase(Locale.US), Metadata.ASCII_STRING_MARSHALLER), value);
                                    } catch (Exception e) {
                                        BaseApplication.instance.handleException(e);
                                        if ("reqId".equalsIgnoreCase(key)) {
                                            headerCopy
                                                    .put(Metadata.Key.of("reqid", Metadata.ASCII_STRING_MARSHALLER), value);
                                        }
                                    }
                                }
                            }
                        }
                        try {
                            // The lzone value is looked up in the account data by the host of the
                            // US trade API URL; if parsing the URL, the lookup or the put throws,
                            // the call starts without this header.
                            Metadata.Key regionKey = Metadata.Key.of("lzone", Metadata.ASCII_STRING_MARSHALLER);
                            URI uri = new URI(DnsManager.getUrl(HostConfig.ApiType.TRADEAPI_US));
                            headerCopy.put(regionKey, TradeAccountDataManager.getInstance().getAccountValue(uri.getHost()));
                        } catch (Exception e) {
                        }
                        // The collected headers are merged before the delegate starts, which is
                        // what sends them with the call.
                        headers.merge(headerCopy);
                        super.start(responseListener, headers);
                    }
                };
            }
        }).newCall(MessageServiceGrpc.getSubscribeMethod(), CallOptions.DEFAULT);
        // Captured copy of this call for the retry check in onError, since subscribeCall may be
        // replaced by a later subscribe().
        final ClientCall<Message.SubscribeRequest, Message.SubscribeResponse> call = subscribeCall;
        ClientCalls.asyncServerStreamingCall(subscribeCall, request, new StreamObserver<Message.SubscribeResponse>() {
            @Override
            public void onNext(Message.SubscribeResponse value) {
                if (value == null) {
                    Logger2.error("WBOrderPushManager", "onNext, value is null");
                    return;
                }
                //设置当前服务器时间
                HkTradeTimeUtils.getInstance().setServerTime(value.getEpoch() / (1000 * 1000));
                // A received message shows the stream works, so the next failure starts again from
                // the shortest delay.
                retryCount = 0;
                TradeEventTracker.record(WBOrderPushManager.this, EventType.GRPCPush, "onNext: " + value.toString());
                try {
                    // Only three pairs are handled: type 1 with OrderResponse, type 2 with
                    // PositionResponse and type 4 with DayProfitLoss; any other message is ignored
                    // after the server time update. A payload that fails to parse is caught below
                    // and logged instead of leaving onNext.
                    if (value.getSubscribeType() == 1 && value.getEventType() == Message.EventType.OrderResponse) {
                        AccountStateEvent event = JSON.parseObject(value.getPayload(), AccountStateEvent.class);
                        if (event != null) {
                            dispatchOrder(event);
                            // dispatchOrder only posts to the main thread, so the reporter may run
                            // before the listeners receive the event.
                            OrderReporter.getInstance().onOrderPushed(event);
                        }
                    } else if (value.getSubscribeType() == 2 && value.getEventType() == Message.EventType.PositionResponse) {
                        PositionInfo position = JSON.parseObject(value.getPayload(), PositionInfo.class);
                        if (position != null) {
                            dispatchPosition(position);
                        }
                    } else if (value.getSubscribeType() == 4 && value.getEventType() == Message.EventType.DayProfitLoss) {
                        DayProfitLossBean dayProfitLossBean = JSON.parseObject(value.getPayload(), DayProfitLossBean.class);
                        if (dayProfitLossBean != null) {
                            dispatchDayProfitLoss(dayProfitLossBean);
                        }
                    }
                } catch (Exception e) {
                    Logger2.error("WBOrderPushManager", "onNext exception:" + e.toString());
                }
            }

            @Override
            public void onError(Throwable throwable) {

                try {
                    // Logging is wrapped so a failure while building the Status cannot stop the
                    // retry below.
                    Status status = Status.fromThrowable(throwable);
                    Logger2.error("WBOrderPushManager", "onError:" + status.toString());
                    TradeEventTracker.recordError(WBOrderPushManager.this, EventType.GRPCPush, "onError: " + status.toString());
                } catch (Exception e) {

                }
                // unsubscribe() clears the flag before cancelling, so the cancellation error it
                // causes schedules no retry.
                if (subscribed) {

                    // A random 2000 to 5000 ms base is multiplied by the failure count after
                    // incrementing it, e.g. a base of 3500 on the third consecutive failure gives
                    // 10500 ms; the count keeps growing until a message arrives.
                    long delay = (long) (new Random().nextDouble() * 3000 + 2000);//2-5s的延迟重试
                    delay = delay * (++retryCount);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs only if no unsubscribe() happened and no newer call replaced
                            // this one; subscribed is cleared first because subscribe() would
                            // otherwise return at its guard.
                            if (subscribed && subscribeCall == call) {
                                Logger2.debug("WBOrderPushManager", "try reConnect");
                                TradeEventTracker.record(WBOrderPushManager.this, EventType.Event, "try reConnect");
                                subscribed = false;
                                subscribe();
                            }

                        }
                    }, delay);
                }
            }

            @Override
            public void onCompleted() {
                TradeEventTracker.record(WBOrderPushManager.this, EventType.Event, "onCompleted");
                // A normally ended stream takes the same path as an error, so it is reopened after
                // the retry delay while still subscribed.
                onError(Status.UNAVAILABLE.withDescription("stream completed").asRuntimeException());
            }
        });
    }

    /**
     * Clearing subscribed before cancelling keeps the resulting onError from scheduling a
     * reconnect; retryCount is reset so a later subscribe() starts at the shortest delay. The
     * CnGrpcPushModel channel is then shut down.
     */
    public void unsubscribe() {
        Logger2.debug("WBOrderPushManager", "unSubscribe");
        TradeEventTracker.record(this, EventType.Event, "unSubscribe");
        subscribed = false;
        retryCount = 0;
        if (subscribeCall != null) {
            subscribeCall.cancel("", null);//取消订阅
        }
        CnGrpcPushModel.getInstance().shutdownChannel();
    }

    public void addListener(PushListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PushListener listener) {
        listeners.remove(listener);
    }

    public void addDayProfitLossListener(DayProfitLossListener listener) {
        dayProfitLossListeners.add(listener);
    }

    private void dispatchDayProfitLoss(final DayProfitLossBean dayProfitLossBean) {
        // Each registered listener gets its own main-thread post carrying the same bean; the null
        // check runs when the post executes.
        dayProfitLossListeners.notifyListeners(new CallbackList.CallbackListener() {
            @Override
            public void onNotify(Object listener) {
                dispatch((DayProfitLossListener) listener);
            }

            public void dispatch(final DayProfitLossListener listener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onReceive(dayProfitLossBean);
                        }
                    }
                });
            }
        });
    }

    /**
     * 订单成交推送消息分发
     */
    private void dispatchOrder(final AccountStateEvent event) {
        // Posts one Runnable per listener to the main handler, so onOrderPush runs on the main
        // thread.
        listeners.notifyListeners(new CallbackList.CallbackListener() {
            @Override
            public void onNotify(Object listener) {
                dispatch((PushListener) listener);
            }

            public void dispatch(final PushListener listener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onOrderPush(event);
                        }
                    }
                });
            }
        });
    }

    private void dispatchPosition(PositionInfo position) {
        // Same pattern as dispatchOrder, delivering through onPositionPush; position is
        // effectively final, so the inner classes can capture it without the final keyword.
        listeners.notifyListeners(new CallbackList.CallbackListener() {
            @Override
            public void onNotify(Object listener) {
                dispatch((PushListener) listener);
            }

            public void dispatch(final PushListener listener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPositionPush(position);
                        }
                    }
                });
            }
        });
    }

}
