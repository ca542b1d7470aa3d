/*
 * Wraps the ticker_profit_all_header layout, whose root is a LinearLayout, in typed final fields.
 * Both inflate overloads create the layout and pass its root to bind. bind resolves twenty-two
 * child ids one after another and constructs the binding only when every lookup succeeds. The
 * remaining field, layoutParent, is the root itself and needs no lookup, so it can never be the
 * view named by the missing-view exception.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.position.view.HeaderSortView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.library.broker.talvidor.profit.profitv6.allocationPL.ProfitLossPieLayout;
import com.talvidor.library.trade.R;
import com.talvidor.commonmodule.globalsearch.view.StatisticalEditText;

public final class TickerProfitAllHeaderBinding implements ViewBinding {
  /**
   * The LinearLayout that bind received; getRoot returns it, and layoutParent refers to the same
   * object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView clearIv;

  @NonNull
  public final IconFontTextView ivSearch;

  @NonNull
  public final IconFontTextView ivSearchUp;

  @NonNull
  public final LinearLayout layoutChangeDate;

  /**
   * Not a child view: bind assigns the root here, so layoutParent and getRoot() are always the
   * same object.
   */
  @NonNull
  public final LinearLayout layoutParent;

  @NonNull
  public final RelativeLayout layoutRadioGroup;

  @NonNull
  public final LinearLayout llEdtext;

  @NonNull
  public final TalvidorTextView pieLayoutDesc;

  @NonNull
  public final TalvidorTextView pieLayoutDescHintTitle;

  @NonNull
  public final HeaderSortView profitLayout;

  @NonNull
  public final TalvidorTextView profitListDesc;

  @NonNull
  public final TalvidorTextView profitListDescHintTitle;

  @NonNull
  public final ProfitLossPieLayout rlPieChartView;

  @NonNull
  public final LinearLayout searchHeader;

  @NonNull
  public final StatisticalEditText searchInput;

  @NonNull
  public final TalvidorTextView tickerTypeAll;

  @NonNull
  public final TalvidorTextView tickerTypeCrypto;

  @NonNull
  public final TalvidorTextView tickerTypeOptions;

  @NonNull
  public final TalvidorTextView tickerTypeStock;

  @NonNull
  public final TalvidorTextView tvCancel;

  @NonNull
  public final TalvidorAutoResizeTextView tvChangeDate;

  @NonNull
  public final TalvidorTextView tvPlValue;

  @NonNull
  public final TalvidorAutoResizeTextView tvTimeDuration;

  /**
   * Only bind calls this private constructor, and it passes the root twice, once as rootView and
   * once as layoutParent.
   */
  private TickerProfitAllHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView clearIv, @NonNull IconFontTextView ivSearch,
      @NonNull IconFontTextView ivSearchUp, @NonNull LinearLayout layoutChangeDate,
      @NonNull LinearLayout layoutParent, @NonNull RelativeLayout layoutRadioGroup,
      @NonNull LinearLayout llEdtext, @NonNull TalvidorTextView pieLayoutDesc,
      @NonNull TalvidorTextView pieLayoutDescHintTitle, @NonNull HeaderSortView profitLayout,
      @NonNull TalvidorTextView profitListDesc, @NonNull TalvidorTextView profitListDescHintTitle,
      @NonNull ProfitLossPieLayout rlPieChartView, @NonNull LinearLayout searchHeader,
      @NonNull StatisticalEditText searchInput, @NonNull TalvidorTextView tickerTypeAll,
      @NonNull TalvidorTextView tickerTypeCrypto, @NonNull TalvidorTextView tickerTypeOptions,
      @NonNull TalvidorTextView tickerTypeStock, @NonNull TalvidorTextView tvCancel,
      @NonNull TalvidorAutoResizeTextView tvChangeDate, @NonNull TalvidorTextView tvPlValue,
      @NonNull TalvidorAutoResizeTextView tvTimeDuration) {
    this.rootView = rootView;
    this.clearIv = clearIv;
    this.ivSearch = ivSearch;
    this.ivSearchUp = ivSearchUp;
    this.layoutChangeDate = layoutChangeDate;
    this.layoutParent = layoutParent;
    this.layoutRadioGroup = layoutRadioGroup;
    this.llEdtext = llEdtext;
    this.pieLayoutDesc = pieLayoutDesc;
    this.pieLayoutDescHintTitle = pieLayoutDescHintTitle;
    this.profitLayout = profitLayout;
    this.profitListDesc = profitListDesc;
    this.profitListDescHintTitle = profitListDescHintTitle;
    this.rlPieChartView = rlPieChartView;
    this.searchHeader = searchHeader;
    this.searchInput = searchInput;
    this.tickerTypeAll = tickerTypeAll;
    this.tickerTypeCrypto = tickerTypeCrypto;
    this.tickerTypeOptions = tickerTypeOptions;
    this.tickerTypeStock = tickerTypeStock;
    this.tvCancel = tvCancel;
    this.tvChangeDate = tvChangeDate;
    this.tvPlValue = tvPlValue;
    this.tvTimeDuration = tvTimeDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object as layoutParent, typed as LinearLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static TickerProfitAllHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TickerProfitAllHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned root is this layout's own LinearLayout; a
    // non-null parent still supplies LayoutParams for it.
    View root = inflater.inflate(R.layout.ticker_profit_all_header, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TickerProfitAllHeaderBinding bind(@NonNull View rootView) {
    // Tracks the id being resolved; after a break it still holds the id whose view was missing.
    int id;
    // Lookups run in the order below and stop at the first null. For example, a layout lacking
    // both clear_iv and tv_cancel reports only clear_iv.
    missingId: {
      id = R.id.clear_iv;
      // findViewById is generic, so if the view under this id is not an IconFontTextView, the
      // assignment throws ClassCastException instead of taking the missing-id path. The same holds
      // for every typed lookup in this method.
      IconFontTextView clearIv = rootView.findViewById(id);
      if (clearIv == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      IconFontTextView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ivSearchUp;
      IconFontTextView ivSearchUp = rootView.findViewById(id);
      if (ivSearchUp == null) {
        break missingId;
      }

      id = R.id.layout_change_date;
      LinearLayout layoutChangeDate = rootView.findViewById(id);
      if (layoutChangeDate == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by id, so it has no null check and cannot trigger
      // the missing-view exception. A root that is not a LinearLayout fails here with
      // ClassCastException.
      LinearLayout layoutParent = (LinearLayout) rootView;

      id = R.id.layout_radio_group;
      RelativeLayout layoutRadioGroup = rootView.findViewById(id);
      if (layoutRadioGroup == null) {
        break missingId;
      }

      id = R.id.ll_edtext;
      LinearLayout llEdtext = rootView.findViewById(id);
      if (llEdtext == null) {
        break missingId;
      }

      id = R.id.pieLayoutDesc;
      TalvidorTextView pieLayoutDesc = rootView.findViewById(id);
      if (pieLayoutDesc == null) {
        break missingId;
      }

      id = R.id.pieLayoutDescHintTitle;
      TalvidorTextView pieLayoutDescHintTitle = rootView.findViewById(id);
      if (pieLayoutDescHintTitle == null) {
        break missingId;
      }

      id = R.id.profit_layout;
      HeaderSortView profitLayout = rootView.findViewById(id);
      if (profitLayout == null) {
        break missingId;
      }

      id = R.id.profitListDesc;
      TalvidorTextView profitListDesc = rootView.findViewById(id);
      if (profitListDesc == null) {
        break missingId;
      }

      id = R.id.profitListDescHintTitle;
      TalvidorTextView profitListDescHintTitle = rootView.findViewById(id);
      if (profitListDescHintTitle == null) {
        break missingId;
      }

      id = R.id.rl_pie_chart_view;
      ProfitLossPieLayout rlPieChartView = rootView.findViewById(id);
      if (rlPieChartView == null) {
        break missingId;
      }

      id = R.id.search_header;
      LinearLayout searchHeader = rootView.findViewById(id);
      if (searchHeader == null) {
        break missingId;
      }

      id = R.id.search_input;
      // search_input must be a StatisticalEditText; exposing it as that type lets callers use its
      // own API without casting.
      StatisticalEditText searchInput = rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      // The four tickerType views are each required separately; removing any one of them from the
      // layout makes bind throw and name that id.
      id = R.id.tickerTypeAll;
      TalvidorTextView tickerTypeAll = rootView.findViewById(id);
      if (tickerTypeAll == null) {
        break missingId;
      }

      id = R.id.tickerTypeCrypto;
      TalvidorTextView tickerTypeCrypto = rootView.findViewById(id);
      if (tickerTypeCrypto == null) {
        break missingId;
      }

      id = R.id.tickerTypeOptions;
      TalvidorTextView tickerTypeOptions = rootView.findViewById(id);
      if (tickerTypeOptions == null) {
        break missingId;
      }

      id = R.id.tickerTypeStock;
      TalvidorTextView tickerTypeStock = rootView.findViewById(id);
      if (tickerTypeStock == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TalvidorTextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_change_date;
      // tv_change_date and tvTimeDuration are declared as TalvidorAutoResizeTextView, unlike the
      // other text views, so the layout must use that class for both.
      TalvidorAutoResizeTextView tvChangeDate = rootView.findViewById(id);
      if (tvChangeDate == null) {
        break missingId;
      }

      id = R.id.tvPlValue;
      TalvidorTextView tvPlValue = rootView.findViewById(id);
      if (tvPlValue == null) {
        break missingId;
      }

      id = R.id.tvTimeDuration;
      TalvidorAutoResizeTextView tvTimeDuration = rootView.findViewById(id);
      if (tvTimeDuration == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list exactly. Many parameters
      // share the TalvidorTextView type, so a swapped pair would still compile and bind the wrong
      // views.
      return new TickerProfitAllHeaderBinding((LinearLayout) rootView, clearIv, ivSearch, ivSearchUp,
          layoutChangeDate, layoutParent, layoutRadioGroup, llEdtext, pieLayoutDesc,
          pieLayoutDescHintTitle, profitLayout, profitListDesc, profitListDescHintTitle,
          rlPieChartView, searchHeader, searchInput, tickerTypeAll, tickerTypeCrypto,
          tickerTypeOptions, tickerTypeStock, tvCancel, tvChangeDate, tvPlValue, tvTimeDuration);
    }
    // Reached only through a break. getResourceName turns the stored id into package:type/entry;
    // for example, a missing tvPlValue ends the message with id/tvPlValue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
