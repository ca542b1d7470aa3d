package com.talvidor.commonmodule.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.utils.ToastHelper;

/**
 * A bottom dialog with a presenter. {@link #createPresenter()} gives the presenter, which is
 * attached to the dialog once its view exists and detached with the view. The dialog's own hooks
 * then run in this order: initViews / initView, initListeners, loadArguments, initData, loadData,
 * so the views exist when the arguments start the presenter's work. As the presenter's view it
 * shows loading as a loading dialog over the sheet and errors and messages as toasts.
 */
public abstract class BaseMvpV7BottomDialog extends BaseBottomV7Dialog implements ActivityCallbacks {

    protected MvpPresenter presenter;

    protected abstract MvpPresenter createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    protected void onViewCreated(View view) {
        if (presenter == null) {
            presenter = createPresenter();
        }
        if (presenter != null) {
            presenter.attachView(this);
        }
        initViews();
        initView();
        initListeners();
        loadArguments();
        initData();
        loadData();
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    /** The view with this id in the dialog's layout, or null before the view exists. */
    protected View findView(int id) {
        View root = getView();
        return root == null ? null : root.findViewById(id);
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    protected void initListeners() {
    }

    /** Reads the dialog's arguments. */
    protected void loadArguments() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    /** The page name the dialog reports under. */
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    /** Whether the dialog sits at the bottom of the screen (otherwise centred). */
    public boolean shouldShowBottomSheet() {
        return true;
    }

    /** Whether the sheet can be dragged (to its full height or away). */
    public boolean isExpandable() {
        return false;
    }

    @Override
    public boolean isActivityAlive() {
        Activity activity = getActivity();
        return isAdded() && activity != null && !activity.isFinishing();
    }

    @Override
    public void showLoading() {
        if (isActivityAlive()) {
            LoadingDialogManager.showLoading(getActivity(), "");
        }
    }

    @Override
    public void hideLoading() {
        LoadingDialogManager.dismissLoading();
    }

    @Override
    public void showError() {
        hideLoading();
    }

    /** Shows the error message a failed load gives. */
    @Override
    public void onSchemeNavigate(String message) {
        hideLoading();
        onMessage(message);
    }

    @Override
    public void onMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.showToast(message);
        }
    }

    @Override
    public void onBeforeLoad() {
    }

    @Override
    public void onUnload() {
        hideLoading();
    }

    @Override
    protected int getGravity() {
        return shouldShowBottomSheet() ? Gravity.BOTTOM : Gravity.CENTER;
    }

    @Override
    protected boolean isDragEnabled() {
        return super.isDragEnabled() || isExpandable();
    }
}
