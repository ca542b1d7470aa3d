/*
 * Binds the fragment_indicator_settings_layout layout, a ConstraintLayout, to two lists, a
 * NestedScrollView and a spacer view. inflate creates the tree and hands its root to bind, which
 * looks up the four ids in order and throws on the first missing one. The two lists share the
 * RecyclerView type, so only the constructor's argument order keeps expendGroupRecyclerView and
 * expendTopRecyclerView from being swapped.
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

public final class FragmentIndicatorSettingsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView expendGroupRecyclerView;

  @NonNull
  public final RecyclerView expendTopRecyclerView;

  @NonNull
  public final NestedScrollView indicatorScrollView;

  /**
   * A plain View; bind requires only that it is present.
   */
  @NonNull
  public final View spaceLine;

  /**
   * Private, so every instance comes from bind, and each field is non-null once construction
   * returns.
   */
  private FragmentIndicatorSettingsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView expendGroupRecyclerView, @NonNull RecyclerView expendTopRecyclerView,
      @NonNull NestedScrollView indicatorScrollView, @NonNull View spaceLine) {
    this.rootView = rootView;
    this.expendGroupRecyclerView = expendGroupRecyclerView;
    this.expendTopRecyclerView = expendTopRecyclerView;
    this.indicatorScrollView = indicatorScrollView;
    this.spaceLine = spaceLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIndicatorSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndicatorSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the layout root. A parent that is
    // given still supplies layout params, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_indicator_settings_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndicatorSettingsLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.expendGroupRecyclerView;
      RecyclerView expendGroupRecyclerView = rootView.findViewById(id);
      if (expendGroupRecyclerView == null) {
        break missingId;
      }

      id = R.id.expendTopRecyclerView;
      RecyclerView expendTopRecyclerView = rootView.findViewById(id);
      if (expendTopRecyclerView == null) {
        break missingId;
      }

      id = R.id.indicatorScrollView;
      NestedScrollView indicatorScrollView = rootView.findViewById(id);
      if (indicatorScrollView == null) {
        break missingId;
      }

      // Last lookup: if every earlier view exists but this one does not, the message names the
      // R.id.spaceLine resource.
      id = R.id.spaceLine;
      View spaceLine = rootView.findViewById(id);
      if (spaceLine == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new FragmentIndicatorSettingsLayoutBinding((ConstraintLayout) rootView,
          expendGroupRecyclerView, expendTopRecyclerView, indicatorScrollView, spaceLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
