/*
 * Drives the interest view from three InterestDetailModel instances over one account and date
 * range: one with no type for the total and one for each of the two interest type codes. All three
 * report to this presenter, which tells them apart by identity in onLoadFinish and turns each
 * result into the matching view calls. A load or retry of one model leaves the other sections'
 * view state alone, so each section can fail, be empty or recover on its own.
 */
package com.talvidor.library.broker.talvidor.profit.presenter;

import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.library.broker.talvidor.profit.model.InterestDetailModel;
import com.talvidor.library.tradenetwork.bean.CashFlowInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Interest page of one account: the total, and the easy-to-borrow and hard-to-borrow interest
 * lists, each loaded and retried on its own. A list shows its first rows and a "more" row when it
 * has more.
 */
public class TickerInterestPresenter extends BasePresenter<TickerInterestPresenter.TickerInterestView>
        implements BaseModel.ModelListener {

    /**
     * Each list has three outcomes: data, an error on a failed response, or empty on a successful
     * response with no rows. The total only switches between shown and empty.
     */
    public interface TickerInterestView {
        void showEtbData(List<CashFlowInfo.CashFlowItem> etbItems, boolean more);

        void showEtbError();

        void showEtbEmpty();

        void showHtbData(List<CashFlowInfo.CashFlowItem> htbItems, boolean more);

        void showHtbError();

        void showHtbEmpty();

        void showSummary(String totalAmount, int currencyId);

        void showTotalEmpty(boolean isEmpty);
    }

    /** Interest type codes of the two lists, as the ledger adapters use them. */
    private static final String TYPE_ETB = "005002";
    private static final String TYPE_HTB = "005003";
    /**
     * This is how many rows a list shows before it flags more. For example, 7 rows give the first
     * 5 with more set, and 5 rows give all 5 with more unset.
     */
    private static final int MAX_SHOWN_ITEMS = 5;

    private final InterestDetailModel summaryModel;
    private final InterestDetailModel etbModel;
    private final InterestDetailModel htbModel;

    /**
     * The presenter registers on all three models at construction, before any view can be
     * attached.
     */
    public TickerInterestPresenter(long secAccountId, String startDate, String endDate) {
        summaryModel = new InterestDetailModel(secAccountId, startDate, endDate);
        etbModel = new InterestDetailModel(secAccountId, startDate, endDate, TYPE_ETB);
        htbModel = new InterestDetailModel(secAccountId, startDate, endDate, TYPE_HTB);
        summaryModel.register(this);
        etbModel.register(this);
        htbModel.register(this);
    }

    public void loadInterest() {
        summaryModel.load();
        etbModel.load();
        htbModel.load();
    }

    public void retryEtb() {
        etbModel.load();
    }

    public void retryHtb() {
        htbModel.load();
    }

    /**
     * The dates are set on every model before any load starts, so the total and both lists are
     * asked for the same range.
     */
    public void reload(String startDate, String endDate) {
        for (InterestDetailModel model : new InterestDetailModel[]{summaryModel, etbModel, htbModel}) {
            model.setStartDate(startDate);
            model.setEndDate(endDate);
        }
        loadInterest();
    }

    @Override
    public void onLoadFinish(BaseModel<?> model, int responseCode, String prompt, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        TickerInterestView view = getView();
        // A result that arrives with no view attached is dropped, and the presenter does not
        // replay it later.
        if (view == null) {
            return;
        }
        if (model == summaryModel) {
            CashFlowInfo detail = summaryModel.getDetail();
            // A failed response counts as empty whatever getDetail returns. showTotalEmpty is
            // called in both cases, so a success also clears an earlier empty state.
            boolean empty = responseCode != 1 || detail == null;
            if (!empty) {
                view.showSummary(detail.totalAmount, detail.currencyId);
            }
            view.showTotalEmpty(empty);
        } else if (model == etbModel) {
            // The error check comes first, so a failed load shows the error state and never the
            // empty one.
            if (responseCode != 1) {
                view.showEtbError();
                return;
            }
            List<CashFlowInfo.CashFlowItem> items = itemsOf(etbModel.getDetail());
            if (items.isEmpty()) {
                view.showEtbEmpty();
            } else {
                view.showEtbData(firstItems(items), items.size() > MAX_SHOWN_ITEMS);
            }
        } else if (model == htbModel) {
            if (responseCode != 1) {
                view.showHtbError();
                return;
            }
            List<CashFlowInfo.CashFlowItem> items = itemsOf(htbModel.getDetail());
            if (items.isEmpty()) {
                view.showHtbEmpty();
            } else {
                view.showHtbData(firstItems(items), items.size() > MAX_SHOWN_ITEMS);
            }
        }
    }

    /**
     * A null detail or null items become a new empty list, so callers can test isEmpty without
     * null checks.
     */
    private static List<CashFlowInfo.CashFlowItem> itemsOf(CashFlowInfo detail) {
        if (detail == null || detail.items == null) {
            return new ArrayList<>();
        }
        return detail.items;
    }

    private static List<CashFlowInfo.CashFlowItem> firstItems(List<CashFlowInfo.CashFlowItem> items) {
        if (items.size() <= MAX_SHOWN_ITEMS) {
            return items;
        }
        // This is a copy of the first five rows rather than a subList view of the model's list.
        return new ArrayList<>(items.subList(0, MAX_SHOWN_ITEMS));
    }
}
