/*
 * Presents the ETF holder list from HoldersEtfListV7Model and passes the ticker name to the model
 * before the first load. loadMore, reload and setHasNum pass straight to the model, onLoadFinish
 * maps each result to view calls, and the preload methods replay items when the tab's view
 * appears. The view's refresh is ended on every result. When no items are available,
 * refreshPreloaded checks for a running request before it looks at the last status.
 */
package com.talvidor.ticker.detail.tab.stock.holders.presenter;

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel;
import com.talvidor.core.utils.ToastHelper;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.detail.tab.base.BasePreloadTabPresenter;
import com.talvidor.ticker.detail.tab.stock.holders.model.HoldersEtfListV7Model;

import java.util.List;

public class HoldersEtfListV7Presenter extends
		BasePreloadTabPresenter<HoldersEtfListV7Presenter.EtfView> implements BaseModel.ModelListener {
	private HoldersEtfListV7Model model;

	public HoldersEtfListV7Presenter(String tickerId, String tickerName) {
		this.model = new HoldersEtfListV7Model(tickerId);
		// Must precede load so the header built on the first page gets the name.
		model.setTickerName(tickerName);
		model.register(this);
		model.load();
	}

	public void loadMore() {
		model.loadNextPage();
	}

	public void reload() {
		model.refresh();
	}

	public void setHasNum(int hasNum) {
		model.setHasNum(hasNum);
	}

	@Override
	public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty,
	                         boolean isFirstPage, boolean hasMore) {
		if (getView() == null) {
			return;
		}
		getView().hideLoading();
		// Runs on success and failure alike, so the view's refresh state always ends.
		getView().finishRefresh();
		if (code == 1) {
			if (isFirstPage && CollectionUtils.isEmpty(this.model.getItems())) {
				getView().onUnload();
			} else {
				getView().showItems(this.model.getItems());
				getView().setHasMore(hasMore);
			}
		} else {
			// Uses the model's own first-page state: first-page failures show the error view, and
			// later ones only toast a non-empty message.
			if (this.model.isFirstPage()) {
				getView().showError();
			} else {
				if (!CollectionUtils.isEmptyString(msg)) {
					ToastHelper.showToast(msg);
				}
			}
		}
	}

	public interface EtfView extends ActivityCallbacks {
		void showItems(List<com.talvidor.core.framework.baseui.model.ListItem> items);

		void setHasMore(boolean hasMore);

		void finishRefresh();
	}

	@Override
	public void preload() {
		model.load();
	}

	@Override
	public boolean isPreloaded() {
		return model != null && model.isRequesting();
	}

	@Override
	public void refreshPreloaded() {
		if (getView() == null) {
			return;
		}
		if (model.getItems() != null) {
			getView().hideLoading();
			getView().showItems(model.getItems());
		} else {
			Logger2.log("HoldersEtfListPresenter", "showData isDataEmpty");
			// A request still in flight shows loading, ERROR shows the error view, and any other
			// status is treated as empty.
			if (model.isRequesting()) {
				getView().showLoading();
			} else if (model.getLastRequestStatus() == BaseNetworkDataModel.LoadState.ERROR) {
				getView().showError();
			} else {
				getView().onUnload();
			}
		}
	}

}
