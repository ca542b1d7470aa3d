/*
 * Shows the screen reached through the "cyq_detail" route for one ticker and date. initData
 * rebuilds a TickerData, a time zone id and a display date from string intent extras.
 * createPresenter passes those three values to CYQDetailPresenter, and loadData asks it for
 * real-time data. initListeners wires the action bar with a share button that sends a screenshot,
 * an EdgeScroller that flips the title and recolors the status bar as the header scrolls, and a
 * CyqDetailViewImpl that the presenter gets through onNotEnrolled.
 */
package com.talvidor.ticker.cyq;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.share.core.shareparam.ShareImage;
import com.talvidor.commonmodule.share.core.shareparam.ShareParamImage;
import com.talvidor.commonmodule.share.selector.ShareDialogFragment;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.views.ActionBar;
import com.talvidor.core.framework.baseui.views.FlipTitleLayout;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.sdk.scroll.EdgeScroller;
import com.talvidor.financechats.util.DateUtils2;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.cyq.chart.CyqDetailView;
import com.talvidor.ticker.cyq.chart.CyqDetailViewImpl;
import com.talvidor.ticker.cyq.presenter.CYQDetailPresenter;
import com.talvidor.ticker.cyq.view.CYQDetailSimpleHeadLayout;
import com.talvidor.ticker.chart.ChartScreenshotUtils;

import java.util.Date;
import java.util.TimeZone;

public class CYQDetailActivity extends MvpActivity<CYQDetailPresenter> implements CyqDetailView.CyqDetailViewProvider {
    protected TickerData tickerInfo;
    protected Date showDate;
    protected String timeZoneId;
    protected View statusBarView;

    private CYQDetailSimpleHeadLayout headLayout;
    protected EdgeScroller chartController;

    protected CyqDetailView cyqPresenterView;


    @Override
    protected CYQDetailPresenter createPresenter() {
        // onSucceeded is protected and can be overridden to supply another presenter. It reads
        // tickerInfo, showDate and timeZoneId, which are null unless initData has already run.
        return onSucceeded();
    }

    @Override
    protected void setupStatusBar() {
        super.setupStatusBar();
        // This local shadows the statusBarView field. The field is filled later in initListeners
        // by id, while this local comes from getStatusBarView.
        View statusBarView = getStatusBarView();
        if (statusBarView != null) {
            statusBarView.setTag("");
        }
    }

    protected CYQDetailPresenter onSucceeded() {
        return new CYQDetailPresenter(tickerInfo, showDate, timeZoneId);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        tickerInfo = buildTickerInfo(intent);
        // timeZoneId is assigned inside the argument list, so it is set before parseShowDate uses
        // it. A missing "cyq_timezone" extra gives "", which sends the parse down the default-zone
        // branch.
        showDate = parseShowDate(intent, timeZoneId = getStringExtraSafe(intent, "cyq_timezone"));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cyq_detail;
    }

    @Override
    protected void initListeners() {
        statusBarView = findViewById(com.talvidor.core.R.id.custom_status_bar_and_action_bar);

        ActionBar actionBar = getCustomActionBar();
        FlipTitleLayout titleLayout = null;
        if (actionBar != null) {
            View view = findViewById(com.talvidor.core.R.id.main_basic_content);
            if (view != null) {
                // Both views start with nc102, the same color the scroll listener uses while
                // percent is below 0.5, so scrolling only changes the color once it passes the
                // halfway point.
                view.setBackgroundColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc102));
            }

