/*
 * Static helpers that turn a TradeRadioDetail response into typed list rows, pick an IPO header
 * image by exchange and its alpha by a stored count, open a share dialog whose per-channel texts
 * depend on the user's region id, and push theme colors into the shared chart settings. The
 * methods share no state with one another. initChartTheme needs a live activity because it
 * resolves theme attributes from it.
 */
package com.talvidor.ticker.chart;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.TradeRadioDetail;
import com.talvidor.commonmodule.share.core.ShareChannel;
import com.talvidor.commonmodule.share.core.shareparam.ShareImage;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamWebPage;
import com.talvidor.commonmodule.share.selector.MultiChannelShareParamParcelable;
import com.talvidor.commonmodule.share.selector.ShareDialogFragment;
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils;
import com.talvidor.commonmodule.webview.url.AccountWebUrl;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.utils.ActivityUtils;
import com.talvidor.core.utils.BitmapUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.common.ChartStyle;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.resource.R;
import com.talvidor.ticker.common.viewmodel.AveragePriceItem;
import com.talvidor.ticker.common.viewmodel.BuySellVolumeItem;
import com.talvidor.ticker.common.viewmodel.PriceVolumeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TickerShareHelper {

    /**
     * getCachedItems returns this shared reference itself, which starts out null.
     */
    private static ArrayList<TickerData> cachedItems = null;

    public static ArrayList<TickerData> getCachedItems() {
        return cachedItems;
    }

    /**
     * Rows come in a fixed order: one average-price row (view type 240), one buy/sell volume row
     * (241), then one row per stats entry (242). A missing or empty stats list yields only the
     * first two rows, and tradeRadioDetail must not be null.
     */
    public static List<ListItem> buildTradeItems(TradeRadioDetail tradeRadioDetail, Double close) {
        List<ListItem> data = new ArrayList<>();

        AveragePriceItem averagePriceItem = new AveragePriceItem();
        averagePriceItem.avePrice = tradeRadioDetail.getAvePrice();
        averagePriceItem.totalNum = tradeRadioDetail.getTotalNum();
        averagePriceItem.totalVolume = tradeRadioDetail.getTotalVolume();
        averagePriceItem.viewType = 240;
        data.add(averagePriceItem);

        BuySellVolumeItem buySellVolumeItem = new BuySellVolumeItem();
        buySellVolumeItem.buyVolume = tradeRadioDetail.getBuyVolume();
        buySellVolumeItem.sellVolume = tradeRadioDetail.getSellVolume();
        buySellVolumeItem.nVolume = tradeRadioDetail.getNVolume();
        buySellVolumeItem.viewType = 241;
        data.add(buySellVolumeItem);
        if (!CollectionUtils.isEmpty(tradeRadioDetail.getStats())) {
            for (TradeRadioDetail.StatsBean stats : tradeRadioDetail.getStats()) {
                PriceVolumeItem priceVolumeItem = new PriceVolumeItem();
                priceVolumeItem.price = stats.getPrice();
                priceVolumeItem.buyVolume = stats.getB();
                priceVolumeItem.sellVolume = stats.getS();
                priceVolumeItem.tVolume = stats.getT();
                priceVolumeItem.ratio = stats.getRatio();
                // Every price row gets the same maxT, taken from the whole response, not a per-row
                // value.
                priceVolumeItem.maxVolume = tradeRadioDetail.getMaxT();
                priceVolumeItem.viewType = 242;
                Double price =  ColorUtils.parseDouble(priceVolumeItem.price);
                // Takes the result of Double.compareTo: price "10.5" against close 10.0 gives 1,
                // equal gives 0, and lower gives -1. With no close or a null parsed price, the
                // field keeps its default.
                if (close != null && price != null) {
                    priceVolumeItem.priceColorValue = price.compareTo(close);
                }
                data.add(priceVolumeItem);
            }
        }

        return data;
    }

    public static void setIpoHeaderBackground(int marketType, AppCompatImageView mIvBackground) {
        int drawableId;
        // Unknown market types share the NYSE image.
        if (marketType == ColorUtils.EXCHANGE_NASDAQ) {
            drawableId = R.drawable.ipo_header_bg_nasdaq;
        } else if (marketType == ColorUtils.EXCHANGE_HKG) {
            drawableId = R.drawable.ipo_header_bg_hkg;
        } else if (marketType == ColorUtils.EXCHANGE_NYSE) {
            drawableId = R.drawable.ipo_header_bg_nyse;
        } else {
            drawableId = R.drawable.ipo_header_bg_nyse;
        }
        // Looked up on each call; a null service is tolerated here.
        PreferenceService features = ServiceRegistry.getInstance().getService(PreferenceService.class);
        float alphaValue = 1f;
        if (null != features) {
            // Alpha becomes 0.8 for count 0 and 0.75 for count 2; any other count, or a missing
            // service, keeps 1.
            int theme = features.getCount();
            if (theme == 0) {
                alphaValue = 0.8f;
            } else if (theme == 2) {
                alphaValue = 0.75f;
            }
        }
        // The image is decoded again on every call, and the alpha applies to the whole view.
        mIvBackground.setImageBitmap(BitmapUtils.decodeResource(mIvBackground.getContext(), drawableId));
        mIvBackground.setAlpha(alphaValue);
    }

    public static void shareTicker(String regionId, String ticker, String tickerName, FragmentManager fragment, Context appContext) {
        // Plain share: empty side texts and positions of 0.
        shareTickerWithText(regionId, ticker, tickerName, fragment, appContext, "", 0, "", 0);
    }

    public static void shareTickerWithText(String regionId, String ticker, String tickerName, FragmentManager fragment, Context appContext, String leftText, float leftPost, String rightText, float rightPost) {
        // Fills the share URL template with region and then ticker, each lowercased, or with an
        // empty string when CollectionUtils.isEmpty reports it empty; for example, "HK" and "ABC"
        // become "hk" and "abc".
        String targetUrl = WebViewUrlUtils.normalizeUrl(String.format(Locale.getDefault(), AccountWebUrl.BULLISH_BEARISH_SHARE.toWbAppUrl(),
                CollectionUtils.isEmpty(regionId) ? "" : regionId.toLowerCase(), CollectionUtils.isEmpty(ticker) ? "" : ticker.toLowerCase()));
        // This default page serves every channel that gets no override below; a null tickerName or
        // regionId becomes empty text.
        ShareParamWebPage shareParamPage = new ShareParamWebPage(appContext.getString(com.talvidor.commonmodule.R.string.GGXQ_Comments_21010_1100, tickerName == null ? "" : tickerName),
                appContext.getString(com.talvidor.commonmodule.R.string.GGXQ_Comments_21010_1101, tickerName == null ? "" : tickerName, regionId == null ? "" : regionId), targetUrl);
        shareParamPage.setImage(new ShareImage(com.talvidor.commonmodule.R.drawable.icon_share));
        MultiChannelShareParamParcelable shareParams = new MultiChannelShareParamParcelable(shareParamPage);
        shareParams.setRightText(rightText);
        shareParams.setRightPosition(rightPost);
        shareParams.setLeftText(leftText);
        // Side texts and positions are passed through as given; nothing here reads them.
        shareParams.setLeftPosition(leftPost);

        // The region id picks the channel overrides: 6 sets pages for two channels, 1 for two
        // other channels, 2 for all four, and any other id for the same two channels as 6.
        if (6 == UserRegionId.getInstance().getRegionId()) {
            // 美国区
            ShareParamWebPage params = new ShareParamWebPage(appContext.getString(com.talvidor.commonmodule.R.string.Android_us_fb_share_ticker_title, ticker), appContext.getString(com.talvidor.commonmodule.R.string.Android_us_fb_share_ticker_content), targetUrl);
            params.setImage(new ShareImage(com.talvidor.commonmodule.R.drawable.icon_share));
            shareParams.setChannelParam(ShareChannel.FACEBOOK, params);
            ShareParamWebPage twParams = new ShareParamWebPage(appContext.getString(com.talvidor.commonmodule.R.string.Android_us_fb_share_ticker_title, ticker),
                    appContext.getString(com.talvidor.commonmodule.R.string.Android_us_tw_share_ticker_content), targetUrl);
            twParams.setImage(new ShareImage(com.talvidor.commonmodule.R.drawable.icon_share));
            shareParams.setChannelParam(ShareChannel.TWITTER, twParams);
        } else if (1 == UserRegionId.getInstance().getRegionId()) {
            // 中国区
            ShareParamWebPage params = new ShareParamWebPage(appContext.getString(com.talvidor.commonmodule.R.string.Android_zh_wx_share_ticker_title, tickerName, ticker), appContext.getString(com.talvidor.commonmodule.R.string.Android_zh_wx_share_ticker_content), targetUrl);
            // One page object serves both channels, and unlike the other branches it is given no
            // image.
            shareParams.setChannelParam(ShareChannel.WEIXIN, params);
            shareParams.setChannelParam(ShareChannel.WEIXIN_MONMENT, params);
        } else if (2 == UserRegionId.getInstance().getRegionId()) {
            // 香港区
            ShareParamWebPage params = new ShareParamWebPage(appContext.getString(com.talvidor.commonmodule.R.string.Android_hk_wx_share_ticker_title, tickerName, ticker), appContext.getString(com.talvidor.commonmodule.R.string.Android_hk_wx_share_ticker_content), targetUrl);
            shareParams.setChannelParam(ShareChannel.WEIXIN, params);
            shareParams.setChannelParam(ShareChannel.WEIXIN_MONMENT, params);

            // The title is empty here and in the fallback branch, so the ticker appears only in
            // the content text and the URL.
            ShareParamWebPage params2 = new ShareParamWebPage("", appContext.getString(com.talvidor.commonmodule.R.string.Android_other_fb_share_ticker_content, ticker), targetUrl);
            params2.setImage(new ShareImage(com.talvidor.commonmodule.R.drawable.icon_share));
            shareParams.setChannelParam(ShareChannel.FACEBOOK, params2);
            ShareParamWebPage params3 = new ShareParamWebPage("", appContext.getString(com.talvidor.commonmodule.R.string.Android_other_tw_share_ticker_content, ticker), targetUrl);
            params3.setImage(new ShareImage(com.talvidor.commonmodule.R.drawable.icon_share));
            shareParams.setChannelParam(ShareChannel.TWITTER, params3);
        }
        // 其他地区
        else {
            ShareParamWebPage fbPage = new ShareParamWebPage("", appContext.getString(com.talvidor.commonmodule.R.string.Android_other_fb_share_ticker_content, ticker), targetUrl);
            fbPage.setImage(new ShareImage(com.talvidor.commonmodule.R.drawable.icon_share));
            shareParams.setChannelParam(ShareChannel.FACEBOOK, fbPage);
            ShareParamWebPage twitterParams = new ShareParamWebPage("",
                    appContext.getString(com.talvidor.commonmodule.R.string.Android_other_tw_share_ticker_content, ticker), targetUrl);
            twitterParams.setImage(new ShareImage(com.talvidor.commonmodule.R.drawable.icon_share));
            shareParams.setChannelParam(ShareChannel.TWITTER, twitterParams);

        }
        // Shown on the caller's FragmentManager under the tag "shareDialogFragment".
        ShareDialogFragment dialogFragment = ShareDialogFragment.newInstance(shareParams);
        dialogFragment.show(fragment, "shareDialogFragment");
    }

    /**
     * 处理多皮肤下chart 皮肤
     */
    public static void initChartTheme(Activity activity) {
        // The activity theme is applied first so the attributes resolved in applyChartStyle come
        // from it.
        ActivityUtils.applyTheme(activity);
        applyChartStyle(activity);
    }

    /**
     * Stores one GridStyle in the ChartSettings singleton, so it applies to every chart that reads
     * the settings afterwards until it is replaced; dp sizes are converted to pixels here.
     */
    private static void applyChartStyle(Activity activity) {

        // set theme
        ChartStyle.GridStyle gridStyle = new ChartStyle.GridStyle();
        // The text color is the resolved c133 color with an alpha ratio of 0.1 applied.
        gridStyle.textColor = ThemeUtils.applyAlphaRatio(0.1f, ThemeUtils.resolveThemeColor(activity, R.attr.c133));
        gridStyle.rowHeight = ChartUtils.dpToPx(15.0f);
        gridStyle.labelTextSize = ChartUtils.dpToPx(3.0f);
        gridStyle.backgroundColor = ThemeUtils.resolveThemeColor(activity, R.attr.c101);
        gridStyle.axisColor = ThemeUtils.resolveThemeColor(activity, R.attr.c636);
        gridStyle.axisLabelColor = ThemeUtils.resolveThemeColor(activity, R.attr.c635);
        gridStyle.upColor = ThemeUtils.resolveThemeColor(activity, R.attr.c301);
        gridStyle.downColor = ThemeUtils.resolveThemeColor(activity, R.attr.c609);
        gridStyle.titleSize = ChartUtils.dpToPx(3.0f);
        gridStyle.headerSize = ChartUtils.dpToPx(4.0f);
        ChartSettings.getInstance().setGridStyle(gridStyle);
    }
}
