package com.talvidor.core.framework.baseui.model;

import android.text.TextUtils;

import com.talvidor.core.framework.executor.BackgroundExecutor;

import retrofit2.Call;

/**
 * A model whose data comes in one request. With a cache file name, {@link #load()} first shows
 * the cached data (prompt "cache"), then asks the server.
 *
 * @param <S> the retrofit interface
 * @param <D> the data
 */
public abstract class SinglePageModel<S, D> extends BaseNetworkModel<S, D> {

    @Override
    public void load() {
        setRequesting();
        final String cacheFileName = getCacheFileName();
        if (TextUtils.isEmpty(cacheFileName) || !isDataEmpty()) {
            sendNetworkRequest();
            return;
        }
        BackgroundExecutor.getInstance().execute(() -> {
            D cache = readCache(cacheFileName);
            if (cache != null) {
                preHandleDataArrive(null, 1, "cache", cache);
            }
            mUiHandler.post(this::sendNetworkRequest);
        });
    }

    @Override
    public void refresh() {
        setRequesting();
        sendNetworkRequest();
    }

    @Override
    protected void onDataArrive(Call<D> call, int code, String prompt, D data) {
        if (code == 1 && !"cache".equals(prompt)) {
            writeCache(getCacheFileName(), data);
        }
        onDataLoadFinish(code, prompt, data);
    }

    /**
     * The result: code 1 and the data on success; otherwise an error code, its message and null.
     */
    protected abstract void onDataLoadFinish(int code, String msg, D data);

    /**
     * True while the model has nothing to show.
     */
    protected boolean isDataEmpty() {
        return true;
    }
}
