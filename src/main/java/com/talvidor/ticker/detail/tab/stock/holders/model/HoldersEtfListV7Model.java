/*
 * Pages through the ETFs that hold a ticker and builds ratio rows for a presenter.
 * sendNetworkRequest sends the current page index, page size and ticker id. On a non-empty first
 * page, onDataLoadFinish rebuilds items, starting with a header that carries the ticker id and
 * name, and then appends one row per ETF. The first record's ratio is kept as maxRatio, and
 * createItem divides each ratio by it to size the row's bar, so later pages share the first page's
 * scale. setTickerName has to be called before the first load for the header to carry the name.
 */
package com.talvidor.ticker.detail.tab.stock.holders.model;

import com.talvidor.commonmodule.networkinterface.infoapi.beans.CompanyEtfListContain;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.CompanyEtfListItem;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.model.MultiPageModelForInitPage1;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.detail.tab.stock.holders.model2.HolderRatioItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HoldersEtfListV7Model extends
		MultiPageModelForInitPage1<FastjsonQuoteGwInterface, CompanyEtfListContain> {

	private String tickerId;
	private String tickerName;
	private boolean hasMore;
	/**
	 * Set only from the first record of a non-empty first page; later pages reuse it.
	 */
	private float maxRatio;
	private int hasNum;
	private List<ListItem> items = new ArrayList<>();

	public HoldersEtfListV7Model(String tickerId) {
		this.tickerId = tickerId;
	}

	public void setHasNum(int hasNum) {
		this.hasNum = hasNum;
	}

	public void setTickerName(String name) {
		tickerName = name;
	}

	@Override
	protected boolean isDataEmpty() {
		return CollectionUtils.isEmpty(items);
	}

	@Override
	protected boolean hasNextPage() {
		return hasMore;
	}

	@Override
	protected void onDataLoadFinish(boolean isFirstPage, int code, String msg, CompanyEtfListContain data) {
		if (code == 1) {
			List<CompanyEtfListItem> dataList = data.dataList;
			// An empty or missing list on the first page leaves items, header included, as they
			// were.
			if (isFirstPage && (dataList != null && !dataList.isEmpty())) {
				items.clear();
				// A parse failure is printed and skipped, so maxRatio keeps its previous value and
				// the header is still added.
				try {
					// This record's ratio becomes the scale for every bar on this and later pages.
					CompanyEtfListItem item = dataList.get(0);
					if (item != null) {
						maxRatio = NumberUtils.parseFloat(item.ratio);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				HolderRatioItem header = new HolderRatioItem();
				header.viewType = 702;
				header.tickerBase = new TickerBase();
				header.tickerBase.setTickerId(tickerId);
				header.tickerBase.setName(tickerName);
				items.add(header);
			}
			if (dataList != null && !dataList.isEmpty()) {
				// A page at least pageSize long sets hasMore; a shorter page or an empty one ends
				// paging.
				hasMore = dataList.size() >= pageSize;
				for (int i = 0; i < dataList.size(); i++) {
					items.add(createItem(dataList.get(i)));
				}
			} else {
				hasMore = false;
			}
		}
		this.sendMessageToUI(code, msg, isDataEmpty(), isFirstPage(), hasNextPage());
	}

	private HolderRatioItem createItem(CompanyEtfListItem item) {
		HolderRatioItem holderRatioItem = new HolderRatioItem();
		holderRatioItem.tickerBase = item.tickerTuple;
		try {
			// bgWidth is a fraction of maxRatio: ratios 8.0 and 2.0 with maxRatio 8.0 give 1.0 and
			// 0.25. If parsing throws, bgWidth and ratio both stay unset.
			holderRatioItem.bgWidth = NumberUtils.parseFloat(item.ratio) / maxRatio;
			holderRatioItem.ratio = NumberUtils.parseFloat(item.ratio);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		holderRatioItem.viewType = 703;
		holderRatioItem.changeRatio = NumberUtils.formatRatio((Object) item.changeRatio);
		// Keeps the change ratio as a number next to its formatted text.
		holderRatioItem.changeRatioOrgin = Float.valueOf(item.changeRatio);
		holderRatioItem.shareNumber = NumberUtils.formatShareNumber(item.shareNumber);
		holderRatioItem.name = item.name;
		return holderRatioItem;
	}

	@Override
	protected void sendNetworkRequest() {
		Map<String, Object> param = new HashMap<>();
		// currentPage goes in as a number, while pageSize is sent as a string.
		param.put("pageIndex", currentPage);
		param.put("pageSize", String.valueOf(pageSize));
		param.put("tickerId", tickerId);
		mApiService.queryEtfList(param);
	}

	@Override
	protected String getCacheFileName() {
		return null;
	}

	public List<ListItem> getItems() {
		// The same list instance that onDataLoadFinish changes.
		return items;
	}

}
