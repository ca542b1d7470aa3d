/*
 * Binds the empty text and state icon of a small empty-state layout with a LinearLayout root;
 * inflate builds the layout and hands the root to bind, which throws a NullPointerException naming
 * the first of the two ids it cannot find.
 */
package com.talvidor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class LayoutEmptySmallBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TalvidorTextView emptyText;

  public final AppCompatImageView loadStateIcon;

  private LayoutEmptySmallBinding(LinearLayout rootView,
      TalvidorTextView emptyText, AppCompatImageView loadStateIcon) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.loadStateIcon = loadStateIcon;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutEmptySmallBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater and attaches by addView only when attachToParent is true, which
   * needs a non-null parent.
   */
  public static LayoutEmptySmallBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_empty_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutEmptySmallBinding bind(View rootView) {
    int id;
    // A break leaves id on the missing view; loadStateIcon is looked up only after emptyText was
    // found.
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

      // The cast needs the root to be a LinearLayout, or a ClassCastException is thrown instead of
      // returning a binding.
      return new LayoutEmptySmallBinding((LinearLayout) rootView, emptyText, loadStateIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
