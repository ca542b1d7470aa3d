/*
 * Lists the choices for one setting group in a vertical RecyclerView; the group is picked by the
 * "resources_type" intent extra. initData reads the extra into resourcesType, which is handed to
 * SettingListPresenter when it is created and used in loadData to choose the title. The presenter
 * then sets up the list, and an adapter delivered through onHotTopicClick is attached to the
 * RecyclerView. The action bar's left item closes the screen.
 */
package com.talvidor.accountmodule.settings.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.settings.adapter.ThemeListAdapter;
import com.talvidor.accountmodule.settings.presenter.SettingListPresenter;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;

public class SettingListActivity extends MvpActivity implements SettingListPresenter.ListView2, ActionBar.ClickCallback {
    private String resourcesType;
    private RecyclerView list;

    @Override
    protected MvpPresenter createPresenter() {
        return createSettingListPresenter();
    }

    /**
     * Passes resourcesType as it stands at call time, so the presenter only sees the extra if
     * initData has already run. Subclasses can override this to supply their own presenter.
     */
    protected SettingListPresenter createSettingListPresenter() {
        return new SettingListPresenter(this, resourcesType);
    }

    @Override
    protected void initData() {
        resourcesType = getIntentExtra("resources_type");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting_list_layout;
    }

    @Override
    protected void initListeners() {
        list = findViewById(R.id.ry_list);
        list.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void loadData() {
        super.loadData();
        // A switch on a String throws NullPointerException when the value is null, so the extra
        // must be present. Unknown keys keep the current title.
        switch (resourcesType) {
            case "prefkey_orderby":
                setTitle(R.string.Android_setting_pref_title_sort);
                break;
            case "prefkey_default_chart":
                setTitle(R.string.Android_setting_pref_title_default_chart);
                break;
            case "prefkey_portfolio_listing":
                setTitle(R.string.Android_setting_pref_title_portfolio_list);
                break;
            case "prefkey_name_symbol":
                setTitle(R.string.Android_setting_pref_title_name_symbol);
                break;
            case "prefkey_update_period_new":
                setTitle(R.string.Android_setting_pref_dialog_refresh_period);
                break;
            default:
                break;
        }
        ((SettingListPresenter) presenter).setupList();
    }

    @Override
    protected void initObservers() {
        super.initObservers();
        // Tapping this left item calls click below, which finishes the activity.
        getCustomActionBar().setLeftItem(new ActionBar.CallbackMenuItem(-1, this));
    }

    @Override
    public void onHotTopicClick(ThemeListAdapter adapter) {
        list.setAdapter(adapter);
    }

    @Override
    public void click() {
        finish();
    }
}
