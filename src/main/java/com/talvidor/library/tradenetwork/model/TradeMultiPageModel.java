/*
 * Paged variant: pageIndex tracks the current page, refresh resets it to the first page and
 * loadNextPage advances it, and each then calls requestData, which subclasses implement using
 * pageIndex and pageSize. Results reach onPageResult tagged by whether the current page is the
 * first. Successful first-page data is written to a cache that load() can show before fetching
 * fresh data.
 */
package com.talvidor.library.tradenetwork.model;

import com.google.gson.reflect.TypeToken;
import com.talvidor.core.framework.executor.BackgroundExecutor;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.lang.reflect.Type;

/**
 * 支持分页多页的网络类
 * 提供缓存功能
 */
@Deprecated
public abstract class TradeMultiPageModel<S, D> extends BaseTradeNetworkModel<S, D, Object> {

    //页数变量
    protected int pageIndex = getFirstPageIndex();

    //每页条目变量
    protected int pageSize = 20;

    /**
     * 缓存文件名
     */
    @Override
    protected abstract String getCacheFileName();

    /**
     * 分页结果回调
     */
    protected abstract void onPageResult(boolean isFirstPage, int code, String msg, D data);

    /**
     * 是否启用缓存
     */
    protected abstract boolean useCache();

    /**
     * 从第一页重新加载
     */
    @Override
    public void refresh() {
        //开始时间
        requestStartTime = System.currentTimeMillis();
        //设置分页
        pageIndex = getFirstPageIndex();
        //设置加载状态
        setLoading(true);
        requestData();
    }

    /**
     * 加载下一页请求
     */
    public void loadNextPage() {
        //加载数据，记录开始时间
        requestStartTime = System.currentTimeMillis();
        //页码加一
        pageIndex++;
        //启用正在加载标签
        setLoading(true);
        requestData();
    }

    @Override
    public void load() {
        requestStartTime = System.currentTimeMillis();
        setLoading(true);
        //不使用缓存，直接发送消息到UI
        if (!useCache()) {
            // No request is made here; only a UI message with code 1 and success false is sent.
            sendMessageToUI(1, "", false, isFirstPage(), shouldShowLoading());
        } else {
            //使用缓存，载入缓存文件
            if (!CollectionUtils.isEmpty(getCacheFileName())) {
                // The cache read and the following requestData run on a background thread. Cached
                // data, if any, is reported as a first-page success with an empty message, and the
                // network request still follows.
                BackgroundExecutor.getInstance().execute(new Runnable() {

                    @Override
                    public void run() {
                        pageIndex = getFirstPageIndex();
                        D res = (D) readCache(getCacheFileName());
                        if (res != null) {
                            //加载完成，显示缓存数据
                            setLoading(false);
                            onPageResult(true, 1, "", res);
                        }
                        //重新后台拉取
                        requestData();
                    }
                });
            } else {
                //如果没有只能开始接口请求
                requestData();
            }
        }
    }

    @Override
    protected void handleResult(int code, String msg, D data) {
        //回调处理，是否为首页，返回编码，消息，泛型数据
        onPageResult(isFirstPage(), code, msg, data);
        //首页且成功时写入缓存
        if (isFirstPage() && code == 1) {
            // With pageIndex 1 and code 1 the data replaces the cache; with pageIndex 2 or code -5
            // nothing is written.
            writeCache(getCacheFileName(), data);
        }
    }


    /**
     * 起始页码
     */
    public int getFirstPageIndex() {
        // Subclasses may override this to start at 0; pageIndex takes its initial value from it
        // when the field initializers run.
        return 1;
    }

    /**
     * 判断是否为第一页
     */
    public boolean isFirstPage() {
        return pageIndex == getFirstPageIndex();
    }

    /**
     * 判断是否显示加载标签
     */
    protected abstract boolean shouldShowLoading();

    @Override
    protected Type getDataType() {
        // Error bodies are parsed with an Object data type, so Gson yields its default maps, lists
        // and primitives.
        return new TypeToken<Object>(){}.getType();
    }
}
