/*
 * Gives typed handles to the item_search_tab_learn_more_layout tree, a ConstraintLayout root with
 * iconMore and tvMore beneath it. inflate builds the tree and passes it to bind, which finds the
 * two views by ID and throws, naming the first one missing.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class ItemSearchTabLearnMoreLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView iconMore;

  @NonNull
  public final TalvidorTextView tvMore;

  private ItemSearchTabLearnMoreLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView iconMore, @NonNull TalvidorTextView tvMore) {
    this.rootView = rootView;
    this.iconMore = iconMore;
    this.tvMore = tvMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchTabLearnMoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchTabLearnMoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent but is attached only below, and only when
    // attachToParent is true. parent must then be non-null.
    View root = inflater.inflate(R.layout.item_search_tab_learn_more_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchTabLearnMoreLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // iconMore is searched first, so if both views are absent the message names iconMore.
      id = R.id.iconMore;
      IconFontTextView iconMore = rootView.findViewById(id);
      if (iconMore == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TalvidorTextView tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, and a root that is not a ConstraintLayout
      // throws ClassCastException.
      return new ItemSearchTabLearnMoreLayoutBinding((ConstraintLayout) rootView, iconMore, tvMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
