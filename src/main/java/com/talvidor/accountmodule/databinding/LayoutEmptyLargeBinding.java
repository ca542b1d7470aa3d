/*
 * Binds the layout_empty_large layout to a LinearLayout root with two children: an empty-state
 * text and a load state icon. inflate creates the tree and passes its root to bind. bind finds
 * both children by id and throws NullPointerException naming the first absent one; on success both
 * fields are non-null and final.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class LayoutEmptyLargeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView emptyText;

  @NonNull
  public final AppCompatImageView loadStateIcon;

  private LayoutEmptyLargeBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorTextView emptyText, @NonNull AppCompatImageView loadStateIcon) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.loadStateIcon = loadStateIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyLargeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root has no layout params from a parent and is not attached; the caller
    // adds getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only sets layout params; attachToParent true then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_empty_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyLargeBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: id is assigned before each lookup, so a break leaves the id of the missing
    // view for the error after the block.
    missingId: {
      id = R.id.empty_text;
      TalvidorTextView emptyText = (TalvidorTextView) rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.load_state_icon;
      AppCompatImageView loadStateIcon = (AppCompatImageView) rootView.findViewById(id);
      if (loadStateIcon == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; it runs after both lookups, so a missing child is
      // reported first.
      return new LayoutEmptyLargeBinding((LinearLayout) rootView, emptyText, loadStateIcon);
    }
    // Reached only by a break; the resource name of id says which of the two children was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
