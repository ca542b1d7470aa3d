/*
 * Wraps the ticker IPO layout and exposes its date row, open-date text, description text and
 * warning icon as typed fields. Both inflate overloads inflate the layout and pass the root to
 * bind. bind looks the four views up by ID in a fixed order and throws at the first one it cannot
 * find. Every field is therefore non-null once an instance exists.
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
 * Instances come only from bind, because the constructor is private. That is what keeps every
 * field non-null.
 */
public final class TickerIpoNasdaqLayoutBinding implements ViewBinding {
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
  public final TalvidorTextView nasdaqDescTv;

  @NonNull
  public final IconFontTextView warnIv;

  private TickerIpoNasdaqLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ipoDateLayout, @NonNull TalvidorAutoResizeTextView ipoOpenDateTv,
      @NonNull TalvidorTextView nasdaqDescTv, @NonNull IconFontTextView warnIv) {
    this.rootView = rootView;
    this.ipoDateLayout = ipoDateLayout;
    this.ipoOpenDateTv = ipoOpenDateTv;
    this.nasdaqDescTv = nasdaqDescTv;
    this.warnIv = warnIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TickerIpoNasdaqLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TickerIpoNasdaqLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params. The root is attached afterwards, and only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.ticker_ipo_nasdaq_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TickerIpoNasdaqLayoutBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, after a break, it still holds the ID that failed.
    int id;
    // Each failed lookup breaks out of this labeled block, so the only way to reach the return
    // inside it is for all four views to be found.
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

      id = R.id.nasdaqDescTv;
      TalvidorTextView nasdaqDescTv = rootView.findViewById(id);
      if (nasdaqDescTv == null) {
        break missingId;
      }

      // The warning icon is the last lookup, so it is reported only when the three earlier views
      // are all present.
      id = R.id.warnIv;
      IconFontTextView warnIv = rootView.findViewById(id);
      if (warnIv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. A root of another type throws ClassCastException even
      // after every lookup has succeeded.
      return new TickerIpoNasdaqLayoutBinding((LinearLayout) rootView, ipoDateLayout, ipoOpenDateTv,
          nasdaqDescTv, warnIv);
    }
    // The numeric ID is turned into its resource name, so the message reads, for example, Missing
    // required view with ID: package:id/warnIv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
