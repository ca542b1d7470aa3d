/*
 * Builds the manager's rows from PortfolioService and keeps them in the items list, which every
 * action then reads. Selection lives on each item's isSelect flag: getSelected scans for it and
 * updateButtons turns the count into button states after each change. Dragging calls moveItem once
 * per step, and only finishSort writes the new order back. Deleting goes from onDeleteClick to a
 * dialog, then through confirmDelete or confirmRemove into removeSelected. A move runs a
 * PositionMoveToOtherPortfolioModel that reports to onLoadFinish, and editItem must come before
 * onInputResult, because editPosition carries the row between them.
 */
package com.talvidor.portfoliosmodule.list.presenter;

import android.text.TextUtils;

import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.portfoliosmodule.list.model.PortfolioTickerItem;
import com.talvidor.portfoliosmodule.list.model.PositionMoveToOtherPortfolioModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter of one portfolio's position manager: the tickers in the portfolio's own order, which
 * the user reorders, renames, selects, moves to another portfolio or deletes.
 */
public class PositionManagerPresenter extends BasePresenter<PositionManagerPresenter.PositionManagerCallback>
        implements BaseModel.ModelListener {

    private final int portfolioId;
    /**
     * Id of the long-pressed position that start brings into view.
     */
    private final int positionId;
    /**
     * How many rows the long-pressed row should sit below the top once scrolled.
     */
    private final int offset;
    private final PortfolioService portfolioService;
    /**
     * Rebuilt in place by loadItems; indices passed in from the view refer to this list.
     */
    private final List<PortfolioTickerItem> items = new ArrayList<>();
    /**
     * The move request in flight; onLoadFinish acts only on results from this instance.
     */
    private PositionMoveToOtherPortfolioModel moveModel;
    /**
     * Row being renamed, or -1 when no rename is open.
     */
    private int editPosition = -1;

    public PositionManagerPresenter(int portfolioId, int positionId, int offset) {
        this.portfolioId = portfolioId;
        this.positionId = positionId;
        this.offset = offset;
        portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
    }

    /**
     * Shows the list with the long-pressed row where it was on the watchlist: offset rows below
     * the top.
     */
    public void start(PositionManagerCallback callback) {
        attachView(callback);
        loadItems();
        PositionManagerCallback view = getView();
        if (view == null) {
            return;
        }
        // Example: a match at index 7 with offset 3 scrolls to 4; a match at index 1 with offset 3
        // clamps to 0. With no match, nothing scrolls.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).wbPosition.getId() == positionId) {
                view.scrollToPosition(Math.max(0, i - offset));
                break;
            }
        }
    }

    private void loadItems() {
        items.clear();
        // With no service the list is simply empty, and the view still gets an empty list and
        // disabled buttons.
        List<PortfolioTicker> tickers = portfolioService == null ? null : portfolioService.getPortfolioTickers(portfolioId);
        if (tickers != null) {
            for (PortfolioTicker ticker : tickers) {
                PortfolioTickerItem item = new PortfolioTickerItem(ticker);
                // Only tickers whose derivative status is 0 support the symbol name.
                item.supportSymbolName = ticker.getDerivativeStatus() == 0;
                item.isShowSplit = true;
                items.add(item);
            }
        }
        PositionManagerCallback view = getView();
        if (view != null) {
            view.showItems(items);
            // R2 is enabled only while there is at least one row.
            view.setR2Enabled(!items.isEmpty());
        }
        updateButtons();
    }

    private List<PortfolioTickerItem> getSelected() {
        List<PortfolioTickerItem> selected = new ArrayList<>();
        for (PortfolioTickerItem item : items) {
            if (item.isSelect) {
                selected.add(item);
            }
        }
        return selected;
    }

    private void updateButtons() {
        PositionManagerCallback view = getView();
        if (view == null) {
            return;
        }
        int count = getSelected().size();
        view.setDeleteEnabled(count > 0);
        view.setMoveEnabled(count > 0);
        // An empty list gives count 0, so the all-select state stays off rather than matching 0 ==
        // 0.
        view.setAllSelectState(count > 0 && count == items.size());
    }

    /**
     * The row's check box changed the item itself; the buttons follow the new selection.
     */
    public void updateItem(PortfolioTickerItem target) {
        // A target not in the list gives -1, and then only the buttons are refreshed.
        int position = items.indexOf(target);
        PositionManagerCallback view = getView();
        if (view != null && position >= 0) {
            view.onItemChanged(position);
        }
        updateButtons();
    }

    public void onAllSelectClick() {
        // Toggles. If anything is unselected, every row gets selected; if all are already
        // selected, every row is cleared. An empty list counts as all selected, so nothing
        // changes.
        boolean selectAll = getSelected().size() != items.size();
        for (PortfolioTickerItem item : items) {
            item.isSelect = selectAll;
        }
        PositionManagerCallback view = getView();
        if (view != null) {
            view.showItems(items);
        }
        updateButtons();
    }

    /**
     * The other portfolios the user made can take the selected tickers.
     */
    public void onMoveToClick() {
        PositionManagerCallback view = getView();
        if (view == null) {
            return;
        }
        if (getSelected().isEmpty()) {
            view.showNoItemSelected();
            return;
        }
        List<PortfolioInfo> targets = new ArrayList<>();
        List<PortfolioInfo> portfolios = portfolioService == null ? null : portfolioService.getPortfolios();
        if (portfolios != null) {
            for (PortfolioInfo info : portfolios) {
                // Excludes this portfolio, region portfolios and trade-holding portfolios as
                // destinations.
                if (info.getId() != portfolioId && !info.isRegion() && !info.isTradeHoldingPortfolio()) {
                    targets.add(info);
                }
            }
        }
        if (targets.isEmpty()) {
            view.showNoMoveTarget();
        } else {
            view.showPortfolioSelect(targets, portfolioId);
        }
    }

    public void moveToPortfolio(PortfolioInfo target) {
        PortfolioInfo from = portfolioService == null ? null : portfolioService.getPortfolioInfo(portfolioId);
        List<PortfolioTickerItem> selected = getSelected();
        if (from == null || target == null || selected.isEmpty()) {
            return;
        }
        // Keyed by position id in selection order, so a repeated id is sent once.
        Map<Integer, PortfolioTicker> moving = new LinkedHashMap<>();
        for (PortfolioTickerItem item : selected) {
            moving.put(item.wbPosition.getId(), item.wbPosition);
        }
        // The earlier request is cancelled before being replaced; its late result would fail the
        // identity check in onLoadFinish anyway.
        if (moveModel != null) {
            moveModel.cancel();
        }
        moveModel = new PositionMoveToOtherPortfolioModel();
        moveModel.setMoveTargets(from, target, moving);
        // Registered before load so the finish callback reaches this presenter.
        moveModel.register(this);
        PositionManagerCallback view = getView();
        if (view != null) {
            view.showLoadingState();
        }
        moveModel.load();
    }

    /**
     * A selection holding shares asks first, since its trades go with it.
     */
    public void onDeleteClick() {
        PositionManagerCallback view = getView();
        if (view == null) {
            return;
        }
        List<PortfolioTickerItem> selected = getSelected();
        if (selected.isEmpty()) {
            view.showNoItemSelected();
            return;
        }
        for (PortfolioTickerItem item : selected) {
            String shares = item.wbPosition.getShares();
            // Shares that are not a number parse to 0 and count as none. The first selected item
            // that holds shares stops the scan, and only its name appears in the confirm.
            if (!TextUtils.isEmpty(shares) && parseShares(shares) != 0) {
                view.showRemoveConfirm(item.getDisplayName());
                return;
            }
        }
        // The flag is true when more than one row is selected.
        view.showDeleteConfirm(selected.size() > 1);
    }

    private static double parseShares(String shares) {
        try {
            return Double.parseDouble(shares);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void confirmDelete() {
        removeSelected();
    }

    /**
     * Goes down the same path as a plain delete; the two confirms differ only in which dialog led
     * here.
     */
    public void confirmRemove() {
        removeSelected();
    }

    /**
     * Once the last ticker of a portfolio the user made is gone, the portfolio itself may go too.
     */
    private void removeSelected() {
        if (portfolioService == null) {
            return;
        }
        for (PortfolioTickerItem item : getSelected()) {
            // Removal is by ticker id, while selection and moves use the position id.
            portfolioService.removePortfolioTicker(portfolioId, item.wbPosition.getTickerId());
        }
        // Reloaded first, so the emptiness check below sees the list after removal.
        loadItems();
        PositionManagerCallback view = getView();
        PortfolioInfo portfolio = portfolioService.getPortfolioInfo(portfolioId);
        // Offered only when the list is now empty, the portfolio is neither a region nor a
        // trade-holding one, and more than one portfolio exists, so the last remaining portfolio
        // is never offered for deletion.
        if (view != null && items.isEmpty() && portfolio != null && !portfolio.isRegion()
                && !portfolio.isTradeHoldingPortfolio() && portfolioService.getPortfolios().size() > 1) {
            view.showDeleteDialog(portfolio);
        }
    }

    public void deletePortfolio(PortfolioInfo target) {
        if (portfolioService != null && target != null) {
            portfolioService.deletePortfolio(target);
        }
        PositionManagerCallback view = getView();
        // The page closes even when no portfolio was deleted.
        if (view != null) {
            view.closePage();
        }
    }

    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= items.size() || toPosition >= items.size()) {
            return;
        }
        // Remove, then insert into the shortened list. Example: moving 1 to 3 in [A,B,C,D] gives
        // [A,C,D] and then [A,C,D,B].
        items.add(toPosition, items.remove(fromPosition));
    }

    /**
     * The order the user dragged into is kept as the portfolio's own order.
     */
    public void finishSort() {
        // The order is saved only here; moveItem alone changes just the in-memory list.
        List<PortfolioTicker> tickers = new ArrayList<>();
        for (PortfolioTickerItem item : items) {
            tickers.add(item.wbPosition);
        }
        if (portfolioService != null) {
            portfolioService.sortPortfolioTickers(portfolioId, tickers);
        }
    }

    public void editItem(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        editPosition = position;
        PositionManagerCallback view = getView();
        if (view != null) {
            PortfolioTicker ticker = items.get(position).wbPosition;
            // The dialog starts with the custom name, or with the display name when none is set.
            view.showRenameDialog(TextUtils.isEmpty(ticker.getShowName()) ? items.get(position).getDisplayName() : ticker.getShowName());
        }
    }

    /**
     * The name typed for the row being edited; an empty one goes back to the ticker's own name.
     */
    public void onInputResult(String text) {
        // Also ignores a stale index if the list shrank after the dialog opened.
        if (editPosition < 0 || editPosition >= items.size()) {
            return;
        }
        PortfolioTicker ticker = items.get(editPosition).wbPosition;
        // Empty input clears the custom name. Whitespace-only input is not empty, so it is stored
        // as an empty string after trim.
        ticker.setShowName(TextUtils.isEmpty(text) ? null : text.trim());
        if (portfolioService != null) {
            portfolioService.savePortfolioTicker(ticker, true);
        }
        PositionManagerCallback view = getView();
        if (view != null) {
            view.onItemChanged(editPosition);
        }
        // Reset, so further input without a new editItem is ignored.
        editPosition = -1;
    }

    @Override
    public void onLoadFinish(BaseModel<?> model, int responseCode, String prompt, boolean isEmpty,
                             boolean isFirstPage, boolean hasNextPage) {
        // Only the current move model counts, and the rows are then reloaded whatever the response
        // code.
        if (model != moveModel) {
            return;
        }
        PositionManagerCallback view = getView();
        if (view != null) {
            view.hideLoadingState();
        }
        loadItems();
    }

    public interface PositionManagerCallback {
        void onItemChanged(int position);

        void showItems(List<PortfolioTickerItem> items);

        void scrollToPosition(int position);

        void showRenameDialog(String value);

        void showDeleteConfirm(boolean runEvent);

        void showNoItemSelected();

        void setR2Enabled(boolean enabled);

        void showPortfolioSelect(List<PortfolioInfo> portfolios, int selectId);

        void showNoMoveTarget();

        void showRemoveConfirm(String name);

        void showDeleteDialog(PortfolioInfo target);

        void closePage();

        void showLoadingState();

        void hideLoadingState();

        void setDeleteEnabled(boolean enabled);

        void setMoveEnabled(boolean enabled);

        void setAllSelectState(boolean selected);
    }
}
