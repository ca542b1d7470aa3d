package com.talvidor.accountmodule.component;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import com.talvidor.accountmodule.message.ui.MessageRedPointManager;
import com.talvidor.accountmodule.usercenter.UserCenterFragment;
import com.talvidor.accountmodule.usercenter.UserCenterFragmentJp;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.views.ViewBottomItem;
import com.talvidor.core.framework.component.tab.TabComponent;
import com.talvidor.core.utils.TabStyleUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;

/**
 * The "menu" home tab: the user centre with account, messages, settings and shortcuts.
 */
public class UserCenterTab extends TabComponent {

    @Override
    protected Fragment createFragment() {
        if (BaseApplication.instance.isJpRegion()) {
            return new UserCenterFragmentJp();
        }
        return new UserCenterFragment();
    }

    @Override
    protected ViewBottomItem createBottomItem(Context context) {
        int unSelectedIc;
        int selectedIc;
        if (ThemeUtils.isDarkThemeActive()) {
            unSelectedIc = R.drawable.ic_menu_user_dark_unselected;
            selectedIc = R.drawable.ic_menu_user_dark_selected;
        } else {
            unSelectedIc = R.drawable.ic_menu_user_light_unselected;
            selectedIc = R.drawable.ic_menu_user_light_selected;
        }
        // Inflated as the other home tabs are: the layout carries the tab's label.
        ViewBottomItem bottomItemView = (ViewBottomItem) LayoutInflater.from(context).inflate(R.layout.layout_menu_tab, null);
        if (TabStyleUtils.isCustomTabStyle()) {
            bottomItemView.onUpdate(unSelectedIc, selectedIc);
            bottomItemView.resetSelected(R.drawable.ic_cm_table_menu_light, R.drawable.ic_cm_table_menu_dark);
        } else {
            bottomItemView.clearSelected(unSelectedIc, selectedIc);
        }
        bottomItem = bottomItemView;
        bottomItemView.setLottieAnimation(ThemeUtils.isDarkThemeActive() ? "menu_dark.json" : "menu_light.json");
        // The tab carries the message centre's unread count.
        MessageRedPointManager.INSTANCE.getUnreadCount().observeForever(count -> bottomItemView.setUnRead(count == null ? 0 : count));
        return bottomItemView;
    }

    @Override
    public void onSelectedChanged(boolean isSelected) {
        if (isSelected && bottomItem != null) {
            bottomItem.playIcons();
        }
    }

    /**
     * Where the menu tab's item sits relative to its place in the bottom bar.
     */
    public float getTabTranslationY() {
        return bottomItem == null ? 0f : bottomItem.getTranslationY();
    }

    @Override
    public String getTitle() {
        return "menu";
    }

    @Override
    public String getKey() {
        return "home/menu";
    }
}
