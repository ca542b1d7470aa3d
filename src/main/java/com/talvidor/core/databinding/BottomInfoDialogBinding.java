/*
 * Binds the bottom info dialog layout: a LinearLayout root with a title view, a NestedScrollView
 * content container and a content text view. inflate builds the root unattached, optionally adds
 * it to a parent, and hands it to bind. bind looks up the three views in turn and, if any is
 * absent, throws with its resource name, so an instance always holds all three.
 */
package com.talvidor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.R;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

public final class BottomInfoDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NestedScrollView contentContainer;

  @NonNull
  public final TalvidorTextView contentView;

  @NonNull
  public final TalvidorTextView titleView;

  private BottomInfoDialogBinding(@NonNull LinearLayout rootView,
      @NonNull NestedScrollView contentContainer, @NonNull TalvidorTextView contentView,
      @NonNull TalvidorTextView titleView) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.contentView = contentView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root that the caller places, for example as a dialog's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so that bind always receives the layout's own root, not
    // the parent.
    View root = inflater.inflate(R.layout.bottom_info_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomInfoDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: contentContainer, contentView, titleView. id holds the current
    // one, so the failure names the first view missing in that order.
    missingId: {
      id = R.id.contentContainer;
      NestedScrollView contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.contentView;
      TalvidorTextView contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TalvidorTextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException.
      return new BottomInfoDialogBinding((LinearLayout) rootView, contentContainer, contentView,
          titleView);
    }
    // The resource name is resolved only on failure, so a successful bind never makes this call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
