/*
 * Holds only the root view of an empty-list layout and looks up no children. Both inflate
 * overloads end in bind, which rejects a null root and otherwise wraps whatever view it is given.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.library.trade.R;

public final class ListEmptyExtendBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ListEmptyExtendBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ListEmptyExtendBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent, so the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListEmptyExtendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated view itself is the root; it is attached with addView only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.list_empty_extend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListEmptyExtendBinding bind(@NonNull View rootView) {
    // This check is the binding's only validation, because the layout has no child views to look
    // up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ListEmptyExtendBinding(rootView);
  }
}
