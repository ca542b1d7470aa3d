/*
 * Shows the pending app update held by AppUpdateManager and starts its download when the button is
 * pressed. initViews finds the title, content and button views, and addListener wires the button.
 * initData fills the texts from the update bean, or leaves the page through goBack when there is
 * no bean or no version info. initData writes into views that initViews finds, so those must
 * already be found.
 */
package com.talvidor.pad.usercenter.fragment;

import android.view.View;
import android.widget.TextView;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.update.download.AppUpdateManager;
import com.talvidor.commonmodule.networkinterface.actapi.beans.UpdateBean;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;

/**
 * 版本更新页面
 */
public class VersionUpdateFragment extends PadBaseFragment implements View.OnClickListener {

    private TextView updateButton;
    private UpdateBean updateBean;
    private TextView updateTitleText;
    private TextView updateContentText;
    private long lastUpdateCheckTime = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_version_update;
    }

    @Override
    protected void initParameters() {

    }

    @Override
    protected void initData() {
        updateBean = AppUpdateManager.getInstance().getUpdateBean();
        // A missing bean and a bean without appVersion both close the page, so the title and
        // content reads below never see a null appVersion.
        if (updateBean == null || updateBean.appVersion == null) {
            goBack();
        } else {
            updateTitleText.setText(updateBean.appVersion.title);
            updateContentText.setText(updateBean.appVersion.content);
        }
    }

    @Override
    protected void initViews() {
        setToolbarTitle();
        updateButton = (TextView) findViewById(R.id.tv_update_btn);
        updateTitleText = (TextView) findViewById(R.id.update_title);
        updateContentText = (TextView) findViewById(R.id.update_content);
    }

    @Override
    protected void addListener() {
        updateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_update_btn) {
            // The download uses the manager's own state; the bean read in initData is not passed
            // to it.
            AppUpdateManager.getInstance().downloadUpdate();
        }
    }

    private void setToolbarTitle() {
        getActionBar().setTitleRes(R.string.Android_upgrade_title);
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

}
