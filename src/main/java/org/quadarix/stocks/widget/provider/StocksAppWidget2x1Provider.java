/*
 * Renders the 2x1 single-ticker widget. Platform callbacks pass widget ids on to
 * WidgetDataManager, while the static updateView builds one widget's RemoteViews: it reads the
 * ticker key stored for the id, resolves it through PortfolioService, picks a layout by the
 * widget's theme, fills in name, code, price and change, and adds two click targets, one opening
 * the ticker detail screen and one sending a single-sync request to StocksAppWidget2x1Service. A
 * missing key, service or ticker shows showErrorView's message layout instead. Theme numbers
 * select both the layout and the delay icon, so those two mappings must agree.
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

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.ktx.permission.BundleKt;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.accountmodule.provider.DeviceInfoProvider;
import com.talvidor.networkapi.logging.Logger;

import java.util.Arrays;

import org.quadarix.stocks.R;
import org.quadarix.stocks.widget.data.WidgetDataManager;
import org.quadarix.stocks.widget.util.WidgetUtils;
import org.quadarix.stocks.widget.service.StocksAppWidget2x1Service;

public class StocksAppWidget2x1Provider extends AppWidgetProvider {

    private final static String TAG = StocksAppWidget2x1Provider.class.getSimpleName();

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Each deleted id is passed on to WidgetDataManager.removeWidgets; the provider keeps no
        // per-widget state of its own.
        WidgetDataManager.removeWidgets(appWidgetIds);
        Logger.d(TAG, "onDeleted  appWidgetIds " + Arrays.toString(appWidgetIds));
    }


    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Logger.d(TAG, "onDisabled  ");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        //appWidgetIds 为null视作用户全量执行 AppWidgetProvider onUpdate() 逻辑
        if (appWidgetIds == null) {
            // Only instances bound to this provider class are collected, so widgets of other
            // providers are left as they are.
            appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, StocksAppWidget2x1Provider.class));
        }

        Logger.d(TAG, "onUpdate  appWidgetIds " + Arrays.toString(appWidgetIds));
        // onUpdate builds no views itself; refreshing the listed ids is left to
        // WidgetDataManager.updateWidgets.
        WidgetDataManager.updateWidgets(context, appWidgetIds);

    }


    /**
     * Builds and pushes the whole view of one widget. Each failed lookup before the ticker is
     * found goes through showErrorView, except a null manager, which returns without drawing
     * anything because no view could be pushed. Any exception thrown while building, including
     * from the helpers below, is caught and logged, so the widget keeps whatever it last showed.
     */
    public static void updateView(final Context context, final AppWidgetManager appWidgetManager, int appWidgetId) {
        try {
            Logger.d(TAG, "updateView  start  appWidgetId : " + appWidgetId);
            if (appWidgetManager == null) {
                return;
            }

            String tickerId = WidgetDataManager.getPositionKey(appWidgetId);
            // An id with no stored ticker key gets the empty-view text, the same message used when
            // the portfolio service is unavailable; only an unresolved key gets its own message.
            if (StringUtils.isEmpty(tickerId)) {
                showErrorView(context, appWidgetManager, R.string.Android_empty_view_text, appWidgetId);
                return;
            }

            PortfolioService positionService = ServiceRegistry.getInstance().getService(PortfolioService.class);
            if (positionService == null) {
                showErrorView(context, appWidgetManager, R.string.Android_empty_view_text, appWidgetId);
                return;
            }

            PortfolioTicker position = positionService.getTickerByKey(tickerId);
            if (position == null) {
                showErrorView(context, appWidgetManager, R.string.Android_widget_position_noexist, appWidgetId);
                return;
            }

            Logger.e(TAG, "updateView  start  wbPosition : " + position.toString());
            int theme = WidgetDataManager.getWidgetTheme(appWidgetId);
            RemoteViews remoteViews = createRemoteViews(context, theme);

            // A fresh RemoteViews starts from the layout's defaults, so each visibility is set
            // explicitly as the inverse of showErrorView: data views shown, the no-stocks panel
            // hidden. ll_update_time stays hidden on this path in every case.
            remoteViews.setViewVisibility(R.id.widget_sync_layout, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_stocks_code, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_last_updated, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_current_price, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_change_value, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_change_percentage, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.rl_no_stocks, View.GONE);
            remoteViews.setViewVisibility(R.id.ll_update_time, View.GONE);

            //期权：名称与代码的显示位置互换
            if (position.isOption()) {//期权
                // Both branches fall back to "--" when the name or display exchange code is empty;
                // only the target slots differ.
                String optionName = TextUtils.isEmpty(position.getTickerName()) ? "--" : position.getTickerName();
                remoteViews.setTextViewText(R.id.widget_stocks_code, optionName);
                String optionCode = TextUtils.isEmpty(position.getDisExchangeCode()) ? "--" : position.getDisExchangeCode();
                remoteViews.setTextViewText(R.id.widget_stocks_name, optionCode);
            } else {//其他
                String optionName = TextUtils.isEmpty(position.getTickerName()) ? "--" : position.getTickerName();
                remoteViews.setTextViewText(R.id.widget_stocks_name, optionName);
                String optionCode = TextUtils.isEmpty(position.getDisExchangeCode()) ? "--" : position.getDisExchangeCode();
                remoteViews.setTextViewText(R.id.widget_stocks_code, optionCode);
            }

            remoteViews.setTextViewText(R.id.widget_current_price, NumberUtils.valueOrDefault((Object) position.getCurrentPrice(), "--"));

            // applyChangeStyle must run before the status checks below, because those overwrite
            // the change text and color for some option and warrant statuses; in the reverse order
            // the plain change figures would win.
            applyChangeStyle(remoteViews, theme, position.getPriceChange(), position.getPriceChangePercent());

            //期权状态
            if (position.isOption()) {
                // For options, status 7 or 8 from ColorUtils.getTickerStatus replaces the change
                // figure with that status's string, hides the percentage and colors the text with
                // theme color 0 instead of the color picked from the change sign. Any other status
                // keeps what applyChangeStyle set.
                if (7 == ColorUtils.getTickerStatus(position)) {
                    remoteViews.setViewVisibility(R.id.widget_change_percentage, View.GONE);
                    remoteViews.setTextViewText(R.id.widget_change_value, context.getString(org.quadarix.stocks.za.R.string.GGXQ_Option_List_1129));
                    remoteViews.setTextColor(R.id.widget_change_value, ColorUtils.getThemeColor(BaseApplication.instance, 0, theme));
                } else if (8 == ColorUtils.getTickerStatus(position)) {
                    remoteViews.setViewVisibility(R.id.widget_change_percentage, View.GONE);
                    remoteViews.setTextViewText(R.id.widget_change_value, context.getString(org.quadarix.stocks.za.R.string.GGXQ_Option_List_1128));
                    remoteViews.setTextColor(R.id.widget_change_value, ColorUtils.getThemeColor(BaseApplication.instance, 0, theme));
                }
            }

            //权证状态
            if (position.isWarrant()) {
                // Warrants follow the same pattern for statuses 10, 11 and 9, each with its own
                // string; a ticker that is both option and warrant ends with this block's result
                // because it runs last.
                if (10 == ColorUtils.getTickerStatus(position)) {
                    remoteViews.setViewVisibility(R.id.widget_change_percentage, View.GONE);
                    remoteViews.setTextViewText(R.id.widget_change_value, context.getString(com.talvidor.ticker.R.string.GGXQ_SY_PK_221_1087));
                    remoteViews.setTextColor(R.id.widget_change_value, ColorUtils.getThemeColor(BaseApplication.instance, 0, theme));
                } else if (11 == ColorUtils.getTickerStatus(position)) {
                    remoteViews.setViewVisibility(R.id.widget_change_percentage, View.GONE);
                    remoteViews.setTextViewText(R.id.widget_change_value, context.getString(org.quadarix.stocks.za.R.string.GGXQ_SY_PK_221_1088));
                    remoteViews.setTextColor(R.id.widget_change_value, ColorUtils.getThemeColor(BaseApplication.instance, 0, theme));
                } else if (9 == ColorUtils.getTickerStatus(position)) {
                    remoteViews.setViewVisibility(R.id.widget_change_percentage, View.GONE);
                    remoteViews.setTextViewText(R.id.widget_change_value, context.getString(org.quadarix.stocks.za.R.string.GGXQ_SY_PK_221_1098));
                    remoteViews.setTextColor(R.id.widget_change_value, ColorUtils.getThemeColor(BaseApplication.instance, 0, theme));
                }
            }

            // 跳转行情详情
            remoteViews.setOnClickPendingIntent(R.id.widget_layout, getActivityPendingIntent(context, position));

            boolean isHkDelay = position.isHkDelayed();
            if (isHkDelay) {
                //按主题和语言设置延时标记图标
                String accountName = DeviceInfoProvider.getInstance().getLanguage();
                // Themes 1 and 3 are the ones createRemoteViews maps to the light layout, so they
                // get the light icon; 0, 2 and any other theme get the dark one. Only the exact
                // codes "zh" and "zh-hant" pick the Chinese icon, so "en" or "zh-CN" picks the
                // English one.
                if (theme == 1 || theme == 3) {
                    if ("zh".equals(accountName) || "zh-hant".equals(accountName)) {
                        remoteViews.setImageViewResource(R.id.widget_delay_icon, org.quadarix.stocks.za.R.drawable.iv_delay_zh_light);
                    } else {
                        remoteViews.setImageViewResource(R.id.widget_delay_icon, org.quadarix.stocks.za.R.drawable.iv_delay_en_light);
                    }
                } else {
                    if ("zh".equals(accountName) || "zh-hant".equals(accountName)) {
                        remoteViews.setImageViewResource(R.id.widget_delay_icon, org.quadarix.stocks.za.R.drawable.iv_delay_zh_dark);
                    } else {
                        remoteViews.setImageViewResource(R.id.widget_delay_icon, org.quadarix.stocks.za.R.drawable.iv_delay_en_dark);
                    }
                }
            }

           //手工刷新数据
            remoteViews.setOnClickPendingIntent(R.id.btn_sync, getServicePendingIntent(context, appWidgetId));

            //刷新数据按钮状态
            boolean isSyncing = WidgetDataManager.isSyncing(appWidgetId);
            // Exactly one of progress bar and sync button is visible: while WidgetDataManager
            // reports this id as syncing the button is gone, so it cannot be tapped again until a
            // later updateView redraws it.
            if (isSyncing) {
                remoteViews.setViewVisibility(R.id.progressBar_sync, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.btn_sync, View.GONE);
            } else {
                remoteViews.setViewVisibility(R.id.progressBar_sync, View.GONE);
                remoteViews.setViewVisibility(R.id.btn_sync, View.VISIBLE);
            }

            // updateAppWidget replaces the widget's whole view with this RemoteViews, so
            // everything the widget should show must be set above.
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);

            Logger.d(TAG, "updateView  end  appWidgetId : " + appWidgetId);
        } catch (Exception e) {
            Logger.e(TAG, "", e);
        }
    }

    /**
     * Builds the pending intent behind the sync button, asking StocksAppWidget2x1Service to resync
     * the one widget named by the EXTRA_APPWIDGET_ID extra.
     */
    private static PendingIntent getServicePendingIntent(Context context, int appWidgetId) {
        Intent serviceIntent = new Intent(context, StocksAppWidget2x1Service.class);
        serviceIntent.setAction("org.quadarix.stocks.action.ACTION_SINGLE_SYNC_WIDGET");
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Extras are ignored when the platform compares intents for PendingIntent reuse, so the
        // intent's own URI, which encodes the widget id extra, is set as its data to keep each
        // widget's intent distinct; without it several widgets could share one pending intent and
        // sync the wrong id.
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // From Android O on, starting services from the background is restricted, so a
        // foreground-service pending intent is used there; the platform then expects the service
        // to call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return PendingIntent.getForegroundService(context, 0, serviceIntent, BundleKt.immutablePendingIntentFlags());
        } else {
            return PendingIntent.getService(context, appWidgetId, serviceIntent, BundleKt.immutablePendingIntentFlags());

        }
    }

    /**
     * The color comes from the sign of change: a value that starts with "-" after trimming, such
     * as " -1.25", takes colors[1]; any other value, such as "1.25" or "0", and an empty or null
     * one, take colors[0]. Both views always share that one color, whatever sign the percent
     * string has.
     */
    private static void applyChangeStyle(RemoteViews remoteViews, int theme, String change, String changePercent) {
        int[] colors = WidgetUtils.getChangeColors(theme);
        int priceColor;
        if (!TextUtils.isEmpty(change)) {
            String temp = change.trim();
            if (temp.startsWith("-")) {
                priceColor = colors[1];
            } else {
                priceColor = colors[0];
            }
        } else {
            priceColor = colors[0];
        }

        String changeTxt = NumberUtils.formatPriceChange(change);
        String changePercentTxt = NumberUtils.formatPercent(changePercent);


        remoteViews.setTextColor(R.id.widget_change_value, priceColor);
        remoteViews.setTextColor(R.id.widget_change_percentage, priceColor);

        remoteViews.setTextViewText(R.id.widget_change_value, changeTxt);
        remoteViews.setTextViewText(R.id.widget_change_percentage, changePercentTxt);
    }


    /**
     * Builds the pending intent that opens the ticker's detail screen through JumpRouter, from a
     * detail link passed through ActionCollection.withAuthParam, with FLAG_ACTIVITY_CLEAR_TOP.
     */
    private static PendingIntent getActivityPendingIntent(Context context, PortfolioTicker position) {

        TickerData tickerData = new TickerData(position);
        // Whatever portfolioID the constructor set is replaced with an empty string before the
        // link is built.
        tickerData.portfolioID = "";

        // The request code is the numeric ticker id, so different tickers get different pending
        // intents even when their intents otherwise compare equal: id "700" gives 700, and an
        // empty id gives -1. A non-numeric id makes Integer.valueOf throw NumberFormatException,
        // which updateView's catch logs without pushing a view.
        int requestCode;
        if (TextUtils.isEmpty(position.getTickerId())) {
            requestCode = -1;
        } else {
            requestCode = Integer.valueOf(position.getTickerId());
        }

        String jumpLink = ActionCollection.tickerDetailUrl(tickerData);
        String url = ActionCollection.withAuthParam(jumpLink, false);

        Intent intent = JumpRouter.buildIntent(url, context, Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return PendingIntent.getActivity(context, requestCode, intent, BundleKt.immutablePendingIntentFlags());
    }


    /**
     * Replaces the widget with a message layout: the no-stocks panel shows the errorTxt string
     * resource and the data views are hidden, the inverse of updateView's visibilities. The theme
     * still picks the layout, so the message uses the same layout family as the data view.
     */
    private static void showErrorView(final Context context, final AppWidgetManager appWidgetManager, final int errorTxt, final int appWidgetId) {
        Logger.d(TAG, "updateErrorView    appWidgetId : " + appWidgetId);

        int theme = WidgetDataManager.getWidgetTheme(appWidgetId);
        RemoteViews remoteViews = createRemoteViews(context, theme);

        remoteViews.setViewVisibility(R.id.rl_no_stocks, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.no_stock, View.VISIBLE);
        remoteViews.setTextViewText(R.id.no_stock, context.getString(errorTxt));

        remoteViews.setViewVisibility(R.id.widget_sync_layout, View.GONE);
        remoteViews.setViewVisibility(R.id.widget_stocks_code, View.GONE);
        remoteViews.setViewVisibility(R.id.widget_last_updated, View.GONE);
        remoteViews.setViewVisibility(R.id.widget_current_price, View.GONE);
        remoteViews.setViewVisibility(R.id.widget_change_value, View.GONE);
        remoteViews.setViewVisibility(R.id.widget_change_percentage, View.GONE);

        // A null pending intent removes any click action, so tapping the message opens nothing.
        remoteViews.setOnClickPendingIntent(R.id.widget_layout, null);

        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    /**
     * Maps a theme number to a layout: 0 to dark, 1 and 3 to light, 2 to black, and any other
     * value falls back to dark. The delay icon choice in updateView relies on the same grouping of
     * 1 and 3 as light.
     */
    private static RemoteViews createRemoteViews(Context context, int theme) {
        RemoteViews remoteViews;
        switch (theme) {
            case 0:
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_2x1_dark);
                break;
            case 1:
            case 3:
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_2x1_light);
                break;
            case 2:
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_2x1_black);
                break;
            default:
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_2x1_dark);
                break;
        }

        return remoteViews;
    }

}
