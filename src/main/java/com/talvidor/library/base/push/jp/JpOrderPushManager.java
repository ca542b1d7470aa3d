/*
 * Keeps one server-streaming gRPC push subscription open to the JP trade host and forwards its
 * order and position messages to registered listeners on the main thread. subscribe() builds a
 * call on JpGrpcPushModel's channel through an interceptor that adds the common request headers
 * and an lzone header, then starts the stream. onNext parses each JSON payload into an
 * AccountStateEvent or a PositionInfo and hands it to dispatchOrder or dispatchPosition. When the
 * stream errors or completes while still subscribed, a delayed main-thread task clears the flag
 * and calls subscribe() again, waiting longer after each failure. unSubscribe() clears the flag
 * before it cancels the call and shuts down the channel, so pending retry tasks do nothing.
 */
package com.talvidor.library.base.push.jp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.a.jp.JpGrpcPushModel;
import com.talvidor.core.utils.CallbackList;
import com.talvidor.library.base.push.AccountStateEvent;
import com.talvidor.library.base.push.PositionInfo;
import com.talvidor.library.base.push.PushListener;
import com.talvidor.library.broker.wbhk.guard.HkTradeTimeUtils;
import com.talvidor.library.trade.framework.annotation.ScopedTypeAnnotation;
import com.talvidor.library.trade.framework.tracking.TradeEventTracker;
import com.talvidor.library.trade.framework.common.EventType;
import com.talvidor.library.trade.framework.common.TradePage;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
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

/**
 * Used as a process-wide singleton reached through getInstance(), since the constructor is
 * private.
 */
@ScopedTypeAnnotation(value = TradePage.JPPushManager)
public class JpOrderPushManager {

    /**
     * Created lazily by getInstance() and null until its first call.
     */
    public static JpOrderPushManager instance;

    /**
     * Bound to the main looper, so listener callbacks and reconnect tasks run on the main thread
     * whichever thread delivers the stream events.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set at the start of subscribe() and cleared by unSubscribe() or a reconnect task.
     * subscribe() does nothing while it is set, and the stream callbacks schedule a reconnect only
     * while it is set.
     */
    private boolean subscribed;
    /**
     * Counts reconnects in a row since the last received message. It multiplies the retry delay,
     * and onNext and unSubscribe() reset it to 0.
     */
    private int reconnectAttempts = 0;
    /**
     * The current stream's call. Each subscribe() replaces it, and reconnect tasks compare it with
     * the call they were made for so that stale streams are ignored.
     */
    private ClientCall<Message.SubscribeRequest, Message.SubscribeResponse> subscription;
    private CallbackList<PushListener> listeners = new CallbackList<>();

    /**
     * Returns the shared instance, creating it on the first call. The class lock makes concurrent
     * first calls create only one.
     */
    public static JpOrderPushManager getInstance() {
        synchronized (JpOrderPushManager.class) {
            if (instance == null) {
                synchronized (JpOrderPushManager.class) {
                    instance = new JpOrderPushManager();
                }
            }
        }
        return instance;
    }

    private JpOrderPushManager() {
    }

