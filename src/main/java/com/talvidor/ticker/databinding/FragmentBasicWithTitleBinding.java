/*
 * Gives typed access to the fragment_basic_with_title layout: a FrameLayout root holding a content
 * FrameLayout and a LoadingLayout. The inflate overloads inflate the layout without attaching it,
 * attach it on request and delegate to bind. bind resolves content_layout and then loading_layout
 * by id and throws if either is missing.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.LoadingLayout;
import com.talvidor.ticker.R;

public final class FragmentBasicWithTitleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Shares its FrameLayout type with the root, so the id, not the type, separates it from the
   * root.
   */
  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final LoadingLayout loadingLayout;

  /**
   * Private, so a binding is only created by bind once both children are found.
   */
  private FragmentBasicWithTitleBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentLayout, @NonNull LoadingLayout loadingLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.loadingLayout = loadingLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBasicWithTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBasicWithTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does no attaching itself. The addView below does that, and it requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_basic_with_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBasicWithTitleBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // content_layout is checked before loading_layout, so if both are absent, the error names
    // content_layout.
    missingId: {
      id = R.id.content_layout;
      FrameLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      LoadingLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new FragmentBasicWithTitleBinding((FrameLayout) rootView, contentLayout,
          loadingLayout);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
