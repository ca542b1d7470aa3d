/*
 * Wraps the search header result item layout, whose only bound view is its RelativeLayout root.
 * Both inflate overloads inflate the layout and pass its root to bind, which checks it and stores
 * it for getRoot; no child views are looked up.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.ticker.R;

public final class SearchHeaderResultItemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private SearchHeaderResultItemViewBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHeaderResultItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchHeaderResultItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_header_result_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHeaderResultItemViewBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not stop a Java caller from passing null, so this check makes
    // the failure an exception named after the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RelativeLayout makes this cast throw ClassCastException.
    return new SearchHeaderResultItemViewBinding((RelativeLayout) rootView);
  }
}
