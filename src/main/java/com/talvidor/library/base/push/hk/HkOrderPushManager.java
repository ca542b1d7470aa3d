/*
 * Keeps one server-streaming gRPC subscription open for order and position pushes, parses each
 * message payload into an order event or a position, and posts it to registered listeners on the
 * main thread. subscribe() opens the call on the push model's channel through an interceptor that
 * adds common request headers, and records that call as the current subscription. Errors and
 * normal stream ends both go through onError(), which schedules a delayed reconnect only for the
 * current call while subscribed, waiting longer after each attempt that brought no message.
 * unsubscribe() stops reconnection, cancels the call and shuts the channel down.
 */
package com.talvidor.library.base.push.hk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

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

import com.alibaba.fastjson.JSON;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.a.hk.HkGrpcPushModel;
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
import com.talvidor.networkapi.interceptor.CommonHeadersProvider;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import grpc.push.Message;
import grpc.push.MessageServiceGrpc;

import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

@ScopedTypeAnnotation(value = TradePage.HkPushManager)
public class HkOrderPushManager {

    /**
     * Single instance, created on the first getInstance() call.
     */
    public static HkOrderPushManager instance;

    private HkOrderPushManager() {
    }

    /**
     * Locks on the class so only one instance is created; later calls return it.
     */
    public static HkOrderPushManager getInstance() {
        synchronized (HkOrderPushManager.class) {
            if (instance == null) {
                synchronized (HkOrderPushManager.class) {
                    instance = new HkOrderPushManager();
                }
            }
        }
        return instance;
    }

    /**
     * Main-looper handler that runs reconnect tasks and listener callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by subscribe() and cleared by unsubscribe(); a reconnect task clears it briefly only so
     * that subscribe() will not return early.
     */
    private boolean subscribed;
    /**
     * Consecutive reconnects without a received message; it scales the delay and is reset by
     * onNext() and unsubscribe().
     */
    private int retryCount = 0;

    private CallbackList<PushListener> listeners = new CallbackList<>();
    /**
     * The newest call; callbacks and timers of any older call compare against it and do nothing
     * once it has been replaced.
     */
    private ClientCall<Message.SubscribeRequest, Message.SubscribeResponse> subscription;

