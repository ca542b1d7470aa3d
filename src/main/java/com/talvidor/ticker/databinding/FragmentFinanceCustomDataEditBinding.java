/*
 * Gives typed access to the fragment_finance_custom_data_edit layout: a LinearLayout root holding
 * a RecyclerView and two text views. inflate creates the tree and calls bind, which finds the
 * three views in order and throws, naming the first absent id, if any is missing.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public final class FragmentFinanceCustomDataEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * tvItemCountLabel and tvItemCountValue are two separate text views with their own ids.
   */
  @NonNull
  public final TalvidorTextView tvItemCountLabel;

  @NonNull
  public final TalvidorTextView tvItemCountValue;

  /**
   * Only stores references that bind has already checked.
   */
  private FragmentFinanceCustomDataEditBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TalvidorTextView tvItemCountLabel,
      @NonNull TalvidorTextView tvItemCountValue) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvItemCountLabel = tvItemCountLabel;
    this.tvItemCountValue = tvItemCountValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFinanceCustomDataEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used for layout params without attaching; addView attaches the root only when
   * attachToParent is true.
   */
  @NonNull
  public static FragmentFinanceCustomDataEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_finance_custom_data_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFinanceCustomDataEditBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id being checked, so a break leaves it naming the missing view. If recyclerView
    // and tvItemCountValue were both absent, only recyclerView would be reported.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvItemCountLabel;
      TalvidorTextView tvItemCountLabel = rootView.findViewById(id);
      if (tvItemCountLabel == null) {
        break missingId;
      }

      id = R.id.tvItemCountValue;
      TalvidorTextView tvItemCountValue = rootView.findViewById(id);
      if (tvItemCountValue == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new FragmentFinanceCustomDataEditBinding((LinearLayout) rootView, recyclerView,
          tvItemCountLabel, tvItemCountValue);
    }
    // Turns the id into its package:type/entry name and throws, so a caller never gets a holder
    // with null fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
