/*
 * Shows one portfolio row without a chart: the ticker name, the latest price, the change percent
 * and the change amount. The change amount is replaced by a labelled compensation ratio for
 * statuses 4 and 5, and the whole change area is replaced by a status tag when one exists.
 * setData() fills the row and moves the EmbeddedViewService callback to the new ticker.
 * applyColors() sets maximum text sizes from FontSchemeManager arrays indexed by the interval
 * preference, and sets colors from the change types. A change to preference key 5, 6 or 23, or to
 * the skin, calls setData() again only when a ticker is bound.
 */
package com.talvidor.portfoliosmodule.list.view.portrait;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.core.framework.baseui.views.FadeyTextView;
import com.talvidor.core.framework.baseui.views.autofit.AutoResizeTextView;
import com.talvidor.core.framework.baseui.views.autofit.CustomFontAutoResizeTextView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.session.EmbeddedViewService;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.FontSchemeManager;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class PortfolioTickerWithoutMicroTrendItemView extends LinearLayout
    implements View.OnLongClickListener, AutoResizeTextView.OnResizeListener,
    PreferenceService.PreferenceChangeListener, EmbeddedViewService.ViewRegistrationCallback,
    SkinChangeListener {
  /**
   * Kept for resource and color lookups in setData and applyColors.
   */
  protected Context context;
  private TickerNameView tickerNameView;
  private FadeyTextView priceText;

  private LinearLayout compensationRatioLayout;
  private CustomFontAutoResizeTextView compensationRatioLabel;
  private CustomFontAutoResizeTextView compensationRatio;

  private LinearLayout stockChangeLayout;
  private CustomFontAutoResizeTextView stockIncreasePercentageText;
  private CustomFontAutoResizeTextView stockIncreaseText;

  private CustomFontAutoResizeTextView stockStatus;

  private PreferenceService preferenceService;
  private TickerShadowView shadowView;
  /**
   * Its priceTextSizes and symbolTextSizes arrays are indexed by the interval preference in
   * applyColors.
   */
  private FontSchemeManager textSizeConfig;
  private PortfolioTicker tickerQuote;
  private View.OnLongClickListener itemLongClickListener;
  private EmbeddedViewService newsService;

  public PortfolioTickerWithoutMicroTrendItemView(Context context) {
    super(context);
    init(context);
  }

  public PortfolioTickerWithoutMicroTrendItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public PortfolioTickerWithoutMicroTrendItemView(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    this.context = context;
    setOrientation(LinearLayout.VERTICAL);
    inflate(context, R.layout.view_portfolio_ticker_without_micro_trend_layout, this);
    setClipChildren(false);
    shadowView = findViewById(R.id.shadowView);
    tickerNameView = findViewById(R.id.tickerNameView);
    priceText = findViewById(R.id.tv_ticker_tuple_price);
    priceText.setBold(true);
    compensationRatioLayout = findViewById(R.id.compensation_factor_ratio_layout);
    compensationRatioLabel = findViewById(R.id.compensation_factor_ratio_label);
    compensationRatio = findViewById(R.id.compensation_factor_ratio);
    stockChangeLayout = findViewById(R.id.stock_change_layout);
    stockIncreasePercentageText = findViewById(R.id.stock_increase_percentage_text);
    stockIncreasePercentageText.setBold(true);
    stockIncreaseText = findViewById(R.id.stock_increase_text);
    stockStatus = findViewById(R.id.stock_status);
    // Lets the label's size follow the ratio value whenever the ratio auto-resizes; see onResize.
    compensationRatio.setOnResizeListener(this);
    preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
    preferenceService.addListener(5, this);
    preferenceService.addListener(6, this);
    preferenceService.addListener(23, this);
    textSizeConfig = FontSchemeManager.getInstance();
    newsService = ServiceRegistry.getInstance().getService(EmbeddedViewService.class);
    setOnLongClickListener(this);
  }

  /**
   * Same rule as the micro-trend row: tall when trade alerts are on and shorter otherwise.
   * setLayoutParams runs only when the height changes, and layout params must already be assigned.
   */
  private void updateHeight() {
    ViewGroup.LayoutParams params = getLayoutParams();
    int height;
    if (preferenceService.isTradeAlertsOn()) {
      height = context.getResources().getDimensionPixelSize(R.dimen.dimen_item_height_with_icon);
    } else {
      height =
          context.getResources().getDimensionPixelSize(R.dimen.dimen_item_height_without_icon);
    }
    if (height != params.height) {
      params.height = height;
      setLayoutParams(params);
    }
  }

  /**
   * data must not be null, because it is dereferenced before any check; the internal callers check
   * tickerQuote first.
   */
  public void setData(PortfolioTicker data) {
    updateHeight();
    // Drops the callback for the previous ticker, so a recycled row tracks only its current
    // ticker.
    if (tickerQuote != null) {
      newsService.unregisterCallback(tickerQuote.getTickerId(), this);
    }
    boolean isCrypto = ColorUtils.isCrypto(data);
    shadowView.setCrypto(isCrypto);
    shadowView.setValue(data.getCurrentPrice());
    tickerQuote = data;
    newsService.registerCallback(data.getTickerId(), this);
    // Options are bound without symbol-name support; every other ticker type is bound with it.
    if (data.isOption()) {
      tickerNameView.setSupportSymbolName(false);
    } else {
      tickerNameView.setSupportSymbolName(true);
    }
    // Binds getTickerName() directly, and the news flag comes from the service's tag for this
    // ticker.
    tickerNameView.bindTicker(data.getIconBelongTickerId(), data.getTickerName(),
        data.getDisExchangeCode(), data.getDisSymbol(), data.isHkDelayed(), false,
        newsService.hasTag(data.getTickerId()));
    tickerNameView.updateCurrency(data);
    tickerNameView.setTopTextBold(true);
    int ratioType = ColorUtils.getChangeType(data.getpChRatio(), data.getpChange());
    int increaseType = ColorUtils.getChangeType(data.getPriceChangePercent(), data.getPriceChange());
    // Used as an index into the FontSchemeManager arrays, so it must lie within their bounds.
    int interval = preferenceService.getInterval();
    applyColors(interval,increaseType,ratioType,isCrypto);
    String ratio = NumberUtils.formatPercent(data.getPriceChangePercent());
    String increase = NumberUtils.formatPriceChange(data.getPriceChange());
    // "--" is passed as the default for the price text.
    String price = NumberUtils.formatPriceOrDefault((Object) data.getCurrentPrice(), "--");
    // 比例
    stockIncreasePercentageText.setText(ratio);
    // 涨跌
    stockIncreaseText.setText(increase);
    // 最新价
    priceText.setText(price);
    int status = ColorUtils.getChangeStatusType(data);
    String statusStr = ColorUtils.getChangeStatusTag(context, status);

    // A non-empty status tag hides the whole change layout, including the compensation ratio.
    if (!CollectionUtils.isEmpty(statusStr)) {
      stockChangeLayout.setVisibility(View.GONE);
      stockStatus.setVisibility(View.VISIBLE);
      stockStatus.setText(statusStr);
    } else {
      stockStatus.setVisibility(View.GONE);
      stockChangeLayout.setVisibility(View.VISIBLE);
      // For status 4 or 5 with a non-empty pChRatio, the ratio takes the place of the change
      // amount while the percent stays visible. The label string depends on which of the two
      // statuses applies.
      if ((status == 5 || status == 4) && !CollectionUtils.isEmpty(data.getpChRatio())) {
        compensationRatioLayout.setVisibility(View.VISIBLE);
        stockIncreaseText.setVisibility(View.GONE);
        if (status == 4) {
          compensationRatioLabel.setText(String.format("%s: ", getContext().getString(R.string.GGXQ_SY_Chart_241_1020)));
        } else {
          compensationRatioLabel.setText(String.format("%s: ", getContext().getString(R.string.GGXQ_SY_Chart_241_1021)));
        }
        String ratio1 = NumberUtils.formatPercent(data.getpChRatio());
        compensationRatio.setText(ratio1);
      } else {
        // Resets the visibility explicitly, because a recycled row may still show the ratio from
        // an earlier status 4 or 5 bind.
        compensationRatioLayout.setVisibility(View.GONE);
        stockIncreaseText.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Change amounts and ratio texts share the price size cap, while the percent, price and status
   * texts share the symbol size cap. Secondary texts use their change color at 0.88 alpha.
   */
  private void applyColors(int interval,int increaseType,int ratioType,boolean isCrypto) {
    stockIncreaseText.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX,
        textSizeConfig.priceTextSizes[interval]);
    compensationRatioLabel.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX,
        textSizeConfig.priceTextSizes[interval]);
    compensationRatio.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX,
        textSizeConfig.priceTextSizes[interval]);
    stockIncreasePercentageText.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX,
        textSizeConfig.symbolTextSizes[interval]);
    priceText.setMaxTextSize(TypedValue.COMPLEX_UNIT_PX,
        textSizeConfig.symbolTextSizes[interval]);
    stockStatus.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX,
        textSizeConfig.symbolTextSizes[interval]);
    stockIncreasePercentageText.setTextColor(
        ColorUtils.getChangeColor(context, increaseType, isCrypto));
    stockIncreaseText.setTextColor(ThemeUtils.applyAlphaRatio(0.88F,
        ColorUtils.getChangeColor(context, increaseType, isCrypto)));

    // Change type 0 takes the theme's nc302 color at 0.88 alpha instead of a change color.
    if(ratioType == 0){
      compensationRatioLabel.setTextColor(ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.nc302, 0.88F));
      compensationRatio.setTextColor(ThemeUtils.resolveThemeColorAlphaRatio(context, com.talvidor.resource.R.attr.nc302, 0.88F));
    } else {
      compensationRatioLabel.setTextColor(ThemeUtils.applyAlphaRatio(0.88F,
          ColorUtils.getChangeColor(context, ratioType, isCrypto)));
      compensationRatio.setTextColor(ThemeUtils.applyAlphaRatio(0.88F,
          ColorUtils.getChangeColor(context, ratioType, isCrypto)));
    }

    // The price starts in the color for change type 0; the colors for types 1, -1 and 0 are passed
    // to setFadeColors.
    priceText.setTextColor(ColorUtils.getChangeColor(context, 0, isCrypto));
    priceText.setFadeColors(ColorUtils.getChangeColor(context, 1, isCrypto),
        ColorUtils.getChangeColor(context, -1, isCrypto),
        ColorUtils.getChangeColor(context, 0, isCrypto));
  }

  /**
   * Blanks only the price and the shadow value; the other texts stay until the next setData.
   */
  public void clear() {
    priceText.setText("");
    shadowView.setValue("");
  }

  public void setOnItemLongClickListener(OnLongClickListener listener) {
    this.itemLongClickListener = listener;
  }

  @Override
  public boolean onLongClick(View v) {
    if (this.itemLongClickListener != null) {
      return this.itemLongClickListener.onLongClick(v);
    }
    return false;
  }

  @Override
  public void onResize(TextView textView, float textSize, float newTextSize) {
    compensationRatioLabel.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, newTextSize);
  }

  @Override
  public void onSkinChanged(int skinType) {
    // The status text color is set only here, not in setData.
    stockStatus.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.nc301));
    // Rebinding applies the new skin's colors; it is skipped when nothing is bound, because
    // setData needs a ticker.
    if (tickerQuote != null) {
      setData(tickerQuote);
    }
    Drawable drawable = ThemeUtils.resolveThemeDrawable(getContext(), com.talvidor.resource.R.attr.recycler_item_bg);
    // The background is changed only when the theme resolves a drawable; otherwise the current one
    // stays.
    if (drawable != null) {
      setBackground(drawable);
    }
  }

  @Override
  public void onPreferenceChange(int key) {
    // Reacts the same way to every registered key (5, 6 and 23) and does nothing until a ticker is
    // bound.
    if (tickerQuote != null) {
      setData(tickerQuote);
    }
  }

  @Override public void onViewRegistered(String tickerId, EmbeddedViewService svc) {
    // Ignores notifications for any ticker other than the one bound now.
    if (tickerQuote != null && TextUtils.equals(tickerId, tickerQuote.getTickerId())) {
      tickerNameView.setHasNews(svc.hasTag(tickerId));
    }
  }
}
