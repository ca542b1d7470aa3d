/*
 * Global-markets variant of the pad market list that rearranges itself by orientation and, under
 * light themes, draws a top background image inside its parent fragment. Ticker lists are kept in
 * sourceItems and rebuilt into displayItems. In landscape the global index card is lifted out of
 * the list into a side view, laid out with a guideline and a ConstraintSet; in portrait that view
 * is hidden and the full list is shown. The background, gradient view and ViewPager are looked up
 * in the parent's view. Scroll and page listeners size, fade and move the background only while
 * the pager shows the global page, and onDestroy removes both registrations.
 */
package com.talvidor.pad.market.fragment;

import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.widget.GradientView;
import com.talvidor.core.ktx.dimen.DisplayKt;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.list.adapter.MarketPagerAdapter;
import com.talvidor.marketmodule.list.view.globalindex.GlobalIndexViewModel;
import com.talvidor.marketmodule.list.view.globalindex.GlobalMarkerView;
import com.talvidor.marketmodule.list.view.globalindex.ItemPadGlobalIndexView;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.pad.market.R;

import java.util.ArrayList;
import java.util.List;

public class PadMarketChildGlobalFragment extends PadMarketChildFragment {

    public static PadMarketChildGlobalFragment newInstance11(String regionId) {
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_key_param_region_id", NumberUtils.parseInt(regionId));
        PadMarketChildGlobalFragment fragment = new PadMarketChildGlobalFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private ConstraintLayout rootLayout;
    private Guideline guideline;
    /**
     * The last list delivered to showTickers, kept so a rotation can rebuild displayItems.
     */
    private List<CommonBaseMarketViewModel> sourceItems;
    /**
     * The copy of sourceItems that is actually shown. In landscape it lacks the type-28 card.
     */
    private List<CommonBaseMarketViewModel> displayItems;

    private ItemPadGlobalIndexView marketView;

    private ImageView globalTopBg;
    /**
     * A reused buffer for the marker's on-screen position.
     */
    private final int[] markerLocation = new int[2];
    private GradientView gradientView;
    private ViewPager viewPager;
    /**
     * Pager position of the global page. It stays -1 until findGlobalPageIndex or the first
     * onPageSelected sets it.
     */
    private int globalPageIndex = -1;
    /**
     * True after view creation or a pager data change. It makes the next onPageScrolled put the
     * background at x 0 instead of following this view.
     */
    private boolean needsReset = true;

    private MarketPagerAdapter observedAdapter;
    private DataSetObserver pagerObserver;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Orientation last applied by updateLayoutForOrientation. It starts at 0, which matches
     * neither portrait (1) nor landscape (2), so the first call always lays out.
     */
    private int appliedOrientation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets orientation early so isLandscape has a real value before onLazyLoad records it.
        orientation = getResources().getConfiguration().orientation;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        needsReset = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter and pager come from the parent fragment's views, so the observer and the
        // page listener are detached from them here.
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
        recyclerView2.setHasFixedSize(true);
        recyclerView2.setExtraLayoutHeight(DisplayKt.screenMaxSide());
        marketView = (ItemPadGlobalIndexView) findView(R.id.globalMarketView);
        guideline = (Guideline) findView(R.id.guideline);
        rootLayout = (ConstraintLayout) findView(R.id.rootView);

        // Light themes take the background stub, the gradient and the pager from the parent's
        // view. If any lookup or the inflate throws, the background stays invisible and pager
        // binding may be skipped. Other themes only hide ivBackground.
        if (ThemeUtils.isLightFamilyThemeActive()) {
            Fragment parent = getParentFragment();
            if (parent != null && parent.getView() != null) {
                try {
                    gradientView = parent.getView().findViewById(R.id.gradientView);
                    ViewStub viewStub = parent.getView().findViewById(R.id.viewStub);
                    viewStub.setLayoutResource(com.talvidor.marketmodule.R.layout.view_market_global_top_bg_ligth);
                    globalTopBg = (ImageView) viewStub.inflate();
                    // Starts hidden. updateGlobalTopBg shows it only when the index card is the
                    // first child of the list.
                    globalTopBg.setVisibility(View.INVISIBLE);
                    viewPager = parent.getView().findViewById(R.id.viewPager);
                    bindViewPager();
                } catch (Exception e) {
                    if (globalTopBg != null) {
                        globalTopBg.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else {
            findView(R.id.ivBackground).setVisibility(View.GONE);
        }
        bindScrollListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pad_market_child_global_layout;
    }

    @Override
    public void showTickers(List<CommonBaseMarketViewModel> list) {
        // Stores the list instead of showing it, and trackBootStatistics derives what is
        // displayed.
        sourceItems = list;
        trackBootStatistics();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // super has already updated orientation, so this re-splits the list and the layout, and
        // the background's x is reset to 0.
        trackBootStatistics();
        if (globalTopBg != null) {
            globalTopBg.setX(0);
        }
    }

    private void trackBootStatistics() {
        // Nothing is shown until a first list has arrived.
        if (sourceItems == null) return;
        // displayItems is rebuilt from sourceItems every time, so a card removed in landscape
        // comes back after rotating to portrait. For example, source [A, G, B], with G of type 28,
        // shows [A, B] plus G in marketView in landscape, and all three items in portrait.
        if (displayItems == null) {
            displayItems = new ArrayList<>();
        } else {
            displayItems.clear();
        }
        displayItems.addAll(sourceItems);
        updateLayoutForOrientation();
        if (isLandscape()) {
            // In landscape the global index card (view type 28) is shown beside the list instead of in it
            for (CommonBaseMarketViewModel viewModel : sourceItems) {
                if (28 == viewModel.viewType) {
                    marketView.setData((GlobalIndexViewModel) viewModel);
                    displayItems.remove(viewModel);
                    break;
                }
            }
        }
        super.showTickers(displayItems);
    }

    private void updateLayoutForOrientation() {
        // Skips the constraint work when the current orientation is already applied.
        if (appliedOrientation == orientation) return;
        if (isLandscape()) {
            // Landscape puts the guideline at 0.64 and makes the index view full height and
            // visible. The list's top is then tied to the index view's top, and its start to the
            // guideline's end.
            guideline.setGuidelinePercent(0.64f);
            marketView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            marketView.onPrimaryAction();
            marketView.setVisibility(View.VISIBLE);
        } else {
            // Portrait puts the guideline at 0 and makes the index view zero height and gone. The
            // list is then pinned to the parent's top and start.
            guideline.setGuidelinePercent(0f);
            marketView.getLayoutParams().height = DisplayKt.dpToPx(0);
            marketView.onSecondaryAction();
            marketView.setVisibility(View.GONE);
        }
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning the current constraints keeps every other rule. Only the list's top and start
        // are cleared and reconnected.
        constraintSet.clone(rootLayout);
        constraintSet.clear(recyclerView.getId(), ConstraintSet.TOP);
        constraintSet.clear(recyclerView.getId(), ConstraintSet.START);
        if (isLandscape()) {
            constraintSet.connect(recyclerView.getId(), ConstraintSet.TOP, marketView.getId(), ConstraintSet.TOP);
            constraintSet.connect(recyclerView.getId(), ConstraintSet.START, guideline.getId(), ConstraintSet.END);
        } else {
            constraintSet.connect(recyclerView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(recyclerView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        }
        constraintSet.applyTo(rootLayout);
        appliedOrientation = orientation;
    }

    private boolean isLandscape() {
        // -1 means unknown, and it is replaced from the current configuration before comparing.
        if (orientation == -1) {
            orientation = getResources().getConfiguration().orientation;
        }
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    private void bindScrollListener() {
        recyclerView2.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling moves the background only while the pager shows the global page.
                // Otherwise, including when there is no pager, the background is hidden.
                if (viewPager != null && globalPageIndex == viewPager.getCurrentItem()) {
                    updateGlobalTopBg();
                } else {
                    if (globalTopBg != null) {
                        globalTopBg.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    private void updateGlobalTopBg() {
        if (globalTopBg == null) return;
        RecyclerView.LayoutManager layoutManager = recyclerView2.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // Index 0 is the first attached child, that is, the topmost row currently laid out.
        View view = layoutManager.getChildAt(0);
        if (view instanceof ItemPadGlobalIndexView) {
            globalTopBg.setVisibility(View.VISIBLE);
            GlobalMarkerView markerView = ((ItemPadGlobalIndexView) view).getMarkerView();
            markerView.getLocationOnScreen(markerLocation);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) globalTopBg.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
            }
            // The height reaches the marker's bottom on screen. For example, a marker at y 300
            // with height 200 gives 500.
            layoutParams.height = markerLocation[1] + markerView.getMeasuredHeight();
            globalTopBg.setLayoutParams(layoutParams);
            // Alpha fades as the card scrolls up. With marker height 200, a top of -50 gives
            // 150/200 = 0.75, and a top of -200 gives 0.
            globalTopBg.setAlpha((markerView.getMeasuredHeight() + view.getTop()) * 1.0f / markerView.getMeasuredHeight());
            // A height of 0 or less means the marker's bottom is at or above the screen top, so
            // the image is hidden.
            if (layoutParams.height <= 0) {
                globalTopBg.setVisibility(View.INVISIBLE);
            }
        } else {
            globalTopBg.setVisibility(View.INVISIBLE);
        }
        // The gradient is shown exactly when the background image is not visible.
        updateGradientVisibility();
    }

    private void updateGradientVisibility() {
        if (gradientView == null) return;
        if (globalTopBg != null && globalTopBg.getVisibility() == View.VISIBLE) {
            gradientView.setVisibility(View.INVISIBLE);
        } else {
            gradientView.setVisibility(View.VISIBLE);
        }
    }

    private void bindViewPager() {
        // Needs the parent's pager and its adapter; without them no observer or page listener is
        // added.
        if (viewPager == null || viewPager.getAdapter() == null) return;
        if (viewPager.getAdapter() instanceof MarketPagerAdapter) {
            findGlobalPageIndex((MarketPagerAdapter) viewPager.getAdapter());
            pagerObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    // An adapter change can shift pages, so the index is recomputed and the next
                    // scroll resets the background's x.
                    needsReset = true;
                    findGlobalPageIndex((MarketPagerAdapter) viewPager.getAdapter());
                }
            };
            observedAdapter = (MarketPagerAdapter) viewPager.getAdapter();
            observedAdapter.registerDataSetObserver(pagerObserver);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            private final int[] locationBuffer = new int[2];
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (globalTopBg != null) {
                    if (needsReset) {
                        // x is 0 after a reset. Otherwise it follows this fragment's window x, so
                        // the image slides with the page.
                        globalTopBg.setX(0);
                    } else {
                        if (getView() != null) {
                            getView().getLocationInWindow(locationBuffer);
                            globalTopBg.setX(locationBuffer[0]);
                        }
                    }
                    // Reaching the global page clears needsReset, so later scrolls track the view.
                    if (position == globalPageIndex) {
                        updateGlobalTopBg();
                        needsReset = false;
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (globalPageIndex == position) {
                    updateGlobalTopBg();
                } else {
                    if (globalTopBg != null) {
                        globalTopBg.setVisibility(View.INVISIBLE);
                    }
                }
                // If no global page was found, the first selected position is adopted as the
                // global page.
                if (globalPageIndex == -1) {
                    globalPageIndex = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    private void findGlobalPageIndex(MarketPagerAdapter adapter) {
        // Scans every page, and the last PadMarketChildGlobalFragment found wins. If none is
        // found, the index is left as it was.
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment fragment = adapter.createFragment(i);
            if (fragment instanceof PadMarketChildGlobalFragment) {
                globalPageIndex = i;
            }
        }
    }
}
