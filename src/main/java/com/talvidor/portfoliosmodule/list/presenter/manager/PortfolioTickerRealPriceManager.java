/*
 * Keeps quotes and order books for one portfolio list current while a screen runs. Four models,
 * delayed and realtime variants for position prices and for order books, read tickers from the
 * portfolio service by listType and write results back to it; only the position models report to
 * the given listener. After start, one main-thread handler repeats the price refresh at the
 * interval chosen in preferences and another re-sends ticker subscriptions every 60 seconds, until
 * stop. Subclasses decide which tickers get subscribed through loadTickers.
 */
package com.talvidor.portfoliosmodule.list.presenter.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.OrderBookItem;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.session.EmbeddedViewService;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.list.model.AbstractGetOrderBookModel;
import com.talvidor.portfoliosmodule.list.model.AbstractRefreshPositionPriceModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class PortfolioTickerRealPriceManager {

	private PreferenceService preferenceService;
	private int listType;
	private boolean forceRealtime;
	private PortfolioService portfolioService;
	private EmbeddedViewService tickerService;

	private SimpleRefreshPositionPriceModel positionModel;
	private SimpleRefreshPositionPriceModel positionRealtimeModel;
	private SimpleGetOrderBookModel orderBookModel;
	private SimpleGetOrderBookModel orderBookRealtimeModel;

	// 上一次刷新行情的时间，用于对重复请求节流
	private long lastRefreshTime;

	// 刷新设置为 1 时的轮询间隔
	private final static long requestQuoteDelayMills = TimeUnit.SECONDS.toMillis(20);

	private boolean running = false;

	/**
	 * Each message 100 refreshes with exclude set, removes any other queued messages so repeated
	 * start calls collapse into one chain, and reschedules itself only while the interval stays
	 * above 1000 ms; switching the preference to 2 ends polling at the next tick.
	 */
	private Handler realPriceHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (!running) {
				return;
			}
			if (msg.what == 100) {
				refreshAll(true);
				realPriceHandler.removeCallbacksAndMessages(null);
				int refreshInterval = getRefreshInterval();
				if (refreshInterval > 1000) {
					realPriceHandler.sendEmptyMessageDelayed(100, refreshInterval);
				}
			}
		}
	};

	private Handler subscribeHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (!running) {
				return;
			}
			if (msg.what == 102) {
				subscribe();
				subscribeHandler.removeCallbacksAndMessages(null);
				subscribeHandler.sendEmptyMessageDelayed(102, TimeUnit.SECONDS.toMillis(60));
			}
		}
	};

	public PortfolioTickerRealPriceManager(int listType, boolean forceRealtime, BaseModel.ModelListener modelListener) {
		this.listType = listType;
		this.forceRealtime = forceRealtime;

		preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
		portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
		tickerService = ServiceRegistry.getInstance().getService(EmbeddedViewService.class);

		orderBookModel = new SimpleGetOrderBookModel(forceRealtime, false);
		orderBookRealtimeModel = new SimpleGetOrderBookModel(forceRealtime, true);
		positionModel = new SimpleRefreshPositionPriceModel(forceRealtime, false);
		positionRealtimeModel = new SimpleRefreshPositionPriceModel(forceRealtime, true);

		positionModel.register(modelListener);
		positionRealtimeModel.register(modelListener);
	}

	public void refresh() {
		refreshAll(false);
	}

	/**
	 * Order books load only when forceRealtime is set or isCnLegacy returns true, and only on a
	 * non-excluding refresh, so timer ticks (exclude true) never touch them and the flag passed on
	 * is always false.
	 */
	private void refreshOrderBooks(boolean exclude) {
		if (forceRealtime || BaseApplication.instance.isCnLegacy()) {
			if (!exclude) {
				orderBookModel.setExcludeDelayed(exclude);
				orderBookModel.refresh();
				orderBookRealtimeModel.setExcludeDelayed(exclude);
				orderBookRealtimeModel.refresh();
			}
		}
	}

	private void refreshAll(boolean exclude) {
		// A refresh within 400 ms of the previous one is dropped; for example refresh() at 10,000
		// ms followed by a timer tick at 10,300 ms runs only the first.
		if (System.currentTimeMillis() - lastRefreshTime < 400) {
			return;
		}
		lastRefreshTime = System.currentTimeMillis();

		refreshOrderBooks(exclude);

		positionModel.setExcludeDelayed(exclude);
		positionModel.refresh();
		positionRealtimeModel.setExcludeDelayed(exclude);
		positionRealtimeModel.refresh();
	}

	public void subscribe() {
		subscribeTickerIds(false);
	}

	/**
	 * Entries with an empty ticker id are dropped; if loadTickers returns nothing, setTags is not
	 * called and the previous subscription stays in place.
	 */
	public void subscribeTickerIds(boolean all) {
		List<PortfolioTicker> tickers = loadTickers(all);
		if (!CollectionUtils.isEmpty(tickers)) {
			List<String> list = new ArrayList<>();
			for (PortfolioTicker holding : tickers) {
				if (!CollectionUtils.isEmpty(holding.getTickerId())) {
					list.add(holding.getTickerId());
				}
			}
			tickerService.setTags(list);
		}
	}

	/**
	 * The first price refresh waits a full interval rather than running now, and the first
	 * subscription renewal comes after 60 s.
	 */
	public void start() {
		running = true;
		if (getRefreshInterval() > 1000) {
			realPriceHandler.sendEmptyMessageDelayed(100, getRefreshInterval());
		}
		subscribeHandler.sendEmptyMessageDelayed(102, TimeUnit.SECONDS.toMillis(60));
	}

	public void stop() {
		running = false;
		realPriceHandler.removeCallbacksAndMessages(null);
		subscribeHandler.removeCallbacksAndMessages(null);
	}


	/**
	 * Converts the preference index to milliseconds: 1 becomes 20,000, 2 becomes -1, and any other
	 * value passes through unchanged, so only results above 1000 lead to polling and values such
	 * as 0 or 500 also disable it.
	 */
	private int getRefreshInterval() {

		// 1-20秒，2-不轮询，其他值直接作为间隔
		int index = preferenceService.getIndex();
		if (index == 2) {
			index = -1;
		} else if (index == 1) {
			index = (int) requestQuoteDelayMills;
		}

		return index;
	}


	private class SimpleRefreshPositionPriceModel extends AbstractRefreshPositionPriceModel {
		public SimpleRefreshPositionPriceModel(boolean forceRealtime, boolean isRealtime) {
			super(forceRealtime, isRealtime);
		}

		@Override
		public List<PortfolioTicker> getTickers() {
			return portfolioService.getPortfolioTickers(listType);
		}

		@Override
		public void onQuotesLoaded(List<TickerQuote> list, boolean more, boolean exclude) {
			portfolioService.updateQuotes(list, exclude, listType, more);
		}
	}

	private class SimpleGetOrderBookModel extends AbstractGetOrderBookModel {

		public SimpleGetOrderBookModel(boolean forceRealtime, boolean isRealtime) {
			super(forceRealtime, isRealtime);
		}

		@Override
		public List<PortfolioTicker> getTickers() {
			return portfolioService.getPortfolioTickers(listType);
		}

		@Override
		public void onOrderBookLoaded(List<OrderBookItem> list, boolean more, boolean exclude) {
			portfolioService.updateOrderBooks(list, exclude, listType);
		}
	}

	public abstract List<PortfolioTicker> loadTickers(boolean all);
}
