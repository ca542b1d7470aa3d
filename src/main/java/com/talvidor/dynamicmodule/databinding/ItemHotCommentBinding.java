/*
 * Wraps the item_hot_comment layout, whose root view is itself a HotCommentTextView, so the
 * binding has no child fields and getRoot returns that typed view.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.dynamicmodule.R;
import com.talvidor.postItem.view.post.hotcomments.HotCommentTextView;

public final class ItemHotCommentBinding implements ViewBinding {
  @NonNull
  private final HotCommentTextView rootView;

  private ItemHotCommentBinding(@NonNull HotCommentTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public HotCommentTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHotCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHotCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returned unattached so bind gets the HotCommentTextView itself; with attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_hot_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHotCommentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Besides the null check, this cast is the only validation: a root of any other type throws
    // ClassCastException.
    return new ItemHotCommentBinding((HotCommentTextView) rootView);
  }
}
