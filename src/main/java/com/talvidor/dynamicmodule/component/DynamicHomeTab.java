/*
 * Provides the bottom-navigation tab that shows either the community look or the news look, plus
 * the fragment behind it. createBottomItem inflates and styles the tab view, and createFragment
 * picks CommunityFragment or FeedTabContainerFragment by MainTabManager's resolved home type.
 * onShow and onData pass their work to whichever fragment exists. applyTabIcons runs again on
 * fragment creation, on return to the foreground and on release, so the icons follow the current
 * feed setting and theme.
 */
package com.talvidor.dynamicmodule.component;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.commonmodule.comment.CommentSettingsManager;
import com.talvidor.commonmodule.hometab.HomeType;
import com.talvidor.commonmodule.hometab.MainTabManager;
import com.talvidor.commonmodule.utils.NewsUrlUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.ViewBottomItem;
import com.talvidor.core.framework.component.tab.TabComponent;
import com.talvidor.core.framework.lifecycle.ForegroundManager;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.utils.TabStyleUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.disclaimer.NewsReporter;
import com.talvidor.dynamicmodule.community.home.CommunityFragment;
import com.talvidor.mainTab.fragment.FeedTabContainerFragment;

public class DynamicHomeTab extends TabComponent implements ForegroundManager.ForegroundListener {

    public DynamicHomeTab() {
        ForegroundManager.getInstance().addListener(this);
    }

    @Override
    public ViewBottomItem createBottomItem(Context context) {
        // Inflated with a null parent, so the layout root comes back unattached and is cast; the
        // layout's root view must be a ViewBottomItem.
        ViewBottomItem viewBottomItem =  (ViewBottomItem) LayoutInflater.from(context).inflate(R.layout.layout_dynamic_tab, null);
        applyTabIcons(viewBottomItem);
        return viewBottomItem;
    }

    @Override
    public Fragment createFragment() {
        // Restyles the stored bottomItem before building the fragment; applyTabIcons accepts a
        // null item.
        applyTabIcons(bottomItem);
        // Only HomeType.OldHome gets CommunityFragment; every other home type gets
        // FeedTabContainerFragment.
        if (MainTabManager.INSTANCE.resolveHomeType() == HomeType.OldHome) {
            return new CommunityFragment();
        } else {
            return new FeedTabContainerFragment();
        }
    }

