/*
 * Builds a flat row list that mixes region-id strings as title rows with PortfolioTicker rows,
 * plus a map from each region to its title row's index. On the first attach it hands that list,
 * the selection map and the title map to one RegionSortAdapter, which reads them directly; later
 * attaches only reload and redraw. Selection is kept in selectedIds, keyed by ticker id:
 * onCheckChanged toggles it and updateStates derives the buttons from it. Renaming needs
 * onEditClick to set editTicker before rename is called. A drag moves rows through onItemMoved,
 * and only onSortDone saves the order.
 */
package com.talvidor.portfoliosmodule.list.presenter;

import android.text.TextUtils;

import com.talvidor.commonmodule.utils.RegionIdUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.portfoliosmodule.list.adapter.RegionSortAdapter;
import com.talvidor.portfoliosmodule.list.formatter.PortfolioUtils;
import com.talvidor.portfoliosmodule.list.listener.CheckChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter of a region list's position manager: the tickers grouped under their market region
 * (a title row with the region id, then its tickers; tickers with no region last, under "-3"),
 * which the user reorders within a group, renames, selects and deletes.
 */
public class RegionPositionManagerPresenter extends BasePresenter<RegionPositionManagerPresenter.RegionPositionManagerView>
        implements RegionSortAdapter.OnRegionSortListener, CheckChangeListener<PortfolioTicker> {

    private final String regionId;
    private final int positionId;
    private final int offset;
    private final PortfolioService portfolioService;
    /**
     * Shared with the adapter, so it is cleared and refilled in place, never replaced by a new
     * list.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Insertion order is kept, which also sets the order of names in the shares warning.
     */
    private final Map<Integer, PortfolioTicker> selectedIds = new LinkedHashMap<>();
    /**
     * Region id to the index of its title row; rebuilt with items.
     */
    private final Map<String, Integer> positionByRegion = new HashMap<>();
    private RegionSortAdapter adapter;
    /**
     * Ticker whose rename dialog is open, or null when none is.
     */
    private PortfolioTicker editTicker;

    public RegionPositionManagerPresenter(String regionId, int positionId, int offset) {
        this.regionId = regionId;
        this.positionId = positionId;
        this.offset = offset;
        portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
    }

    @Override
    public void attachView(RegionPositionManagerView view) {
        super.attachView(view);
        // Reloaded before the branch, so both a first attach and a later one show current data.
        loadItems();
        // The screen attaches itself once more when it loads; the list is then only redrawn.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            updateStates();
            return;
        }
        // Created only on the first attach; the scroll below also runs only then.
        adapter = new RegionSortAdapter(BaseApplication.instance, items, selectedIds, positionByRegion, this);
        adapter.setCheckListener(this);
        view.bindAdapter(adapter);
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof PortfolioTicker && ((PortfolioTicker) item).getId() == positionId) {
                view.scrollToPosition(Math.max(0, i - offset));
                break;
            }
        }
        updateStates();
    }

    private void loadItems() {
        items.clear();
        positionByRegion.clear();
        List<PortfolioTicker> tickers = portfolioService == null ? null : portfolioService.getRegionTickers(regionId);
        LinkedHashMap<String, List<PortfolioTicker>> groups = new LinkedHashMap<>();
        List<PortfolioTicker> others = new ArrayList<>();
        if (tickers != null) {
            for (PortfolioTicker ticker : tickers) {
                // Regions are normalized before grouping. Groups keep the order in which their
                // first ticker appears, while "-3" tickers are held back and always added last.
                String region = RegionIdUtils.normalizeRegionId(ticker.getRegionID());
                if ("-3".equals(region)) {
                    others.add(ticker);
                } else {
                    List<PortfolioTicker> group = groups.get(region);
                    if (group == null) {
                        group = new ArrayList<>();
                        groups.put(region, group);
                    }
                    group.add(ticker);
                }
            }
        }
        if (!others.isEmpty()) {
            groups.put("-3", others);
        }
        for (Map.Entry<String, List<PortfolioTicker>> entry : groups.entrySet()) {
            // The title index is taken before the title is added. Example: region A with two
            // tickers and region B with one put A at 0, its tickers at 1 and 2, B at 3 and B's
            // ticker at 4.
            positionByRegion.put(entry.getKey(), items.size());
            items.add(entry.getKey());
            items.addAll(entry.getValue());
        }
        // A selection whose ticker is gone is dropped.
        List<Integer> gone = new ArrayList<>();
        // Collected first and removed afterwards, so the map is not changed while its keys are
        // being iterated.
        for (Integer id : selectedIds.keySet()) {
            boolean found = false;
            for (Object item : items) {
                if (item instanceof PortfolioTicker && ((PortfolioTicker) item).getId() == id) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                gone.add(id);
            }
        }
        for (Integer id : gone) {
            selectedIds.remove(id);
        }
    }

    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * The position of the "others" title row, null when every ticker has a region.
     */
    public Integer getOtherHeaderPosition() {
        return positionByRegion.get("-3");
    }

    public int getRegionCount(String region) {
        int count = 0;
        // Both sides are normalized, so different spellings of one region count together.
        String normalized = RegionIdUtils.normalizeRegionId(region);
        for (Object item : items) {
            if (item instanceof PortfolioTicker
                    && normalized.equals(RegionIdUtils.normalizeRegionId(((PortfolioTicker) item).getRegionID()))) {
                count++;
            }
        }
        return count;
    }

    private int getTickerCount() {
        int count = 0;
        for (Object item : items) {
            if (item instanceof PortfolioTicker) {
                count++;
            }
        }
        return count;
    }

    private void updateStates() {
        RegionPositionManagerView view = getView();
        if (view == null) {
            return;
        }
        int tickerCount = getTickerCount();
        view.updateDeleteState(!selectedIds.isEmpty());
        // Stays off for an empty list, rather than matching 0 == 0.
        view.updateAllSelectIcon(tickerCount > 0 && selectedIds.size() == tickerCount);
        view.setRightButtonEnabled(tickerCount > 0);
    }

    @Override
    public void onCheckChanged(PortfolioTicker ticker) {
        // Toggles by ticker id, so a ticker already selected is deselected.
        if (selectedIds.containsKey(ticker.getId())) {
            selectedIds.remove(ticker.getId());
        } else {
            selectedIds.put(ticker.getId(), ticker);
        }
        int position = items.indexOf(ticker);
        if (adapter != null && position >= 0) {
            adapter.notifyItemChanged(position);
        }
        updateStates();
    }

    public void onAllSelectClick() {
        // Selects every ticker unless all are already selected, in which case all are cleared.
        boolean selectAll = selectedIds.size() != getTickerCount();
        selectedIds.clear();
        if (selectAll) {
            for (Object item : items) {
                if (item instanceof PortfolioTicker) {
                    selectedIds.put(((PortfolioTicker) item).getId(), (PortfolioTicker) item);
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateStates();
    }

    /**
     * A selection holding shares names them in the warning, since their trades go too.
     */
    public void onDeleteClick() {
        RegionPositionManagerView view = getView();
        if (view == null) {
            return;
        }
        if (selectedIds.isEmpty()) {
            view.showNoItemSelected();
            return;
        }
        boolean moreThanOne = selectedIds.size() > 1;
        StringBuilder names = new StringBuilder();
        for (PortfolioTicker ticker : selectedIds.values()) {
            // Shares that are not a number count as none. Names are joined with ", " in selection
            // order, for example "AAA, BBB".
            if (!TextUtils.isEmpty(ticker.getShares()) && parseShares(ticker.getShares()) != 0) {
                if (names.length() > 0) {
                    names.append(", ");
                }
                names.append(ticker.getDisSymbol());
            }
        }
        if (names.length() > 0) {
            view.showDeleteWithTransactionDialog(moreThanOne, names.toString());
        } else {
            view.showDeleteConfirm(moreThanOne);
        }
    }

    private static double parseShares(String shares) {
        try {
            return Double.parseDouble(shares);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void deleteSelected() {
        if (portfolioService != null) {
            for (PortfolioTicker ticker : selectedIds.values()) {
                // Each ticker is removed from its own portfolio id, not from one fixed portfolio.
                portfolioService.removePortfolioTicker(ticker.getPortfolioId(), ticker.getTickerId());
            }
        }
        // Cleared before the reload, so the pruning in loadItems finds nothing left to drop.
        selectedIds.clear();
        loadItems();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateStates();
        RegionPositionManagerView view = getView();
        // Items are empty only when no ticker and so no title row is left.
        if (view != null && items.isEmpty()) {
            view.onAllItemsDeleted();
        }
    }

    /**
     * The name typed for the ticker being edited; an empty one goes back to its own name.
     */
    public void rename(String name) {
        if (editTicker == null) {
            return;
        }
        // Empty input clears the custom name, while whitespace-only input is stored as an empty
        // string after trim.
        editTicker.setShowName(TextUtils.isEmpty(name) ? null : name.trim());
        if (portfolioService != null) {
            portfolioService.savePortfolioTicker(editTicker, true);
        }
        int position = items.indexOf(editTicker);
        if (adapter != null && position >= 0) {
            adapter.notifyItemChanged(position);
        }
        editTicker = null;
    }

    @Override
    public void onItemMoved(int from, int to) {
        // Indices count title rows too, matching the adapter's positions.
        if (from < 0 || to < 0 || from >= items.size() || to >= items.size()) {
            return;
        }
        items.add(to, items.remove(from));
    }

    /**
     * The dragged order is kept as the order of the portfolio this region list stands for.
     */
    @Override
    public void onSortDone() {
        // Title rows are skipped; tickers keep their on-screen order across all groups.
        List<PortfolioTicker> tickers = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof PortfolioTicker) {
                tickers.add((PortfolioTicker) item);
            }
        }
        if (portfolioService != null) {
            // The portfolio to save into is resolved from the region key.
            portfolioService.sortPortfolioTickers(PortfolioUtils.getPortfolioIdByKey(regionId), tickers);
        }
        RegionPositionManagerView view = getView();
        if (view != null) {
            view.scrollToTop();
        }
    }

    @Override
    public void onEditClick(int position) {
        Object item = getItem(position);
        RegionPositionManagerView view = getView();
        if (item instanceof PortfolioTicker && view != null) {
            editTicker = (PortfolioTicker) item;
            // The dialog starts with the custom name, or with the ticker name when none is set.
            view.showRenameDialog(TextUtils.isEmpty(editTicker.getShowName()) ? editTicker.getTickerName() : editTicker.getShowName());
        }
    }

    public interface RegionPositionManagerView {
        void bindAdapter(RegionSortAdapter adapter);

        void scrollToPosition(int position);

        void showRenameDialog(String initName);

        void showDeleteConfirm(boolean moreThanOne);

        void updateDeleteState(boolean enable);

        void showNoItemSelected();

        void setRightButtonEnabled(boolean enable);

        void showDeleteWithTransactionDialog(boolean moreThanOne, String warningMsg);

        void onAllItemsDeleted();

        void scrollToTop();

        void updateAllSelectIcon(boolean all);
    }
}
