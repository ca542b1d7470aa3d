/*
 * Binds the five child views of activity_screener_home_layout to final fields under a LinearLayout
 * root. Both inflate overloads end in bind, which looks up every id in order and builds the
 * instance only when all of them are present. The first absent id is named in a
 * NullPointerException.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.marketmodule.R;
import com.talvidor.ticker.detail.view.lazyViewPager.LazyViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityScreenerHomeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SubmitButton createScreenBtn;

  @NonNull
  public final FrameLayout flButtonLayout;

  @NonNull
  public final MagicIndicator indicator;

  /**
   * A plain View, so its lookup skips any cast and can only fail because the id is absent.
   */
  @NonNull
  public final View tableIndicatorDiv;

  @NonNull
  public final LazyViewPager viewPager;

  private ActivityScreenerHomeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SubmitButton createScreenBtn, @NonNull FrameLayout flButtonLayout,
      @NonNull MagicIndicator indicator, @NonNull View tableIndicatorDiv,
      @NonNull LazyViewPager viewPager) {
    this.rootView = rootView;
    this.createScreenBtn = createScreenBtn;
    this.flButtonLayout = flButtonLayout;
    this.indicator = indicator;
    this.tableIndicatorDiv = tableIndicatorDiv;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScreenerHomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScreenerHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only. attachToRoot stays false so the inflated root, not
    // the parent, is returned and can be bound. addView attaches the root when asked, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.activity_screener_home_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScreenerHomeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Any break jumps past the return to the error path with id still set to the failed lookup.
    // For example, a layout lacking indicator reports the name ending in id/indicator, even if
    // viewPager is missing too.
    missingId: {
      id = R.id.createScreenBtn;
      SubmitButton createScreenBtn = (SubmitButton) rootView.findViewById(id);
      if (createScreenBtn == null) {
        break missingId;
      }

      id = R.id.flButtonLayout;
      FrameLayout flButtonLayout = (FrameLayout) rootView.findViewById(id);
      if (flButtonLayout == null) {
        break missingId;
      }

      id = R.id.indicator;
      MagicIndicator indicator = (MagicIndicator) rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.table_indicator_div;
      View tableIndicatorDiv = rootView.findViewById(id);
      if (tableIndicatorDiv == null) {
        break missingId;
      }

      id = R.id.viewPager;
      LazyViewPager viewPager = (LazyViewPager) rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The LinearLayout cast of the root comes last, so a root of another type surfaces as
      // ClassCastException only after all five children were found.
      return new ActivityScreenerHomeLayoutBinding((LinearLayout) rootView, createScreenBtn,
          flButtonLayout, indicator, tableIndicatorDiv, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