    @Override
    public void onData(Object data) {
        super.onData(data);
        // Only CommunityFragment can select a tab from data; with FeedTabContainerFragment or no
        // fragment, the Bundle gets nothing beyond the superclass call.
        if (fragment != null && fragment instanceof CommunityFragment && data instanceof Bundle) {
            try {
                String tab_id = ((Bundle) data).getString("tab_id");
                // tab_id arrives as a string and is parsed. For example, "2" selects tab 2, an
                // empty value is skipped, and a non-numeric one such as "x" throws inside the try
                // and is dropped.
                if (!TextUtils.isEmpty(tab_id)) {
                    ((CommunityFragment) fragment).selectTab(Integer.parseInt(tab_id));
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onSelectedChanged(boolean isClick) {
        // Only a user click reports the news-tab click and default loading and resets the tab
        // item; a selection change that is not a click does nothing here.
        if (isClick) {
            NewsUrlUtils.onNewsTabClick();
            NewsReporter.reportLoadingDefault();
            clearTabCache();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // The tab item state is reset on every show, before the current fragment is asked to
        // refresh its children.
        clearTabCache();

        refreshTabContent();
    }

    private void refreshTabContent() {
        if (fragment != null && fragment instanceof CommunityFragment) {
            ((CommunityFragment) fragment).refreshChildFragment();
        } else if (fragment != null && fragment instanceof FeedTabContainerFragment) {
            ((FeedTabContainerFragment) fragment).refreshChildFragments();
        }
    }

    private void clearTabCache() {
        bottomItem.resetState();
    }

    private void applyTabIcons(ViewBottomItem viewBottomItem) {
        // Accepts null so callers can pass the stored bottomItem before one exists.
        if (viewBottomItem == null) return;
        // The listener is set again on every call and replaces the previous one. Returning false
        // from onTabLongClick leaves the long press unconsumed.
        viewBottomItem.setOnLongClickListener(v->{
            return onTabLongClick(v);
        });

        // the feed switch decides between the community and the news tab look
        if (CommentSettingsManager.Companion.getInstance().isFeedOpen()) {
            viewBottomItem.setLottieAnimation(getLottieFileName(true));
            int icon;
            int iconCh;
            // The dark icon set is used in dark theme and also when isCnLegacy is true, so a light
            // theme with isCnLegacy still gets dark icons.
            if (ThemeUtils.isDarkThemeActive() || BaseApplication.instance.isCnLegacy()) {
                icon = com.talvidor.resource.R.drawable.ic_menu_community_dark_unselected;
                iconCh = com.talvidor.resource.R.drawable.ic_menu_community_dark_selected;
            } else {
                icon = com.talvidor.resource.R.drawable.ic_menu_community_light_unselected;
                iconCh = com.talvidor.resource.R.drawable.ic_menu_community_light_selected;
            }
            // Selection is read before the icon calls and written back after them, so restyling
            // keeps whether the tab is selected.
            final boolean selected = viewBottomItem.isSelected();
            // In icon-only mode the themed pair goes to onUpdate and a second, fixed pair goes to
            // resetSelected; otherwise the themed pair is set together with the tab's label text.
            if (TabStyleUtils.isIconOnlyTab()) {
                viewBottomItem.onUpdate(icon, iconCh);
                icon = com.talvidor.resource.R.drawable.ic_cm_table_community_light;
                iconCh = com.talvidor.resource.R.drawable.ic_cm_table_community_dark;
                viewBottomItem.resetSelected(icon, iconCh);
            } else {
                viewBottomItem.setTextRes(icon, iconCh, R.string.Feed_Chg_Community_1001);
            }
            viewBottomItem.setSelected(selected);
        } else {
            viewBottomItem.setLottieAnimation(getLottieFileName(false));
            int icon;
            int iconCh;
            if (ThemeUtils.isDarkThemeActive() || BaseApplication.instance.isCnLegacy()) {
                icon = com.talvidor.resource.R.drawable.ic_menu_news_dark_unselected;
                iconCh = com.talvidor.resource.R.drawable.ic_menu_news_dark_selected;
            } else {
                icon = com.talvidor.resource.R.drawable.ic_menu_news_light_unselected;
                iconCh = com.talvidor.resource.R.drawable.ic_menu_news_light_selected;
            }
            final boolean selected = viewBottomItem.isSelected();
            if (TabStyleUtils.isIconOnlyTab()) {
                viewBottomItem.onUpdate(icon, iconCh);
                icon = com.talvidor.resource.R.drawable.ic_cm_table_news_light;
                iconCh = com.talvidor.resource.R.drawable.ic_cm_table_news_dark;
                viewBottomItem.resetSelected(icon, iconCh);
            } else {
                viewBottomItem.setTextRes(icon, iconCh, R.string.GGXQ_News_1003);
            }
            viewBottomItem.setSelected(selected);
        }
    }

    private static boolean onTabLongClick(View v) {
        // If the PreferenceService lookup returns null, the long press does nothing here.
        PreferenceService service = ServiceKt.getService(PreferenceService.class);
        if (service != null) {
            service.bindView(v);
        }
        return false;
    }

    @Override
    public String getTitle() {
        return "community";
    }

    @Override
    public String getKey() {
        return "home/news";
    }

    @Override
    public void onForeground() {
        applyTabIcons(bottomItem);
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRelease() {
        super.onRelease();
        applyTabIcons(bottomItem);
        // Clearing fragment makes onData and refreshTabContent skip their fragment work until
        // createFragment runs again.
        fragment = null;
    }

    private String getLottieFileName(boolean isFeed) {
        if (isFeed) {
            // The Lottie file depends only on the feed switch and the theme; isCnLegacy does not
            // affect it, unlike the static icons.
            return ThemeUtils.isDarkThemeActive() ? "community_dark.json" : "community_light.json";
        } else {
            return ThemeUtils.isDarkThemeActive() ? "news_dark.json" : "news_light.json";
        }
    }

    @Override
    public boolean isFragmentEnabled() {
        // Always enabled in the CN flavor. Elsewhere the result is the negation of the
        // cn_hide_news value that ABTestManager returns when read with true as its second
        // argument.
        if (BaseApplication.instance.isCnFlavor()) {
            return true;
        }
        return !ABTestManager.getInstance().getBoolean("cn_hide_news", true);
    }
}
