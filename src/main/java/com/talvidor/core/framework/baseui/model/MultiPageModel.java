package com.talvidor.core.framework.baseui.model;

import android.text.TextUtils;

import com.talvidor.core.framework.executor.BackgroundExecutor;

import retrofit2.Call;

/**
 * A model whose data comes page by page: {@link #refresh()} loads the first page,
 * {@link #loadNextPage()} the next one while {@link #hasNextPage()}. Only the first page is
 * cached.
 *
 * @param <S> the retrofit interface
 * @param <D> the data of one page
 */
public abstract class MultiPageModel<S, D> extends BaseNetworkModel<S, D> {
    protected int currentPage = getFirstPageIndex();
    /**
     * How many items one page asks for.
     */
    protected int pageSize = 20;

    /**
     * The index of the first page; 0 unless the API counts from another number.
     */
    public int getFirstPageIndex() {
        return 0;
    }

    public boolean isFirstPage() {
        return currentPage == getFirstPageIndex();
    }

    /**
     * True while more pages can be loaded.
     */
    protected boolean hasNextPage() {
        return true;
    }

    /**
     * False for models that never page, whatever the server says.
     */
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * True while the model has nothing to show.
     */
    protected boolean isDataEmpty() {
        return true;
    }

    @Override
    public void load() {
        setRequesting();
        final String cacheFileName = getCacheFileName();
        if (TextUtils.isEmpty(cacheFileName) || !isDataEmpty()) {
            refresh();
            return;
        }
        BackgroundExecutor.getInstance().execute(() -> {
            D cache = readCache(cacheFileName);
            if (cache != null) {
                currentPage = getFirstPageIndex();
                preHandleDataArrive(null, 1, "cache", cache);
            }
            mUiHandler.post(this::refresh);
        });
    }

    @Override
    public void refresh() {
        currentPage = getFirstPageIndex();
        setRequesting();
        sendNetworkRequest();
    }

    public void loadNextPage() {
        if (isRequesting() || !isLoadMoreEnabled() || !hasNextPage()) {
            return;
        }
        currentPage++;
        setRequesting();
        sendNetworkRequest();
    }

    @Override
    protected void onDataArrive(Call<D> call, int code, String prompt, D data) {
        boolean firstPage = isFirstPage();
        if (code == 1 && firstPage && !"cache".equals(prompt)) {
            writeCache(getCacheFileName(), data);
        }
        if (code != 1 && !firstPage) {
            // The failed page can be asked for again.
            currentPage--;
        }
        onDataLoadFinish(firstPage, code, prompt, data);
    }

    /**
     * The result of one page: code 1 and its data on success; otherwise an error code, its
     * message and null.
     */
    protected abstract void onDataLoadFinish(boolean isFirstPage, int code, String msg, D data);
}
