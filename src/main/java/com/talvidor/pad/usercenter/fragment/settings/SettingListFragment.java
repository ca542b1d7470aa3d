/*
 * Shows one selectable list of values for the preference key passed as the "resources_type"
 * argument. initParameters reads the key, createPresenter hands it to SettingListPresenter, and
 * initData sets a matching title and asks the presenter to build the list. The list comes back as
 * an adapter through onHotTopicClick. initParameters therefore has to run before createPresenter
 * and initData.
 */
package com.talvidor.pad.usercenter.fragment.settings;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.settings.adapter.ThemeListAdapter;
import com.talvidor.accountmodule.settings.presenter.SettingListPresenter;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;

public class SettingListFragment extends PadBaseFragment implements SettingListPresenter.ListView2, ActionBar.ClickCallback
{
    private String resourceType;
    private RecyclerView listView;

    protected MvpPresenter providePresenter()
    {
        return createPresenter();
    }

    protected SettingListPresenter createPresenter()
    {
        return new SettingListPresenter(getContext(), resourceType);
    }

    @Override
    protected void initParameters()
    {
        resourceType = getStringArgument("resources_type");
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_setting_list_layout;
    }

    @Override
    protected void initView()
    {
        listView = (RecyclerView) findViewById(R.id.ry_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void initData()
    {
        super.initData();
        // resourceType must be non-null here, since a switch on a null String throws
        // NullPointerException; a key outside these five cases leaves the title as it was.
        switch (resourceType)
        {
            case "prefkey_update_period_new":
                setTitle(R.string.Android_setting_pref_dialog_refresh_period);
                break;
            case "prefkey_portfolio_listing":
                setTitle(R.string.Android_setting_pref_title_portfolio_list);
                break;
            case "prefkey_default_chart":
                setTitle(R.string.Android_setting_pref_title_default_chart);
                break;
            case "prefkey_orderby":
                setTitle(R.string.Android_setting_pref_title_sort);
                break;
            case "prefkey_name_symbol":
                setTitle(R.string.Android_setting_pref_title_name_symbol);
                break;
        }

        ((SettingListPresenter) presenter).setupList();
    }

    @Override
    protected void addListener()
    {
        super.addListener();
        // ActionBar event
        getActionBar().setLeftItem(new ActionBar.CallbackMenuItem(-1, this));
    }

    @Override
    public void onHotTopicClick(ThemeListAdapter topicSearchResultListAdapter)
    {
        // The presenter delivers the finished list adapter through this callback, and it is
        // attached to the RecyclerView here.
        listView.setAdapter(topicSearchResultListAdapter);
    }

    @Override
    public void click()
    {
        goBack();
    }
}
