/*
 * Lets the user pick the app font size on a five-step seekbar, with two sample ticker rows and a
 * hint line showing the result. bindFontSettings runs from loadData after the views are found. It
 * reads the current step from PreferenceService.getInterval, lays out the previews and records the
 * starting scheme from FontPrefs. Each seekbar touch reaches onTouchResponse, which maps the step
 * to a scheme value and a dp size, restyles the previews and saves the scheme. finish sets
 * RESULT_OK only when the scheme differs from the starting one.
 */
package com.talvidor.accountmodule.settings.activity.appearance;

import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.settings.prefs.FontPrefs;
import com.talvidor.accountmodule.settings.view.CustomSeekbar;
import com.talvidor.commonmodule.position.view.BaseCommonTickerCleanView;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;

public class SettingFontActivity extends BaseActivity implements CustomSeekbar.ResponseOnTouch, ActionBar.ClickCallback {

	private BaseCommonTickerCleanView previewView1;
	private BaseCommonTickerCleanView previewView2;
	private TextView sizeChangeHint;
	private TextView smallSizeHint;
	private TextView largeSizeHint;
	private CustomSeekbar fontSeekbar;

	private PreferenceService fontService;

	private String currentFontScheme;
	private String initialFontScheme;
	/**
	 * Scheme values from the font_size_scheme_value array, indexed by seekbar step; with
	 * setCount(5), it needs at least five entries.
	 */
	private String[] fontSchemeValues;

	/**
	 * Hint text size in dp per seekbar step; for example, step 2 gives 15 dp and step 4 gives 18
	 * dp.
	 */
	private int[] fontSizes = {13, 14, 15, 16, 18};

	/**
	 * The 14 is only a default. bindFontSettings replaces it with the hint's current size converted to
	 * sp.
	 */
	private float fontScale = 14;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_settings_font_layout;
	}

	@Override
	protected void initListeners() {
		setTitle(R.string.GRZX_Setting_612_1009);

		previewView1 = findViewById(R.id.show_change_view_1);
		previewView2 = findViewById(R.id.show_change_view_2);
		sizeChangeHint = findViewById(R.id.tv_hint_size_change);
		smallSizeHint = findViewById(R.id.tv_hint_size_1);
		largeSizeHint = findViewById(R.id.tv_hint_size_2);
		fontSeekbar = findViewById(R.id.custom_seekbar);
		smallSizeHint.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c303));
		largeSizeHint.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c303));
		setSwipeBackEnabled(false);
	}

	@Override
	protected void initObservers() {
		getCustomActionBar().setLeftItem(new ActionBar.CallbackMenuItem(-1, this));
		fontSeekbar.setResponseOnTouch(this);
	}


	@Override
	protected void loadData() {
		initListeners();
		bindFontSettings();
	}

	private void bindFontSettings() {
		fontService = ServiceRegistry.getInstance().getService(PreferenceService.class);
		// The stored interval serves as the seekbar step and as an index into fontSizes, so it
		// must lie in 0 to 4.
		int index = fontService.getInterval();
		previewView1.applyLayoutStyle(index, -1, 1);
		previewView2.applyLayoutStyle(index, 1, -1);
		// Sample rows: the first shows a falling change and the second a rising one, with the same
		// labels.
		previewView1.bindTicker(true,
				getResources().getString(R.string.Android_settings_text_item_apple_hint1),
				getResources().getString(R.string.GRZX_Setting_612_1008),
				getResources().getString(R.string.Setting_Basics_View_1005),
				"-3.35%", "-3.35", "178.56", true, 6,
				"");
		previewView2.bindTicker(true,
				getResources().getString(R.string.Android_settings_text_item_apple_hint1),
				getResources().getString(R.string.GRZX_Setting_612_1008),
				getResources().getString(R.string.Setting_Basics_View_1005),
				"+5.05%", "+5.05", "1149.58", true, 6,
				"");
		fontSchemeValues = getResources().getStringArray(R.array.font_size_scheme_value);
		updateHintColors(index);
		fontSeekbar.setProgress(index);
		fontSeekbar.setCount(5);
		// Records the hint's size in sp before the next lines resize it.
		fontScale = ScreenUtils.pxToSp(this, sizeChangeHint.getTextSize());
		if (ThemeUtils.isLightFamilyTheme(fontService.getCount())) {
			fontSeekbar.setLight(true);
		}
		sizeChangeHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizes[index]);
		// The starting scheme is kept so finish can tell whether anything changed.
		currentFontScheme = FontPrefs.getString("prefkey_font_scheme");
		initialFontScheme = currentFontScheme;
	}

	@Override
	public void click() {
		finish();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected String getPageName() {
		return "MenuSettingsGeneralFontsize";
	}

	@Override
	public void onTouchResponse(int index) {
		// Acts only when the step maps to a different scheme. Touching the current step again
		// writes nothing, while moving from step 2 to step 4 sets the hint to 18 dp.
		if (!TextUtils.equals(currentFontScheme, fontSchemeValues[index])) {
			currentFontScheme = fontSchemeValues[index];
			sizeChangeHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizes[index]);

			previewView1.applyLayoutStyle(index, -1, 1);
			previewView2.applyLayoutStyle(index, 1, -1);
			updateHintColors(index);
			// The scheme is saved on every change, and finish writes it again if it differs from
			// the start.
			FontPrefs.putString("prefkey_font_scheme", currentFontScheme);


			setTitle(R.string.Setting_Basics_View_1004);
		}
	}

	/**
	 * Step 1 gives the small-size hint the c301 color and step 3 gives it to the large-size hint.
	 * Every other step leaves both hints at c303.
	 */
	private void updateHintColors(int index) {
		if (index == 1) {
			smallSizeHint.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c301));
			largeSizeHint.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c303));
		} else if (index == 3) {
			smallSizeHint.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c303));
			largeSizeHint.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c301));
		} else {
			smallSizeHint.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c303));
			largeSizeHint.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.c303));
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back goes through finish so the result check runs.
		finish();
	}

	@Override
	public void finish() {
		// Moving the seekbar away and back to the starting step leaves the schemes equal, so no
		// result is set.
		if (!TextUtils.equals(currentFontScheme, initialFontScheme)) {
			FontPrefs.putString("prefkey_font_scheme", currentFontScheme);
			setResult(RESULT_OK);
		}
		super.finish();
	}

}
