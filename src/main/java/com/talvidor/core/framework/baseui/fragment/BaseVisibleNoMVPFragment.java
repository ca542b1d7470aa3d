package com.talvidor.core.framework.baseui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvidor.core.framework.baseui.presenter.MvpPresenter;

/**
 * A page that follows its visibility like {@link BaseViewPagerVisibleFragment} but keeps its state
 * in view models, so it has no presenter. It reads its arguments in initParameters and starts its
 * data in initData, once its views are set up.
 */
public abstract class BaseVisibleNoMVPFragment extends BaseViewPagerVisibleFragment<MvpPresenter> {

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected void readArguments() {
        initParameters();
    }

    protected void initParameters() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    protected void initData() {
    }

    protected String getStringArgument(String key) {
        Bundle arguments = getArguments();
        return arguments == null ? null : arguments.getString(key);
    }

    protected int getIntArgument(String key, int defaultValue) {
        Bundle arguments = getArguments();
        return arguments == null ? defaultValue : arguments.getInt(key, defaultValue);
    }

    protected boolean getBooleanArgument(String key, boolean defaultValue) {
        Bundle arguments = getArguments();
        return arguments == null ? defaultValue : arguments.getBoolean(key, defaultValue);
    }
}
