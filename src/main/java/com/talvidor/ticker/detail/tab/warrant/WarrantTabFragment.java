/*
 * Tab fragment that places a warrant list fragment into its root container the first time the
 * ticker is updated while the fragment is attached. After that it forwards refreshes, the
 * scrollable view and the header view to that child. The warrantAdded flag keeps later ticker
 * updates from adding a second copy. When the child is not a TickerWarrantsFragment, the
 * scrollable view is null and the header comes from the base tab.
 */
package com.talvidor.ticker.detail.tab.warrant;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.navigation.OptionFragments;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.base.BaseTabFragment;
import com.talvidor.ticker.detailsub.warrant.TickerWarrantsFragment;

public class WarrantTabFragment extends BaseTabFragment {
    /**
     * Set only once a creation attempt reaches it; it stays null until then, so the refresh and
     * view lookups below do nothing.
     */
    Fragment warrantFragment;
    private boolean warrantAdded;
    private LinearLayout rootContainer;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_warrant_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        rootContainer = (LinearLayout) findViewById(R.id.root_container);
    }

    @Override
    public void updateTicker(TickerKey tickerKey, boolean byUserSelect) {
        super.updateTicker(tickerKey, byUserSelect);
        // Runs after the base update because the add reads the inherited tickerKey field.
        addWarrantFragment();
    }

    private void addWarrantFragment() {
        // The guard needs a host activity and an attached fragment, since getChildFragmentManager
        // is only usable then.
        if (!warrantAdded && getActivity() != null && isAdded()) {
            try {
                warrantFragment = OptionFragments.createWarrantFragment(tickerKey.genTicerBase());
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.root_container, warrantFragment, "warrant");
                // The commit may happen after state was saved; the child is then lost rather than
                // throwing.
                transaction.commitAllowingStateLoss();
                // Set only after the commit. If creation or the transaction throws, the flag stays
                // false and the next updateTicker tries again.
                warrantAdded = true;
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void onRefreshTab() {
        // Only children that implement the smart-refresh OnRefreshListener get the call, with a
        // null layout argument.
        if (warrantFragment instanceof com.scwang.smartrefresh.layout.listener.OnRefreshListener) {
            ((com.scwang.smartrefresh.layout.listener.OnRefreshListener) warrantFragment).onRefresh(null);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Showing the tab always triggers a child refresh, if a child exists.
        onRefreshTab();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
    @Override
    public View getScrollableView() {
        if(warrantFragment instanceof TickerWarrantsFragment) {
            return ((TickerWarrantsFragment) warrantFragment).getScrollableView();
        }
        return null;
    }

    @Override
    public View getHeaderView() {
        if (warrantFragment instanceof TickerWarrantsFragment) {
            return ((TickerWarrantsFragment) warrantFragment).getWarrantHeaderView();
        }
        return super.getHeaderView();
    }
}
