/*
 * Hosts the warrants list fragment under a titled action bar with two actions: a help button that
 * opens the warrant FAQ page as a web view action, and a search button that opens search scoped to
 * the warrants message type.
 */
package com.talvidor.ticker.detailsub.activity.warrants;

import androidx.fragment.app.Fragment;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.navigation.ModuleConstants;
import com.talvidor.commonmodule.webview.url.HelpFaqUrl;
import com.talvidor.core.framework.baseui.activity.BaseFragmentActivity;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.warrant.TickerWarrantsFragment;

public class TickerWarrantsActivity extends BaseFragmentActivity {

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        setTitle(R.string.GGXQ_SY_PK_221_1100);
        // Both items route through JumpRouter with action strings built by ActionCollection; the
        // R2 slot holds the help action and the R1 slot holds search.
        getCustomActionBar()
                .setR2Item(new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.icon_vector_nav_jieshi, new ActionBar.ClickCallback() {
                    @Override
                    public void click() {
                        String url = ActionCollection.buildWebViewAction(HelpFaqUrl.FAQ_WARRANT.toUrl(), "");
                        JumpRouter.jump(TickerWarrantsActivity.this, url);
                    }
                }))
                .setR1Item(new ActionBar.CallbackMenuItem(com.talvidor.resource.R.drawable.icon_vector_nav_search, new ActionBar.ClickCallback() {
                    @Override
                    public void click() {
                        JumpRouter.jump(TickerWarrantsActivity.this, ActionCollection.buildSearchAction(ModuleConstants.MessageTypes.MessageType.WARRANTS));
                    }
                }));
    }

    @Override
    public boolean onSucceeded() {
        return true;
    }

    @Override
    public Fragment createContentFragment() {
        // A new fragment is created on each call.
        return new TickerWarrantsFragment();
    }
}
