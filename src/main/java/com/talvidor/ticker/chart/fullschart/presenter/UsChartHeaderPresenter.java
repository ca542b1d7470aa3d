/*
 * Keeps the header strip of the full-screen chart in step with the ticker. bindHeadView sets the
 * title line, loadComponents and bindData build the cached HeaderModel in realtimeData, and
 * applyQuote merges each incoming quote into that cache before refreshRealtimeData redraws the
 * view. Touch and long-press readouts are posted to the head view. The share methods capture the
 * hosting activity's screen to a cache file. bindHeadView must run before the other view-using
 * methods, since most of them use headView without a null check, and the head view's context must
 * be a UsChartDetailActivity for the share path casts.
 */
package com.talvidor.ticker.chart.fullschart.presenter;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.talvidor.commonmodule.config2.RealtimePrice;
import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.share.event.ShareEvent;
import com.talvidor.commonmodule.share.image.ImageSaver;
import com.talvidor.commonmodule.share.selector.ShareDialogActivity;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.R;
import com.talvidor.ticker.chart.ChartScreenshotUtils;
import com.talvidor.ticker.chart.fullschart.UsChartDetailActivity;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;
import com.talvidor.ticker.detailsub.view.UsChartDetailHeadView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class UsChartHeaderPresenter extends BasePresenter {

    private final TickerData tickerParams;
    private final TickerKey tickerKey;
    private int orientation;
    private UsChartDetailHeadView headView;
    private RealtimePrice realtimePrice;
    public TickerRealtimeViewModel.HeaderModel realtimeData;
    private String tickerStatus;

    /**
     * Copies the key, orientation and initial price from the launch parameters. realtimePrice is
     * only read by loadComponents.
     */
    public UsChartHeaderPresenter(TickerData tickerParams) {
        this.tickerParams = tickerParams;
        this.tickerKey = tickerParams.tickerKey;
        this.orientation = tickerParams.orientation;
        this.realtimePrice = tickerParams.realtimePrice;
    }

    /**
     * headView is stored before the tickerKey check, so a null key still leaves the view bound but
     * untitled. The title is chosen as follows: in the legacy CN build, an option's title and
     * subtitle win; name regions and all HK warrant types get the symbol plus the name; all others
     * get the symbol only.
     */
    public void bindHeadView(UsChartDetailHeadView headView) {
        this.headView = headView;
        if (this.tickerKey == null) {
            return;
        }
        if (BaseApplication.instance.isCnLegacy()) {
            TickerOptionBean tickerOptionBean = this.tickerKey.getTickerOptionBean();
            if (tickerOptionBean != null) {
                headView.setSymbolExchange(tickerOptionBean.getTitle() + "  " + tickerOptionBean.getSubTitle());
                return;
            }
        }
        if (ColorUtils.isNameRegion(this.tickerKey.getRegionId()) || this.tickerKey.isHkWarrantAllType()) {
            headView.setSymbolExchange(this.tickerKey.getDisSymbol() + " " + this.tickerKey.getName());
        } else {
            headView.setSymbolExchange(this.tickerKey.getDisSymbol());
        }
    }

    public void loadComponents() {
        // Without a closing price nothing is shown, so realtimeData stays null and
        // refreshRealtimeData does nothing.
        if (realtimePrice == null || realtimePrice.close == null) {
            return;
        }
        realtimeData = new TickerRealtimeViewModel.HeaderModel(realtimePrice);
        refreshRealtimeData();
        Logger2.log("ticker test, header presenter loadComponents data end");
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    public void refreshRealtimeData() {
        if (realtimeData == null) {
            return;
        }
        headView.setRealtimeData(realtimeData);
    }

    /**
     * The passed model becomes the cache itself, so the label and time changes below also land on
     * the caller's object. List status codes 3 and 4 map to different strings for HK warrants than
     * for other tickers. Any other code keeps the model's own listStatusString. tickerKey must be
     * non-null here.
     */
    public void bindData(TickerRealtimeViewModel.HeaderModel model) {
        realtimeData = model;
        if (tickerKey.isHkWarrantAllType()) {
            if (model.listStatus == 3) {
                realtimeData.listStatusString = headView.getContext().getString(R.string.GGXQ_Option_List_1129);
            } else if (model.listStatus == 4) {
                realtimeData.listStatusString = headView.getContext().getString(R.string.GGXQ_SY_PK_221_1088);
            }
        } else {
            if (model.listStatus == 3) {
                realtimeData.listStatusString = headView.getContext().getString(R.string.GGXQ_SY_Status_213_1007);
            }
        }
        tickerStatus = model.status;

        if (tickerKey.showNetDate()) {
            // When the ticker shows a net date, the display time becomes the label plus that date.
            // It is emptied when no date is known.
            String netDateStr = realtimeData.netDate != null ? (headView.getContext().getString(R.string.Android_nav) + realtimeData.netDate) : "";
            realtimeData.displayTimeSpannable = new SpannableStringBuilder(netDateStr);
        }
        refreshRealtimeData();
        Logger2.log("ticker test, header presenter set data end");
    }

    public TickerRealtimeViewModel.HeaderModel getRealtimeData() {
        return realtimeData;
    }

    /**
     * Merges only quotes that carry some price (close or pPrice) and some change (change or
     * pChange). For example, a quote with close 12.3 but neither change field is dropped.
     */
    public void applyQuote(TickerQuote quote) {
        if ((quote.getClose() != null || quote.getpPrice() != null) && (quote.getChange() != null || quote.getpChange() != null)) {
            mergeQuote(quote);
        }
    }

    /**
     * Mutates the incoming quote. Its missing fields are filled from the cache, a HeaderModel is
     * built from it, and selected fields are copied back into the cache. Thousands separators are
     * stripped from the cached strings, so "1,234.50" reaches the quote as "1234.50".
     */
    private void mergeQuote(TickerQuote quote) {
        if (realtimeData == null) {
            return;
        }
        quote.setUtcOffset(realtimeData.utcOffset);
        if (realtimeData.preClose != null)
            quote.setPreClose(realtimeData.preClose.replace(",", ""));
        quote.setTzName(realtimeData.timeZone);
        if (TextUtils.isEmpty(quote.getClose()) && realtimeData.close != null) {
            quote.setClose(realtimeData.close.replace(",", ""));
        }
        // Replaces the offset set above. An empty or "--" cached offset falls back to the device's
        // default time zone ID, with a blank zone name.
        if (TextUtils.isEmpty(realtimeData.utcOffset) || "--".equals(realtimeData.utcOffset)) {
            quote.setUtcOffset(TimeZone.getDefault().getID());
            quote.setTzName("");
        } else {
            quote.setUtcOffset(realtimeData.utcOffset);
        }
        if (TextUtils.isEmpty(quote.getChange())) {
            quote.setChange(realtimeData.change);
        }
        // Trade time syncs in both directions: a quote without one takes the cached time, and a
        // quote with one updates the cache.
        if (quote.getTradeTime() == null) {
            quote.setTradeTime(realtimeData.mLatestTradeTime);
        } else {
            realtimeData.mLatestTradeTime = quote.getTradeTime();
        }
        if (quote.getVolume() == null) {
            quote.setVolume(realtimeData.volumeString);
        }
        TickerRealtimeViewModel.HeaderModel tmpModel = new TickerRealtimeViewModel.HeaderModel(quote, headView.getContext(), String.valueOf(tickerKey.getRegionId()));
        realtimeData.close = tmpModel.close;
        realtimeData.change = tmpModel.change;
        realtimeData.colorChangeValue = tmpModel.colorChangeValue;
        realtimeData.pPrice = tmpModel.pPrice;
        realtimeData.pChange = tmpModel.pChange;
        realtimeData.pChRatio = tmpModel.pChRatio;
        realtimeData.status = quote.getStatus();
        // changeRatio is replaced only when the quote carries one, so a missing ratio keeps the
        // previous value.
        if (quote.getChangeRatio() != null) {
            realtimeData.changeRatio = tmpModel.changeRatio;
        }
        // After the sync above, the quote's trade time is null only when the cache had none
        // either. In that case the status and time texts keep their old values.
        if (quote.getTradeTime() == null)
            return;
        realtimeData.tickerStatusText = tmpModel.tickerStatusText;
        realtimeData.fullScreenTimeText = tmpModel.fullScreenTimeText;
        realtimeData.displayTimeLand = tmpModel.displayTimeLand;
        realtimeData.displayTimeSpannable = tmpModel.displayTimeSpannable;
    }

    public void showTickerInfo(TickerKey tickerDateKey, List<TickerKey> sameSymbolTickerList, ArrayMap<String, Integer> specialTicker) {
        headView.setChartTickerData(tickerDateKey, sameSymbolTickerList, specialTicker);
    }

    public void refreshHeader() {
        headView.disablePkMode();
    }

    /**
     * View.post defers the call to the view's UI thread queue, so callers on other threads can use
     * it. The same holds for updateChartData.
     */
    public void updateChart(ChartExport chartExport, boolean b, int age, TimeZone timeZone, boolean b1, boolean b2, boolean animate) {
        headView.post(new Runnable() {
            @Override
            public void run() {
                headView.showChartTouchView(chartExport, b, age, timeZone, b1, b2, animate);
            }
        });
    }

    public void updateChartData(boolean isPk, int chartType, Map<String, Float> map, String tickerSymbol) {
        headView.post(new Runnable() {
            @Override
            public void run() {
                headView.showLongTouchView(map, isPk, chartType, tickerSymbol);
            }
        });
    }

    public void shareChart() {
        // saveShareImage returns true when no screenshot could be taken, and then no dialog opens.
        if (saveShareImage()) return;
        ShareDialogActivity.start((UsChartDetailActivity) headView.getContext());
    }

    public void postShareEvent() {
        // Posts the ShareEvent even when capturing or saving failed.
        saveShareImage();
        EventBus.getDefault().post(new ShareEvent());
    }

    /**
     * Writes the screenshot to share_us_chart.jpg in the cache directory, replacing the previous
     * file. A write failure is only printed and still returns false, so shareChart opens the
     * dialog anyway.
     */
    private boolean saveShareImage() {
        if (headView == null) return true;
        Bitmap bitmap = captureChartBitmap();
        if (bitmap == null) return true;
        try {
            ImageSaver.saveBitmap(bitmap, headView.getContext().getCacheDir().getAbsolutePath() + File.separator + "share_us_chart.jpg");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private Bitmap captureChartBitmap() {
        // Returns null when there is no head view or the activity has no window. The casts require
        // the view's context to be a UsChartDetailActivity.
        if (headView == null || ((UsChartDetailActivity) headView.getContext()).getWindow() == null)
            return null;
        return ChartScreenshotUtils.captureScreen((UsChartDetailActivity) headView.getContext());
    }

    public void updateHeaderState(boolean showSymbols, boolean isLandscape) {
        if (headView != null) {
            headView.notifyMenuVisibility(showSymbols, isLandscape);
        }
    }

    public void setHeaderVisible(boolean hasData) {
        // Always passes false as the landscape argument.
        updateHeaderState(hasData, false);
    }

    public void onResume3() {

    }

    public void onDestroyView() {

    }
}
