/*
 * Shows the hot ETF navigation list on tablets as a grid, six columns in landscape and three in
 * portrait, with data from HotEtfNavigationPresenter. parseArguments reads title and source,
 * createPresenter builds the presenter from that source, and initView records the starting
 * orientation and builds the grid. initData shows the loading state and asks the presenter to
 * load, and the presenter answers through showItems. Orientation is checked again in
 * onConfigurationChanged and in onUserVisible. applyOrientation changes the span count only when
 * the new value differs from the stored one.
 */
package com.talvidor.pad.market.item.hotetf.list;

import android.content.res.Configuration;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.decoration.DividerDecoration;
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.statistics.FacebookEventReporter;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.list.view.hotetf.list.HotEtfListAdapter;
import com.talvidor.marketmodule.list.view.hotetf.list.HotEtfNavigationPresenter;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.pad.market.R;

import java.util.List;

/**
 * 热门ETF导航/列表 Fragment（平板适配）
 * 平板竖屏：每行3个，横屏：每行6个
 */
public class PadHotEtfNavigationFragment extends PadBaseFragment implements HotEtfNavigationPresenter.HotEtfNavigationView {

    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private HotEtfListAdapter adapter;

    private String title;
    private String source;
    /**
     * Stays -1 until initView reads the real orientation, so isLandscape is false before then and
     * any first real value counts as a change.
     */
    private int orientation = -1;

    /**
     * createPresenter passes source, so it must run after parseArguments or the presenter receives
     * null.
     */
    protected MvpPresenter providePresenter() {
        return createPresenter();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setTitle(this.title);
    }

    @Override
    public void parseArguments() {
        this.title = getStringArgument("key_title");
        this.source = getStringArgument("source");
        // A missing or empty source falls back to source_normal, so the presenter always receives
        // a non-empty source.
        if (CollectionUtils.isEmpty(this.source)) {
            this.source = "source_normal";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pad_hot_etf_navigation_layout;
    }

    @Override
    protected void initView() {
        // Stored so applyOrientation can compare later orientations against it and skip work when
        // nothing changed.
        orientation = getResources().getConfiguration().orientation;
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        gridLayoutManager = new GridLayoutManager(getContext(), isLandscape() ? 6 : 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Both decorations are transparent, so they only add spacing, sized dd10 and dd08, between
        // grid cells.
        recyclerView.addItemDecoration(new DividerItemDecoration.DividerBuilder(getContext())
                .setColorRes(com.talvidor.resource.R.color.transparent)
                .setSizeRes(com.talvidor.resource.R.dimen.dd10)
                .build());
        recyclerView.addItemDecoration(new DividerDecoration.DividerBuilder(getContext())
                .setColorRes(com.talvidor.resource.R.color.transparent)
                .setSizeRes(com.talvidor.resource.R.dimen.dd08)
                .build());
        adapter = new HotEtfListAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    private boolean isLandscape() {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void checkOrientation() {
        int cOrientation = getResources().getConfiguration().orientation;
        applyOrientation(cOrientation);
    }

    private void applyOrientation(int cOrientation) {
        // For example, portrait stored and a landscape configuration arriving sets the span to 6
        // and rebinds; a repeat of the stored value does nothing.
        if (cOrientation != orientation) {
            orientation = cOrientation;
            gridLayoutManager.setSpanCount(isLandscape() ? 6 : 3);
            // Every item is rebound so cells lay out under the new span count.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUserVisible() {
        checkOrientation();
    }

    protected HotEtfNavigationPresenter createPresenter() {
        return new HotEtfNavigationPresenter(source);
    }

    @Override
    protected String getPageName() {
        return "MarketsHotetfs";
    }

    @Override
    protected void addListener() {
    }

    @Override
    protected void initData() {
        // The loading state is cleared by showContent in showItems once the presenter delivers.
        showLoading();
        ((HotEtfNavigationPresenter) presenter).loadData();
        // Reports a content view for this page to the event reporter on every initial load.
        FacebookEventReporter.logContentView("03_hotetfs", "HotETFs");
    }

    /**
     * Unlike initData, reload asks for data without showing the loading state first.
     */
    @Override
    protected void onReload() {
        ((HotEtfNavigationPresenter) presenter).loadData();
    }

    @Override
    public void showItems(List<ListItem> list) {
        // Content is shown before the items are set, so the list becomes visible even when it is
        // empty.
        showContent();
        adapter.setItems(list);
    }

    protected int getBackgroundColor() {
        return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc102);
    }

    protected String getBackgroundColorAttrName() {
        // Names the same nc102 attribute that getBackgroundColor resolves, so both describe one
        // background.
        return "nc102";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation while the page is attached goes through the same compare-and-apply path as
        // onUserVisible.
        applyOrientation(newConfig.orientation);
    }
}
