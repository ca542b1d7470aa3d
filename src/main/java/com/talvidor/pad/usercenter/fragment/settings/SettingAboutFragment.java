/*
 * Builds the About page: the app version, links to legal pages, follow, rating, an update row in
 * the CN region only, and two "new" badges. initView binds the rows and styles the badges.
 * initData registers for update results in CN and then runs initView again. onUserVisible shows or
 * hides the new-features badge from a stored flag. Most clicks go to onClick, but the update row
 * and the data-disclaimer row use their own method references. Tapping the icon three times opens
 * a password dialog that leads to the develop.options route.
 */
package com.talvidor.pad.usercenter.fragment.settings;

import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.settings.prefs.SettingsRequestHelper;
import com.talvidor.accountmodule.update.download.AppUpdateManager;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.commonmodule.webview.url.ProtocolUrl;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.core.utils.TotpVerifier;
import com.talvidor.core.utils.fragment.CommunityActivity;
import com.talvidor.core.utils.fragment.FragmentHostUtils;

/**
 * 关于我们页面
 */

public class SettingAboutFragment extends PadBaseFragment implements View.OnClickListener, ActionBar.ClickCallback {
    /**
     * The introduce row's extra text view also serves as the new-features badge (newBadgeView).
     * The update row's extra text view shows either a "New" badge or a hint text.
     */
    private MenuItemView introduceItem;
    private MenuItemView privacyPolicyItem;
    private MenuItemView disclaimerItem;

    private MenuItemView followItem;
    private MenuItemView rateItem;
    private MenuItemView updateItem;
    private ImageView iconView;
    private TalvidorTextView versionText;
    /**
     * Read once from PreferenceService.getCount() in initParameters. initView passes it to
     * ThemeUtils.isLightFamilyTheme to decide whether to use stroke_icon.
     */
    private int iconStyle;

    /**
     * Counts taps on the icon since the last dialog. It keeps its value across clicks, but a new
     * fragment instance starts again from 0.
     */
    private int tapCount = 0;
    private TalvidorTextView newBadgeView;

    @Override
    protected void initParameters() {
        this.iconStyle = ServiceRegistry.getInstance().getService(PreferenceService.class).getCount();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings_about_talvidor_layout;
    }

    @Override
    protected void initView() {
        setTitle(R.string.Android_setting_pref_about_stocks);
        introduceItem = (MenuItemView) findView(R.id.new_introduce);
        privacyPolicyItem = (MenuItemView) findView(R.id.setting_privacy_policy);
        disclaimerItem = (MenuItemView) findView(R.id.setting_about_disclaimer);
        // The data-disclaimer row is bound only through this method reference. It is not kept in a
        // field and has no branch in onClick.
        findView(R.id.setting_data_disclaimer).setOnClickListener(this::openDataDisclaimer);
        followItem = (MenuItemView) findView(R.id.setting_follow);
        // The follow row still gets a listener in addListener, but a GONE view receives no taps.
        if (BaseApplication.instance.isCnRegion()) {
            followItem.setVisibility(View.GONE);
        }
        rateItem = (MenuItemView) findView(R.id.setting_rate);
        updateItem = (MenuItemView) findView(R.id.setting_update);
        iconView = (ImageView) findView(R.id.setting_icon);
        versionText = (TalvidorTextView) findView(R.id.setting_version_tv);
        newBadgeView = introduceItem.getExtraTextView();

        // The head string and the API client's version are joined with no separator, so any space
        // between them must be part of the string resource.
        versionText.setText(getResources().getString(R.string.Android_setting_version_head)+BaseApplication.apiClient.getAppVersion());
        if (BaseApplication.instance.isCnRegion()) {
            updateItem.setVisibility(View.VISIBLE);
        } else {
            updateItem.setVisibility(View.GONE);
        }
        // The update row is handled by checkUpdate, because addListener never registers it with
        // this fragment.
        updateItem.setOnClickListener(this::checkUpdate);
        if (ThemeUtils.isLightFamilyTheme(this.iconStyle)) {
            iconView.setImageResource(R.drawable.stroke_icon);
        }
        // The update badge starts from the manager's current hasNewVersion value. updateListener
        // redraws it whenever a later result arrives.
        setUpdateBadge(AppUpdateManager.getInstance().hasNewVersion());
        styleNewBadge();
    }

