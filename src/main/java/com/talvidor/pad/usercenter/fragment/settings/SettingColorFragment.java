/*
 * Shows the colour schemes in a vertical list. initView sets up the RecyclerView, and initData
 * asks the presenter to load the schemes. The presenter hands back a ready ThemeListAdapter
 * through onHotTopicClick, which attaches it to the list.
 */
package com.talvidor.pad.usercenter.fragment.settings;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.settings.adapter.ThemeListAdapter;
import com.talvidor.accountmodule.settings.presenter.SettingColorPresenter;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;

/**
 *  切换主题颜色
 * */

public class SettingColorFragment extends PadBaseFragment implements SettingColorPresenter.ColorView2, ActionBar.ClickCallback {
    private RecyclerView colorList;

    @Override
    protected MvpPresenter createPresenter() {
        return createColorPresenter();
    }

    /**
     * Protected so a subclass can supply its own SettingColorPresenter. initData casts the
     * presenter to that type, so createPresenter must keep returning one.
     */
    protected SettingColorPresenter createColorPresenter() {
        return new SettingColorPresenter(getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_list_layout;
    }

    @Override
    protected void initView() {
        colorList = (RecyclerView) findView(R.id.ry_list);
        colorList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(R.string.Android_setting_pref_title_color_schemes);
        ((SettingColorPresenter) presenter).loadColorScheme();

    }

    @Override
    protected void addListener() {
        super.addListener();
        getActionBar().setLeftItem(new ActionBar.CallbackMenuItem(-1,this));
    }

    @Override
    protected void initParameters() {
    }

    /**
     * colorList must already be set by initView when this is called. Each call replaces the list's
     * adapter with the one given.
     */
    @Override
    public void onHotTopicClick(ThemeListAdapter adapter) {
        colorList.setAdapter(adapter);
    }

    /**
     * Callback for the left action bar item set in addListener. It leaves the page.
     */
    @Override
    public void click() {
        goBack();
    }
}
