/*
 * Builds a flat list for the watchlist manager: a portfolios header and one row per portfolio,
 * then, only if any exist, a header and one row per collected list. Each edit goes to
 * PortfolioService or PortfolioCollectManager and then rebuilds the list, so the rows stay in step
 * with the stored data. movePortfolio depends on the indices of this list matching the rows the
 * view shows, which holds because the view gets a copy of it on every rebuild.
 */
package com.talvidor.portfoliosmodule.list.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.group.PortfolioGroup;
import com.talvidor.core.framework.service.services.listeners.OperationCallback;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.list.presenter.manager.PortfolioCollectManager;
import com.talvidor.portfoliosmodule.menu.item.GroupItem;
import com.talvidor.portfoliosmodule.menu.item.MenuListItem;
import com.talvidor.portfoliosmodule.menu.item.PortfolioItem;
import com.talvidor.portfoliosmodule.menu.item.RuleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the watchlist manager (screen and bottom dialog): lists the user's portfolios and
 * the market lists they collected, and saves the user's reordering, edits and deletions.
 */
public class PortfolioManagerPresenter extends BasePresenter<PortfolioManagerPresenter.ManagerView> {

    private final PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
    /**
     * Kept in the order shown; the view receives a copy, so clearing this list on the next rebuild
     * leaves the view's list untouched.
     */
    private final List<MenuListItem> items = new ArrayList<>();

    @Override
    protected void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        // An edit made on the edit screen shows when the user comes back.
        loadPortfolios();
    }

    /**
     * The portfolios under one header, then the collected lists under another.
     */
    public void loadPortfolios() {
        items.clear();
        // The portfolios header is added even when there are no portfolios.
        items.add(new GroupItem(R.string.ZX_SY_ZXLB_111_1043));
        List<PortfolioInfo> portfolios = portfolioService == null ? null : portfolioService.getPortfolios();
        if (portfolios != null) {
            for (int i = 0; i < portfolios.size(); i++) {
                // Each row keeps its index among the portfolios as well as the portfolio itself.
                items.add(new PortfolioItem(i, portfolios.get(i)));
            }
        }
        List<PortfolioGroup> collectList = PortfolioCollectManager.getInstance().getCollectList();
        if (collectList != null && !collectList.isEmpty()) {
            items.add(new GroupItem(R.string.ZX_SY_ZXLB_111_1044));
            for (PortfolioGroup group : collectList) {
                items.add(new RuleItem(group));
            }
        }
        ManagerView view = getView();
        if (view != null) {
            view.showList(new ArrayList<>(items));
        }
    }

    /**
     * A portfolio row dragged to another portfolio row: the new order is kept. A drop outside the
     * portfolio rows redraws the list as it was.
     */
    public void movePortfolio(int fromPosition, int toPosition) {
        // Example with rows [header, A, B, C]: a move from 1 to 3 removes A and reinserts it at 3,
        // giving [header, B, C, A] and the stored order B, C, A. A move to 0 lands on the header
        // and is rejected.
        if (fromPosition == toPosition || fromPosition < 0 || toPosition < 0
                || fromPosition >= items.size() || toPosition >= items.size()
                || !(items.get(fromPosition) instanceof PortfolioItem)
                || !(items.get(toPosition) instanceof PortfolioItem)) {
            // Rebuilding redraws the list so the view drops the rejected drag.
            loadPortfolios();
            return;
        }
        MenuListItem moved = items.remove(fromPosition);
        items.add(toPosition, moved);
        List<PortfolioInfo> order = new ArrayList<>();
        for (MenuListItem item : items) {
            if (item instanceof PortfolioItem) {
                order.add(((PortfolioItem) item).mWBPortfolio);
            }
        }
        if (portfolioService != null) {
            // The service gets the portfolios in their new order; the rebuild after it reads them
            // back from the service.
            portfolioService.sortPortfolios(order);
        }
        loadPortfolios();
    }

    /**
     * Removes a collected list the user confirmed deleting.
     */
    public void removeCollect(PortfolioGroup group) {
        // The list is rebuilt only when the removal is confirmed; dismissing leaves it unchanged.
        PortfolioCollectManager.getInstance().removeCollect(group, new OperationCallback() {
            @Override
            public void onConfirm() {
                loadPortfolios();
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    public void editPortfolio(PortfolioInfo portfolio) {
        if (portfolio != null) {
            // The edit screen opens for the portfolio's id; onResume rebuilds the list when the
            // user returns.
            JumpRouter.jump(BaseApplication.instance, ActionCollection.portfolioManagerEditUrl(String.valueOf(portfolio.getId())));
        }
    }

    public void deletePortfolio(PortfolioInfo portfolio) {
        if (portfolio != null && portfolioService != null) {
            // The deletion goes straight to the service, and the list is rebuilt from what the
            // service returns.
            portfolioService.deletePortfolio(portfolio);
            loadPortfolios();
        }
    }

    public interface ManagerView {
        void showList(List<MenuListItem> items);

        void refreshItem(int position);
    }
}
