/*
 * Full-screen page that lists portfolios through PortfolioMenuAdapter and hands each user action
 * to PortfolioManagerPresenter. initListeners sets up the RecyclerView, the adapter, swipe
 * handling and the dividers. loadData asks the presenter for the list, and the ManagerView
 * callbacks showList and refreshItem apply rows to that adapter. Drag, delete and edit callbacks
 * from the adapter go to the presenter, while opening a portfolio jumps by URL built from its id.
 */
package com.talvidor.portfoliosmodule.list.manager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.group.PortfolioGroup;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.commonmodule.views.decoration.DividerDecoration;
import com.talvidor.commonmodule.views.decoration.ListDividerDecoration;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.list.adapter.PortfolioMenuAdapter;
import com.talvidor.portfoliosmodule.list.presenter.PortfolioManagerPresenter;
import com.talvidor.portfoliosmodule.menu.item.MenuListItem;
import com.talvidor.views.recyclerview.SwipeItemLayout;
import com.talvidor.views.table.StickyHeadersLinearLayoutManager;

import java.util.List;

/**
 * 自选列表管理
 */
public class PortfolioManageActivity extends MvpActivity implements View.OnClickListener, PortfolioManagerPresenter.ManagerView, PortfolioMenuAdapter.OnMenuActionListener {
    private RecyclerView recyclerView;
    /**
     * Created in initListeners; showList, refreshItem and the divider size provider all
     * dereference it, so they depend on initListeners having run first.
     */
    private PortfolioMenuAdapter adapter;

    @Override
    protected void initListeners() {
        recyclerView = findViewById(R.id.recyclerView);
        // The sticky-headers layout manager is generic; the diamond lets it infer its type from
        // the adapter context.
        recyclerView.setLayoutManager(new StickyHeadersLinearLayoutManager<>(this));
        DensityUtils.setupRecyclerView(recyclerView);
        // The activity is passed both as context and as OnMenuActionListener, so adapter row
        // actions arrive at the override methods below.
        adapter = new PortfolioMenuAdapter(this, this);
        recyclerView.setAdapter(adapter);
        // Installs the touch listener that lets SwipeItemLayout rows be swiped open, for example
        // to reveal delete actions.
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        // The size provider reads the adapter field each time a divider is measured, so divider
        // sizes follow the current list after replaceItems.
        recyclerView.addItemDecoration(new ListDividerDecoration.Builder(this)
                .color(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx006))
                .sizeProvider(new DividerDecoration.SizeProvider() {
                    // Only item types 10002 and 10003 get a divider, hidden before an item of another type
                    @Override
                    public int getDividerSize(int position, RecyclerView rv) {
                        if (adapter.getItemViewType(position) == 10002
                                || adapter.getItemViewType(position) == 10003) {
                            int nextPos = position + 1;
                            // The bound is getItemCount(), so every position except the last
                            // compares with the next row. Example: with 5 rows, positions 0 to 3
                            // can lose their divider, while 4 always gets size 1 if its
                            // type matches.
                            if (nextPos < adapter.getItemCount()
                                    && adapter.getItemViewType(position) != adapter.getItemViewType(nextPos)) {
                                return 0;
                            }
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                }).margin(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd16), 0)
                .build()
        );
    }

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    protected PortfolioManagerPresenter newPresenter() {
        // Creates the presenter lazily and only once; repeated calls return the same instance.
        // Other methods cast the inherited presenter field, so it must always hold a
        // PortfolioManagerPresenter.
        if (presenter == null) {
            presenter = new PortfolioManagerPresenter();
        }
        return (PortfolioManagerPresenter) presenter;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_portfolio_manager;
    }

    @Override
    protected void refreshActionBar() {
        super.refreshActionBar();
        // Runs after super.refreshActionBar so this title is the one that ends up set.
        setTitle(R.string.ZX_SY_ZXLB_111_1011);
    }

    @Override
    public void onClick(View view) {
        // The view argument is not checked, so any click routed here closes the page.
        finish();
    }

    @Override
    protected boolean isDarkStatusBarPage() {
        return true;
    }

    @Override
    protected void loadData() {
        ((PortfolioManagerPresenter) presenter).loadPortfolios();
    }

    @Override
    public void onDragFinished(int fromPosition, int toPosition) {
        ((PortfolioManagerPresenter) presenter).movePortfolio(fromPosition, toPosition);
    }

    @Override
    public void onCollectDeleteClick(PortfolioGroup item) {
        ((PortfolioManagerPresenter) presenter).removeCollect(item);
    }

    @Override
    public void onNewTopicClick(PortfolioInfo data) {
        // The numeric id is turned into text with String.valueOf and passed to
        // ActionCollection.getPortfolioUrl. The resulting route is then opened by JumpRouter.
        JumpRouter.jump(this, ActionCollection.getPortfolioUrl(String.valueOf(data.getId())));
    }

    @Override
    public void onPortfolioEdit(PortfolioInfo data) {
        ((PortfolioManagerPresenter) presenter).editPortfolio(data);
    }

    @Override
    public void onMoreClick(PortfolioGroup data) {

    }

    @Override
    public void onPortfolioDelete(PortfolioInfo data) {
        ((PortfolioManagerPresenter) presenter).deletePortfolio(data);
    }

    @Override
    protected void initObservers() {

    }

    @Override
    public void showList(List<MenuListItem> items) {
        // Hands the whole list to replaceItems instead of updating rows one by one.
        adapter.replaceItems(items);
    }

    @Override
    public void refreshItem(int position) {
        // Refreshes only the one row at the given adapter position and leaves the rest of the list
        // untouched.
        adapter.notifyItemChanged(position);
    }

    @Override
    protected String getPageName() {
        return "WatchlistManagelists";
    }
}
