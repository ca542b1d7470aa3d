package com.talvidor.core.framework.baseui.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
     * The code the last finished request reported (1 on success); 0 before any.
     */
    private int lastRequestCode;
    /**
     * The last result sent to the UI; null before any.
     */
    private UiMessage lastMessage;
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

    public int getLastRequestCode() {
        return lastRequestCode;
    }

    /**
     * The last result this model sent to the UI (its code, success, and whether it was for the
     * first page); null before any request finished.
     */
    public UiMessage getBaseResponseData() {
        return lastMessage;
    }

    protected void setLastRequestStatus(BaseNetworkDataModel.LoadState status) {
        lastRequestStatus = status;
    }

    protected void setRequesting() {
        requesting = true;
        lastRequestStatus = BaseNetworkDataModel.LoadState.LOADING;
        startTime = System.currentTimeMillis();
    }

    /**
     * The cache file of this model's data, or null/empty for none.
     */
    protected String getCacheFileName() {
        return null;
    }

    /**
     * Keeps data under fileName for a later {@link #readCache}; an empty name or null data is not
     * kept.
     */
    protected void writeCache(String fileName, T data) {
        if (TextUtils.isEmpty(fileName) || data == null) {
            return;
        }
        CacheManager.getInstance().put(fileName, JsonUtils.toJson(data));
    }

    /**
     * The cached data of fileName, or null.
     */
    protected T readCache(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        String json = CacheManager.getInstance().get(fileName);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JsonUtils.fromJson(json, getCacheType());
        } catch (Exception e) {
            Logger2.error(getClass().getSimpleName(), "readCache failed: " + fileName + " " + e);
            return null;
        }
    }

    /**
     * The type of T, used to read the cache: the argument this model's class chain gives
     * BaseModel, or Object when a raw class in between hides it.
     */
    protected Type getCacheType() {
        Map<TypeVariable<?>, Type> given = new HashMap<>();
        for (Class<?> cls = getClass(); cls != null && cls != BaseModel.class; cls = cls.getSuperclass()) {
            Type superType = cls.getGenericSuperclass();
            if (!(superType instanceof ParameterizedType)) {
                continue;
            }
            ParameterizedType parameterized = (ParameterizedType) superType;
            TypeVariable<?>[] vars = ((Class<?>) parameterized.getRawType()).getTypeParameters();
            Type[] args = parameterized.getActualTypeArguments();
            for (int i = 0; i < vars.length && i < args.length; i++) {
                Type arg = args[i];
                given.put(vars[i], arg instanceof TypeVariable && given.containsKey(arg) ? given.get(arg) : arg);
            }
        }
        Type type = given.get(BaseModel.class.getTypeParameters()[0]);
        return type == null || type instanceof TypeVariable ? Object.class : type;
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
        lastRequestCode = code;
        lastMessage = new UiMessage(code, code == 1, code < 0, isFirstPage);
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
