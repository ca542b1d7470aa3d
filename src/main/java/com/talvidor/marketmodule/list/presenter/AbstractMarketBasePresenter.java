/*
 * Base for market presenters that gives each one a Handler on the main looper, for posting work to
 * the UI thread, and the PreferenceService from ServiceRegistry.
 */
package com.talvidor.marketmodule.list.presenter;

import android.os.Handler;
import android.os.Looper;

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;

public abstract class AbstractMarketBasePresenter<V extends ActivityCallbacks> extends BasePresenter<V> {
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Looked up once per presenter, when the instance is created.
     */
    protected PreferenceService service = ServiceRegistry.getInstance().getService(PreferenceService.class);

    protected AbstractMarketBasePresenter() {}
}
