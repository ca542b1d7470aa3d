/*
 * Holds typed references to the ten views of view_offcial_ticker, a layout containing a
 * TickerMicroTrendView plus text and icon views. inflate adds the layout into a non-null parent
 * and binds that parent as the root, so getRoot returns the caller's container. bind resolves each
 * ID in a fixed sequence and throws on the first one absent. It passes all ten views to the
 * private constructor, so every field of a returned instance is non-null and never reassigned.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.microtrend.TickerMicroTrendView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class ViewOffcialTickerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Bound as a plain View, so any view type under this ID satisfies the lookup.
   */
  @NonNull
  public final View guide;

  @NonNull
  public final TickerMicroTrendView tickerChartView;

  @NonNull
  public final TalvidorTextView tvClosePrice;

  @NonNull
  public final TalvidorTextView tvTickerAfter;

  @NonNull
  public final LinearLayoutCompat tvTickerBeAndAfLayout;

  @NonNull
  public final TalvidorTextView tvTickerName;

  @NonNull
  public final LinearLayoutCompat tvTickerPriceLayout;

  @NonNull
  public final TalvidorTextView tvTickerPriceValue;

  @NonNull
  public final TalvidorTextView tvTickerUpDownPrecent;

  @NonNull
  public final IconFontTextView tvUpDown;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * present.
   */
  private ViewOffcialTickerBinding(@NonNull View rootView, @NonNull View guide,
      @NonNull TickerMicroTrendView tickerChartView, @NonNull TalvidorTextView tvClosePrice,
      @NonNull TalvidorTextView tvTickerAfter,
      @NonNull LinearLayoutCompat tvTickerBeAndAfLayout, @NonNull TalvidorTextView tvTickerName,
      @NonNull LinearLayoutCompat tvTickerPriceLayout,
      @NonNull TalvidorTextView tvTickerPriceValue, @NonNull TalvidorTextView tvTickerUpDownPrecent,
      @NonNull IconFontTextView tvUpDown) {
    this.rootView = rootView;
    this.guide = guide;
    this.tickerChartView = tickerChartView;
    this.tvClosePrice = tvClosePrice;
    this.tvTickerAfter = tvTickerAfter;
    this.tvTickerBeAndAfLayout = tvTickerBeAndAfLayout;
    this.tvTickerName = tvTickerName;
    this.tvTickerPriceLayout = tvTickerPriceLayout;
    this.tvTickerPriceValue = tvTickerPriceValue;
    this.tvTickerUpDownPrecent = tvTickerUpDownPrecent;
    this.tvUpDown = tvUpDown;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOffcialTickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected here with the message "parent" before any view is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent, because this two-argument inflate attaches whenever
    // the root is non-null. The return value is not needed since bind works from parent.
    inflater.inflate(R.layout.view_offcial_ticker, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewOffcialTickerBinding bind(@NonNull View rootView) {
    int id;
    // Ten lookups run in sequence, and each first stores its ID in id, so a break reports the
    // earliest missing view in this order. For example, tvTickerName is reported when both it and
    // tvUpDown are absent.
    missingId: {
      id = R.id.guide;
      View guide = rootView.findViewById(id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.tickerChartView;
      // The casts assume each ID's view has the declared class; a mismatch throws a
      // ClassCastException, which the missing-view path does not catch.
      TickerMicroTrendView tickerChartView = (TickerMicroTrendView) rootView.findViewById(id);
      if (tickerChartView == null) {
        break missingId;
      }

      id = R.id.tvClosePrice;
      TalvidorTextView tvClosePrice = (TalvidorTextView) rootView.findViewById(id);
      if (tvClosePrice == null) {
        break missingId;
      }

      id = R.id.tvTickerAfter;
      TalvidorTextView tvTickerAfter = (TalvidorTextView) rootView.findViewById(id);
      if (tvTickerAfter == null) {
        break missingId;
      }

      id = R.id.tvTickerBeAndAfLayout;
      LinearLayoutCompat tvTickerBeAndAfLayout = (LinearLayoutCompat) rootView.findViewById(id);
      if (tvTickerBeAndAfLayout == null) {
        break missingId;
      }

      id = R.id.tvTickerName;
      TalvidorTextView tvTickerName = (TalvidorTextView) rootView.findViewById(id);
      if (tvTickerName == null) {
        break missingId;
      }

      id = R.id.tvTickerPriceLayout;
      LinearLayoutCompat tvTickerPriceLayout = (LinearLayoutCompat) rootView.findViewById(id);
      if (tvTickerPriceLayout == null) {
        break missingId;
      }

      id = R.id.tvTickerPriceValue;
      TalvidorTextView tvTickerPriceValue = (TalvidorTextView) rootView.findViewById(id);
      if (tvTickerPriceValue == null) {
        break missingId;
      }

      id = R.id.tvTickerUpDownPrecent;
      TalvidorTextView tvTickerUpDownPrecent = (TalvidorTextView) rootView.findViewById(id);
      if (tvTickerUpDownPrecent == null) {
        break missingId;
      }

      id = R.id.tvUpDown;
      IconFontTextView tvUpDown = (IconFontTextView) rootView.findViewById(id);
      if (tvUpDown == null) {
        break missingId;
      }

      return new ViewOffcialTickerBinding(rootView, guide, tickerChartView, tvClosePrice,
          tvTickerAfter, tvTickerBeAndAfLayout, tvTickerName, tvTickerPriceLayout,
          tvTickerPriceValue, tvTickerUpDownPrecent, tvUpDown);
    }
    // Converts the failing ID to its package-qualified resource name, so the message names the
    // view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
