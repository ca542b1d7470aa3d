/*
 * Wraps the item_search_tab_learn_divider_layout tree, whose root is a LinearLayout and which
 * exposes no child views. inflate builds the tree, attaches it on request and passes it to bind.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;

import java.util.Objects;

public final class ItemSearchTabLearnDividerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemSearchTabLearnDividerLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchTabLearnDividerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchTabLearnDividerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_tab_learn_divider_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchTabLearnDividerLayoutBinding bind(@NonNull View rootView) {
    // No lookups are made, so there are only two checks. This null check throws with the message
    // "rootView", and the cast below throws ClassCastException for a root that is not a
    // LinearLayout.
    Objects.requireNonNull(rootView, "rootView");
    LinearLayout rootView2 = (LinearLayout) rootView;

    return new ItemSearchTabLearnDividerLayoutBinding(rootView2);
  }
}
