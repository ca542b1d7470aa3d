/*
 * A screen that shows the title and text of the available update and starts the download when the
 * update button is tapped. It reads the UpdateBean already cached in AppUpdateManager and does not
 * load it. When there is no bean or no appVersion, it finishes itself. Tapping the button hands
 * control to AppUpdateManager.downloadUpdate, which starts, reports or installs the download.
 */
package com.talvidor.accountmodule.update.ui;

import android.view.View;
import android.widget.TextView;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.update.download.AppUpdateManager;
import com.talvidor.commonmodule.networkinterface.actapi.beans.UpdateBean;
import com.talvidor.core.framework.baseui.activity.BaseActivity;

public class VersionUpdateActivity extends BaseActivity implements View.OnClickListener {

    private TextView updateTitle;
    private TextView updateContent;
    private TextView tvUpdateBtn;

    private long pendingId = -1L;
    private UpdateBean updateBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_version_update;
    }

    @Override
    protected void loadData() {
        // Null until UpdateModel has stored a bean from a successful response.
        updateBean = AppUpdateManager.getInstance().getUpdateBean();
        // Finishing and returning here keeps the text calls below from running on a missing bean.
        if (updateBean == null || updateBean.appVersion == null) {
            this.finish();
            return;
        }
        updateTitle.setText(updateBean.appVersion.title);
        updateContent.setText(updateBean.appVersion.content);
    }

    /**
     * Looks up the views used by loadData and initObservers, so it has to run before them.
     */
    @Override
    protected void initListeners() {
        setupTitle();
        tvUpdateBtn = findViewById(R.id.tv_update_btn);
        updateTitle = findViewById(R.id.update_title);
        updateContent = findViewById(R.id.update_content);
    }

    @Override
    protected void initObservers() {
        tvUpdateBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only the update button is handled; other clicks are ignored.
        if (v.getId() == R.id.tv_update_btn) {
            AppUpdateManager.getInstance().downloadUpdate();
        }
    }

    private void setupTitle() {
        setTitle(R.string.Android_upgrade_title);
    }
}