    /**
     * Returns early while subscribed so only one stream is opened; the request carries the current
     * wall-clock time as its begin stamp.
     */
    public void subscribe() {
        TradeEventTracker.trackEvent(this, EventType.Event, "subscribe, hasSubscribe:" + subscribed);
        if (subscribed) return;

        subscribed = true;

        Message.SubscribeRequest request = Message.SubscribeRequest.newBuilder()
                .setSubscribeType(3)
                .setBeginStamp(System.currentTimeMillis())
                .build();

        Channel channel = HkGrpcPushModel.getInstance().getChannel();

        // attach the common request headers to every call
        channel = ClientInterceptors.intercept(channel, new ClientInterceptor() {
            @Override
            public <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(MethodDescriptor<ReqT, RespT> method, CallOptions callOptions, Channel next) {
                return new ForwardingClientCall.SimpleForwardingClientCall<ReqT, RespT>(next.newCall(method, callOptions)) {
                    @Override
                    public void start(Listener<RespT> responseListener, Metadata headers) {
                        // Copies each non-empty common header under a lower-cased key, because
                        // gRPC metadata keys reject upper-case letters; a null or empty map adds
                        // nothing.
                        HashMap<String, String> mHeaders = CommonHeadersProvider.getHeaders(BaseApplication.apiClient);
                        Metadata metadata = new Metadata();
                        if (!CollectionUtils.isEmpty(mHeaders)) {
                            for (String name : mHeaders.keySet()) {
                                String value = mHeaders.get(name);
                                if (!TextUtils.isEmpty(value)) {
                                    try {
                                        metadata.put(Metadata.Key.of(name.toLowerCase(Locale.US), Metadata.ASCII_STRING_MARSHALLER), value);
                                    } catch (Exception e) {
                                        BaseApplication.instance.handleException(e);
                                        if ("reqId".equalsIgnoreCase(name)) {
                                            metadata.put(Metadata.Key.of("reqid", Metadata.ASCII_STRING_MARSHALLER), value);
                                        }
                                    }
                                }
                            }
                        }

                        // Added to the call's own headers before super.start(), which sends them.
                        headers.merge(metadata);
                        super.start(responseListener, headers);
                    }
                };
            }
        });

        final ClientCall<Message.SubscribeRequest, Message.SubscribeResponse> call = channel.newCall(MessageServiceGrpc.getSubscribeMethod(), CallOptions.DEFAULT);
        // Recorded before the stream starts so that this call's callbacks can tell whether it is
        // still current.
        subscription = call;
        ClientCalls.asyncServerStreamingCall(call, request, new StreamObserver<Message.SubscribeResponse>() {

            @Override
            public void onNext(Message.SubscribeResponse value) {
                if (value == null) {
                    Logger2.error("HKOrderPushManager", "onNext, value is null");
                    return;
                }

                // For every non-null message the epoch is divided by 1,000,000 and stored as
                // server time, and the retry count is cleared, whether or not the payload parses.
                HkTradeTimeUtils.getInstance().setServerTime(value.getEpoch() / 1000000L);

                retryCount = 0;

                TradeEventTracker.trackEvent(HkOrderPushManager.this, EventType.GRPCPush, "onNext: " + value.toString());

                // Type 1 with OrderResponse yields an order event and type 2 with PositionResponse
                // a position; other pairs are only tracked, and a parse exception is logged
                // without ending the stream.
                try {
                    if (value.getSubscribeType() == 1
                            && value.getEventType() == Message.EventType.OrderResponse) {
                        AccountStateEvent event = JSON.parseObject(value.getPayload(), AccountStateEvent.class);
                        if (event != null) {
                            // Listeners get the event later through posted main-thread tasks,
                            // whereas the order reporter is called immediately.
                            dispatchOrder(event);

                            OrderReporter.getInstance().onOrderPushed(event);
                        }
                    } else if (value.getSubscribeType() == 2
                            && value.getEventType() == Message.EventType.PositionResponse) {
                        final PositionInfo position = JSON.parseObject(value.getPayload(), PositionInfo.class);
                        if (position != null) {
                            dispatchPosition(position);
                        }
                    }
                } catch (Exception e) {
                    Logger2.error("HKOrderPushManager", "onNext exception:" + e.toString());
                }
            }

            @Override
            public void onError(Throwable t) {
                // Wrapped so that a failure in status conversion or logging cannot skip the
                // reconnect below.
                try {
                    Status status = Status.fromThrowable(t);
                    Logger2.error("HKOrderPushManager", "onError:" + status.toString());
                    TradeEventTracker.trackError(HkOrderPushManager.this, EventType.GRPCPush, "onError: " + status.toString());
                } catch (Exception e) {
                    // ignore exception
                }

                // An error from a replaced call, or one reported after unsubscribe() such as the
                // cancellation itself, schedules nothing and leaves retryCount unchanged. For
                // example, nextDouble() of 0.25 gives 2000 + 750 = 2750 ms, and as the second
                // consecutive attempt the wait is 5500 ms.
                if (subscribed && subscription == call) {
                    // random delay that grows with each failed attempt before reconnecting
                    long delayTime = (long) (2000 + (new Random().nextDouble() * 3000));
                    delayTime = delayTime * (++retryCount);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because unsubscribe() or a newer subscribe() may run
                            // during the wait.
                            if (subscribed && subscription == call) {
                                Logger2.info("HKOrderPushManager", "try reConnect");
                                TradeEventTracker.trackEvent(HkOrderPushManager.this, EventType.Event, "try reConnect");
                                // Cleared so that the following subscribe() does not return early;
                                // it sets the flag again and replaces subscription.
                                subscribed = false;
                                subscribe();
                            }
                        }
                    }, delayTime);
                }
            }

            @Override
            public void onCompleted() {
                // A normal end reconnects as an error does, while still subscribed.
                Logger2.info("HKOrderPushManager", "onCompleted");
                TradeEventTracker.trackEvent(HkOrderPushManager.this, EventType.Event, "onCompleted");
                // Routing through onError() reuses its checks and delay, so the completion is also
                // logged and tracked as an UNAVAILABLE error.
                onError(Status.UNAVAILABLE.withDescription("stream completed").asRuntimeException());
            }
        });
    }

    /**
     * subscribed is cleared before cancel() so the close that cancellation reports to onError()
     * schedules no reconnect, and any pending reconnect task finds the flag false and does
     * nothing.
     */
    public void unsubscribe() {
        Logger2.info("HKOrderPushManager", "unSubscribe");
        TradeEventTracker.trackEvent(this, EventType.Event, "unSubscribe");
        subscribed = false;
        retryCount = 0;
        if (subscription != null) {
            subscription.cancel("", null);
        }
        // After this shutdown, the next subscribe() asks the push model for its channel again.
        HkGrpcPushModel.getInstance().shutdownChannel();
    }

    /**
     * Adds to the CallbackList that dispatchOrder() and dispatchPosition() notify.
     */
    public void addListener(PushListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PushListener listener) {
        listeners.remove(listener);
    }

    /**
     * Posts one main-thread task per listener, each calling onOrderPush() with the shared event;
     * null listeners are skipped.
     */
    private void dispatchOrder(final AccountStateEvent data) {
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
                            listener.onOrderPush(data);
                        }
                    }
                });
            }
        });
    }

    /**
     * Works like dispatchOrder(), but calls onPositionPush() with the parsed position.
     */
    private void dispatchPosition(final PositionInfo data) {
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
                            listener.onPositionPush(data);
                        }
                    }
                });
            }
        });
    }
}
