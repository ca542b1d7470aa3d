/*
 * Bottom-sheet version of the portfolio manager list, built on BaseMvpV7BottomDialog with the same
 * adapter, presenter and divider rules as the full-screen page. initView finds the views and sets
 * up the RecyclerView. initListeners wires the add-list button, and loadData asks
 * PortfolioManagerPresenter for the portfolios. Unlike the page, it handles onMoreClick by
 * resolving a group URL. It also closes itself after opening another screen through the add button
 * or a group link.
 */
package com.talvidor.portfoliosmodule.list.manager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.dialog.BaseMvpV7BottomDialog;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.group.PortfolioGroup;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.commonmodule.views.decoration.DividerDecoration;
import com.talvidor.commonmodule.views.decoration.ListDividerDecoration;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.list.adapter.PortfolioMenuAdapter;
import com.talvidor.portfoliosmodule.list.formatter.GroupUrlResolver;
import com.talvidor.portfoliosmodule.list.presenter.PortfolioManagerPresenter;
import com.talvidor.portfoliosmodule.menu.item.MenuListItem;
import com.talvidor.portfoliosmodule.widget.OneDirectionCoordinatorLayout;
import com.talvidor.views.recyclerview.SwipeItemLayout;
import com.talvidor.views.table.StickyHeadersLinearLayoutManager;

import java.util.List;

public class PortfolioManagerDialogFragment extends BaseMvpV7BottomDialog implements View.OnClickListener, PortfolioManagerPresenter.ManagerView, PortfolioMenuAdapter.OnMenuActionListener {
    private RecyclerView recyclerView;
    /**
     * Assigned in initView and both wired and compared against in this class, so initView must run
     * before initListeners and onClick.
     */
    private TalvidorTextView addListView;
    private PortfolioMenuAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_portfolio_manager;
    }

    @Override
    protected void initView() {
        ((OneDirectionCoordinatorLayout) getView()).setEnableOneDirection(false);
        // findView returns a general type, so the text view and list are cast to their concrete
        // classes here.
        addListView = (TalvidorTextView) findView(R.id.tvAddList);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new StickyHeadersLinearLayoutManager<>(getContext()));
        DensityUtils.setupRecyclerView(recyclerView);
        // Unlike the activity, this passes an extra true flag to the adapter constructor. The
        // dialog is also the listener, so row actions reach the methods below.
        adapter = new PortfolioMenuAdapter(getContext(), this, true);
        recyclerView.setAdapter(adapter);
        // Swipe handling needs a context, so getContext() is used here; the dialog must already be
        // attached when initView runs.
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        recyclerView.addItemDecoration(new ListDividerDecoration.Builder(getContext())
                .color(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx006))
                .sizeProvider(new DividerDecoration.SizeProvider() {
                    // Only item types 10002 and 10003 get a divider, hidden before an item of another type
                    @Override
                    public int getDividerSize(int position, RecyclerView rv) {
                        // A negative position, such as -1 for a row that has no adapter position,
                        // returns 0 before getItemViewType is asked about it.
                        if (position < 0) return 0;
                        if (adapter.getItemViewType(position) == 10002
                                || adapter.getItemViewType(position) == 10003) {
                            int nextPos = position + 1;
                            // The comparison stops at the last row, which always gets size 1 when
                            // its type matches. Example: with 4 rows, positions 0 to 2 can lose
                            // their divider.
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
    protected void initListeners() {
        // The only explicit click listener here; onClick filters by view identity, so wiring
        // further views would also need a branch there.
        addListView.setOnClickListener(this);
    }

    @Override
    protected MvpPresenter createPresenter() {
        return getPresenter();
    }

    protected PortfolioManagerPresenter getPresenter() {
        // Creates the presenter lazily so createPresenter and later casts always see the same
        // PortfolioManagerPresenter instance.
        if (presenter == null) {
            presenter = new PortfolioManagerPresenter();
        }
        return (PortfolioManagerPresenter) presenter;
    }

    @Override
    protected void initData() {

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
    public void onCollectDeleteClick(PortfolioGroup data) {
        ((PortfolioManagerPresenter) presenter).removeCollect(data);
    }

    @Override
    public void onNewTopicClick(PortfolioInfo data) {
        // Uses the hosting activity as the jump context and leaves the dialog open, unlike
        // onMoreClick and onClick.
        JumpRouter.jump(getActivity(), ActionCollection.getPortfolioUrl(String.valueOf(data.getId())));
    }

    @Override
    public void onPortfolioEdit(PortfolioInfo data) {
        ((PortfolioManagerPresenter) presenter).editPortfolio(data);
    }

    @Override
    public void onPortfolioDelete(PortfolioInfo data) {
        ((PortfolioManagerPresenter) presenter).deletePortfolio(data);
    }

    @Override
    public void onMoreClick(PortfolioGroup data) {
        // A null group is ignored without further action.
        if (data != null) {
            // The jump target comes from GroupUrlResolver rather than from ActionCollection as in
            // onNewTopicClick.
            String url = GroupUrlResolver.resolveGroupUrl(data);
            // When CollectionUtils.isEmpty reports the URL empty, nothing happens and the dialog
            // stays open. Otherwise it navigates first, then dismisses.
            if (!CollectionUtils.isEmpty(url)) {
                JumpRouter.jump(getContext(), url);
                dismiss();
            }
        }
    }

    @Override
    public void showList(List<MenuListItem> items) {
        adapter.replaceItems(items);
    }

    @Override
    public void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onClick(View v) {
        // Compares by reference, so only the tvAddList view found in initView triggers the jump.
        if (v == addListView) {
            // Opens the route and then closes the sheet, so on return the user is not shown a
            // stale list here.
            JumpRouter.jump(getActivity(), "portfolio.manager.edit");
            dismiss();
        }
    }

    @Override
    public boolean isExpandable() {
        // Returns true unconditionally for every instance of this dialog.
        return true;
    }
}
