/*
 * Exposes the children of the item_group_title layout as final fields: a LinearLayout root holding
 * a plain View and a TalvidorTextView. inflate builds the tree and calls bind, which looks the two
 * children up by ID and throws a NullPointerException naming the first one missing.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.dynamicmodule.R;

public final class ItemGroupTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View groupTitleSpace;

  @NonNull
  public final TalvidorTextView groupTitleTv;

  private ItemGroupTitleBinding(@NonNull LinearLayout rootView,
      @NonNull View groupTitleSpace, @NonNull TalvidorTextView groupTitleTv) {
    this.rootView = rootView;
    this.groupTitleSpace = groupTitleSpace;
    this.groupTitleTv = groupTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is this layout's root. Attachment, when
    // asked for, happens through addView on a parent that must then be non-null.
    View root = inflater.inflate(R.layout.item_group_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.groupTitleSpace;
      // Looked up as a plain View, so any view type under this ID passes; only its absence fails
      // the bind.
      View groupTitleSpace = rootView.findViewById(id);
      if (groupTitleSpace == null) {
        break missingId;
      }

      id = R.id.groupTitleTv;
      TalvidorTextView groupTitleTv = rootView.findViewById(id);
      if (groupTitleTv == null) {
        break missingId;
      }

      return new ItemGroupTitleBinding((LinearLayout) rootView, groupTitleSpace, groupTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
