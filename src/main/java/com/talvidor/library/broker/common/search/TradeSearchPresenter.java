/*
 * Connects the search screen to one search model chosen per account and relays model results to
 * the view. Calls from the view (search, reload, loadMore, cancelSearch) go to the model, and
 * onLoadFinish receives each finished page and decides whether to replace, append or show an error
 * state.
 */
package com.talvidor.library.broker.common.search;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.util.List;

public class TradeSearchPresenter extends BasePresenter<TradeSearchPresenter.TradeSearchView> implements BaseModel.ModelListener {

    private BaseTradeSearchModel<?> model;

    public TradeSearchPresenter(AccountInfo accountInfo, boolean showAllTickers) {
        // Order matters: the group-13 check is tested first, then AU, then Singapore only when its
        // API migration flag is on; every other account, including Singapore with the flag off,
        // uses the global model.
        if (TradeHelper.isBrokerGroup13(accountInfo)) {
            model = new JPTradeSearchModel(accountInfo, showAllTickers);
        } else if (TradeHelper.isAuBroker(accountInfo)) {
            model = new AUTradeSearchModel(accountInfo, showAllTickers);
        } else if (TradeHelper.isSingaporeBroker(accountInfo) && ABTestManager.getInstance().isSgGlobalApiMigrateEnabled()) {
            model = new SgTradeSearchModel(accountInfo, showAllTickers);
        } else {
            model = new GlobalTradeSearchModel(accountInfo, showAllTickers);
        }
        // The presenter listens for every page the model loads; onLoadFinish is that callback.
        model.register(this);
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
        if (getView() == null) {
            return;
        }
        if (model instanceof BaseTradeSearchModel) {
            // 1 is the success code the model checks. isFirstPage separates a first page from a next
            // page.
            if (code == 1) {
                if (isFirstPage) {
                    if (isEmpty) {
                        getView().onUnload();
                    } else {
                        getView().showResults(this.model.getResults());
                    }
                } else {
                    // The model holds only the latest page, so later pages are appended rather
                    // than shown in place of earlier ones.
                    getView().appendResults(this.model.getResults());
                }
                if (getView() != null) {
                    if (hasMore) {
                        getView().showHasMore();
                    } else {
                        getView().showNoMore();
                    }
                }
            } else {
                if (isFirstPage) {
                    if (code == -5 || code == -5) {
                        getView().showErrorState();
                    } else {
                        getView().onSchemeNavigate(msg);
                    }
                } else {
                    getView().showEmptyState();
                }
            }
        }
    }

    public void search(String keyword) {
        // setKeyword bumps the sequence before refresh, so a reply from the previous keyword is
        // ignored by the model.
        model.setKeyword(keyword);
        model.refresh();
    }

    public void cancelSearch(){
        // Replies that arrive after this are dropped until the next request resets the model's
        // cancelled flag.
        model.cancel();
    }

    public void reload() {
        // Refreshes with the same keyword and sequence, so the reply still matches.
        model.refresh();
    }

    public void loadMore() {
        model.loadNextPage();
    }

    public interface TradeSearchView extends ActivityCallbacks {

        void showResults(List<SearchItem> results);

        void appendResults(List<SearchItem> results);

        void showHasMore();

        void showNoMore();

        void showEmptyState();

        void showErrorState();
    }
}
