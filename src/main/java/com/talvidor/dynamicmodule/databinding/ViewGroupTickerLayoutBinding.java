/*
 * Inflates the ticker group layout and gathers its root LinearLayout and four child views into
 * final fields, so callers need no lookups of their own. Both inflate overloads end in bind. bind
 * checks each required ID in turn and builds a binding only when all four views were found.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientFrameLayout;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.dynamicmodule.R;

public final class ViewGroupTickerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GradientFrameLayout groupGradientLayout;

  @NonNull
  public final StateConstraintLayout groupLayoutBody;

  @NonNull
  public final TalvidorTextView groupTickerTitle;

  @NonNull
  public final RecyclerView tickersRecycleView;

  private ViewGroupTickerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull GradientFrameLayout groupGradientLayout,
      @NonNull StateConstraintLayout groupLayoutBody, @NonNull TalvidorTextView groupTickerTitle,
      @NonNull RecyclerView tickersRecycleView) {
    this.rootView = rootView;
    this.groupGradientLayout = groupGradientLayout;
    this.groupLayoutBody = groupLayoutBody;
    this.groupTickerTitle = groupTickerTitle;
    this.tickersRecycleView = tickersRecycleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGroupTickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGroupTickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root, which bind
    // needs. The parent only supplies layout params, and attaching happens below. attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_group_ticker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGroupTickerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the ID that was not found.
    missingId: {
      id = R.id.groupGradientLayout;
      GradientFrameLayout groupGradientLayout = rootView.findViewById(id);
      if (groupGradientLayout == null) {
        break missingId;
      }

      id = R.id.groupLayoutBody;
      StateConstraintLayout groupLayoutBody = rootView.findViewById(id);
      if (groupLayoutBody == null) {
        break missingId;
      }

      id = R.id.groupTickerTitle;
      TalvidorTextView groupTickerTitle = rootView.findViewById(id);
      if (groupTickerTitle == null) {
        break missingId;
      }

      id = R.id.tickersRecycleView;
      RecyclerView tickersRecycleView = rootView.findViewById(id);
      if (tickersRecycleView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout, and the
      // missing-ID message does not cover that case.
      return new ViewGroupTickerLayoutBinding((LinearLayout) rootView, groupGradientLayout,
          groupLayoutBody, groupTickerTitle, tickersRecycleView);
    }
    // getResourceName gives the package:type/entry form, so a missing list yields a message ending
    // in id/tickersRecycleView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
