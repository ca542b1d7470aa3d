/*
 * Adds a presenter to BaseActivity. Each time content is set, afterContentSet creates it with
 * createPresenter, attaches this activity as its view and registers it as a lifecycle observer,
 * all before loadData runs. onDestroy detaches it, and onMessage shows non-empty messages as
 * toasts.
 */
package com.talvidor.core.framework.baseui.activity;

import android.view.View;

import androidx.annotation.Nullable;

import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.CollectionUtils;

@Deprecated
public abstract class MvpActivity<T extends MvpPresenter> extends BaseActivity implements ActivityCallbacks {
    protected T presenter;

    @Override
    protected final void afterContentSet() {
        initPresenter();
        super.afterContentSet();
    }

    private void initPresenter() {
        T presenterFactory = createPresenter();
        // A null presenter is allowed; it is then neither attached nor observed.
        presenter = presenterFactory;

        if (presenter != null) {
            presenter.attachView(this);
        }

        if (presenter != null) {
            getLifecycle().addObserver(presenter);
        }
    }


    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches only while attached, so a presenter detached earlier is not detached twice.
        if (presenter != null && presenter.isViewAttached()) {
            presenter.detachView();
        }
    }

    @Override
    public void onMessage(@Nullable String msg) {
        if (!CollectionUtils.isEmpty(msg)) {
            ToastHelper.showToast(msg);
        }
    }


    @Override
    public void onBeforeLoad() {

    }


    @Override
    protected void initObservers() {

    }

    /**
     * Paints the status bar strip with the theme colour of attrId (a state view that fills the
     * page keeps the bar in its own colour).
     */
    protected void setStatusBarColorAttr(int attrId) {
        View statusBar = getStatusBarView();
        if (statusBar != null) {
            statusBar.setBackgroundColor(ThemeUtils.resolveThemeColor(this, attrId));
        }
    }


    protected abstract T createPresenter();
}
