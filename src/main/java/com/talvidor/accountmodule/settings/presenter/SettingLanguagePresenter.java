/*
 * Drives the language picker. It builds the option list from SettingManager's supported languages,
 * marks the saved choice and gives the view a ThemeListAdapter. Choosing a different row passes
 * the token to showToast, stores it in LoginService and in FontPrefs, clears the SettingManager
 * update flag, refreshes AccountCacheManager and asks the view to redraw its texts.
 */
package com.talvidor.accountmodule.settings.presenter;

import android.content.Context;
import android.view.View;

import com.talvidor.accountmodule.settings.adapter.ThemeListAdapter;
import com.talvidor.accountmodule.settings.prefs.FontPrefs;
import com.talvidor.accountmodule.theme.AccountCacheManager;
import com.talvidor.accountmodule.theme.SettingManager;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.utils.DeviceUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingLanguagePresenter extends BasePresenter<SettingLanguagePresenter.LanguageView> {
    private final Context context;
    private final LoginService service;

    protected CharSequence[] labels;
    protected CharSequence[] values;
    private int selectedIndex;
    private ThemeListAdapter adapter;


    public SettingLanguagePresenter(Context context) {
        this.context = context;
        this.service = ServiceRegistry.getInstance().getService(LoginService.class);
    }

    public void loadLanguages() {
        List<String> labelList = new ArrayList<>();
        List<String> valueList = new ArrayList<>();
        List<String> list = SettingManager.getInstance().getSupportedLanguages();
        if (!CollectionUtils.isEmpty(list)) {
            for (String token : list) {
                String title = SettingManager.getInstance().getLanguageLabel(token);
                // Tokens without a label are dropped from both lists together, which keeps values
                // and labels aligned. For example, supported tokens A, B and C, where B has no
                // label, give values [A, C] and labels [label of A, label of C].
                if (!CollectionUtils.isNullOrEmpty(title)) {
                    valueList.add(token);
                    labelList.add(title);
                }
            }
        }
        // With no supported languages, both arrays are empty.
        this.labels = labelList.toArray(new String[0]);
        this.values = valueList.toArray(new String[0]);
        String savedLanguage = FontPrefs.getString("app_language_pref_key");
        selectedIndex = FontPrefs.indexOf(values, savedLanguage, 0);

        adapter = new ThemeListAdapter(context, labels, selectedIndex);
        adapter.setHideLastDivider(true);
        adapter.setOnItemClickListener((v, position) -> onLanguageItemClick(v, position));

        if (getView() != null) {
            getView().setLanguageAdapter(adapter);
        }
    }

    private void onLanguageItemClick(View v, int position) {
        adapter.setSelectedPosition(position);
        // Clicking the row that is already selected only re-highlights it.
        if (selectedIndex != position) {
            applyLanguage(position);
            selectedIndex = position;
        }
    }

    private void applyLanguage(int position) {
        // The modulo wraps the position into range. For example, position 4 with three values
        // becomes 1.
        position = position % values.length;
        // The locale, the LoginService token and the saved preference all change before
        // refreshLanguageTexts is called at the end.
        showToast(String.valueOf(values[position]));
        service.setToken(String.valueOf(values[position]));
        FontPrefs.putString("app_language_pref_key", String.valueOf(values[position]));
        SettingManager.getInstance().setUpdateUserSetting(false);
        AccountCacheManager.getInstance().refresh();
        if (getView() != null) {
            getView().refreshLanguageTexts();
        }

    }

    /**
     * Passes its argument to DeviceUtils.setLocale with this presenter's context. Nothing is
     * displayed here.
     */
    protected void showToast(String message) {
        DeviceUtils.setLocale(context, message);
    }


    public interface LanguageView extends ActivityCallbacks {
        void setLanguageAdapter(ThemeListAdapter adapter);

        void refreshLanguageTexts();
    }
}
