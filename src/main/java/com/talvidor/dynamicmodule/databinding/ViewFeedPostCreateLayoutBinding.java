/*
 * Binds the single AppCompatImageView of a post-create layout. inflate attaches the layout under
 * the given parent and binds that parent. bind throws NullPointerException naming
 * R.id.ivPostCreate if that view is not found under the root.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.dynamicmodule.R;

import java.util.Objects;

public final class ViewFeedPostCreateLayoutBinding implements ViewBinding {
  /**
   * The view bind searched. With inflate it is the caller's parent, not a view created from this
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ivPostCreate;

  private ViewFeedPostCreateLayoutBinding(@NonNull View rootView,
      @NonNull AppCompatImageView ivPostCreate) {
    this.rootView = rootView;
    this.ivPostCreate = ivPostCreate;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFeedPostCreateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with message "parent" before inflating into it.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate with a non-null root attaches the layout's views to parent.
    inflater.inflate(R.layout.view_feed_post_create_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewFeedPostCreateLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A break here means the lookup returned null, with id still set to R.id.ivPostCreate.
    missingId: {
      id = R.id.ivPostCreate;
      AppCompatImageView ivPostCreate = rootView.findViewById(id);
      if (ivPostCreate == null) {
        break missingId;
      }

      return new ViewFeedPostCreateLayoutBinding(rootView, ivPostCreate);
    }
    // Converts the int id into its resource name for a readable failure message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
