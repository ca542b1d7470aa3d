/*
 * Builds the item_chart_and_tc_event row and binds its inner container, event icon, date and name
 * texts and split view to final fields. The one-argument inflate forwards to the three-argument
 * one with no parent. That overload inflates detached, attaches only on request, then calls bind.
 * bind searches the five ids in a fixed order and stops at the first absent one, so a binding
 * exists only when all five are found.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.ticker.chart.tcevent.view.TcEventIconView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class ItemChartAndTcEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id below the root. bind never casts the root into this field, even though both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TcEventIconView tcEventIconView;

  @NonNull
  public final TalvidorTextView tvDate;

  @NonNull
  public final TalvidorTextView tvName;

  @NonNull
  public final View viewSplit;

  private ItemChartAndTcEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TcEventIconView tcEventIconView,
      @NonNull TalvidorTextView tvDate, @NonNull TalvidorTextView tvName, @NonNull View viewSplit) {
    this.rootView = rootView;
    this.container = container;
    this.tcEventIconView = tcEventIconView;
    this.tvDate = tvDate;
    this.tvName = tvName;
    this.viewSplit = viewSplit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChartAndTcEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChartAndTcEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the root layout params suited to
    // parent. The later addView is the only attach step, and it throws if attachToParent is true
    // while parent is null.
    View root = inflater.inflate(R.layout.item_chart_and_tc_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChartAndTcEventBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.tcEventIconView;
      TcEventIconView tcEventIconView = rootView.findViewById(id);
      if (tcEventIconView == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TalvidorTextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TalvidorTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.view_split;
      View viewSplit = rootView.findViewById(id);
      if (viewSplit == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The root cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new ItemChartAndTcEventBinding((ConstraintLayout) rootView, container, tcEventIconView,
          tvDate, tvName, viewSplit);
    }
    // id still holds the last id tried. For example, if only view_split is absent, the first four
    // lookups succeed and the message ends in id/view_split.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
