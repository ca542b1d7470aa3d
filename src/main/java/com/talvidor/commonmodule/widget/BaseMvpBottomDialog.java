/*
 * Bottom dialog base class that creates a presenter and binds it to the dialog's lifecycle.
 * onCreate reads arguments, creates the presenter if none is set yet, and registers it as a
 * lifecycle observer. onViewCreated attaches the dialog as the presenter's view before initView
 * and initData run. onDestroyView detaches that view, and onDestroy unregisters the observer.
 */
package com.talvidor.commonmodule.widget;

import android.os.Bundle;
import android.view.View;

import com.talvidor.commonmodule.dialog.BaseBottomV7Dialog;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;

public abstract class BaseMvpBottomDialog<T extends MvpPresenter> extends BaseBottomV7Dialog implements ActivityCallbacks {

    protected T presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before createPresenter, so a subclass can already use them when
        // building its presenter.
        initArguments();
        // A presenter that is already assigned is kept rather than replaced.
        if (presenter == null) {
            presenter = createPresenter();
        }
        if (presenter != null) {
            getLifecycle().addObserver(presenter);
        }
    }

    protected void initArguments() {

    }

    protected abstract T createPresenter();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            presenter.attachView(this);
        }
        initView();
        initData();
    }

    protected void initView() {

    }

    protected void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The isViewAttached check means detachView is not called on a presenter that has no view.
        if (presenter != null && presenter.isViewAttached()) {
            presenter.detachView();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(presenter);
    }

}
