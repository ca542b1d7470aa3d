/*
 * Binds the view_finance_eps layout, whose LinearLayout root holds a title text view and a
 * BubbleChart, and exposes both as typed fields. inflate builds the tree and passes its root to
 * bind, which looks up the two children and throws, naming the first missing one, if either is
 * absent.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.BubbleChart;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public final class ViewFinanceEpsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView analystsTitleTv;

  @NonNull
  public final BubbleChart bubbleChart;

  private ViewFinanceEpsBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorTextView analystsTitleTv, @NonNull BubbleChart bubbleChart) {
    this.rootView = rootView;
    this.analystsTitleTv = analystsTitleTv;
    this.bubbleChart = bubbleChart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFinanceEpsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFinanceEpsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching is requested, so the parent only supplies layout
    // parameters; attachment is done explicitly next and requires a non-null parent.
    View root = inflater.inflate(R.layout.view_finance_eps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFinanceEpsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.analysts_title_tv;
      TalvidorTextView analystsTitleTv = rootView.findViewById(id);
      if (analystsTitleTv == null) {
        break missingId;
      }

      id = R.id.bubbleChart;
      BubbleChart bubbleChart = rootView.findViewById(id);
      if (bubbleChart == null) {
        break missingId;
      }

      // The title is checked before the chart, so a layout missing both reports analysts_title_tv;
      // the cast requires a LinearLayout root.
      return new ViewFinanceEpsBinding((LinearLayout) rootView, analystsTitleTv, bubbleChart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
