/*
 * Renders a home-screen app widget that shows one portfolio's tickers a page at a time through
 * RemoteViews. The system callbacks pass widget ids to WidgetDataManager. The static updateView
 * then builds each widget's views from per-widget data that WidgetDataManager keeps (portfolio id,
 * theme, sort key and sync flag) and from the tickers that PortfolioService returns. When no
 * portfolio is stored or its data cannot be loaded, updateErrorView draws an empty state instead.
 * Taps go through PendingIntents: ticker rows and the title open app screens, the settings area
 * opens the config activity, the page buttons go to StocksAppWidgetBroadcast, and the sync area
 * starts StocksAppWidgetService.
 */
package org.quadarix.stocks.widget.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.talvidor.accountmodule.provider.DeviceInfoProvider;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.ListUtils;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.ktx.permission.BundleKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.Logger2;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.quadarix.stocks.R;
import org.quadarix.stocks.widget.data.WidgetDataManager;
import org.quadarix.stocks.widget.activity.StocksAppWidgetPageConfigActivity;
import org.quadarix.stocks.widget.broadcast.StocksAppWidgetBroadcast;
import org.quadarix.stocks.widget.service.StocksAppWidgetService;
import org.quadarix.stocks.widget.util.PageCalculator;
import org.quadarix.stocks.widget.util.WidgetUtils;

/**
 * The drawing methods are static, so they need only a Context, an AppWidgetManager and a widget
 * id, not a provider instance.
 */
public class StocksAppWidgetProvider extends AppWidgetProvider {

