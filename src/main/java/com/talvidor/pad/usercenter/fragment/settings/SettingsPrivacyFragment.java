/*
 * Shows the privacy settings page with two menu rows: one opens the permission manager through
 * PrivacyPermissionHelper, the other starts the "userinfo_download_activity" route. addListener
 * needs initView to have bound both rows before it registers this fragment as their click handler,
 * and onClick tells the rows apart by view id.
 */
package com.talvidor.pad.usercenter.fragment.settings;

import android.view.View;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.userinfo.privacy.PrivacyPermissionHelper;
import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;

public class SettingsPrivacyFragment extends PadBaseFragment implements View.OnClickListener
{
    private MenuItemView permissionManagerView;
    private MenuItemView dataDownloadView;
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_user_privacy_layout;
    }

    @Override
    protected void initData()
    {
        setup();
    }

    @Override
    protected void initView()
    {
        setTitle(R.string.GRZX_Setting_616_1012);
        permissionManagerView = (MenuItemView) findViewById(R.id.permissionManager);
        dataDownloadView = (MenuItemView) findViewById(R.id.dataDownload);
    }

    @Override
    protected void addListener()
    {
        permissionManagerView.setOnClickListener(this);
        dataDownloadView.setOnClickListener(this);
    }

    private void setup()
    {
    }

    protected int getDisplayMode()
    {
        return 8;
    }

    @Override
    protected void initParameters()
    {

    }

    @Override
    protected String getPageName()
    {
        return "MenuSettingsPrivacy";
    }

    @Override
    protected MvpPresenter createPresenter()
    {
        // No presenter; both rows act directly from onClick.
        return null;
    }

    @Override
    public void onClick(View v)
    {
        // Clicks from any other view match neither id and do nothing.
        if (v.getId() == R.id.permissionManager)
        {
            PrivacyPermissionHelper.openPermissionManager(getContext());
        }
        else if (v.getId() == R.id.dataDownload)
        {
            startRoute("userinfo_download_activity");
        }
    }
}
