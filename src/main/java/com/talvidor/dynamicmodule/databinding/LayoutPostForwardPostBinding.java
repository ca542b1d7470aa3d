/*
 * Wraps a layout whose root is itself a FeedDetailChildItemView and which exposes no child views,
 * so the binding holds only that root. Both inflate overloads end in bind, which null-checks and
 * casts the root.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.dynamicmodule.R;
import com.talvidor.postItem.view.FeedDetailChildItemView;

public final class LayoutPostForwardPostBinding implements ViewBinding {
  @NonNull
  private final FeedDetailChildItemView rootView;

  private LayoutPostForwardPostBinding(@NonNull FeedDetailChildItemView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FeedDetailChildItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPostForwardPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPostForwardPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_post_forward_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPostForwardPostBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds; without this check, bind would return a binding whose
    // getRoot is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FeedDetailChildItemView fails here with ClassCastException.
    return new LayoutPostForwardPostBinding((FeedDetailChildItemView) rootView);
  }
}
