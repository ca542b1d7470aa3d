/*
 * Shows the list of color schemes. createPresenter builds a SettingColorPresenter bound to this
 * view, and loadData asks it to load the schemes. The presenter returns a ThemeListAdapter through
 * onHotTopicClick, which puts it on the RecyclerView prepared in initListeners. The action bar's
 * left item finishes the screen.
 */
package com.talvidor.accountmodule.settings.activity.appearance;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.settings.adapter.ThemeListAdapter;
import com.talvidor.accountmodule.settings.presenter.SettingColorPresenter;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;

public class SettingColorActivity extends MvpActivity implements SettingColorPresenter.ColorView2, ActionBar.ClickCallback {

	private RecyclerView colorList;

	@Override
	protected MvpPresenter createPresenter() {
		return newPresenter();
	}

	/**
	 * Being protected, this can be overridden to supply another presenter; createPresenter goes
	 * through it.
	 */
	protected SettingColorPresenter newPresenter() {
		return new SettingColorPresenter(this);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_setting_list_layout;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
		colorList = findViewById(R.id.ry_list);
		colorList.setLayoutManager(new LinearLayoutManager(this));
	}

	@Override
	protected void loadData() {
		super.loadData();
		setTitle(R.string.Android_setting_pref_title_color_schemes);
		((SettingColorPresenter) presenter).loadColorScheme();
	}

	@Override
	protected void initObservers() {
		super.initObservers();
		getCustomActionBar().setLeftItem(new ActionBar.CallbackMenuItem(-1, this));
	}

	/**
	 * The presenter's callback for a ready adapter; colorList must already be bound by
	 * initListeners.
	 */
	@Override
	public void onHotTopicClick(ThemeListAdapter adapter) {
		colorList.setAdapter(adapter);

	}

	@Override
	public void click() {
		finish();
	}

}
