/*
 * Wraps the inflated fragment_finance_custom_user_select_data_edit layout. Either inflate overload
 * builds the view tree and passes its root to bind, which looks up the drag list and the two
 * item-count text views by id and keeps them in final fields. Callers reach the views through
 * those fields and the whole tree through getRoot. Because bind throws as soon as one required
 * view is absent, a returned binding always has every field set.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.drag.DragRecyclerView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;

public final class FragmentFinanceCustomUserSelectDataEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DragRecyclerView recyclerView;

  @NonNull
  public final TalvidorTextView tvItemCountLabel;

  @NonNull
  public final TalvidorTextView tvItemCountValue;

  private FragmentFinanceCustomUserSelectDataEditBinding(@NonNull LinearLayout rootView,
      @NonNull DragRecyclerView recyclerView, @NonNull TalvidorTextView tvItemCountLabel,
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
  public static FragmentFinanceCustomUserSelectDataEditBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFinanceCustomUserSelectDataEditBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the layout root rather than the
    // parent. The root is then added by hand, so parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_finance_custom_user_select_data_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFinanceCustomUserSelectDataEditBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.recyclerView;
      DragRecyclerView recyclerView = rootView.findViewById(id);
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

      // The cast requires the layout root to be a LinearLayout; any other root type fails here
      // with a ClassCastException.
      return new FragmentFinanceCustomUserSelectDataEditBinding((LinearLayout) rootView, recyclerView,
          tvItemCountLabel, tvItemCountValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
