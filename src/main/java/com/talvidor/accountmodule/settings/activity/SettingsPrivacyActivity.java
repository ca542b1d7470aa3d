/*
 * Privacy settings screen with two rows. One row opens the permission manager through
 * PrivacyPermissionHelper. The other routes through JumpRouter to the "userinfo_download_activity"
 * target. The rows are bound in initListeners and registered for clicks in initObservers, which
 * relies on those fields already being set.
 */
package com.talvidor.accountmodule.settings.activity;

import android.view.View;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.userinfo.privacy.PrivacyPermissionHelper;
import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ThemeUtils;

public class SettingsPrivacyActivity extends BaseActivity implements View.OnClickListener {
    private MenuItemView permissionManagerItem;
    private MenuItemView dataDownloadItem;

    @Override
    protected int getDefaultBarColor() {
        return ThemeUtils.resolveThemeColor(this,com.talvidor.resource.R.attr.zx008);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_privacy_layout;
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        // Returns true so a divider is shown under the action bar on this screen.
        return true;
    }

    @Override
    protected void loadData() {
        onSucceeded();
    }

    @Override
    protected void initListeners() {
        setTitle(R.string.GRZX_Setting_616_1012);
        permissionManagerItem = findViewById(R.id.permissionManager);
        dataDownloadItem = findViewById(R.id.dataDownload);
    }

    @Override
    protected void initObservers() {
        permissionManagerItem.setOnClickListener(this);
        dataDownloadItem.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; clicks from any other view do nothing.
        if (view.getId() == R.id.permissionManager) {
            PrivacyPermissionHelper.openPermissionManager(this);
        } else if (view.getId() == R.id.dataDownload){
            JumpRouter.jump(this, "userinfo_download_activity");
        }
    }

    @Override
    protected String getPageName() {
        // Fixed page name returned to the base activity.
        return "MenuSettingsPrivacy";
    }

    private void onSucceeded() {
    }
}
