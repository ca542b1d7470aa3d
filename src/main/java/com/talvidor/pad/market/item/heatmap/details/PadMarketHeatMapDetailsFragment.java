/*
 * Two-pane tablet page for the heat map, with the sector list on the left and the selected
 * sector's detail on the right. parseArguments reads region, title and the initial sector id, and
 * the region doubles as the collect type. onLazyLoad puts the left list fragment in place, and the
 * controller tagged in initViews sends jumps from it into the right pane. The right fragment
 * reports its collect keys through updateSector, which rebuilds the collect button in the action
 * bar. Share data is taken from whatever right fragment is showing.
 */
package com.talvidor.pad.market.item.heatmap.details;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.fragment.CommunityActivity;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.market.R;
import com.talvidor.pad.market.fragment.PadMarketBaseCollectMvpFragment;

/**
 * 平板热力图详情页
 */
public class PadMarketHeatMapDetailsFragment extends PadMarketBaseCollectMvpFragment {

    private FrameLayout leftLayout;
    private FrameLayout rightLayout;
    private View verticalDivider;
    private View horizontalDivider;

    private String title;
    private String sectorId;

    @Override
    protected MvpPresenter createPresenter() {
        // The page needs no presenter of its own, so createPresenter returns null.
        return null;
    }

    @Override
    public void parseArguments() {
        super.parseArguments();
        // The region argument arrives as a string and is parsed into collectType, the same value
        // later handed to the left fragment as its region.
        collectType = NumberUtils.parseInt(getStringArgument("regionId"));
        title = getStringArgument("title");
        sectorId = getStringArgument("sectorId");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitle(title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pad_heat_map_details_layout;
    }

    @Override
    protected void initViews() {
        verticalDivider = findView(R.id.verticalDivider);
        horizontalDivider = findView(R.id.horizontalDivider);
        // Both pane dividers take the theme accent color.
        verticalDivider.setBackgroundColor(ThemeUtils.getThemeAccentColor());
        horizontalDivider.setBackgroundColor(ThemeUtils.getThemeAccentColor());

        leftLayout = (FrameLayout) findView(R.id.leftLayout);
        rightLayout = (FrameLayout) findView(R.id.rightLayout);
        // The controller tagged on leftLayout names this fragment's child manager and rightLayout
        // as container. That way the sector detail opened from the left list lands in the right
        // pane, whatever its tag.
        leftLayout.setTag(com.talvidor.core.R.id.tag_talvidor_fragment_controller, new CommunityActivity() {
            @Override
            public FragmentManager getFragmentManager(String s) {
                return getChildFragmentManager();
            }

            @Override
            public int getContainerId(String s) {
                return R.id.rightLayout;
            }

            @Override
            public boolean isTagAllowed(String s) {
                return true;
            }

            @Override
            public boolean isEnabled() {
                return true;
            }
        });
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();

        // commitNowAllowingStateLoss runs the transaction at once and does not throw if state was
        // already saved.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.leftLayout, PadMarketHeatMapLeftFragment.newInstance(collectType, sectorId))
                .commitNowAllowingStateLoss();

    }

    @Override
    protected boolean isShareEnabled() {
        return true;
    }

    /**
     * Called by the right fragment after it works out its keys, where bigTabId becomes the collect
     * key and smallTabId the group key.
     */
    public void updateSector(String bigTabId, String smallTabId, String sectorId) {
        this.collectKey = bigTabId;
        this.collectGroupKey = smallTabId;
        this.sectorId = sectorId;
        updateCollectAction();
    }

    @Override
    protected void updateCollectAction() {
        // No collect button is shown until the collect key, group key and sector id are all
        // non-empty.
        if (CollectionUtils.isEmpty(collectKey)
                || CollectionUtils.isEmpty(collectGroupKey)
                || CollectionUtils.isEmpty(sectorId)) {
            return;
        }
        // The collected state is read once when the button is built, and the click acts on that
        // snapshot.
        final boolean collected = isCollected();
        getActionBar().setR2Item(new ActionBar.CallbackMenuItem(getCollectIcon(), new ActionBar.ClickCallback() {
            @Override
            public void click() {
                // Nothing happens unless the user is logged in.
                if (!AccountUtils.checkLoggedIn(true)) return;

                if (collected) {
                    // Removing uses collect type, key and sector id, while adding also passes the
                    // group key.
                    collectService.removeAlert(collectType, collectKey, sectorId, removeCallback);
                } else {
                    collectService.addOptionAlertFull(collectType, collectKey, collectGroupKey, "", sectorId, addCallback);
                }
            }
        }));
    }

    @Override
    protected boolean isCollected() {
        return collectService.hasTickerAlert(collectType, collectKey, sectorId);
    }

    @Override
    protected RankDetailBean getShareBean() {
        // Returns null while the right pane is empty or holds a different fragment.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.rightLayout);
        if (fragment instanceof PadMarketHeatMapRightFragment) {
            return ((PadMarketHeatMapRightFragment) fragment).getShareBean();
        } else {
            return null;
        }
    }
}
