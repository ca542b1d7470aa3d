package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.talvidor.ticker.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds the views of the activity_financial_analysis layout. The root LinearLayout is exposed
 * twice, as rootView and as bindingContentLayout, and four more views are looked up by id, in
 * order. inflate builds the layout and hands the root to bind. The first lookup that returns null
 * stops binding with a NullPointerException that names that resource.
 */
public final class ActivityFinancialAnalysisBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView; bind assigns the root to it and does no lookup.
   */
  @NonNull
  public final LinearLayout bindingContentLayout;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final FrameLayout magicIndicatorContainer;

  @NonNull
  public final View tableIndicatorDiv;

  @NonNull
  public final ViewPager viewPager;

  private ActivityFinancialAnalysisBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bindingContentLayout, @NonNull MagicIndicator magicIndicator,
      @NonNull FrameLayout magicIndicatorContainer, @NonNull View tableIndicatorDiv,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.bindingContentLayout = bindingContentLayout;
    this.magicIndicator = magicIndicator;
    this.magicIndicatorContainer = magicIndicatorContainer;
    this.tableIndicatorDiv = tableIndicatorDiv;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFinancialAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and no layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFinancialAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_financial_analysis, parent, false);
    // The view is added manually after an unattached inflate; parent must not be null when
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFinancialAnalysisBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taking the root itself means this view can never be reported missing, though a root that
      // is not a LinearLayout fails the cast with ClassCastException.
      LinearLayout bindingContentLayout = (LinearLayout) rootView;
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

      // The layout id is table_indicator_div, while the field is named tableIndicatorDiv.
      id = R.id.table_indicator_div;
      View tableIndicatorDiv = rootView.findViewById(id);
      if (tableIndicatorDiv == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityFinancialAnalysisBinding((LinearLayout) rootView, bindingContentLayout,
          magicIndicator, magicIndicatorContainer, tableIndicatorDiv, viewPager);
    }
    // id still holds whichever of the four lookups failed, so the message names the first view
    // missing in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
