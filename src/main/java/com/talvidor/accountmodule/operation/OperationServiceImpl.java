/*
 * Routes operation-message loads from pages to loading models, keyed by each page's callback.
 * requestOperation cancels whatever model the callback already has and stores a new one, so the
 * map holds at most one model per callback; unregisterListener and onTickerLeave cancel and drop
 * entries, and onReplySubmitted asks every stored model to close the message for a notice.
 * createMessageView builds the banner separately and keeps no reference to it.
 */
package com.talvidor.accountmodule.operation;

import android.content.Context;

import com.talvidor.accountmodule.operation.model.PullOperationMessageModel;
import com.talvidor.accountmodule.operation.ui.OperationMessageRootView;
import com.talvidor.core.framework.service.services.operation.AbstractOperationMessageView;
import com.talvidor.core.framework.service.services.operation.OperationCallback;
import com.talvidor.core.framework.service.services.operation.OperationListener;
import com.talvidor.core.framework.service.services.operation.OperationService;
import com.talvidor.core.framework.service.services.operation.bean.OperationMessage;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Backs OperationService: one PullOperationMessageModel per registered callback, and
 * OperationMessageRootView as the banner. Callbacks are held weakly, like the models hold them, so
 * a page that never unregisters is not kept alive.
 */
public class OperationServiceImpl implements OperationService {
    public static OperationServiceImpl instance;

    /**
     * A callback mapped to null is registered but has no request yet; as with any WeakHashMap, an
     * entry disappears once its callback key is no longer strongly reachable elsewhere.
     */
    private final Map<OperationCallback, Request> requests = new WeakHashMap<>();

    private OperationServiceImpl() {

    }

    public static OperationServiceImpl getInstance() {
        if (instance == null) {
            instance = new OperationServiceImpl();
        }
        return instance;
    }

    @Override
    public void requestOperation(int type, Integer brokerId, String tickerId, String exchangeCode, OperationCallback callback) {
        if (callback == null) {
            return;
        }
        // Tells the model being replaced to cancel before the new one takes its place in the map;
        // get returns null for an unknown callback or one registered without a request, and cancel
        // ignores null.
        cancel(requests.get(callback));
        Request request = new Request(new PullOperationMessageModel(type, brokerId, tickerId, exchangeCode, callback), tickerId);
        requests.put(callback, request);
        request.model.load();
    }

    @Override
    public void registerListener(OperationCallback callback) {
        // Registered without a request yet; the page's next requestOperation fills it in.
        if (callback != null && !requests.containsKey(callback)) {
            requests.put(callback, null);
        }
    }

    @Override
    public void unregisterListener(OperationCallback callback) {
        if (callback != null) {
            cancel(requests.remove(callback));
        }
    }

    @Override
    public void onTickerLeave(String tickerId) {
        // Walks a copy of the keys because entries are removed inside the loop, and removing while
        // iterating the live key set would throw ConcurrentModificationException; a request whose
        // tickerId is null never matches.
        for (OperationCallback callback : new ArrayList<>(requests.keySet())) {
            Request request = requests.get(callback);
            if (request != null && tickerId.equals(request.tickerId)) {
                cancel(requests.remove(callback));
            }
        }
    }

    @Override
    public void onReplySubmitted(long noticeId) {
        // Works on a snapshot of the values; null values are callbacks registered without a
        // request and are skipped.
        for (Request request : new ArrayList<>(requests.values())) {
            if (request != null) {
                request.model.closeMatchingMessage(noticeId);
            }
        }
    }

    @Override
    public AbstractOperationMessageView createMessageView(Context context, OperationListener closeListener, OperationMessage message) {
        OperationMessageRootView view = new OperationMessageRootView(context);
        view.bindMessage(message, closeListener);
        return view;
    }

    /**
     * Takes null so callers can pass the result of get or remove straight in.
     */
    private static void cancel(Request request) {
        if (request != null) {
            request.model.cancel();
        }
    }

    /**
     * Pairs a model with the ticker it was requested for, which is what onTickerLeave matches on.
     */
    private static final class Request {
        final PullOperationMessageModel model;
        final String tickerId;

        Request(PullOperationMessageModel model, String tickerId) {
            this.model = model;
            this.tickerId = tickerId;
        }
    }
}