    /**
     * The request carries subscribe type 3 and the current wall-clock time in milliseconds as its
     * begin stamp.
     */
    public void subscribe() {
        TradeEventTracker.logEvent(this, EventType.Event, "subscribe, hasSubscribe:" + subscribed);
        if (subscribed) return;
        subscribed = true;
        Message.SubscribeRequest subscribeRequest = Message.SubscribeRequest.newBuilder()
                .setSubscribeType(3)
                .setBeginStamp(System.currentTimeMillis())
                .build();

        // The wrapping is rebuilt on every subscribe(), so each new connection gets its own header
        // set.
        subscription = ClientInterceptors.intercept(JpGrpcPushModel.getInstance().getChannel(), new ClientInterceptor() {
            @Override
            public <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(MethodDescriptor<ReqT, RespT> method, CallOptions callOptions, Channel next) {
                return new ForwardingClientCall.SimpleForwardingClientCall<ReqT, RespT>(next.newCall(method, callOptions)) {
                    @Override
                    public void start(ClientCall.Listener<RespT> responseListener, Metadata headers) {
                        // Common headers are read when the call starts, so a reconnect sends their
                        // current values.
                        HashMap<String, String> map = CommonHeadersProvider.getCommonHeaders(BaseApplication.apiClient);

                        Metadata.Key<String> key = null;
                        Metadata requestHeaders = new Metadata();

                        if (!CollectionUtils.isEmpty(map)) {
                            for (String mapKey : map.keySet()) {
                                String mapValue = map.get(mapKey);
                                // Null or empty values are skipped, so no blank header is sent.
                                if (TextUtils.isEmpty(mapValue)) {
                                    continue;
                                }
                                // Metadata.Key.of throws for names gRPC rejects, so a bad header
                                // is reported and left out while the other headers are still
                                // copied.
                                try {
                                    key = Metadata.Key.of(mapKey.toLowerCase(Locale.US), Metadata.ASCII_STRING_MARSHALLER);
                                    requestHeaders.put(key, mapValue);
                                } catch (Exception e) {
                                    BaseApplication.instance.handleException(e);
                                    // the request id header is retried once under its lowercase name
                                    if ("reqId".equalsIgnoreCase(mapKey)) {
                                        requestHeaders.put(Metadata.Key.of("reqid", Metadata.ASCII_STRING_MARSHALLER), mapValue);
                                    }
                                }
                            }
                        }
                        // zone header resolved from the trade API host
                        try {
                            // The host of the JP trade API URL is looked up as an account value. A
                            // malformed URL, a missing host or a null value, which Metadata.put
                            // rejects, leaves this header out silently.
                            requestHeaders.put(Metadata.Key.of("lzone", Metadata.ASCII_STRING_MARSHALLER), TradeAccountDataManager.getInstance().getAccountValue(new URI(DnsManager.getUrl(HostConfig.ApiType.TRADEAPI_JP)).getHost()));
                        } catch (Exception e) {
                        }

                        // This must come before super.start(), which is where the call's headers
                        // are sent.
                        headers.merge(requestHeaders);
                        super.start(responseListener, headers);
                    }
                };
            }
        }).newCall(MessageServiceGrpc.getSubscribeMethod(), CallOptions.DEFAULT);
        // Captured so that later callbacks and delayed tasks can tell whether their stream is
        // still the current one after a reconnect has replaced subscription.
        final ClientCall<Message.SubscribeRequest, Message.SubscribeResponse> call = subscription;

        ClientCalls.asyncServerStreamingCall(subscription, subscribeRequest, new StreamObserver<Message.SubscribeResponse>() {
            @Override
            public void onNext(Message.SubscribeResponse response) {
                if (response == null) {
                    Logger2.error("JPOrderPushManager", "onNext, value is null");
                    return;
                }
                // The epoch is divided by 1,000,000 before it is stored, so
                // 1,500,000,000,000,000,000 becomes 1,500,000,000,000.
                HkTradeTimeUtils.getInstance().setServerTime(response.getEpoch() / 1000000L);
                // Any received message marks the stream as healthy, so the backoff starts again
                // from its first step.
                reconnectAttempts = 0;
                TradeEventTracker.logEvent(JpOrderPushManager.this, EventType.GRPCPush, "onNext: " + response.toString());
                try {
                    // Only type 1 with OrderResponse and type 2 with PositionResponse are
                    // delivered. Every other combination is logged above and then dropped.
                    if (response.getSubscribeType() == 1 && response.getEventType() == Message.EventType.OrderResponse) {
                        // A null parse result is skipped. A malformed payload throws and is caught
                        // below, which keeps the exception out of the gRPC callback.
                        AccountStateEvent orderPushMessage = JSON.parseObject(response.getPayload(), AccountStateEvent.class);
                        if (orderPushMessage != null) {
                            dispatchOrder(orderPushMessage);
                        }
                    } else if (response.getSubscribeType() == 2 && response.getEventType() == Message.EventType.PositionResponse) {
                        PositionInfo orderPushMessage = JSON.parseObject(response.getPayload(), PositionInfo.class);
                        if (orderPushMessage != null) {
                            dispatchPosition(orderPushMessage);
                        }
                    }

                } catch (Exception ex) {
                    Logger2.error("JPOrderPushManager", "onNext exception:" + ex.toString());
                }
            }

            @Override
            public void onError(Throwable t) {
                // Logging is guarded so that a failure while formatting the status cannot stop the
                // reconnect below.
                try {
                    Status status = Status.fromThrowable(t);
                    Logger2.error("JPOrderPushManager", "onError:" + status.toString());
                    TradeEventTracker.logError(JpOrderPushManager.this, EventType.GRPCPush, "onError: " + status.toString());
                } catch (Exception ex) {
                }
                // The stream identity is checked only when the task runs. The cast applies to the
                // random part before the multiply, so a draw of 0.5 gives 3500 ms, and the third
                // attempt in a row waits 10500 ms.
                if (subscribed) {
                    // reconnect after a random 2-5 s delay, scaled by the number of failed attempts
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The flag is cleared first because subscribe() returns at once while
                            // it is set.
                            if (subscribed && subscription == call) {
                                Logger2.debug("JPOrderPushManager", "try reConnect");
                                TradeEventTracker.logEvent(JpOrderPushManager.this, EventType.Event, "try reConnect");
                                subscribed = false;
                                subscribe();
                            }
                        }
                    }, (long) (new Random().nextDouble() * 3000 + 2000) * (++reconnectAttempts));
                }
            }

