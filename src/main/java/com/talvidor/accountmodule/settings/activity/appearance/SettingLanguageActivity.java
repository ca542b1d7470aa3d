/*
 * Shows the language list and a string-resource setting view, and asks for an app restart when
 * either changed. loadData takes the starting language from the "language" intent extra, falling
 * back to SettingManager's current language. It then has the presenter load the list, which
 * arrives through setLanguageAdapter. On destroy, notifyLanguageChanged posts a RestartRequest on
 * the default EventBus if the language differs from the start or the string-resource view reports
 * changes.
 */
package com.talvidor.accountmodule.settings.activity.appearance;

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
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import org.greenrobot.eventbus.EventBus;

public class SettingLanguageActivity extends MvpActivity implements SettingLanguagePresenter.LanguageView, ActionBar.ClickCallback {

	private RecyclerView languageList;
	private StringResSettingView languageSettingView;
	private String selectedLanguage;

	@Override
	protected MvpPresenter createPresenter() {
		return newPresenter();
	}

	@Override
	protected int getDefaultBarColor() {
		return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx008);
	}

	protected SettingLanguagePresenter newPresenter() {
		return new SettingLanguagePresenter(this);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_setting_language_layout;
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
		languageList = findViewById(R.id.ry_list);
		languageList.setLayoutManager(new LinearLayoutManager(this));
		languageSettingView = findViewById(R.id.stringResView);
		// On CN legacy the list gets the nc102 background and a visible divider.
		if (BaseApplication.instance.isCnLegacy()) {
			findViewById(R.id.ll_setting_list_layout).setBackgroundColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc102));
			findViewById(R.id.div_setting_list).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void loadData() {
		super.loadData();
		selectedLanguage = getIntent().getStringExtra("language");
		// When the extra is reported empty, the current language becomes the baseline for the
		// check on destroy.
		if (CollectionUtils.isEmpty(selectedLanguage)) {
			selectedLanguage = SettingManager.getInstance().getLanguage();
		}
		setTitle(R.string.GRZX_Setting_611_1001);
		((SettingLanguagePresenter) presenter).loadLanguages();
	}

	@Override
	protected void onDestroy() {
		// This runs before super.onDestroy and depends on loadData having set selectedLanguage.
		notifyLanguageChanged();
		super.onDestroy();
	}

	protected void notifyLanguageChanged() {
		// Either condition posts the same RestartRequest(true), and at most one is posted.
		if (!selectedLanguage.equals(SettingManager.getInstance().getLanguage()))
			EventBus.getDefault().post(new RestartRequest(true));
		else if (languageSettingView.isSettingsChanged())
			EventBus.getDefault().post(new RestartRequest(true));
	}

	@Override
	public void setLanguageAdapter(ThemeListAdapter adapter) {
		languageList.setAdapter(adapter);
	}

	/**
	 * Re-applies the title and the string-resource view's texts.
	 */
	public void refreshLanguageTexts() {
		setTitle(R.string.GRZX_Setting_611_1001);
		languageSettingView.applyStringResources();
	}

	@Override
	protected void initObservers() {
		super.initObservers();
		getCustomActionBar().setLeftItem(new ActionBar.CallbackMenuItem(-1, this));
	}

	@Override
	public void click() {
		finish();
	}

	@Override
	protected String getPageName() {
		return "MenuSettingsGeneralLanguage";
	}
}
