/*
 * Binds a heat-map layout rooted in a ConstraintLayout and exposes a tree map view, a tips text
 * view, a LinearLayout and five GradientView children. inflate delegates to bind. bind finds all
 * eight children by ID in declaration order, casts the root, and throws a NullPointerException
 * naming the first absent ID.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientView;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.heatmap.marketnews.MarketNewsTreeMapView;

public final class ViewMarketNewsHeatMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout colorGuideLayout;

  @NonNull
  public final MarketNewsTreeMapView marketHeatMapView;

  @NonNull
  public final TalvidorTextView marketNewsHeatMapTips;

  @NonNull
  public final GradientView negtiveView;

  @NonNull
  public final GradientView neutralView;

  @NonNull
  public final GradientView positiveView;

  @NonNull
  public final GradientView veryNegtiveView;

  @NonNull
  public final GradientView veryPositiveView;

  private ViewMarketNewsHeatMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout colorGuideLayout, @NonNull MarketNewsTreeMapView marketHeatMapView,
      @NonNull TalvidorTextView marketNewsHeatMapTips, @NonNull GradientView negtiveView,
      @NonNull GradientView neutralView, @NonNull GradientView positiveView,
      @NonNull GradientView veryNegtiveView, @NonNull GradientView veryPositiveView) {
    this.rootView = rootView;
    this.colorGuideLayout = colorGuideLayout;
    this.marketHeatMapView = marketHeatMapView;
    this.marketNewsHeatMapTips = marketNewsHeatMapTips;
    this.negtiveView = negtiveView;
    this.neutralView = neutralView;
    this.positiveView = positiveView;
    this.veryNegtiveView = veryNegtiveView;
    this.veryPositiveView = veryPositiveView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attaching, so the root has no layout params from a
   * parent until it is added elsewhere.
   */
  @NonNull
  public static ViewMarketNewsHeatMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMarketNewsHeatMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent used only for layout params. It is added to
    // parent afterwards only when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.view_market_news_heat_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root, so the lookups search this layout's views, the root
    // included, and not parent's other children.
    return bind(root);
  }

  @NonNull
  public static ViewMarketNewsHeatMapBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the same order as the constructor parameters. If only veryPositiveView is
    // missing, seven views are found, id ends as R.id.veryPositiveView, and the thrown message
    // names it. No partly built binding is returned.
    missingId: {
      id = R.id.colorGuideLayout;
      LinearLayout colorGuideLayout = rootView.findViewById(id);
      if (colorGuideLayout == null) {
        break missingId;
      }

      id = R.id.marketHeatMapView;
      MarketNewsTreeMapView marketHeatMapView = rootView.findViewById(id);
      if (marketHeatMapView == null) {
        break missingId;
      }

      id = R.id.marketNewsHeatMapTips;
      TalvidorTextView marketNewsHeatMapTips = rootView.findViewById(id);
      if (marketNewsHeatMapTips == null) {
        break missingId;
      }

      id = R.id.negtiveView;
      GradientView negtiveView = rootView.findViewById(id);
      if (negtiveView == null) {
        break missingId;
      }

      id = R.id.neutralView;
      GradientView neutralView = rootView.findViewById(id);
      if (neutralView == null) {
        break missingId;
      }

      id = R.id.positiveView;
      GradientView positiveView = rootView.findViewById(id);
      if (positiveView == null) {
        break missingId;
      }

      id = R.id.veryNegtiveView;
      GradientView veryNegtiveView = rootView.findViewById(id);
      if (veryNegtiveView == null) {
        break missingId;
      }

      id = R.id.veryPositiveView;
      GradientView veryPositiveView = rootView.findViewById(id);
      if (veryPositiveView == null) {
        break missingId;
      }

      // ClassCastException results if the view passed to bind is not a ConstraintLayout, and this
      // happens only after all eight lookups.
      return new ViewMarketNewsHeatMapBinding((ConstraintLayout) rootView, colorGuideLayout,
          marketHeatMapView, marketNewsHeatMapTips, negtiveView, neutralView, positiveView,
          veryNegtiveView, veryPositiveView);
    }
    // Reached only through a break, so id always holds the ID of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
