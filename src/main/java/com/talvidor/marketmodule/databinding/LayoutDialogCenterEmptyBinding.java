/*
 * Wraps the empty-state dialog layout, whose root is a LinearLayout, and holds typed references to
 * its text and icon views. Either inflate overload reads the layout and hands the root to bind.
 * bind looks up each required child by id and throws a NullPointerException naming the first one
 * that is absent.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

public final class LayoutDialogCenterEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView emptyText;

  @NonNull
  public final LinearLayout llEmptyLayout;

  @NonNull
  public final IconFontTextView loadStateIcon;

  private LayoutDialogCenterEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorTextView emptyText, @NonNull LinearLayout llEmptyLayout,
      @NonNull IconFontTextView loadStateIcon) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.llEmptyLayout = llEmptyLayout;
    this.loadStateIcon = loadStateIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogCenterEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogCenterEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root the parent's layout parameters without attaching
    // it. Attaching happens separately below, so a null parent only works when attachToParent is
    // false.
    View root = inflater.inflate(R.layout.layout_dialog_center_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogCenterEmptyBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block with id still holding the id being
    // searched for, so the message after the block names exactly that view.
    missingId: {
      id = R.id.empty_text;
      TalvidorTextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      // llEmptyLayout is the root itself rather than a child, so this field and getRoot refer to
      // the same object. A root that is not a LinearLayout fails here with a ClassCastException.
      LinearLayout llEmptyLayout = (LinearLayout) rootView;

      id = R.id.load_state_icon;
      IconFontTextView loadStateIcon = rootView.findViewById(id);
      if (loadStateIcon == null) {
        break missingId;
      }

      return new LayoutDialogCenterEmptyBinding((LinearLayout) rootView, emptyText, llEmptyLayout,
          loadStateIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
