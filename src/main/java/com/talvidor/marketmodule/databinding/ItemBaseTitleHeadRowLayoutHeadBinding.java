/*
 * Maps the item_base_title_head_row_layout_head view tree to fields: inflate or bind produce an
 * instance whose label fields point into the inflated tree. bind checks labelSymbol, then
 * labelTickerMicroTrendView, then tickerPriceView, and calls the constructor only when all of them
 * are found. Otherwise it throws with the resource name of the first one that is absent.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

/**
 * Binding for R.layout.item_base_title_head_row_layout_head: three required TalvidorTextView
 * children under a LinearLayout root.
 */
public final class ItemBaseTitleHeadRowLayoutHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView labelSymbol;

  @NonNull
  public final TalvidorTextView labelTickerMicroTrendView;

  @NonNull
  public final TalvidorTextView tickerPriceView;

  /**
   * All three view parameters share one type, so the argument order in bind is the only thing
   * tying each field to its ID. Swapping two arguments compiles and mislabels the views.
   */
  private ItemBaseTitleHeadRowLayoutHeadBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorTextView labelSymbol, @NonNull TalvidorTextView labelTickerMicroTrendView,
      @NonNull TalvidorTextView tickerPriceView) {
    this.rootView = rootView;
    this.labelSymbol = labelSymbol;
    this.labelTickerMicroTrendView = labelTickerMicroTrendView;
    this.tickerPriceView = tickerPriceView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBaseTitleHeadRowLayoutHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBaseTitleHeadRowLayoutHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, so inflate returns the root itself
    // rather than the parent.
    View root = inflater.inflate(R.layout.item_base_title_head_row_layout_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBaseTitleHeadRowLayoutHeadBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // If labelSymbol is missing, the other two IDs are not checked, so adding one missing view
      // can reveal the next one on the following run.
      id = R.id.labelSymbol;
      TalvidorTextView labelSymbol = rootView.findViewById(id);
      if (labelSymbol == null) {
        break missingId;
      }

      id = R.id.labelTickerMicroTrendView;
      TalvidorTextView labelTickerMicroTrendView = rootView.findViewById(id);
      if (labelTickerMicroTrendView == null) {
        break missingId;
      }

      id = R.id.tickerPriceView;
      TalvidorTextView tickerPriceView = rootView.findViewById(id);
      if (tickerPriceView == null) {
        break missingId;
      }

      // The LinearLayout cast is not checked until this line, so a root of another type throws
      // ClassCastException after the lookups have passed.
      return new ItemBaseTitleHeadRowLayoutHeadBinding((LinearLayout) rootView, labelSymbol,
          labelTickerMicroTrendView, tickerPriceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