            if (statusBarView != null) {
                statusBarView.setBackgroundColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc102));
            }
            actionBar.clearStyle();
            titleLayout = actionBar.getFipTitleLayout();

            IconFontTextView r2IconFontTextView = actionBar.getR2MenuIcon();
            if (r2IconFontTextView != null) {
                r2IconFontTextView.setVisibility(View.VISIBLE);
                r2IconFontTextView.setText(com.talvidor.core.R.string.icon_fenxiang_24);
                r2IconFontTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onNoHardware();
                    }
                });
            }
        }

        setTitle(R.string.GGXQ_SY_Chart_253_1001);

        // Copied into an effectively final variable so the anonymous listener and
        // attachTitleLayout can use it; it stays null when there is no custom action bar.
        FlipTitleLayout finalTitleLayout = titleLayout;

        headLayout = findViewById(R.id.cyq_detail_head_layout);

        // EdgeScroller watches headLayout and reports a scroll percent; onScrollChanged is left
        // empty, so only onScroll drives the title flip and the status bar color.
        chartController = new EdgeScroller(headLayout, new EdgeScroller.EdgeScrollListener() {
            @Override
            public void onScrollChanged(int edgeHeight, int distanceFrom, int distanceTo, int offset, int offsetFrom, int offsetTo) {

            }

            @Override
            public void onScroll(View view, float percent) {
                if (finalTitleLayout != null) {
                    finalTitleLayout.setFlipProgress(percent);
                }

                if (statusBarView != null) {
                    // The color switches at the halfway point: percent 0.3 keeps nc102, and
                    // percent 0.7 gives nc121.
                    if (percent < 0.5f) {
                        statusBarView.setBackgroundColor(ThemeUtils.resolveThemeColor(CYQDetailActivity.this, com.talvidor.resource.R.attr.nc102));
                    } else {
                        statusBarView.setBackgroundColor(ThemeUtils.resolveThemeColor(CYQDetailActivity.this, com.talvidor.resource.R.attr.nc121));
                    }
                }

            }
        });
        // The matching stop call is in onDestroy.
        chartController.start();

        cyqPresenterView = new CyqDetailViewImpl(findViewById(R.id.content_root_view));
        cyqPresenterView.init();
        cyqPresenterView.attachTitleLayout(finalTitleLayout);
        // The display symbol is set only when a ticker key exists; otherwise the view's title is
        // left unset.
        if (tickerInfo != null && tickerInfo.tickerKey != null) {
            cyqPresenterView.setTitle(tickerInfo.tickerKey.getDisSymbol());
        }

        View view = findViewById(R.id.content_root_view);
        // The extra 20 dp of bottom padding applies only when isCnLegacy is true; in all other
        // cases the layout keeps its own padding.
        if (view != null && BaseApplication.instance.isCnLegacy()) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), DensityUtils.dpToPx(20.0f));
        }
    }

    protected void onNoHardware() {
        ShareParamImage param = new ShareParamImage();
        // Returns without showing anything when the capture yields no bitmap. Otherwise the bitmap
        // is wrapped as a ShareImage with source "TickerDetailShareTicker" and shown in a
        // ShareDialogFragment.
        Bitmap bitmap = ChartScreenshotUtils.capture(this);
        if (bitmap == null) {
            return;
        }
        param.setImage(new ShareImage(bitmap));
        param.setSource("TickerDetailShareTicker");
        ShareDialogFragment fragment = ShareDialogFragment.newInstance(param);
        fragment.show(getSupportFragmentManager(), "shareDialogFragment");
    }

    @Override
    protected void loadData() {
        // loadData skips the request when there is no presenter, while onRetry below calls the
        // presenter without that check.
        if (presenter != null) {
            presenter.loadRealTime();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chartController.stop();
    }

    @Override
    protected void onRetry() {
        presenter.onNetworkRestored();
    }

    public static Date parseShowDate(Intent intent, String timeZoneId) {
        // Defaults to the current time, which is returned when there is no intent or no
        // "cyq_show_date" extra.
        Date date = new Date();

        if (intent == null) return date;

        String strDate = getStringExtraSafe(intent, "cyq_show_date");
        if (TextUtils.isEmpty(strDate)) return date;

        // An empty zone id parses in the default zone. Otherwise the id goes to
        // TimeZone.getTimeZone, which returns GMT for an id it does not recognize, so an unknown
        // id parses as GMT.
        if (TextUtils.isEmpty(timeZoneId)) {
            return DateUtils2.getInstance().parseDefaultZone(strDate);
        } else {
            TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
            return DateUtils2.getInstance().parseInZone(strDate, timeZone);
        }
    }

    public static TickerData buildTickerInfo(Intent intent) {
        // A null intent gives null; otherwise a TickerData is always returned, filled from string
        // extras.
        if (intent == null) return null;
        //ticker base info
        String tickerId = getStringExtraSafe(intent, "key_ticker_id");
        String type = getStringExtraSafe(intent, "key_ticker_type");
        String secType = getStringExtraSafe(intent, "key_ticker_sec_type");
        String exchangeCode = getStringExtraSafe(intent, "key_ticker_exchange_code");
        String disSymbol = getStringExtraSafe(intent, "key_ticker_dis_symbol");
        String disExchangeCode = getStringExtraSafe(intent, "key_ticker_dis_exchange_code");
        String exchangeID = getStringExtraSafe(intent, "key_ticker_exchange_id");
        String exchangeTrade = getStringExtraSafe(intent, "key_ticker_exchange_trade");
        String name = getStringExtraSafe(intent, "key_ticker_name");
        String regionId = getStringExtraSafe(intent, "key_ticker_region_id");
        String symbol = getStringExtraSafe(intent, "key_ticker_symbol");
        String template = getStringExtraSafe(intent, "key_ticker_template");
        String extType = getStringExtraSafe(intent, "key_ticker_ext_type");
        String dataLevel = getStringExtraSafe(intent, "key_ticker_data_level");
        String source = getStringExtraSafe(intent, "key_ticker_source");
        TickerKey tickerKey = new TickerKey(tickerId, type, TickerKey.parseSecTypeString(secType));
        // getStringExtraSafe returns "" for missing extras, so these != null checks skip only
        // extras stored as null or as a non-string value. A missing extra reaches its setter as an
        // empty string.
        if (extType != null) {
            tickerKey.setExtType(TickerKey.parseStringArr(extType));
        }
        if (dataLevel != null) {
            tickerKey.setDataLevel(TickerKey.parseStringArr(dataLevel));
        }

        if (exchangeCode != null) {
            tickerKey.setExchangeCode(exchangeCode);
        }
        if (symbol != null) {
            tickerKey.setSymbol(symbol);
        }
        if (disExchangeCode != null) {
            tickerKey.setDisExchangeCode(disExchangeCode);
        }
        if (disSymbol != null) {
            tickerKey.setDisSymbol(disSymbol);
        }
        if (exchangeID != null) {
            tickerKey.setExchangeID(exchangeID);
        }
        if (name != null) {
            tickerKey.setName(name);
        }

        if (source != null) {
            tickerKey.source = source;
        }

        // exchangeTrade and template use isEmpty instead, so for these two fields an absent extra
        // leaves the key unchanged.
        if (!TextUtils.isEmpty(exchangeTrade)) {
            tickerKey.setExchangeTrade(TickerKey.getBoolean(exchangeTrade));
        }

        if (!TextUtils.isEmpty(template)) {
            tickerKey.setTemplate(template);
        }

        if (regionId != null) {
            tickerKey.setRegionId(NumberUtils.parseInt(regionId, 0));
        }

        TickerData tickerData = new TickerData(tickerKey);

        tickerData.paperId = getStringExtraSafe(intent, "key_ticker_paperid");
        tickerData.portfolioID = getStringExtraSafe(intent, "key_portfolio_id");
        tickerData.mRegionType = getStringExtraSafe(intent, "key_region_type_id");
        // jumpFlag, like the region id, is parsed with 0 passed as the fallback. The other three
        // fields take the raw strings, which are "" when the extra is absent.
        tickerData.jumpFlag = NumberUtils.parseInt(getStringExtraSafe(intent, "key_ticker_jump_flag"), 0);

        return tickerData;
    }

    // Returns "" when the name is empty or the extra is missing.
    public static String getStringExtraSafe(Intent intent, String name) {
        // Intent.getStringExtra returns null for a present extra that is not a string, so callers
        // can still get null back, and not only "".
        if (CollectionUtils.isEmpty(name) || intent == null || !intent.hasExtra(name)) {
            return "";
        }
        return intent.getStringExtra(name);
    }


    @Override
    public CyqDetailView onNotEnrolled() {
        // Hands the presenter the view built in initListeners; it is null before initListeners
        // runs.
        return cyqPresenterView;
    }

    @Override
    protected int getDefaultBarColor() {
        return 0;
    }

    /**
     * Holds the icon, label and value views of one item row. A null itemView leaves all four
     * fields null, and the setters then return early.
     */
    public static class ItemHolder {
        public View itemView;
        public ImageView iconView;
        public TextView labelView;
        public TextView valueView;

        public ItemHolder(View itemView) {
            if (itemView == null) {
                return;
            }

            this.itemView = itemView;
            this.iconView = itemView.findViewById(R.id.cyq_item_icon);
            this.labelView = itemView.findViewById(R.id.cyq_item_label);
            this.valueView = itemView.findViewById(R.id.cyq_item_value);
        }

        public void setIconAndLabel(int color, int labelRes) {
            if (itemView == null) {
                return;
            }

            // The icon is an oval GradientDrawable filled with the given color, and a new one is
            // built on each call.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(color);
            iconView.setImageDrawable(shape);

            labelView.setText(labelRes);
        }

        public void setValue(String value) {
            if (valueView == null) {
                return;
            }
            valueView.setText(value);
        }

        public void setValueWithGravity(String value, int gravity) {
            if (valueView == null) {
                return;
            }
            // Sets a minimum width equal to the pixel width that value would take in the view's
            // own paint, then applies the gravity. The text itself is set by setValue.
            TextPaint paint = valueView.getPaint();
            valueView.setMinWidth((int) paint.measureText(value));
            valueView.setGravity(gravity);
        }
    }
}
