/*
 * Binds the hot-comment layout, whose views are inflated directly into a caller-supplied parent
 * rather than under a root of their own. inflate adds the layout's children to the parent and then
 * binds that parent, so getRoot returns the caller's container. bind requires a divider, a
 * RecyclerView list and a view-all button, and throws on the first one it cannot find.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout;
import com.talvidor.dynamicmodule.R;

import java.util.Objects;

public final class LayoutHotCommentBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever view bind received, which after inflate is the
   * caller's parent and not a view from this layout.
   */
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

  /**
   * Unlike sibling bindings, there is neither a no-parent overload nor an attach flag; the layout
   * is always attached to the given parent.
   */
  @NonNull
  public static LayoutHotCommentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails early with the message "parent" instead of letting inflate fail later on a null
    // container.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent, this two-argument inflate attaches the inflated content to parent
    // immediately.
    inflater.inflate(R.layout.layout_hot_comment, parent);
    // Binding the parent means the lookups also search any other children the parent already had,
    // so an ID used elsewhere in the same parent could match first.
    return bind(parent);
  }

  @NonNull
  public static LayoutHotCommentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.hotCommentDiv;
      View hotCommentDiv = rootView.findViewById(id);
      if (hotCommentDiv == null) {
        break missingId;
      }

      id = R.id.hotCommentListView;
      RecyclerView hotCommentListView = rootView.findViewById(id);
      if (hotCommentListView == null) {
        break missingId;
      }

      id = R.id.viewAllButton;
      GradientLinearLayout viewAllButton = rootView.findViewById(id);
      if (viewAllButton == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View type is accepted as long as all three
      // children are found inside it.
      return new LayoutHotCommentBinding(rootView, hotCommentDiv, hotCommentListView,
          viewAllButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
