/*
 * Tab controller for tablets built on HomeTabController. It lays tab items along the bar by an
 * orientation value: stacked in a vertical bar in landscape, side by side otherwise. When
 * setOrientation receives a new value, the existing items are laid out again. Switching tabs first
 * clears the fragment back stack. A click selects the tab stored in the view's tag, then tells a
 * PadMainActivity host to finish its other activities; refreshTradeTab asks the trade tab for
 * speech permission.
 */
package org.quadarix.stocks.home.presenter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talvidor.core.framework.component.tab.TabComponent;
import com.talvidor.core.utils.ContextUtils;
import com.talvidor.trade.component.TradeHomeTab;

import org.quadarix.stocks.home.ui.PadMainActivity;

public class PadTabPresenter extends HomeTabController {
    /**
     * A Configuration orientation value; only ORIENTATION_LANDSCAPE gets the vertical layout, and
     * every other value gives the horizontal one.
     */
    private int orientation;

    public PadTabPresenter(Context context, FragmentManager fragmentManager, ViewGroup viewContent, LinearLayout tabBarView, int orientation) {
        super(context, fragmentManager, viewContent, tabBarView);
        this.orientation = orientation;
    }

    public Fragment getCurrentFragment() {
        // 返回当前选中tab对应的Fragment
        if (currentTab != null) {
            // Fragments are looked up with the selected tab's title as their tag, so a fragment
            // added under another tag gives null.
            return fragmentManager.findFragmentByTag(currentTab.getTitle());
        }
        return null;
    }

    @Override
    public void refreshTradeTab() {
        for (int i = 0; i < tabs.size(); i++) {
            TabComponent item = tabs.get(i);
            // Both the "trade" title and the TradeHomeTab type must match, so a trade-titled tab
            // of another type is skipped.
            if (item.getTitle().equals("trade") && item instanceof TradeHomeTab) {
                ((TradeHomeTab) item).requestSpeechPermission();
            }
        }
    }

    @Override
    protected LinearLayout.LayoutParams createTabLayoutParams() {
        // Landscape items fill the width and split the height (height 0, weight 1); otherwise they
        // fill the height and split the width, so four tabs each take a quarter of the bar.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
        } else {
            return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        }
    }

    public void setOrientation(int currentOrientation) {
        // Nothing is done when the value is unchanged; the field must be updated first because
        // createTabLayoutParams reads it.
        if (orientation != currentOrientation) {
            orientation = currentOrientation;
            // 修改每个tab的Layout
            int count = tabBar.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = tabBar.getChildAt(i);
                if (child == null) {
                    continue;
                }
                child.setLayoutParams(createTabLayoutParams());
            }
            // The bar's direction follows the items: vertical in landscape, horizontal otherwise.
            tabBar.setOrientation(currentOrientation == Configuration.ORIENTATION_LANDSCAPE ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        }
    }

    @Override
    protected void onBeforeTabSwitch() {
        // 清空回退栈中的二级页面
        try {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, so secondary
            // pages do not stay over the new tab. A failure, such as popping after state is saved,
            // is logged and the switch goes on.
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab view must carry its TabComponent as its tag.
        selectTab((TabComponent) view.getTag());
        // finishOtherActivities is called only when the host activity is a PadMainActivity.
        if (ContextUtils.getActivity(context) instanceof PadMainActivity) {
            ((PadMainActivity) ContextUtils.getActivity(context)).finishOtherActivities();
        }
    }
}
