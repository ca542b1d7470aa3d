/*
 * Supplies the pad home tab: it picks which community fragment to show from the home type that
 * MainTabManager resolves, and it turns off the halo and the text on the bottom item the parent
 * builds.
 */
package com.talvidor.pad.dynamicmodule.component;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.talvidor.commonmodule.hometab.HomeType;
import com.talvidor.commonmodule.hometab.MainTabManager;
import com.talvidor.core.framework.baseui.views.ViewBottomItem;
import com.talvidor.dynamicmodule.component.DynamicHomeTab;
import com.talvidor.mainTab.fragment.PadCommunityTabFragment;
import com.talvidor.pad.dynamicmodule.ui.fragment.PadCommunityContainerFragment;

public class PadHomeTabProvider extends DynamicHomeTab {
    @Override
    public Fragment createFragment() {
        HomeType type = MainTabManager.INSTANCE.resolveHomeType();
        // OldHome gets the container fragment; every other HomeType value falls through to
        // PadCommunityTabFragment.
        if (type == HomeType.OldHome) {
            return new PadCommunityContainerFragment();
        } else {
            return new PadCommunityTabFragment();
        }
    }

    @Override
    public ViewBottomItem createBottomItem(Context context) {
        // Starts from the parent's item, so only the halo and text settings change here.
        ViewBottomItem item = super.createBottomItem(context);
        item.setNeedHalo(false);
        item.setShowText(false);
        return item;
    }
}
