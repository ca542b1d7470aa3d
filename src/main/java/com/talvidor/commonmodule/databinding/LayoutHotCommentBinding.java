/*
 * Binds the layout_hot_comment layout's plain View hotCommentDiv, its RecyclerView and its
 * GradientLinearLayout to typed fields. inflate inserts the layout's views into the given parent
 * and binds that parent as root. bind returns a holder only when all three views are found, and
 * otherwise throws a NullPointerException naming the first missing one.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout;

@SuppressWarnings("ALL")
public final class LayoutHotCommentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View hotCommentDiv;

  @NonNull
  public final RecyclerView hotCommentListView;

  @NonNull
  public final GradientLinearLayout viewAllButton;

  private LayoutHotCommentBinding(@NonNull View rootView, @NonNull View hotCommentDiv,
      @NonNull RecyclerView hotCommentListView, @NonNull GradientLinearLayout viewAllButton) {
    this.rootView = rootView;
    this.hotCommentDiv = hotCommentDiv;
    this.hotCommentListView = hotCommentListView;
    this.viewAllButton = viewAllButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHotCommentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The null check is explicit because @NonNull gives no run-time guarantee, and both the
    // inflater and bind need a real parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_hot_comment, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutHotCommentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.hotCommentDiv;
      // No cast is applied here, so any view type carrying this id is accepted; the other two
      // lookups fail with ClassCastException on a type mismatch.
      View hotCommentDiv = rootView.findViewById(id);
      if (hotCommentDiv == null) {
        break missingId;
      }

      id = R.id.hotCommentListView;
      RecyclerView hotCommentListView = (RecyclerView) rootView.findViewById(id);
      if (hotCommentListView == null) {
        break missingId;
      }

      id = R.id.viewAllButton;
      GradientLinearLayout viewAllButton = (GradientLinearLayout) rootView.findViewById(id);
      if (viewAllButton == null) {
        break missingId;
      }

      return new LayoutHotCommentBinding(rootView, hotCommentDiv, hotCommentListView, viewAllButton
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
