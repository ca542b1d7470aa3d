/*
 * Shows the language list and decides, when the screen is left, whether the app must restart. The
 * presenter loads the languages and returns a ThemeListAdapter through setLanguageAdapter, and
 * refreshLanguageTexts re-applies the title and the string-resource view after a change. The
 * language in effect when the screen opened is kept in savedLanguage. Both onBackPressed and
 * onDetach run saveLanguageChange, which posts at most one RestartRequest per initData because
 * restartPosted is set before posting.
 */
package com.talvidor.pad.usercenter.fragment.settings;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.settings.adapter.ThemeListAdapter;
import com.talvidor.accountmodule.settings.presenter.SettingLanguagePresenter;
import com.talvidor.accountmodule.settings.view.StringResSettingView;
import com.talvidor.accountmodule.theme.SettingManager;
import com.talvidor.commonmodule.comment.event.RestartRequest;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import org.greenrobot.eventbus.EventBus;

public class SettingLanguageFragment extends PadBaseFragment implements SettingLanguagePresenter.LanguageView, ActionBar.ClickCallback
{
    private RecyclerView recyclerView;
    private StringResSettingView languageView;
    private String savedLanguage;
    private boolean restartPosted;

    protected MvpPresenter providePresenter()
    {
        return createPresenter();
    }

    /**
     * Returns the concrete presenter type; initData casts the presenter field to
     * SettingLanguagePresenter, so this must keep returning that type.
     */
    protected SettingLanguagePresenter createPresenter()
    {
        return new SettingLanguagePresenter(getContext());
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_setting_language_layout;
    }

    @Override
    protected void initView()
    {
        recyclerView = (RecyclerView) findViewById(R.id.ry_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        languageView = (StringResSettingView) findViewById(R.id.stringResView);
        // Only when isCnLegacy is true does the list container get the nc102 background and the
        // divider become visible.
        if (BaseApplication.instance.isCnLegacy()) {
            findViewById(R.id.ll_setting_list_layout).setBackgroundColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc102));
            findViewById(R.id.div_setting_list).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData()
    {
        super.initData();
        savedLanguage = getStringArgument("language");
        // With no "language" argument, whether null or empty, the current SettingManager language
        // becomes the baseline.
        if (CollectionUtils.isEmpty(savedLanguage))
            savedLanguage = SettingManager.getInstance().getLanguage();
        // Reset on each initData so a reopened screen can post a restart again.
        restartPosted = false;

        setTitle(R.string.GRZX_Setting_611_1001);
        ((SettingLanguagePresenter) presenter).loadLanguages();
    }

    @Override
    protected void initParameters()
    {

    }

    @Override
    protected String getPageName()
    {
        return "MenuSettingsGeneralLanguage";
    }

    @Override
    public void onDetach()
    {
        saveLanguageChange();
        super.onDetach();
    }

    @Override
    protected void onBackPressed()
    {
        saveLanguageChange();
        super.onBackPressed();
    }

    private void saveLanguageChange()
    {
        if (restartPosted)
            return;
        // A restart is requested when the language differs from the baseline, or when the language
        // is unchanged but the string-resource view reports its own settings changed; either
        // branch posts the same RestartRequest(true).
        if (!savedLanguage.equals(SettingManager.getInstance().getLanguage()))
        {
            restartPosted = true;
            EventBus.getDefault().post(new RestartRequest(true));
        }
        else if (languageView.isSettingsChanged())
        {
            restartPosted = true;
            EventBus.getDefault().post(new RestartRequest(true));
        }
    }

    @Override
    public void setLanguageAdapter(ThemeListAdapter listAdapter)
    {
        recyclerView.setAdapter(listAdapter);
    }

    @Override
    public void refreshLanguageTexts()
    {
        setTitle(R.string.GRZX_Setting_611_1001);
        languageView.applyStringResources();
    }

    @Override
    protected void addListener()
    {
        super.addListener();
        // ActionBar event
        getActionBar().setLeftItem(new ActionBar.CallbackMenuItem(-1, this));
    }

    @Override
    public void click()
    {
        // This path calls goBack rather than onBackPressed; onDetach still runs saveLanguageChange
        // when the fragment detaches, and restartPosted keeps a second call from posting twice.
        goBack();
    }
}
