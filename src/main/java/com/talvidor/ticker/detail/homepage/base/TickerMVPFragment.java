/*
 * Ties a presenter to the fragment: createPresenter runs in onCreate and its result observes the
 * fragment's lifecycle, the fragment attaches itself as the view in onViewCreated and detaches in
 * onDestroyView. One presenter therefore survives view recreation, and a null presenter skips all
 * of this.
 */
package com.talvidor.ticker.detail.homepage.base;

import android.os.Bundle;
import android.view.View;

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.utils.ToastHelper;

public abstract class TickerMVPFragment<T extends MvpPresenter> extends TickerBaseFragment implements ActivityCallbacks {
    protected T presenter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            getLifecycle().addObserver(presenter);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            presenter.attachView(this);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches only when a view is attached, so a presenter already detached elsewhere is left
        // alone.
        if (presenter != null && presenter.isViewAttached()) {
            presenter.detachView();
        }
    }

    @Override
    public void onBeforeLoad() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void onMessage(String msg) {
        ToastHelper.showToast(msg);
    }

    @Override
    public boolean isActivityAlive() {
        // False once the fragment is detached or its activity is finishing, so callers can skip UI
        // work.
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    protected abstract T createPresenter();
}
