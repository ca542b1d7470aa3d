/*
 * Binds the fragment_indicator_settings_layout_v2 layout, a ConstraintLayout whose only required
 * child is the expendGroupRecyclerView list; inflate builds the tree and bind wraps it.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.ticker.R;

public final class FragmentIndicatorSettingsLayoutV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView expendGroupRecyclerView;

  private FragmentIndicatorSettingsLayoutV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView expendGroupRecyclerView) {
    this.rootView = rootView;
    this.expendGroupRecyclerView = expendGroupRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIndicatorSettingsLayoutV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIndicatorSettingsLayoutV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach set to false keeps the return value as the layout root. When attachToParent is true,
    // the root is then added through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_indicator_settings_layout_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIndicatorSettingsLayoutV2Binding bind(@NonNull View rootView) {
    // With only one required view, no labeled block is needed: the missing-view check throws
    // directly with that id's resource name.
    int id = R.id.expendGroupRecyclerView;
    RecyclerView expendGroupRecyclerView = rootView.findViewById(id);
    if (expendGroupRecyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the root view to be a ConstraintLayout; otherwise a ClassCastException is
    // thrown after the list lookup has already succeeded.
    return new FragmentIndicatorSettingsLayoutV2Binding((ConstraintLayout) rootView,
        expendGroupRecyclerView);
  }
}
