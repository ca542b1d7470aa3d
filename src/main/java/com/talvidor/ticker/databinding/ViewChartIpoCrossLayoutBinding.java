/*
 * Wraps the chart IPO cross layout on a LinearLayout root and exposes five child views as typed
 * fields. Both inflate overloads inflate the layout and pass the root to bind. bind looks the
 * views up by ID in a fixed order and throws at the first one it cannot find. Once an instance
 * exists, every field holds a non-null view.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.ticker.R;

/**
 * Shares four view IDs with the IPO layout wrapped by TickerIpoNasdaqLayoutBinding and adds
 * ipoTitleLayout, but it inflates and binds its own layout resource.
 */
public final class ViewChartIpoCrossLayoutBinding implements ViewBinding {
  /**
   * The root of the inflated layout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ipoDateLayout;

  @NonNull
  public final TalvidorAutoResizeTextView ipoOpenDateTv;

  @NonNull
  public final LinearLayout ipoTitleLayout;

  @NonNull
  public final TalvidorTextView nasdaqDescTv;

  @NonNull
  public final IconFontTextView warnIv;

  private ViewChartIpoCrossLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ipoDateLayout, @NonNull TalvidorAutoResizeTextView ipoOpenDateTv,
      @NonNull LinearLayout ipoTitleLayout, @NonNull TalvidorTextView nasdaqDescTv,
      @NonNull IconFontTextView warnIv) {
    this.rootView = rootView;
    this.ipoDateLayout = ipoDateLayout;
    this.ipoOpenDateTv = ipoOpenDateTv;
    this.ipoTitleLayout = ipoTitleLayout;
    this.nasdaqDescTv = nasdaqDescTv;
    this.warnIv = warnIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChartIpoCrossLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChartIpoCrossLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, and false keeps the return value the inflated root.
    // Attaching follows only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_chart_ipo_cross_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChartIpoCrossLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block with id still holding the ID that
    // failed, so one shared statement after the block builds the error.
    missingId: {
      id = R.id.ipoDateLayout;
      LinearLayout ipoDateLayout = rootView.findViewById(id);
      if (ipoDateLayout == null) {
        break missingId;
      }

      id = R.id.ipoOpenDateTv;
      TalvidorAutoResizeTextView ipoOpenDateTv = rootView.findViewById(id);
      if (ipoOpenDateTv == null) {
        break missingId;
      }

      // The title row is checked third. If the same layout lacks both it and warnIv, only this ID
      // appears in the message.
      id = R.id.ipoTitleLayout;
      LinearLayout ipoTitleLayout = rootView.findViewById(id);
      if (ipoTitleLayout == null) {
        break missingId;
      }

      id = R.id.nasdaqDescTv;
      TalvidorTextView nasdaqDescTv = rootView.findViewById(id);
      if (nasdaqDescTv == null) {
        break missingId;
      }

      id = R.id.warnIv;
      IconFontTextView warnIv = rootView.findViewById(id);
      if (warnIv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. A root of another type throws ClassCastException even
      // after all five views are found.
      return new ViewChartIpoCrossLayoutBinding((LinearLayout) rootView, ipoDateLayout,
          ipoOpenDateTv, ipoTitleLayout, nasdaqDescTv, warnIv);
    }
    // getResourceName gives the name of the failing ID rather than its number, so the message
    // names the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
