/*
 * Wraps the activity_ticker_option_detail layout in a typed holder for its views, including a
 * nested LayoutOptionToolbarBinding for the toolbar include. inflate inflates the layout with its
 * attach flag off, adds it to the parent itself when asked, and passes the root to bind. bind
 * casts the root to FrameLayout first, then looks up 35 required IDs in a fixed order, binding the
 * toolbar's view as soon as it is found. Only when every lookup returns non-null does it call the
 * private constructor. The first missing ID ends the search and is reported by resource name in a
 * NullPointerException.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.ticker.VpSwipeRefreshLayout;
import com.talvidor.commonmodule.ticker.chart.common.painter.view.PopLayout;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.widget.BottomShadowDivView;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.broker.talvidor.option.detail.view.OptionDetailHeaderViewV2;
import com.talvidor.library.broker.talvidor.option.view.TickerRealTimeView;
import com.talvidor.library.trade.R;
import com.talvidor.ticker.detail.view.TickerFragmentViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Every public field is non-null after construction because the constructor is private and bind
 * reaches it only after all lookups have succeeded. Holders come only from bind or inflate, never
 * with partial views.
 */
public final class ActivityTickerOptionDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Not looked up by ID: it is the root view itself, so it and rootView always reference one
   * object.
   */
  @NonNull
  public final FrameLayout activityOptionDetail;

  /**
   * Typed as plain View, so bind accepts any view class found under dot_iv.
   */
  @NonNull
  public final View dotIv;

  @NonNull
  public final IconFontTextView ivAlert;

  @NonNull
  public final IconFontTextView ivChartSettings;

  @NonNull
  public final IconFontTextView ivMenuMore;

  @NonNull
  public final IconFontTextView ivNotes;

  @NonNull
  public final IconFontTextView ivPosition;

  @NonNull
  public final LinearLayout llAlert;

  @NonNull
  public final LinearLayout llBottomOperateLayout;

  @NonNull
  public final LinearLayout llChartSettings;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llDisable;

  @NonNull
  public final LinearLayout llMenuMore;

  @NonNull
  public final LinearLayout llNotes;

  @NonNull
  public final LinearLayout llPosition;

  /**
   * Holds a nested binding rather than a view; the binding is built from the view found under
   * ll_ticker_detail_toolbar.
   */
  @NonNull
  public final LayoutOptionToolbarBinding llTickerDetailToolbar;

  @NonNull
  public final LinearLayout llTrade;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final FrameLayout magicIndicatorContainer;

  @NonNull
  public final LoadingLayout optionContentLoadingLayout;

  @NonNull
  public final PopLayout popLayout;

  @NonNull
  public final ScrollableLayout scrollLayout;

  @NonNull
  public final TalvidorTextView simulateTrade;

  @NonNull
  public final TickerRealTimeView stockTickerRealTimeView;

  @NonNull
  public final VpSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final View tableIndicatorDiv;

  @NonNull
  public final TalvidorTextView tvAlert;

  @NonNull
  public final TalvidorTextView tvChartSettings;

  @NonNull
  public final SubmitButton tvConfirm;

  @NonNull
  public final TalvidorTextView tvDisable;

  @NonNull
  public final TalvidorTextView tvMenuMore;

  @NonNull
  public final TalvidorTextView tvNotes;

  @NonNull
  public final TalvidorTextView tvPosition;

  @NonNull
  public final BottomShadowDivView viewBottomShadow;

  @NonNull
  public final OptionDetailHeaderViewV2 viewHeader;

  @NonNull
  public final TickerFragmentViewPager viewPager;

  /**
   * Only stores the references it receives; all checking of presence and type happens in bind
   * before this is called.
   */
  private ActivityTickerOptionDetailBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout activityOptionDetail, @NonNull View dotIv,
      @NonNull IconFontTextView ivAlert, @NonNull IconFontTextView ivChartSettings,
      @NonNull IconFontTextView ivMenuMore, @NonNull IconFontTextView ivNotes,
      @NonNull IconFontTextView ivPosition, @NonNull LinearLayout llAlert,
      @NonNull LinearLayout llBottomOperateLayout, @NonNull LinearLayout llChartSettings,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llDisable,
      @NonNull LinearLayout llMenuMore, @NonNull LinearLayout llNotes,
      @NonNull LinearLayout llPosition, @NonNull LayoutOptionToolbarBinding llTickerDetailToolbar,
      @NonNull LinearLayout llTrade, @NonNull MagicIndicator magicIndicator,
      @NonNull FrameLayout magicIndicatorContainer,
      @NonNull LoadingLayout optionContentLoadingLayout, @NonNull PopLayout popLayout,
      @NonNull ScrollableLayout scrollLayout, @NonNull TalvidorTextView simulateTrade,
      @NonNull TickerRealTimeView stockTickerRealTimeView,
      @NonNull VpSwipeRefreshLayout swipeRefresh, @NonNull View tableIndicatorDiv,
      @NonNull TalvidorTextView tvAlert, @NonNull TalvidorTextView tvChartSettings,
      @NonNull SubmitButton tvConfirm, @NonNull TalvidorTextView tvDisable,
      @NonNull TalvidorTextView tvMenuMore, @NonNull TalvidorTextView tvNotes,
      @NonNull TalvidorTextView tvPosition, @NonNull BottomShadowDivView viewBottomShadow,
      @NonNull OptionDetailHeaderViewV2 viewHeader, @NonNull TickerFragmentViewPager viewPager) {
    this.rootView = rootView;
    this.activityOptionDetail = activityOptionDetail;
    this.dotIv = dotIv;
    this.ivAlert = ivAlert;
    this.ivChartSettings = ivChartSettings;
    this.ivMenuMore = ivMenuMore;
    this.ivNotes = ivNotes;
    this.ivPosition = ivPosition;
    this.llAlert = llAlert;
    this.llBottomOperateLayout = llBottomOperateLayout;
    this.llChartSettings = llChartSettings;
    this.llContent = llContent;
    this.llDisable = llDisable;
    this.llMenuMore = llMenuMore;
    this.llNotes = llNotes;
    this.llPosition = llPosition;
    this.llTickerDetailToolbar = llTickerDetailToolbar;
    this.llTrade = llTrade;
    this.magicIndicator = magicIndicator;
    this.magicIndicatorContainer = magicIndicatorContainer;
    this.optionContentLoadingLayout = optionContentLoadingLayout;
    this.popLayout = popLayout;
    this.scrollLayout = scrollLayout;
    this.simulateTrade = simulateTrade;
    this.stockTickerRealTimeView = stockTickerRealTimeView;
    this.swipeRefresh = swipeRefresh;
    this.tableIndicatorDiv = tableIndicatorDiv;
    this.tvAlert = tvAlert;
    this.tvChartSettings = tvChartSettings;
    this.tvConfirm = tvConfirm;
    this.tvDisable = tvDisable;
    this.tvMenuMore = tvMenuMore;
    this.tvNotes = tvNotes;
    this.tvPosition = tvPosition;
    this.viewBottomShadow = viewBottomShadow;
    this.viewHeader = viewHeader;
    this.viewPager = viewPager;
  }

  /**
   * Narrows ViewBinding's View return type to FrameLayout, so callers can use FrameLayout methods
   * on the root without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTickerOptionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the inflated root gets no layout parameters from a
    // parent, and the caller decides where to place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTickerOptionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here, so the parent only shapes layout parameters. Attaching
    // is done separately below, and calling with attachToParent true and a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_ticker_option_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTickerOptionDetailBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root of another type throws ClassCastException
    // immediately, ahead of any missing-ID error.
    FrameLayout rootView1 = (FrameLayout) rootView;
    int id;
    // Breaking out of this labeled block skips the return. Because id is set just before each
    // lookup, it then holds the ID that was not found, and lookups after it never run.
    missingId: {
      id = R.id.dot_iv;
      // findViewById checks rootView and all its descendants, so views at any depth of the
      // hierarchy resolve from the root. A plain View target accepts whatever class the layout
      // uses for this ID.
      View dotIv = rootView.findViewById(id);
      if (dotIv == null) {
        break missingId;
      }

      id = R.id.iv_alert;
      IconFontTextView ivAlert = rootView.findViewById(id);
      if (ivAlert == null) {
        break missingId;
      }

      id = R.id.iv_chart_settings;
      IconFontTextView ivChartSettings = rootView.findViewById(id);
      if (ivChartSettings == null) {
        break missingId;
      }

      id = R.id.iv_menu_more;
      IconFontTextView ivMenuMore = rootView.findViewById(id);
      if (ivMenuMore == null) {
        break missingId;
      }

      id = R.id.iv_notes;
      IconFontTextView ivNotes = rootView.findViewById(id);
      if (ivNotes == null) {
        break missingId;
      }

      id = R.id.iv_position;
      IconFontTextView ivPosition = rootView.findViewById(id);
      if (ivPosition == null) {
        break missingId;
      }

      id = R.id.ll_alert;
      LinearLayout llAlert = rootView.findViewById(id);
      if (llAlert == null) {
        break missingId;
      }

      id = R.id.ll_bottom_operate_layout;
      LinearLayout llBottomOperateLayout = rootView.findViewById(id);
      if (llBottomOperateLayout == null) {
        break missingId;
      }

      id = R.id.ll_chart_settings;
      LinearLayout llChartSettings = rootView.findViewById(id);
      if (llChartSettings == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_disable;
      LinearLayout llDisable = rootView.findViewById(id);
      if (llDisable == null) {
        break missingId;
      }

      id = R.id.ll_menu_more;
      LinearLayout llMenuMore = rootView.findViewById(id);
      if (llMenuMore == null) {
        break missingId;
      }

      id = R.id.ll_notes;
      LinearLayout llNotes = rootView.findViewById(id);
      if (llNotes == null) {
        break missingId;
      }

      id = R.id.ll_position;
      LinearLayout llPosition = rootView.findViewById(id);
      if (llPosition == null) {
        break missingId;
      }

      id = R.id.ll_ticker_detail_toolbar;
      // Looked up as a plain View because what is stored is not this view but the binding built
      // from it on the next line.
      View llTickerDetailToolbar = rootView.findViewById(id);
      if (llTickerDetailToolbar == null) {
        break missingId;
      }
      // The nested bind runs at this point in the sequence, before ll_trade and later IDs are
      // checked. Any exception it throws therefore surfaces ahead of a missing-ID error for a
      // later view.
      LayoutOptionToolbarBinding binding_llTickerDetailToolbar = LayoutOptionToolbarBinding.bind(llTickerDetailToolbar);

      id = R.id.ll_trade;
      LinearLayout llTrade = rootView.findViewById(id);
      if (llTrade == null) {
        break missingId;
      }

      id = R.id.magicIndicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.magicIndicatorContainer;
      FrameLayout magicIndicatorContainer = rootView.findViewById(id);
      if (magicIndicatorContainer == null) {
        break missingId;
      }

      id = R.id.option_content_loading_layout;
      LoadingLayout optionContentLoadingLayout = rootView.findViewById(id);
      if (optionContentLoadingLayout == null) {
        break missingId;
      }

      id = R.id.popLayout;
      PopLayout popLayout = rootView.findViewById(id);
      if (popLayout == null) {
        break missingId;
      }

      id = R.id.scrollLayout;
      ScrollableLayout scrollLayout = rootView.findViewById(id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.simulateTrade;
      TalvidorTextView simulateTrade = rootView.findViewById(id);
      if (simulateTrade == null) {
        break missingId;
      }

      id = R.id.stockTickerRealTimeView;
      TickerRealTimeView stockTickerRealTimeView = rootView.findViewById(id);
      if (stockTickerRealTimeView == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      VpSwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.table_indicator_div;
      View tableIndicatorDiv = rootView.findViewById(id);
      if (tableIndicatorDiv == null) {
        break missingId;
      }

      id = R.id.tv_alert;
      TalvidorTextView tvAlert = rootView.findViewById(id);
      if (tvAlert == null) {
        break missingId;
      }

      id = R.id.tv_chart_settings;
      TalvidorTextView tvChartSettings = rootView.findViewById(id);
      if (tvChartSettings == null) {
        break missingId;
      }

      // findViewById is generic, so the cast to SubmitButton happens at this assignment. A view
      // with this ID but another class throws ClassCastException here instead of taking the null
      // path.
      id = R.id.tv_confirm;
      SubmitButton tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_disable;
      TalvidorTextView tvDisable = rootView.findViewById(id);
      if (tvDisable == null) {
        break missingId;
      }

      id = R.id.tv_menu_more;
      TalvidorTextView tvMenuMore = rootView.findViewById(id);
      if (tvMenuMore == null) {
        break missingId;
      }

      id = R.id.tv_notes;
      TalvidorTextView tvNotes = rootView.findViewById(id);
      if (tvNotes == null) {
        break missingId;
      }

      id = R.id.tv_position;
      TalvidorTextView tvPosition = rootView.findViewById(id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.view_bottom_shadow;
      BottomShadowDivView viewBottomShadow = rootView.findViewById(id);
      if (viewBottomShadow == null) {
        break missingId;
      }

      id = R.id.view_header;
      OptionDetailHeaderViewV2 viewHeader = rootView.findViewById(id);
      if (viewHeader == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // Last required lookup; passing this check is the only way out of the block without an
      // exception.
      TickerFragmentViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView1 fills both the root and activityOptionDetail parameters. The argument order must
      // match the constructor's parameter order, which the compiler checks only by type, and many
      // neighbouring parameters share a type.
      return new ActivityTickerOptionDetailBinding(rootView1, rootView1, dotIv, ivAlert,
          ivChartSettings, ivMenuMore, ivNotes, ivPosition, llAlert, llBottomOperateLayout,
          llChartSettings, llContent, llDisable, llMenuMore, llNotes, llPosition,
          binding_llTickerDetailToolbar, llTrade, magicIndicator, magicIndicatorContainer,
          optionContentLoadingLayout, popLayout, scrollLayout, simulateTrade,
          stockTickerRealTimeView, swipeRefresh, tableIndicatorDiv, tvAlert, tvChartSettings,
          tvConfirm, tvDisable, tvMenuMore, tvNotes, tvPosition, viewBottomShadow, viewHeader,
          viewPager);
    }
    // getResourceName turns the stored int into package:type/entry form. For example, if iv_notes
    // is absent, id still holds R.id.iv_notes and the message ends with id/iv_notes. An ID that
    // Resources cannot resolve would instead raise Resources.NotFoundException here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
