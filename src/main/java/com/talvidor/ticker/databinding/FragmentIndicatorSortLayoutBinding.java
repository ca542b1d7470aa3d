/*
 * Holds typed references to the views of the indicator sort layout: a constraint-layout root, a
 * recycler view and a nested scroll view. Instances come from either inflate method or from bind
 * on an already inflated view. inflate always ends in bind, the only caller of the private
 * constructor, so every instance has all its references set. If either child id is not found, bind
 * throws instead of returning a partial binding.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.ticker.R;

public final class FragmentIndicatorSortLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView indicatorSortRecycleView;

  @NonNull
  public final NestedScrollView indicatorSortScrollView;

  private FragmentIndicatorSortLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView indicatorSortRecycleView,
      @NonNull NestedScrollView indicatorSortScrollView) {
    this.rootView = rootView;
    this.indicatorSortRecycleView = indicatorSortRecycleView;
    this.indicatorSortScrollView = indicatorSortScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIndicatorSortLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndicatorSortLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only supplies layout parameters and the addView
    // below does the attaching, so attachToParent true with a null parent throws a
    // NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_indicator_sort_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndicatorSortLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.indicator_sort_recycle_view;
      RecyclerView indicatorSortRecycleView = rootView.findViewById(id);
      if (indicatorSortRecycleView == null) {
        break missingId;
      }

      id = R.id.indicatorSortScrollView;
      NestedScrollView indicatorSortScrollView = rootView.findViewById(id);
      if (indicatorSortScrollView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a ConstraintLayout.
      return new FragmentIndicatorSortLayoutBinding((ConstraintLayout) rootView,
          indicatorSortRecycleView, indicatorSortScrollView);
    }
    // getResourceName turns the numeric id into its full resource name so the message identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
