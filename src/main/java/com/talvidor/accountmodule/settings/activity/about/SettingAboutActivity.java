/*
 * Builds the About settings screen: it binds the menu rows and shows the app version. Tapping a
 * row opens a web page, the new-features page, the follow screen, the store rating page or the
 * update screen. Region checks decide which rows appear: the SG disclaimer row in the SG region,
 * the update row in CN, and the follow row everywhere except CN. loadData registers the update
 * listener in CN and then runs initListeners. initObservers, updateNewBadge and
 * refreshNewBadgeVisibility all read the view fields that initListeners assigns. The update row's
 * badge follows AppUpdateManager's new-version state, and the introduce row's badge follows a
 * stored new-features flag on each resume.
 */
package com.talvidor.accountmodule.settings.activity.about;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.ViewKt;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.settings.prefs.SettingsRequestHelper;
import com.talvidor.accountmodule.update.download.AppUpdateManager;
import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.region.RegionManager;
import com.talvidor.commonmodule.webview.url.ProtocolUrl;
import com.talvidor.commonmodule.webview.url.SgAccountUrl;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.ktx.ui.view.ViewExtKt2;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.core.utils.TotpVerifier;

public class SettingAboutActivity extends BaseActivity implements View.OnClickListener, ActionBar.ClickCallback {

    private MenuItemView introduceItem;
    private MenuItemView privacyPolicyItem;
    private MenuItemView aboutDisclaimerItem;
    private MenuItemView dataDisclaimerItem;
    private MenuItemView sgAppDisclaimerItem;
    private MenuItemView followItem;
    private MenuItemView rateItem;
    private MenuItemView updateItem;
    private ImageView iconImage;
    private TalvidorTextView versionText;
    private TalvidorTextView newBadgeView;

    /**
     * Counts taps on the app icon toward the developer-options dialog and goes back to 0 each time
     * the dialog opens.
     */
    private int clickCount = 0;
    /**
     * Holds PreferenceService.getCount, read once in initData; initListeners passes it to
     * ThemeUtils.isLightFamilyTheme to pick the icon drawable.
     */
    private int serviceState;

    /**
     * Registered only in the CN region (see registerUpdateListener). It restyles the update row when the
     * update state changes.
     */
    private AppUpdateManager.UpdateListener updateListener = new AppUpdateManager.UpdateListener() {
        @Override
        public void onUpdateResult(boolean hasNewVersion) {
            updateNewBadge(hasNewVersion);
        }
    };

    @Override
    protected void initData() {
        PreferenceService preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
        serviceState = preferenceService.getCount();
    }

