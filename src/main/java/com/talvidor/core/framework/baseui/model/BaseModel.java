package com.talvidor.core.framework.baseui.model;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 数据模型基类
 * <p>
 * A model loads data and tells its registered listeners (presenters, views, view models) on the
 * main thread when a load finished. Listeners are held weakly, so a forgotten unRegister does not
 * keep a screen alive.
 *
 * @param <T> the data the model loads
 */
public abstract class BaseModel<T> {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final List<WeakReference<ModelListener>> listeners = new CopyOnWriteArrayList<>();
    private boolean requesting;
    private BaseNetworkDataModel.LoadState lastRequestStatus = BaseNetworkDataModel.LoadState.INIT;
    /**
     * When the running request was started, for logging its cost.
     */
    protected long startTime;

    public interface ModelListener {
        /**
         * @param responseCode 1 on success; otherwise an error code
         * @param prompt       the message to show, or a tag the model sets
         * @param isEmpty      the model has no data to show
         * @param isFirstPage  this result is for the first page (a load or refresh)
         * @param hasNextPage  more pages can be loaded
         */
        void onLoadFinish(BaseModel<?> model, int responseCode, String prompt, boolean isEmpty, boolean isFirstPage, boolean hasNextPage);
    }

    public void register(ModelListener listener) {
        if (listener == null) {
            return;
        }
        for (WeakReference<ModelListener> ref : listeners) {
            if (ref.get() == listener) {
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
    }

    public void unRegister(ModelListener listener) {
        List<WeakReference<ModelListener>> gone = new ArrayList<>();
        for (WeakReference<ModelListener> ref : listeners) {
            if (ref.get() == null || ref.get() == listener) {
                gone.add(ref);
            }
        }
        listeners.removeAll(gone);
    }

    /**
     * Loads the data; by default the same as {@link #refresh()}.
     */
    public void load() {
        refresh();
    }

    /**
     * Loads the data (the first page) again.
     */
    public abstract void refresh();

    /**
     * Stops the running request; its result is not reported.
     */
    public void cancel() {
        requesting = false;
    }

    public boolean isRequesting() {
        return requesting;
    }

    /**
     * The state of the last request: LOADING while it runs, then DATA_LOADED, EMPTY or ERROR.
     */
    public BaseNetworkDataModel.LoadState getLastRequestStatus() {
        return lastRequestStatus;
    }

    protected void setLastRequestStatus(BaseNetworkDataModel.LoadState status) {
        lastRequestStatus = status;
    }

    protected void setRequesting() {
        requesting = true;
        lastRequestStatus = BaseNetworkDataModel.LoadState.LOADING;
        startTime = System.currentTimeMillis();
    }

    protected void sendMessageToUI(int code, String msg, boolean isEmpty) {
        sendMessageToUI(code, msg, isEmpty, true, false);
    }

    protected void sendMessageToUI(int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        sendMessageToUI(code, msg, isEmpty, isFirstPage, hasNextPage, 0);
    }

    /**
     * Tells every listener on the main thread that a load finished.
     *
     * @param pageSize the size of the page that arrived; for subclasses that keep it
     */
    protected void sendMessageToUI(final int code, final String msg, final boolean isEmpty, final boolean isFirstPage, final boolean hasNextPage, int pageSize) {
        requesting = false;
        if (code != 1) {
            lastRequestStatus = BaseNetworkDataModel.LoadState.ERROR;
        } else {
            lastRequestStatus = isEmpty ? BaseNetworkDataModel.LoadState.EMPTY : BaseNetworkDataModel.LoadState.DATA_LOADED;
        }
        Runnable notify = () -> {
            for (WeakReference<ModelListener> ref : listeners) {
                ModelListener listener = ref.get();
                if (listener != null) {
                    listener.onLoadFinish(BaseModel.this, code, msg, isEmpty, isFirstPage, hasNextPage);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notify.run();
        } else {
            mainHandler.post(notify);
        }
    }
}
