/*
 * In light-family themes, this fragment inflates a top background image into its parent fragment's
 * ViewStub, then sizes and fades it to follow the marker view of the first list row, showing the
 * parent's gradient view only while that image is hidden. Three callbacks keep the image in step:
 * the RecyclerView scroll listener, a ViewPager page-change listener, and a DataSetObserver on the
 * pager adapter that finds this fragment's page index again. They share globalFragmentIndex and
 * needLocationReset. onDestroy detaches the pager callbacks that bindViewPager attached.
 */
package com.talvidor.marketmodule.list.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.widget.GradientView;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.adapter.MarketPagerAdapter;
import com.talvidor.marketmodule.list.view.globalindex.GlobalMarkerView;
import com.talvidor.marketmodule.list.view.globalindex.ItemGlobalIndexView;

public class MarketChildGlobalFragment extends MarketChildFragment {

    /**
     * Inflated from the parent's stub, so it stays null unless a light-family theme is active and
     * the parent view exists.
     */
    private ImageView topBgView;
    /**
     * Taken from the parent view; updateGradientVisibility shows it only while topBgView is not
     * visible.
     */
    private GradientView gradientView;

    /**
     * 此ViewPager用于控制带背景view的visible
     */
    private ViewPager viewPager;

    /**
     * Reused buffer for the marker's screen position: [0] is x, [1] is y.
     */
    private final int[] markerLocation = new int[2];
    /**
     * Pager page whose scrolling drives the background; -1 until findIndexInAdapter or the first
     * onPageSelected sets it.
     */
    private int globalFragmentIndex = -1;

    /**
     * 为true时将背景view的x坐标重置为0
     */
    private boolean needLocationReset = true;

    /**
     * Kept so onDestroy can unregister the observer from the adapter it was registered on, even if
     * the pager's adapter changes later.
     */
    private MarketPagerAdapter observedAdapter;
    private DataSetObserver pagerObserver;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public static MarketChildGlobalFragment newInstance(String regionId) {
        MarketChildGlobalFragment regionFragment = new MarketChildGlobalFragment();
        Bundle args = new Bundle();
        args.putInt("bundle_key_param_region_id", NumberUtils.parseInt(regionId));
        regionFragment.setArguments(args);
        return regionFragment;
    }

    @Override
    protected int getSkeletonResId() {
        return -1;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set again on every view creation, so the first page-scroll callback afterwards pins the
        // background at x = 0.
        needLocationReset = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (observedAdapter != null && pagerObserver != null) {
            observedAdapter.unregisterDataSetObserver(pagerObserver);
            observedAdapter = null;
            pagerObserver = null;
        }
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = null;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView.setHasFixedSize(true);

        // With other themes gradientView, topBgView and viewPager stay null, and every update path
        // below either returns early or only hides what exists.
        if (ThemeUtils.isLightFamilyThemeActive()) {
            Fragment fragment = getParentFragment();
            if (fragment != null && fragment.getView() != null) {
                // An exception here leaves the background hidden; for example, a stub that is no
                // longer in the parent layout makes findViewById return null. Fields assigned
                // before the failure stay set.
                try {
                    gradientView = fragment.getView().findViewById(R.id.gradientView);
                    ViewStub viewStub = fragment.getView().findViewById(R.id.viewStub);
                    viewStub.setLayoutResource(R.layout.view_market_global_top_bg_ligth);
                    topBgView = (ImageView) viewStub.inflate();
                    // 初始化的时候，隐藏
                    topBgView.setVisibility(View.INVISIBLE);
                    viewPager = fragment.getView().findViewById(R.id.viewPager);
                    bindViewPager();

                } catch (Exception e) {
                    if (topBgView != null) {
                        topBgView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        updateGradientVisibility();

        trackBootStatistics();
    }

    private void trackBootStatistics() {
        // While the pager shows this fragment's page, each scroll repositions the background;
        // otherwise it is hidden. With no pager, it is always hidden.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (viewPager != null && globalFragmentIndex == viewPager.getCurrentItem()) {
                    updateTopBgPosition();
                } else {
                    // 隐藏上方的背景view
                    if (topBgView != null) {
                        topBgView.setVisibility(View.INVISIBLE);
                    }
                    updateGradientVisibility();
                }
            }
        });
    }

