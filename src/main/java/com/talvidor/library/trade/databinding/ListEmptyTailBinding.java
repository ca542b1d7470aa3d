/*
 * Wraps the root of an empty-list tail layout without looking up any children. The inflate
 * overloads inflate a detached root, attach it on request, and hand it to bind, which only rejects
 * null.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.library.trade.R;

public final class ListEmptyTailBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ListEmptyTailBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ListEmptyTailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back detached and the caller must add it
    // to a view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEmptyTailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind always receives it; it is added to parent only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.list_empty_tail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListEmptyTailBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView"; any other view is accepted as is.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ListEmptyTailBinding(rootView);
  }
}