	private static final String logTag = "StocksAppWidgetProvider";


	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		// Drops the per-widget data that WidgetDataManager holds for the removed ids.
		WidgetDataManager.removeWidgets(appWidgetIds);
		Logger.debug(logTag, "onDeleted  appWidgetIds " + Arrays.toString(appWidgetIds));
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		Logger.debug(logTag, "onDisabled  appWidgetIds ");

	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		Logger.debug(logTag, "onEnabled   ");
	}


	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// A null array is replaced with every id bound to this provider, so the refresh then
		// covers all of its placed widgets.
		if (appWidgetIds == null) {
			ComponentName widget = new ComponentName(context, StocksAppWidgetProvider.class);
			appWidgetIds = appWidgetManager.getAppWidgetIds(widget);
		}
		Logger.debug(logTag, "onUpdate  appWidgetIds " + Arrays.toString(appWidgetIds));

		// Redrawing is handed to WidgetDataManager rather than done here; updateView is the method
		// that renders a single widget id.
		WidgetDataManager.updateWidgets(context, appWidgetIds);
	}

	/**
	 * Builds and pushes the full view tree for one widget. It first checks the stored portfolio
	 * id, the service and the portfolio info, and falls back to the error view if any is missing.
	 * It then picks the theme layout, binds the title and click targets, sorts and pages the
	 * tickers, and sets the sync control last. Any exception, such as a non-numeric portfolio id
	 * in parseInt, is logged by the catch. The widget then keeps what it showed before, because
	 * updateAppWidget is never reached.
	 */
	public static void updateView(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		try {
			Logger.debug(logTag, "updateView  start   appWidgetId : " + appWidgetId);
			if (appWidgetManager == null) {
				return;
			}

			String portfolioId = WidgetDataManager.getWidgetPortfolioId(appWidgetId);

			// An empty or missing portfolio id goes straight to the error view, before any service
			// lookup.
			boolean emptyPortfolio = StringUtils.isEmpty(portfolioId);
			if (emptyPortfolio) {
				updateErrorView(context, appWidgetManager, appWidgetId);
				return;
			}
			PortfolioService portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
			if (portfolioService == null) {
				updateErrorView(context, appWidgetManager, appWidgetId);
				return;
			}
			PortfolioInfo wbPortfolio = portfolioService.getPortfolioInfo(Integer.parseInt(portfolioId));

			if (wbPortfolio == null) {
				updateErrorView(context, appWidgetManager, appWidgetId);
				return;
			}
			Logger.debug(logTag, "updateView  start   wbPortfolio : " + wbPortfolio.toString());
			int theme = WidgetDataManager.getWidgetTheme(appWidgetId);
			RemoteViews views = createRemoteViews(context, theme);
			// With no title, the name text falls back to a string resource, and neither the title
			// nor the timestamp gets a click target.
			if (!TextUtils.isEmpty(wbPortfolio.getTitle())) {
				views.setTextViewText(R.id.widget_text_portfolio, wbPortfolio.getTitle());
				PendingIntent pageIntent = getPortfolioIntent(context, portfolioId);
				views.setOnClickPendingIntent(R.id.widget_text_portfolio, pageIntent);
				views.setOnClickPendingIntent(R.id.widget_last_update_static, pageIntent);
			} else {
				views.setTextViewText(R.id.widget_text_portfolio, context.getText(R.string.Android_widget_title_delete));
			}

			// The settings area is bound before the ticker branches, so both the list and the
			// empty state can open the config screen.
			views.setOnClickPendingIntent(R.id.ll_setting, getConfigIntent(context, appWidgetId));

			List<PortfolioTicker> portfolioTickers = portfolioService.getPortfolioTickers(portfolioId);
			PageCalculator pageConfig = new PageCalculator();
			if (!CollectionUtils.isEmpty(portfolioTickers)) {
				// A missing or unparsable sort key falls back to order 0.
				int sortIndex = StringUtils.parseInt(WidgetDataManager.getWidgetSortKey(appWidgetId), 0);

				// Sorting happens before paging, so page boundaries follow the widget's chosen
				// order.
				ListUtils.sortByOrder(portfolioTickers, sortIndex);

				// fill in widget view
				int total = portfolioTickers.size();
				int pageIndex = pageConfig.getPageIndex(appWidgetId, total);
				int pageSize = pageConfig.getPageSize();
				Logger2.debug(logTag, "portfolioId=" + portfolioId + ";appWidgetId=" + appWidgetId + ";total=" + total + ";pageIndex=" + pageIndex + ";pageSize=" + pageSize);

				if (total > 0) {
					// Up to five row slots are filled from the start index. Slot j shows ticker
					// index+j only while that index is below total and j is below the page size;
					// every other slot is hidden. For example, with 12 tickers, a page size of 5
					// and a start index of 10, slots 0 and 1 show tickers 10 and 11, and slots 2
					// to 4 are hidden.
					int index = pageConfig.getStartIndex(pageIndex, total);
					int j = 0;
					while (j < 5) {
						if (index < total && j < pageSize) {
							bindItemView(context, views, j, portfolioTickers.get(index), theme);
						} else {
							hideItemView(views, j);
						}
						index++;
						j++;
					}
				}

				// Shows the paging controls, title and timestamp and hides the empty-state views,
				// the reverse of what the empty branch below sets.
				views.setViewVisibility(R.id.widget_btn_prev_static, View.VISIBLE);
				views.setViewVisibility(R.id.widget_btn_next_static, View.VISIBLE);
				views.setViewVisibility(R.id.widget_text_page_static, View.VISIBLE);

				views.setViewVisibility(R.id.widget_text_portfolio, View.VISIBLE);
				views.setViewVisibility(R.id.widget_last_update_static, View.VISIBLE);
				views.setViewVisibility(R.id.ll_empty, View.GONE);
				views.setViewVisibility(R.id.title_no_stock, View.GONE);


				// The timestamp is the time of this render in the device's default time zone, not
				// a time taken from the ticker data.
				views.setTextViewText(R.id.widget_last_update_static, WidgetUtils.formatTime(new Date(System.currentTimeMillis()), TimeZone.getDefault()));

				// set page button action
				views.setOnClickPendingIntent(R.id.widget_btn_prev_static, getPageIntent(context, appWidgetId, R.id.widget_btn_prev_static));
				// Like the previous button, this one gets its own PendingIntent, because
				// getPageIntent puts the button id into the intent data.
				views.setOnClickPendingIntent(R.id.widget_btn_next_static, getPageIntent(context, appWidgetId, R.id.widget_btn_next_static));
				// The page label is 1-based: pageIndex 0 with three pages reads "1/3".
				int showPageIndex = total == 0 ? 0 : pageIndex + 1;
				views.setTextViewText(R.id.widget_text_page_static, showPageIndex + "/" + pageConfig.getPageCount(total));

				views.setViewVisibility(R.id.sync_layout, View.VISIBLE);
			} else {
				// With no tickers, every row layout is set GONE rather than INVISIBLE, the app
				// name and empty text take their place, and the paging controls stay INVISIBLE.
				int len = WidgetUtils.ThemeIds.itemLayoutIds.length;
				// 先将所有的item隐藏
				for (int i = 0; i < len; i++) {
					views.setViewVisibility(WidgetUtils.ThemeIds.itemLayoutIds[i], View.GONE);
				}
				views.setViewVisibility(R.id.ll_empty, View.VISIBLE);
				views.setViewVisibility(R.id.title_no_stock, View.VISIBLE);
				views.setTextViewText(R.id.title_no_stock, context.getString(R.string.app_name));
				views.setViewVisibility(R.id.widget_empty, View.VISIBLE);
				views.setTextViewText(R.id.widget_empty, context.getString(R.string.Android_empty_view_text));

				views.setViewVisibility(R.id.widget_last_update_static, View.GONE);
				views.setViewVisibility(R.id.widget_text_portfolio, View.GONE);
				views.setViewVisibility(R.id.widget_btn_prev_static, View.INVISIBLE);
				views.setViewVisibility(R.id.widget_btn_next_static, View.INVISIBLE);
				views.setViewVisibility(R.id.widget_text_page_static, View.INVISIBLE);
			}

			// The sync click is bound first and then cleared while a sync is running. A tap during
			// a sync therefore does nothing, and the progress bar replaces the button.
			views.setOnClickPendingIntent(R.id.rl_syn, getSyncIntent(context, appWidgetId));
			if (WidgetDataManager.isSyncing(appWidgetId)) {
				views.setOnClickPendingIntent(R.id.rl_syn, null);
				views.setViewVisibility(R.id.progressBar_sync, View.VISIBLE);
				views.setViewVisibility(R.id.btn_sync, View.GONE);
			} else {
				views.setViewVisibility(R.id.progressBar_sync, View.GONE);
				views.setViewVisibility(R.id.btn_sync, View.VISIBLE);
			}
			appWidgetManager.updateAppWidget(appWidgetId, views);

		} catch (Exception e) {
			Logger2.exception(logTag, e);
		}
		Logger.debug(logTag, "updateView  end   appWidgetId : " + appWidgetId);
	}

	private static void bindItemView(Context context, RemoteViews views, int i, PortfolioTicker t, int theme) {

		// Row i uses the i-th entry of each ThemeIds id array, so i must be below their lengths;
		// updateView passes 0 to 4.
		views.setTextViewText(WidgetUtils.ThemeIds.exchangeTextIds[i], t.getDisExchangeCode());
		// For options, the display symbol is the title line and the ticker name is the subtitle;
		// other tickers use the reverse.
		if (t.isOption()) {
			views.setTextViewText(WidgetUtils.ThemeIds.subtitleTextIds[i], t.getTickerName());
			views.setTextViewText(WidgetUtils.ThemeIds.titleTextIds[i], t.getDisSymbol());
		} else {
			views.setTextViewText(WidgetUtils.ThemeIds.titleTextIds[i], t.getTickerName());
			views.setTextViewText(WidgetUtils.ThemeIds.subtitleTextIds[i], t.getDisSymbol());
		}
		views.setTextViewText(WidgetUtils.ThemeIds.priceTextIds[i], NumberUtils.formatOrDefault(t.getCurrentPrice(), "--"));
		// Sets the normal change text first. The status checks below may then overwrite its text
		// and color, so they must stay after this call.
		setChangeTextView(views, theme, t.getPriceChange(), t.getPriceChangePercent(), i);
		// ticker status codes replace the change text for options and warrants
		try {
			// Each matching status sets text and color together, using theme color 0. A failure in
			// this block only prints a stack trace, and the row is still shown and bound below.
			if (t.isOption()) {
				if (7 == ColorUtils.getTickerStatus(t)) {
					views.setTextColor(WidgetUtils.ThemeIds.changeTextIds[i], ColorUtils.getThemeColor(BaseApplication.instance, 0, theme));
					views.setTextViewText(WidgetUtils.ThemeIds.changeTextIds[i], context.getString(org.quadarix.stocks.za.R.string.GGXQ_Option_List_1129));
				} else if (8 == ColorUtils.getTickerStatus(t)) {
					views.setTextColor(WidgetUtils.ThemeIds.changeTextIds[i], ColorUtils.getThemeColor(BaseApplication.instance, 0, theme));
					views.setTextViewText(WidgetUtils.ThemeIds.changeTextIds[i], context.getString(org.quadarix.stocks.za.R.string.GGXQ_Option_List_1128));

				}
			}

			if (t.isWarrant()) {
				if (10 == ColorUtils.getTickerStatus(t)) {
					views.setTextColor(WidgetUtils.ThemeIds.changeTextIds[i], ColorUtils.getThemeColor(BaseApplication.instance, 0, theme));
					views.setTextViewText(WidgetUtils.ThemeIds.changeTextIds[i], context.getString(com.talvidor.ticker.R.string.GGXQ_SY_PK_221_1087));
				} else if (11 == ColorUtils.getTickerStatus(t)) {
					views.setTextColor(WidgetUtils.ThemeIds.changeTextIds[i], ColorUtils.getThemeColor(BaseApplication.instance, 0, theme));
					views.setTextViewText(WidgetUtils.ThemeIds.changeTextIds[i], context.getString(org.quadarix.stocks.za.R.string.GGXQ_SY_PK_221_1088));

				} else if (9 == ColorUtils.getTickerStatus(t)) {
					views.setTextColor(WidgetUtils.ThemeIds.changeTextIds[i], ColorUtils.getThemeColor(BaseApplication.instance, 0, theme));
					views.setTextViewText(WidgetUtils.ThemeIds.changeTextIds[i], context.getString(org.quadarix.stocks.za.R.string.GGXQ_SY_PK_221_1098));

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		views.setViewVisibility(WidgetUtils.ThemeIds.itemLayoutIds[i], View.VISIBLE);
		// The ticker's PendingIntent is built outside the guarded block. If a non-numeric ticker
		// id makes Integer.valueOf throw in getStockIntent, the exception reaches updateView's
		// catch and that whole update is abandoned.
		views.setOnClickPendingIntent(WidgetUtils.ThemeIds.itemLayoutIds[i], getStockIntent(context, t));
		// The delay badge shows only for tickers flagged isHkDelayed; its image then depends on
		// theme and language.
		views.setViewVisibility(WidgetUtils.ThemeIds.delayImageIds[i], t.isHkDelayed() ? View.VISIBLE : View.GONE);
		if (t.isHkDelayed()) {
			String language = DeviceInfoProvider.getInstance().getLanguage();
			// Themes 1 and 3 count as light, matching the light layouts in createRemoteViews. The
			// language codes "zh" and "zh-hant" get the zh images, and every other language gets
			// the en ones.
			boolean lightTheme = theme == 1 || theme == 3;
			if (lightTheme) {
				if ("zh".equals(language) || "zh-hant".equals(language)) {
					views.setImageViewResource(WidgetUtils.ThemeIds.delayImageIds[i], org.quadarix.stocks.za.R.drawable.iv_delay_zh_light);
				} else {
					views.setImageViewResource(WidgetUtils.ThemeIds.delayImageIds[i], org.quadarix.stocks.za.R.drawable.iv_delay_en_light);
				}
			} else {
				if ("zh".equals(language) || "zh-hant".equals(language)) {
					views.setImageViewResource(WidgetUtils.ThemeIds.delayImageIds[i], org.quadarix.stocks.za.R.drawable.iv_delay_zh_dark);
				} else {
					views.setImageViewResource(WidgetUtils.ThemeIds.delayImageIds[i], org.quadarix.stocks.za.R.drawable.iv_delay_en_dark);
				}
			}
		}
	}

	private static PendingIntent getPortfolioIntent(Context context, String portfolioId) {
		// A random request code gives each render a fresh PendingIntent identity instead of
		// matching one from an earlier update.
		Intent homeIntent = JumpRouter.buildIntent(ActionCollection.portfolioRoute(portfolioId), context, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), homeIntent, BundleKt.immutablePendingIntentFlags());
	}

	private static PendingIntent getHomeIntent(Context context) {
		Intent intent = JumpRouter.buildIntent(ActionCollection.homeRoute(), context, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// A null intent from JumpRouter yields a null PendingIntent, which updateErrorView checks
		// before binding the title.
		if (intent != null) {

			return PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent, BundleKt.immutablePendingIntentFlags());
		} else {
			return null;
		}
	}

	private static PendingIntent getStockIntent(Context context, PortfolioTicker t) {

		TickerData tickerData = new TickerData(t);
		// The request code is the ticker id as an int, or -1 when the id is empty, so request
		// codes keep different tickers' PendingIntents apart.
		return PendingIntent.getActivity(context,
				TextUtils.isEmpty(t.getTickerId()) ? -1 : Integer.valueOf(t.getTickerId()),
				JumpRouter.buildIntent(ActionCollection.toRouteUrl(ActionCollection.tickerDetailUrl(tickerData), false), context, Intent.FLAG_ACTIVITY_CLEAR_TOP),
				BundleKt.immutablePendingIntentFlags());
	}

	private static PendingIntent getConfigIntent(Context context, int appWidgetId) {
		Intent intent = new Intent(context, StocksAppWidgetPageConfigActivity.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// The widget id serves as the request code and is passed as the standard extra, so each
		// widget opens the config screen for itself.
		return PendingIntent.getActivity(context, appWidgetId, intent, BundleKt.immutablePendingIntentFlags());
	}


	private static PendingIntent getSyncIntent(Context context, int appWidgetId) {
		Intent intent = new Intent(context, StocksAppWidgetService.class);
		intent.setAction("org.quadarix.stocks.action.ACTION_SINGLE_SYNC_WIDGET");
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		//带有appWidgetId的action不能复用PendingIntent，将intent的uri设为data，确保每一个widget都有自己的syncIntent
		intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
		PendingIntent pendingIntent = null;

		// From Android O the sync service is started as a foreground service; older versions use a
		// plain service start. Both use request code 0, so the per-widget data set above is what
		// separates widgets.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			pendingIntent = PendingIntent.getForegroundService(context, 0, intent, BundleKt.immutablePendingIntentFlags());
		} else {

			pendingIntent = PendingIntent.getService(context, 0, intent, BundleKt.immutablePendingIntentFlags());

		}
		return pendingIntent;
	}


	private static PendingIntent getPageIntent(Context context, int appWidgetId, int id) {
		Logger2.error(logTag, "getPageIntent appWidgetId = " + appWidgetId);
		Intent playIntent = new Intent();
		playIntent.setClass(context, StocksAppWidgetBroadcast.class);
		playIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);

		// The request code is always 0, so the data URI is what tells these PendingIntents apart.
		// It is "custom:", then the button view id, a slash and the widget id, for example
		// "custom:<id>/42" for widget 42. This keeps each button of each widget distinct.
		playIntent.setData(Uri.parse("custom:" + id + "/" + appWidgetId));

		return PendingIntent.getBroadcast(context, 0, playIntent, BundleKt.immutablePendingIntentFlags());
	}

	private static void setChangeTextView(RemoteViews views, int theme, String valueChange, String valueChangePrecent, int pos) {
		Logger2.error(logTag, "setIncreaseTextView changeValue = " + valueChange + ", changePrecent = " + valueChangePrecent + ", position = " + pos);
		// The first color of the pair covers zero, positive, empty or null changes. The second is
		// used only when the trimmed raw change starts with "-", as in "-0.35". The color follows
		// the raw string, not the formatted one.
		int[] resolveColors = WidgetUtils.getChangeColors(theme);
		int increaseTextColor = resolveColors[0];
		if (!TextUtils.isEmpty(valueChange)) {
			if (valueChange.trim().startsWith("-")) {
				increaseTextColor = resolveColors[1];
			}
		}

		String changeStrAfterFormat = NumberUtils.formatChange(valueChange);
		String changePrecentAfterFormat = NumberUtils.formatPercent(valueChangePrecent);
		views.setTextColor(WidgetUtils.ThemeIds.changeTextIds[pos], increaseTextColor);
		// Change and percent go on two lines of the same text view.
		views.setTextViewText(WidgetUtils.ThemeIds.changeTextIds[pos], changeStrAfterFormat + "\n" + changePrecentAfterFormat);
	}

	private static void hideItemView(RemoteViews view, int i) {
		// INVISIBLE keeps the slot's space, so the rows of a short last page stay in place. The
		// null click handler leaves the blank slot without a tap action.
		view.setViewVisibility(WidgetUtils.ThemeIds.itemLayoutIds[i], View.INVISIBLE);
		view.setOnClickPendingIntent(WidgetUtils.ThemeIds.itemLayoutIds[i], null);
	}

	private static void updateErrorView(Context context, AppWidgetManager mAppWidgetManager, int appWidgetId) {
		Logger.debug(logTag, "updateErrorView  appWidgetId : " + appWidgetId);
		// Draws the same empty state as the no-ticker branch of updateView, in the widget's own
		// theme. It also binds the app title to the app's home route and puts the sync action on
		// btn_sync rather than rl_syn.
		int theme = WidgetDataManager.getWidgetTheme(appWidgetId);
		RemoteViews views = createRemoteViews(context, theme);
		int len = WidgetUtils.ThemeIds.itemLayoutIds.length;
		for (int i = 0; i < len; i++) {
			views.setViewVisibility(WidgetUtils.ThemeIds.itemLayoutIds[i], View.GONE);
		}
		views.setViewVisibility(R.id.ll_empty, View.VISIBLE);
		views.setViewVisibility(R.id.title_no_stock, View.VISIBLE);

		views.setTextViewText(R.id.title_no_stock, context.getString(R.string.app_name));
		views.setViewVisibility(R.id.widget_empty, View.VISIBLE);
		views.setTextViewText(R.id.widget_empty, context.getString(R.string.Android_empty_view_text));

		views.setViewVisibility(R.id.widget_last_update_static, View.GONE);
		views.setViewVisibility(R.id.widget_text_portfolio, View.GONE);
		views.setViewVisibility(R.id.widget_btn_prev_static, View.INVISIBLE);
		views.setViewVisibility(R.id.widget_btn_next_static, View.INVISIBLE);
		views.setViewVisibility(R.id.widget_text_page_static, View.INVISIBLE);

		if (getHomeIntent(context) != null) {
			views.setOnClickPendingIntent(R.id.title_no_stock, getHomeIntent(context));
		}
		views.setOnClickPendingIntent(R.id.btn_sync, getSyncIntent(context, appWidgetId));
		views.setOnClickPendingIntent(R.id.ll_setting, getConfigIntent(context, appWidgetId));

		mAppWidgetManager.updateAppWidget(appWidgetId, views);
	}

	private static RemoteViews createRemoteViews(Context context, int theme) {
		RemoteViews views = null;
		// Only themes 0 to 3 map to a layout, and any other theme value leaves views null. For
		// each of them, a longer screen side of at most 430 dp picks the 320x240 layout, and
		// anything larger picks the 856x480 one.
		int sizeLevel = getScreenSizeLevel(context);
		switch (theme) {
			case 1:
			case 3:
				views = new RemoteViews(context.getPackageName(), sizeLevel <= 430 ? R.layout.appwidget_4x3_320x240_light : R.layout.appwidget_4x3_856x480_light);
				break;
			case 0:
				views = new RemoteViews(context.getPackageName(), sizeLevel <= 430 ? R.layout.appwidget_4x3_320x240_dark : R.layout.appwidget_4x3_856x480_dark);
				break;
			case 2:
				views = new RemoteViews(context.getPackageName(), sizeLevel <= 430 ? R.layout.appwidget_4x3_320x240_black : R.layout.appwidget_4x3_856x480_black);
				break;
		}

		return views;
	}

	private static int getDisplayHeight(Context context) {
		return context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
	}

	private static int getDisplayWidth(Context context) {
		return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
	}

	private static int getScreenSizeLevel(Context context) {
		// Takes the longer of height and width in pixels and converts it to dp, so the level is
		// the same in portrait and landscape. For example, a 1080x2400 px display gives the dp
		// value of 2400 px.
		int val = getDisplayHeight(context) > getDisplayWidth(context) ? getDisplayHeight(context) : getDisplayWidth(context);
		return (int) ScreenUtils.pxToDp(context, val);
	}
}
