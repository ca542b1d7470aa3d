/*
 * Shows one portfolio row with a ticker name, a micro-trend chart and a main value box. Clicking
 * the price or status area moves the box through four show modes. A status tag, when present,
 * replaces the value box. Otherwise a second line shows a labelled compensation ratio for statuses
 * 4 and 5, or two figures that complement the main box. bind() fills everything and re-registers a
 * per-ticker callback with EmbeddedViewService, which keeps the news tag current. Changes to
 * preference keys 5, 6 and 23, and skin changes, call bind() again with the saved ticker and mode,
 * using forceReload.
 */
package com.talvidor.portfoliosmodule.list.view.portrait;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.commonmodule.widget.microtrend.TickerMicroTrendView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.session.EmbeddedViewService;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.views.skin.listener.SkinChangeListener;

public class PortfolioTickerWithMicroTrendItemView extends LinearLayout
    implements View.OnClickListener, View.OnLongClickListener, PreferenceService.PreferenceChangeListener,
    EmbeddedViewService.ViewRegistrationCallback, SkinChangeListener {

  private TickerNameView tickerNameView;
  private TickerShadowView shadowView;
  private TickerMicroTrendView microTrendView;
  private TalvidorAutoResizeTextView increaseText, stockStatus;
  private TalvidorAutoResizeTextView compensationRatioLabel;
  private TalvidorAutoResizeTextView compensationRatio;
  private LinearLayout statusLayout;
  private LinearLayout priceLayout;
  private PreferenceService preferenceService;
  private PortfolioTicker tickerQuote;
  /**
   * Ranges from 0 to 3, as cycled by onClick. bind() shows the current price for 0, the price
   * change for 1, the change percent for 2 and a market value for 3.
   */
  private int showMode = 0;
  private ShowModeChangeListener showModeChangeListener;
  private View.OnLongClickListener itemLongClickListener;
  private EmbeddedViewService newsService;

  public PortfolioTickerWithMicroTrendItemView(Context context) {
    super(context);
    init(context);
  }

  public PortfolioTickerWithMicroTrendItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public PortfolioTickerWithMicroTrendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    inflate(context, R.layout.view_ticker_card_item_layout, this);
    setClipChildren(false);
    setClipToPadding(false);
    preferenceService = ServiceRegistry.getInstance().getService(PreferenceService.class);
    // onPreferenceChange does not check the key, so a change to any of these three keys triggers a
    // full rebind.
    preferenceService.addListener(5, this);
    preferenceService.addListener(6, this);
    preferenceService.addListener(23, this);
    tickerNameView = findViewById(R.id.tickerNameView);
    shadowView = findViewById(R.id.shadowView);
    microTrendView = findViewById(R.id.tickerChartView);
    increaseText = findViewById(R.id.stock_increase_text);
    compensationRatioLabel = findViewById(R.id.compensation_factor_ratio_label);
    compensationRatio = findViewById(R.id.compensation_factor_ratio);
    priceLayout = findViewById(R.id.price_layout);
    statusLayout = findViewById(R.id.status_layout);
    stockStatus = findViewById(R.id.stock_status);
    // Only the price and status areas change the show mode; a long click anywhere on the row goes
    // to onLongClick.
    priceLayout.setOnClickListener(this);
    statusLayout.setOnClickListener(this);
    increaseText.setBold(true);
    setOnLongClickListener(this);
    newsService = ServiceRegistry.getInstance().getService(EmbeddedViewService.class);
  }

  /**
   * Needs layout params from the parent. The row is tall when trade alerts are on and shorter
   * otherwise, and setLayoutParams runs only when the height actually changes, which avoids an
   * extra layout pass on each bind.
   */
  private void updateHeight() {
    ViewGroup.LayoutParams params = getLayoutParams();
    int height;
    if (preferenceService.isTradeAlertsOn()) {
      height = getResources().getDimensionPixelSize(R.dimen.dimen_item_height_with_icon);
    } else {
      height = getResources().getDimensionPixelSize(R.dimen.dimen_item_height_without_icon);
    }
    if (height != params.height) {
      params.height = height;
      setLayoutParams(params);
    }
  }

  public void setOnShowModeChangeListener(ShowModeChangeListener listener) {
    this.showModeChangeListener = listener;
  }

  public void bind(PortfolioTicker data, int showMode, boolean forceReload) {
    // Runs before the null check, so a preference change that arrives before any ticker is bound
    // still adjusts the height.
    updateHeight();
    if (data == null) return;
    // Unregisters the previous ticker first, so a recycled row receives news callbacks only for
    // the ticker it now shows.
    if (tickerQuote != null) {
      newsService.unregisterCallback(tickerQuote.getTickerId(), this);
    }
    tickerQuote = data;
    newsService.registerCallback(data.getTickerId(), this);
    boolean isCrypto = ColorUtils.isCrypto(data);
    // Saved so that preference and skin rebinds, which pass this field back in, keep the same
    // mode.
    this.showMode = showMode;
    shadowView.setCrypto(isCrypto);
    shadowView.setValue(data.getCurrentPrice());
    updateTextSizes();
    int status = ColorUtils.getChangeStatusType(data);
    // Uses the display name when there is one and falls back to the ticker name when it is null or
    // empty.
    String tickerName =
        TextUtils.isEmpty(data.getDisName()) ? data.getTickerName() : data.getDisName();
    // Options are bound without symbol-name support; every other ticker type is bound with it.
    if (data.isOption()) {
      tickerNameView.setSupportSymbolName(false);
    } else {
      tickerNameView.setSupportSymbolName(true);
    }
    tickerNameView.bindTicker(data.getIconBelongTickerId(), tickerName, data.getDisExchangeCode(),
        data.getDisSymbol(), data.isHkDelayed(), false, newsService.hasTag(tickerQuote.getTickerId()));
    tickerNameView.updateCurrency(data);
    tickerNameView.setTopTextBold(true);
    microTrendView.bindTicker(data.getTickerId(), forceReload);
    microTrendView.setCrypto(isCrypto);
    stockStatus.setBackground(ColorUtils.getChangeBackground(0));
    String statusStr = ColorUtils.getChangeStatusTag(getContext(), status);
    // A non-empty status tag hides the price box and shows the tag instead, so the second-line
    // logic below is skipped.
    if (!CollectionUtils.isEmpty(statusStr)) {
      statusLayout.setVisibility(VISIBLE);
      priceLayout.setVisibility(GONE);
      stockStatus.setText(statusStr);
    } else {
      int ratioType = ColorUtils.getChangeType(data.getpChRatio(), data.getpChange());
      int increaseType = ColorUtils.getChangeType(data.getPriceChangePercent(), data.getPriceChange());
      priceLayout.setVisibility(VISIBLE);
      statusLayout.setVisibility(GONE);
      // Mode 3 shows total asset for ticker type "3" and total market value for every other type.
      if (showMode == 3) {
        if (String.valueOf(3).equals(data.getTickerType())) {
          increaseText.setText(NumberUtils.formatMarketValue(data.getTotalAsset()));
        } else {
          increaseText.setText(NumberUtils.formatMarketValue(data.getTotalMarketValue()));
        }
      } else if (showMode == 2) {
        // 涨幅百分比
        increaseText.setText(NumberUtils.formatPercent(data.getPriceChangePercent()));
      } else if (showMode == 1) {
        // 涨跌
        increaseText.setText(NumberUtils.formatPriceChange(data.getPriceChange()));
      } else {
        // 最新价
        increaseText.setText(NumberUtils.formatPrice((Object) data.getCurrentPrice()));
      }
      increaseText.setBackground(ColorUtils.getChangeBackground(increaseType, isCrypto));
      boolean showRatio = !CollectionUtils.isEmpty(data.getpChange()) || !CollectionUtils.isEmpty(data.getpChRatio());
      String ratio = NumberUtils.formatPercent(data.getpChRatio());
      // showRatio holds when either pChange or pChRatio is non-empty, but the text shown is always
      // pChRatio formatted as a percent. Both the label and the value take the ratio's change
      // color.
      if (status == 4 && showRatio) {
        compensationRatioLabel.setText(String.format("%s: ", getContext().getString(R.string.GGXQ_SY_Chart_241_1020)));
        compensationRatio.setText(String.format("%s", ratio));
        compensationRatio.setTextColor(ColorUtils.getChangeColor(getContext(), ratioType, isCrypto));
        compensationRatioLabel.setTextColor(ColorUtils.getChangeColor(getContext(), ratioType, isCrypto));
      } else if (status == 5 && showRatio) {
        compensationRatioLabel.setText(String.format("%s: ", getContext().getString(R.string.GGXQ_SY_Chart_241_1021)));
        compensationRatio.setText(String.format("%s", ratio));
        compensationRatio.setTextColor(ColorUtils.getChangeColor(getContext(), ratioType, isCrypto));
        compensationRatioLabel.setTextColor(ColorUtils.getChangeColor(getContext(), ratioType, isCrypto));
      } else {
        // Shows the two figures the main box is not showing. Mode 0 (price) gives "change
        // percent", mode 1 (change) gives "price percent", and mode 2 (percent) gives "price
        // change". Mode 3 gives "price percent", the same as mode 1.
        if (showMode == 3) {
          compensationRatio.setText(String.format("%s %s", NumberUtils.formatPrice((Object) data.getCurrentPrice()), NumberUtils.formatPercent(data.getPriceChangePercent())));
        } else if (showMode == 2) {
          compensationRatio.setText(String.format("%s %s", NumberUtils.formatPrice((Object) data.getCurrentPrice()), NumberUtils.formatPriceChange(data.getPriceChange())));
        } else if (showMode == 1) {
          compensationRatio.setText(String.format("%s %s", NumberUtils.formatPrice((Object) data.getCurrentPrice()), NumberUtils.formatPercent(data.getPriceChangePercent())));
        } else {
          compensationRatio.setText(String.format("%s %s", NumberUtils.formatPriceChange(data.getPriceChange()), NumberUtils.formatPercent(data.getPriceChangePercent())));
        }

        // The label is cleared because a recycled row may still hold a status 4 or 5 label from an
        // earlier bind.
        compensationRatioLabel.setText("");
        compensationRatio.setTextColor(ColorUtils.getChangeColor(getContext(), increaseType, isCrypto));
        compensationRatioLabel.setTextColor(ColorUtils.getChangeColor(getContext(), increaseType, isCrypto));
      }
    }
  }

  /**
   * Resets only the shadow value; the texts stay until the next bind.
   */
  public void clear() {
    shadowView.setValue("");
  }

  private void updateTextSizes() {
    stockStatus.setMaxTextSizeInUnit(
        TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.TR10));
    increaseText.setMaxTextSizeInUnit(
        TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.TR10));
    compensationRatioLabel.setMaxTextSizeInUnit(
        TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.TR13));
    compensationRatio.setMaxTextSizeInUnit(
        TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.TR13));
    // Interval 4 uses the larger dd27 × dd92 boxes; every other interval uses dd20 × dd72.
    if(preferenceService.getInterval() == 4){
      stockStatus.setHeight(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd27));
      stockStatus.setWidth(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd92));
      increaseText.setHeight(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd27));
      increaseText.setWidth(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd92));
    }  else {
      stockStatus.setHeight(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd20));
      stockStatus.setWidth(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd72));
      increaseText.setHeight(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd20));
      increaseText.setWidth(getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd72));
    }
  }

  @Override
  public void onPreferenceChange(int key) {
    // Called for any registered key. With no ticker bound, bind() only updates the height and
    // returns.
    bind(tickerQuote, showMode, true);
  }

  @Override
  public void onClick(View v) {
    // Cycles 0→1→2→3→0, e.g. 3 becomes (3+1)%4 = 0. The shown text changes only at the next
    // bind(); with no listener set, the saved mode still advances.
    showMode = (showMode + 1) % 4;
    if (showModeChangeListener != null) {
      showModeChangeListener.onShowModeChanged(showMode);
    }
  }

  public void setOnItemLongClickListener(OnLongClickListener listener) {
    this.itemLongClickListener = listener;
  }

  @Override
  public boolean onLongClick(View v) {
    // Returns false when no listener is set, so the long click is not consumed.
    if (this.itemLongClickListener != null) {
      return this.itemLongClickListener.onLongClick(v);
    }
    return false;
  }

  @Override
  public void onSkinChanged(int skinType) {
    // Rebinding applies the new skin's change colors before the background is taken from the
    // theme.
    bind(tickerQuote, showMode, true);
    setBackground(ThemeUtils.resolveThemeDrawable(getContext(), com.talvidor.resource.R.attr.recycler_item_bg));
  }

  public interface ShowModeChangeListener {
    void onShowModeChanged(int showMode);
  }

  @Override public void onViewRegistered(String tickerId, EmbeddedViewService svc) {
    // Ignores notifications for any ticker other than the one bound now, and also ignores them
    // when no ticker is bound.
    if (tickerQuote != null && TextUtils.equals(tickerId, tickerQuote.getTickerId())) {
      tickerNameView.setHasNews(svc.hasTag(tickerId));
    }
  }
}