    private void openDataDisclaimer(View view) {
        TalvidorReportManager.reportShareDefault(getPageName(), SuperBaseActivity.lastPageName, "Datadisclaimer");
        startRoute(ActionCollection.getWebAction(ProtocolUrl.WB_DATA_DISCLAIMER.toUrl(false), getResources().getString(R.string.JY_XD_12_1010)));
    }

    /**
     * Only the CN region acts here: a known new version opens the update route, and otherwise a
     * toast says the app is current. Outside CN the tap does nothing, and the row is GONE there
     * anyway.
     */
    private void checkUpdate(View view) {
        if (BaseApplication.instance.isCnRegion() && AppUpdateManager.getInstance().hasNewVersion()) {
            startRoute("version_update_activity");
        } else if (BaseApplication.instance.isCnRegion()) {
            ToastHelper.showToast(R.string.Android_setting_version_already_new);
        }
    }

    /**
     * Gives the new-features badge the same look as the hasNew state of setUpdateBadge: white text
     * on new_point_bg, td05 size, dd08 side padding, dd01 top and bottom padding, and a null tag.
     * Its text is left alone, and refreshNewBadgeVisibility decides whether it shows.
     */
    private void styleNewBadge() {
        newBadgeView.setTextColor(Color.WHITE);
        newBadgeView.setBackgroundResource(R.drawable.new_point_bg);
        newBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.td05));
        newBadgeView.setTag(null);
        int pad = getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd01);
        int side = getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd08);
        newBadgeView.setPadding(side, pad, side, pad);
    }

    /**
     * Every property is set in both states, so a later call fully undoes the earlier one. For
     * example, hasNew=false after true removes the background (resource 0), sets the padding to 0,
     * and switches to td11 size and the zx002 theme colour. It also puts back the skin tag and the
     * hint text. If the row has no extra text view, the method does nothing.
     */
    private void setUpdateBadge(boolean hasNew) {
        TalvidorTextView textView = updateItem.getExtraTextView();
        if (textView == null) {
            return;
        }

        int themeColor = hasNew ? Color.WHITE : ThemeUtils.resolveThemeColor(textView.getContext(), com.talvidor.resource.R.attr.zx002);
        textView.setTextColor(themeColor);
        textView.setBackgroundResource(hasNew ? R.drawable.new_point_bg : 0);
        textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(hasNew ? com.talvidor.resource.R.dimen.td05 : com.talvidor.resource.R.dimen.td11)
        );
        textView.setTag(hasNew ? null : "skin:zx002:textColor");
        textView.setText(hasNew ? "New" : getString(R.string.Android_setting_pref_new_featuers_hint));

        int pad = hasNew ? getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd01) : 0;
        int side = hasNew ? getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd08) : 0;
        textView.setPadding(side, pad, side, pad);
    }

    @Override
    protected void addListener() {
        introduceItem.setOnClickListener(this);
        privacyPolicyItem.setOnClickListener(this);
        disclaimerItem.setOnClickListener(this);
        followItem.setOnClickListener(this);
        rateItem.setOnClickListener(this);
        iconView.setOnClickListener(this);
        getActionBar().setLeftItem(new ActionBar.CallbackMenuItem(-1, this));
    }

    /**
     * registerUpdateListener runs before the second initView, so a result that arrives afterwards
     * reaches setUpdateBadge through updateListener.
     */
    @Override
    protected void initData() {
        registerUpdateListener();
        initView();
    }

    /**
     * Kept in a field so that one instance is what gets passed to registerListener. Each result
     * redraws the update badge.
     */
    private AppUpdateManager.UpdateListener updateListener = new AppUpdateManager.UpdateListener() {
        @Override
        public void onUpdateResult(boolean hasNewVersion) {
            setUpdateBadge(hasNewVersion);
        }
    };

    /**
     * Outside the CN region no listener is registered, so the update badge stays as initView drew
     * it.
     */
    private void registerUpdateListener() {
        if (BaseApplication.instance.isCnRegion()) {
            AppUpdateManager.getInstance().registerListener(updateListener);
        }
    }

    /**
     * Runs each time the page becomes visible, so the new-features badge follows the current flag
     * value and not only the value at creation.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        refreshNewBadgeVisibility();
    }

    /**
     * Public and static so other code can read the same flag. A missing key reads as false, which
     * hides the badge.
     */
    public static boolean hasNewFeaturesRedPoint() {
        return SettingsRequestHelper.getInstance().getBoolean("key_new_features_show_red_point", false);
    }

    private void refreshNewBadgeVisibility() {
        if (!hasNewFeaturesRedPoint()) {
            newBadgeView.setVisibility(View.GONE);
            return;
        }
        newBadgeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting_update) {
            if (BaseApplication.instance.isCnRegion() && AppUpdateManager.getInstance().hasNewVersion()) {
                startRoute("version_update_activity");
            }
        } else if (v.getId() == R.id.setting_icon) {
            // Every third tap (3, 6, 9...) opens a non-cancelable dialog that only YES or NO
            // closes. The entered text must pass TotpVerifier.INSTANCE.isAllowed for the
            // develop.options route to open; otherwise an "error" toast shows.
            tapCount++;
            if (tapCount >= 3) {
                tapCount = 0;
                AlertDialog.Builder builder
                        = new AlertDialog.Builder(getContext());
                builder.setTitle(" ");
                builder.setCancelable(false);
                final EditText editText = new EditText(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
                editText.setLayoutParams(params);
                builder.setView(editText);
                // The hint ends with the device id when apiClient is set, and with nothing after
                // "Password " otherwise.
                String password = BaseApplication.apiClient !=null ? BaseApplication.apiClient.getDeviceId() : "";
                editText.setHint("Password "+password);
                editText.setTextColor(Color.WHITE);
                builder.setPositiveButton("YES", (dialogInterface, i) -> {
                    if(TotpVerifier.INSTANCE.isAllowed(editText.getText().toString())){
                        startRoute("develop.options");
                    }else{
                        ToastHelper.showToast("error");
                    }
                });

                builder.setNegativeButton("NO", (dialogInterface, i) -> {
                    dialogInterface.cancel();
                });

                builder.show();
            }
        } else if (v.getId() == R.id.new_introduce) {
            startRoute(ActionCollection.getNewFeaturesAction());
        } else if (v.getId() == R.id.setting_privacy_policy) {
            TalvidorReportManager.reportShareDefault(getPageName(), SuperBaseActivity.lastPageName, "Privacypolicy");
            startRoute(ActionCollection.getProtocolWebAction(ProtocolUrl.STOCKS_PRIVACY_POLICY_URL.toUrl(), getString(R.string.Setting_Basics_View_1031)));
        } else if (v.getId() == R.id.setting_about_disclaimer) {
            TalvidorReportManager.reportShareDefault(getPageName(), SuperBaseActivity.lastPageName, "TermsofService");
            startRoute(ActionCollection.getWebAction(ProtocolUrl.URL_ABOUT_DISCLAIMER.toUrl(), getString(R.string.Android_settings_about_disclaimer)));
        } else if (v.getId() == R.id.setting_follow) {
            // Shows a new FollowFragment with an empty tag inside the CommunityActivity that hosts
            // this view, instead of starting an Activity.
            CommunityActivity p = FragmentHostUtils.findHost(getView());
            FragmentHostUtils.showFragment(p, new FollowFragment(), "");
        } else if (v.getId() == R.id.setting_rate) {
            openAppStoreRating(requireActivity());
        }
    }

    public static void openAppStoreRating(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));

        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Callback for the left action bar item set in addListener. It leaves the page.
     */
    @Override
    public void click() {
        goBack();
    }

    /**
     * 0 is the value of View.VISIBLE, and 8, below, is the value of View.GONE.
     */
    protected int getActionBarVisibility() {
        return 0;
    }

    protected int getBottomLineVisibility() {
        return 8;
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    /**
     * This name is what the report calls in this class send as the current page.
     */
    @Override
    protected String getPageName() {
        return "MenuSettingsAboutwebull";
    }
}
