/*
 * Binds layout_best_sector_view, whose root is itself a RecyclerView. bind casts the root and
 * stores it twice, so cardContentRecyclerView and getRoot() return one object. Setting an adapter
 * or layout manager through either field affects the same list.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.marketmodule.R;

public final class LayoutBestSectorViewBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView cardContentRecyclerView;

  private LayoutBestSectorViewBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView cardContentRecyclerView) {
    this.rootView = rootView;
    this.cardContentRecyclerView = cardContentRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBestSectorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBestSectorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false makes the return value the RecyclerView root instead of the parent. The
    // manual addView requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_best_sector_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBestSectorViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // With no child lookup, the only failure here is this cast, which throws ClassCastException if
    // the root is not a RecyclerView.
    RecyclerView cardContentRecyclerView = (RecyclerView) rootView;

    return new LayoutBestSectorViewBinding((RecyclerView) rootView, cardContentRecyclerView);
  }
}