    private void updateTopBgPosition() {
        if (topBgView == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        // Child 0 is the top-most attached row, so the background only follows a global index row
        // at the top of the list.
        View view = layoutManager.getChildAt(0);

        if (view instanceof ItemGlobalIndexView) {
            topBgView.setVisibility(View.VISIBLE);
            GlobalMarkerView markerV = ((ItemGlobalIndexView) view).getMarkerView();
            markerV.getLocationOnScreen(markerLocation);

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) topBgView.getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            // The image reaches from its top down to the marker's bottom, e.g. marker at screen y
            // 300 with height 120 gives a height of 420.
            lp.height = markerLocation[1] + markerV.getMeasuredHeight();
            topBgView.setLayoutParams(lp);

            // Fades as the row scrolls up: with marker height 120, row top 0 gives alpha 1.0, top
            // -60 gives 0.5, and top -120 gives 0.
            float ratio = ((markerV.getMeasuredHeight() + view.getTop()) * 1.0f) / markerV.getMeasuredHeight();
            topBgView.setAlpha(ratio);
            // A height of zero or less means the marker is above the top of the screen.
            if (lp.height <= 0) {
                topBgView.setVisibility(View.INVISIBLE);
            }
        } else {
            topBgView.setVisibility(View.INVISIBLE);
        }

        updateGradientVisibility();
    }

    private void updateGradientVisibility() {
        if (gradientView == null) {
            return;
        }
        // 当背景view显示需要隐藏Gradient view
        if (topBgView != null && topBgView.getVisibility() == View.VISIBLE) {
            gradientView.setVisibility(View.INVISIBLE);
        } else {
            gradientView.setVisibility(View.VISIBLE);
        }
    }

    private void bindViewPager() {
        if (viewPager == null) {
            return;
        }
        if (viewPager.getAdapter() == null) {
            return;
        }
        if (viewPager.getAdapter() instanceof MarketPagerAdapter) {
            findIndexInAdapter((MarketPagerAdapter) viewPager.getAdapter());

            // On adapter changes, this puts x back to 0 and scans the current adapter again for
            // this fragment's page.
            pagerObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    needLocationReset = true;
                    findIndexInAdapter((MarketPagerAdapter) viewPager.getAdapter());
                }
            };
            observedAdapter = (MarketPagerAdapter) viewPager.getAdapter();
            observedAdapter.registerDataSetObserver(pagerObserver);
        }

        pageChangeListener = new ViewPager.OnPageChangeListener() {

            // Window position of this fragment's root, reused on each scroll callback.
            private final int[] location = new int[2];

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (topBgView == null) {
                    return;
                }

                // Until this fragment's page has scrolled once, the image stays at x = 0. After
                // that it tracks the root's window x, so it slides along with the page during a
                // swipe.
                if (needLocationReset) {
                    topBgView.setX(0);
                } else {
                    if (getView() != null) {
                        getView().getLocationInWindow(location);
                        topBgView.setX(location[0]);
                    }
                }

                // 拖动过渡的时候，动态处理顶部view的位置
                if (position == globalFragmentIndex) {
                    updateTopBgPosition();
                    // From here on the image follows this fragment's x instead of being pinned at
                    // 0.
                    needLocationReset = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (globalFragmentIndex == position) {
                    updateTopBgPosition();
                } else {
                    if (topBgView != null) {
                        topBgView.setVisibility(View.INVISIBLE);
                    }
                    updateGradientVisibility();
                }

                // 尚未记录index时，记录当前选中的index
                if (globalFragmentIndex == -1) {
                    globalFragmentIndex = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Calls createFragment for every page and keeps the last index whose fragment is a
     * MarketChildGlobalFragment. If no page matches, the previous index is kept.
     */
    private void findIndexInAdapter(MarketPagerAdapter marketPagerAdapter) {
        for (int i = 0; i < marketPagerAdapter.getCount(); i++) {
            Fragment f = marketPagerAdapter.createFragment(i);
            if (f instanceof MarketChildGlobalFragment) {
                globalFragmentIndex = i;
            }
        }
    }
}