            @Override
            public void onCompleted() {
                // A normal end of the stream schedules a reconnect as in onError, unless
                // unSubscribe() has cleared the flag.
                Logger2.debug("JPOrderPushManager", "onCompleted");
                TradeEventTracker.logEvent(JpOrderPushManager.this, EventType.Event, "onCompleted");
                // This uses the same delay formula as onError, so completions also raise
                // reconnectAttempts until a message arrives.
                if (subscribed) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (subscribed && subscription == call) {
                                Logger2.debug("JPOrderPushManager", "try reConnect");
                                TradeEventTracker.logEvent(JpOrderPushManager.this, EventType.Event, "try reConnect");
                                subscribed = false;
                                subscribe();
                            }
                        }
                    }, (long) (new Random().nextDouble() * 3000 + 2000) * (++reconnectAttempts));
                }
            }
        });
    }

    /**
     * The flag is cleared before the cancel, so the error callback caused by the cancellation and
     * any retry task already queued both see it as false and do not reconnect. The channel is also
     * shut down, and a later subscribe() asks getChannel() again.
     */
    public void unSubscribe() {
        Logger2.debug("JPOrderPushManager", "unSubscribe");
        TradeEventTracker.logEvent(this, EventType.Event, "unSubscribe");
        subscribed = false;
        reconnectAttempts = 0;
        if (subscription != null) {
            subscription.cancel("", null);
        }
        JpGrpcPushModel.getInstance().shutdownChannel();
    }

    /**
     * Removing a listener stops later notifications, but not tasks already posted to the handler,
     * because each task holds its own listener reference.
     */
    public void addListener(PushListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PushListener listener) {
        listeners.remove(listener);
    }

    /**
     * Posts one main-thread task per registered listener, and all of these tasks share the same
     * parsed event object. The listener is checked for null when the task runs.
     */
    private void dispatchOrder(final AccountStateEvent event) {
        listeners.notifyListeners(
                new CallbackList.CallbackListener<PushListener>() {
                    @Override
                    public void onNotify(PushListener listener) {
                        notifyListener(listener);
                    }

                    public void notifyListener(PushListener listener) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onOrderPush(event);
                                }
                            }
                        });
                    }
                }
        );
    }

    /**
     * Works like dispatchOrder, but calls onPositionPush with the parsed PositionInfo.
     */
    private void dispatchPosition(final PositionInfo event) {
        listeners.notifyListeners(
                new CallbackList.CallbackListener<PushListener>() {
                    @Override
                    public void onNotify(PushListener listener) {
                        notifyListener(listener);
                    }

                    public void notifyListener(PushListener listener) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onPositionPush(event);
                                }
                            }
                        });
                    }
                }
        );
    }
}
