/*
 * Presenter contract for tabs that fetch data ahead: BaseTabFragment calls preload on first init,
 * then isPreloaded and refreshPreloaded on later shows.
 */
package com.talvidor.ticker.detail.tab.base;

import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;

/**
 * 可预加载的Presenter基础类
 */
public abstract class BasePreloadTabPresenter<V> extends BasePresenter<V> implements BaseModel.ModelListener {

    public abstract void preload();

    public abstract boolean isPreloaded();

    public abstract void refreshPreloaded();
}