    @Override
    protected int getDefaultBarColor() {
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx008);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_settings_about_talvidor_layout;
    }


    @Override
    protected void initListeners() {
        setTitle(R.string.Android_setting_pref_about_stocks);

        introduceItem = findViewById(R.id.new_introduce);
        privacyPolicyItem = findViewById(R.id.setting_privacy_policy);
        aboutDisclaimerItem = findViewById(R.id.setting_about_disclaimer);
        dataDisclaimerItem = findViewById(R.id.setting_data_disclaimer);
        sgAppDisclaimerItem = findViewById(R.id.setting_sg_app_disclaimer);
        dataDisclaimerItem.setOnClickListener(this::onDataDisclaimerClick);
        sgAppDisclaimerItem.setOnClickListener(this::onSgAppDisclaimerClick);
        // In the SG region the SG disclaimer row is shown. The data disclaimer row above it loses
        // its top margin, is set to 56 dp high and shows its divider.
        if (RegionManager.getInstance().isSgRegion()) {
            sgAppDisclaimerItem.setVisibility(View.VISIBLE);
            ViewExtKt2.setMarginTop(dataDisclaimerItem, 0);
            ViewKt.updateLayoutParams(dataDisclaimerItem,
                    layoutParams -> {
                        layoutParams.height = DisplayKt.dpToPx(56);
                        // The Kotlin block expects a Unit result, so the Java lambda returns null
                        // after changing the height.
                        return null;
                    });
            dataDisclaimerItem.setDivVisibility(View.VISIBLE);
        }
        followItem = findViewById(R.id.setting_follow);
        if (BaseApplication.instance.isCnRegion()) {
            followItem.setVisibility(View.GONE);
        }
        rateItem = findViewById(R.id.setting_rate);
        updateItem = findViewById(R.id.setting_update);
        iconImage = findViewById(R.id.setting_icon);
        versionText = findViewById(R.id.setting_version_tv);
        // The badge is the introduce row's extra text view. It must be assigned before
        // styleNewBadge and onResume use it.
        newBadgeView = introduceItem.getExtraTextView();

        // The version line is the localized heading string followed directly by the version string
        // from apiClient.
        versionText.setText(getResources().getString(R.string.Android_setting_version_head) + BaseApplication.apiClient.getAppVersion());

        // The update row is visible only in CN, but its click listener is attached in every
        // region.
        if (BaseApplication.instance.isCnRegion())
            updateItem.setVisibility(View.VISIBLE);
        else
            updateItem.setVisibility(View.GONE);
        updateItem.setOnClickListener(this::onUpdateClick);

        // For a light-family theme the icon switches to the stroke drawable; otherwise the icon
        // from the layout stays.
        if (ThemeUtils.isLightFamilyTheme(serviceState)) {
            iconImage.setImageResource(R.drawable.stroke_icon);
        }

        // Sets the update badge from the state known at bind time; later changes arrive through
        // updateListener in CN.
        boolean isNew = AppUpdateManager.getInstance().hasNewVersion();
        updateNewBadge(isNew);
        // styleNewBadge only styles the introduce badge; onResume decides whether it is visible.
        styleNewBadge();
    }

    private void onDataDisclaimerClick(View view) {
        TalvidorReportManager.reportShareDefault(getPageName(), lastPageName, "Datadisclaimer");
        JumpRouter.jump(this, ActionCollection.getWebViewActionUrl(
                ProtocolUrl.WB_DATA_DISCLAIMER.toUrl(false),
                getResources().getString(R.string.JY_XD_12_1010)));
    }

    private void onSgAppDisclaimerClick(View view) {
        JumpRouter.jump(this, ActionCollection.getWebViewActionUrl(
                SgAccountUrl.WB_SG_APP_DISCLAIME.toUrl(),
                getResources().getString(R.string.App_General_Agree_1001)));
    }

    private void onUpdateClick(View view) {
        // In CN a pending version opens the update screen, and with no pending version a toast
        // says the app is already current. Outside CN the tap does nothing.
        if (BaseApplication.instance.isCnRegion() && AppUpdateManager.getInstance().hasNewVersion()) {
            JumpRouter.jump(this, "version_update_activity");
        } else if (BaseApplication.instance.isCnRegion()) {
            ToastHelper.showToast(R.string.Android_setting_version_already_new);
        }
    }

    private void styleNewBadge() {
        newBadgeView.setTextColor(Color.WHITE);
        newBadgeView.setBackgroundResource(R.drawable.new_point_bg);
        newBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.td05));
        // A null tag matches the new-version look in updateNewBadge, which also clears the tag.
        newBadgeView.setTag(null);
        int verticalPadding = getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd01);
        int horizontalPadding = getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd08);
        newBadgeView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    /**
     * Switches the update row's extra text between two looks. With a new version it shows white
     * "New" on new_point_bg, with td05 text and dd01/dd08 padding. Without one it shows the hint
     * string in the theme's zx002 color, with no background, td11 text, no padding and a
     * "skin:zx002:textColor" tag.
     */
    private void updateNewBadge(boolean isNew) {
        TalvidorTextView updateTextView = updateItem.getExtraTextView();
        // If the row has no extra text view, nothing is restyled.
        if (updateTextView == null) {
            return;
        }
        updateTextView.setTextColor(isNew ? Color.WHITE :
                ThemeUtils.resolveThemeColor(SettingAboutActivity.this, com.talvidor.resource.R.attr.zx002));
        // A resource id of 0 removes the background.
        updateTextView.setBackgroundResource(isNew ? R.drawable.new_point_bg : 0);
        updateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(isNew ? com.talvidor.resource.R.dimen.td05 :
                com.talvidor.resource.R.dimen.td11));
        updateTextView.setTag(isNew ? null : "skin:zx002:textColor");
        String updateText = isNew ? "New" : getString(R.string.Android_setting_pref_new_featuers_hint);
        updateTextView.setText(updateText);
        int verticalPadding = isNew ? getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd01) : 0;
        int horizontalPadding = isNew ? getResources().getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd08) : 0;
        updateTextView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    @Override
    protected void initObservers() {
        introduceItem.setOnClickListener(this);
        privacyPolicyItem.setOnClickListener(this);
        aboutDisclaimerItem.setOnClickListener(this);
        followItem.setOnClickListener(this);
        rateItem.setOnClickListener(this);
        iconImage.setOnClickListener(this);

        // The left action-bar item calls back into click, which finishes the screen.
        getCustomActionBar().setLeftItem(new ActionBar.CallbackMenuItem(-1, this));
    }

    @Override
    protected String getPageName() {
        return "MenuSettingsAboutwebull";
    }

    @Override
    protected void loadData() {
        // Registration comes first in CN; initListeners then binds the views that updateNewBadge
        // reads when the listener fires.
        registerUpdateListener();
        initListeners();
    }

    private void registerUpdateListener() {
        if (BaseApplication.instance.isCnRegion())
            AppUpdateManager.getInstance().registerListener(updateListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is read again on every resume, so a change made while the screen was in the
        // background shows when it returns.
        refreshNewBadgeVisibility();
    }

    /**
     * True when the stored new-features flag is set or a new version is pending; a flag that was
     * never stored counts as false.
     */
    public static boolean shouldShowRedPoint() {
        return SettingsRequestHelper.getInstance().getBoolean("key_new_features_show_red_point", false)
                || AppUpdateManager.getInstance().hasNewVersion();
    }

    /**
     * Same stored flag as shouldShowRedPoint, without the update check; it alone drives the
     * introduce badge.
     */
    public static boolean isNewFeaturesFlagSet() {
        return SettingsRequestHelper.getInstance().getBoolean("key_new_features_show_red_point", false);
    }

    private void refreshNewBadgeVisibility() {
        if (!isNewFeaturesFlagSet()) {
            newBadgeView.setVisibility(View.GONE);
        } else {
            newBadgeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.setting_update) {
            if (BaseApplication.instance.isCnRegion() && AppUpdateManager.getInstance().hasNewVersion()) {
                JumpRouter.jump(this, "version_update_activity");
            }
        } else if (view.getId() == R.id.setting_icon) {
            // every third tap on the icon asks for the developer options password
            if (++clickCount >= 3) {
                // Resetting here means taps three, six, nine and so on each open the dialog.
                clickCount = 0;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(" ");
                // The dialog cannot be dismissed by back or by touching outside it, so YES or NO
                // closes it.
                builder.setCancelable(false);
                final EditText passwordEdit = new EditText(this);
                passwordEdit.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                builder.setView(passwordEdit);
                // The hint adds the device id when apiClient exists; otherwise it is just
                // "Password ".
                passwordEdit.setHint("Password " + (BaseApplication.apiClient != null ? BaseApplication.apiClient.getDeviceId() : ""));
                passwordEdit.setTextColor(Color.WHITE);
                builder.setPositiveButton("YES", (dialog, which) -> {
                    onPasswordConfirm(passwordEdit, dialog, which);
                });
                builder.setNegativeButton("NO", (dialog, which) -> {
                    onPasswordCancel(dialog, which);
                });
                builder.show();
            }
        } else if (view.getId() == R.id.new_introduce) {
            JumpRouter.jump(this, ActionCollection.getNewFeaturesActionUrl());
        } else if (view.getId() == R.id.setting_privacy_policy) {
            TalvidorReportManager.reportShareDefault(getPageName(), lastPageName, "Privacypolicy");
            JumpRouter.jump(this, ActionCollection.getPolicyWebViewActionUrl(ProtocolUrl.STOCKS_PRIVACY_POLICY_URL.toUrl(), getString(R.string.Setting_Basics_View_1031)));
        } else if (view.getId() == R.id.setting_about_disclaimer) {
            TalvidorReportManager.reportShareDefault(getPageName(), lastPageName, "TermsofService");
            JumpRouter.jump(this, ActionCollection.getWebViewActionUrl(ProtocolUrl.URL_ABOUT_DISCLAIMER.toUrl(), getString(R.string.Android_settings_about_disclaimer)));
        } else if (view.getId() == R.id.setting_follow) {
            FollowActivity.start(this);
        } else if (view.getId() == R.id.setting_rate) {
            openAppStoreRating(this);
        }
    }

    private void onPasswordConfirm(EditText passwordEdit, DialogInterface dialog, int which) {
        String userName = passwordEdit.getText().toString();
        // The typed text goes to TotpVerifier.isAllowed. A true result opens the developer-options
        // route; anything else shows an "error" toast.
        if (TotpVerifier.INSTANCE.isAllowed(userName)) {
            JumpRouter.jump(this, "develop.options");
        } else {
            ToastHelper.showToast("error");
        }
    }

    private static void onPasswordCancel(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Tries the market: scheme first. If no installed app handles it, it retries with the Play
     * Store web page, and if neither resolves, nothing starts. Both use this app's own package
     * name.
     */
    public static void openAppStoreRating(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String packageName = activity.getPackageName();
        intent.setData(Uri.parse("market://details?id=" + packageName));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void click() {
        // Left action-bar item callback; closes the screen.
        finish();
    }
}
