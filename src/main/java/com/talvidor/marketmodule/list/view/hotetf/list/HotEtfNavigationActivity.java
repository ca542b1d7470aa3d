/*
 * Screen that shows the hot ETF groups in a three-column grid. initData takes the title and source
 * from the intent, falling back to a default string and to "source_normal". The presenter is
 * created with that source, and loadData asks it to fetch; the presenter then calls showItems to
 * fill the adapter. Retry reruns the same load.
 */
package com.talvidor.marketmodule.list.view.hotetf.list;

import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.statistics.FacebookEventReporter;
import com.talvidor.marketmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;

public class HotEtfNavigationActivity extends MvpActivity<HotEtfNavigationPresenter> implements HotEtfNavigationPresenter.HotEtfNavigationView {

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private HotEtfListAdapter adapter;
    private String title;
    private String source;

    @Override
    protected HotEtfNavigationPresenter createPresenter() {
        // The source reaches the model only through this constructor, so the model gets whatever
        // value initData had set when the base class calls this method.
        return new HotEtfNavigationPresenter(source);
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        // Applies the title resolved in initData, which may be the default string.
        setTitle(title);
    }

    @Override
    protected void initData() {
        title = getIntentExtra("key_title");
        if(TextUtils.isEmpty(title)) {
            title = getString(R.string.Android_rank_etf_hot);
        }
        source = getIntentExtra("source");
        if (CollectionUtils.isEmpty(source)) {
            source = "source_normal";
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_hot_etf_navigation_layout;
    }

    @Override
    protected void initListeners() {
        recyclerView = findViewById(R.id.recyclerView);
        // Three columns; the adapter makes title rows span all three.
        layoutManager = new GridLayoutManager(this, 3);
        // The layout manager is set before the adapter so that the adapter's span lookup finds a
        // GridLayoutManager when it attaches.
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HotEtfListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initObservers() {

    }

    @Override
    protected void loadData() {
        presenter.loadData();
        // The content-view event is logged on each call to loadData, while onRetry goes straight
        // to the presenter without logging it.
        FacebookEventReporter.logContentView("03_hotetfs", "HotETFs");
    }

    @Override
    protected void onRetry() {
        presenter.loadData();
    }

    @Override
    protected String getPageName() {
        return "MarketsHotetfs";
    }

    @Override
    public void showItems(List<ListItem> items) {
        // The loading state is hidden before the rows go to the adapter, which copies them.
        hideLoading();
        adapter.setItems(items);
    }

    @Override
    protected int getShimmerImageResId() {
        return R.drawable.bg_market_hot_etf_list_skeleton;
    }

    @Override
    protected boolean isActionBarDividerVisible() {
        return true;
    }
}
