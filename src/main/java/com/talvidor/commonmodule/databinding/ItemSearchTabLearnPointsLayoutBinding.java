/*
 * Wraps the item_search_tab_learn_points_layout tree, which consists of one TalvidorTextView.
 * inflate builds it, attaches it to parent on request, and passes it to bind.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

import java.util.Objects;

/**
 * The layout is a single TalvidorTextView, so titleTv and the root are the same object.
 */
public final class ItemSearchTabLearnPointsLayoutBinding implements ViewBinding {
  @NonNull
  private final TalvidorTextView rootView;

  @NonNull
  public final TalvidorTextView titleTv;

  private ItemSearchTabLearnPointsLayoutBinding(@NonNull TalvidorTextView rootView,
      @NonNull TalvidorTextView titleTv) {
    this.rootView = rootView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public TalvidorTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchTabLearnPointsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchTabLearnPointsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_tab_learn_points_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchTabLearnPointsLayoutBinding bind(@NonNull View rootView) {
    // No child lookups are made. A null view fails here with the message "rootView", and a root
    // that is not a TalvidorTextView fails the cast with ClassCastException.
    Objects.requireNonNull(rootView, "rootView");
    TalvidorTextView rootView2 = (TalvidorTextView) rootView;

    // Passing the same view twice fills both rootView and titleTv.
    return new ItemSearchTabLearnPointsLayoutBinding(rootView2, rootView2);
  }
}
