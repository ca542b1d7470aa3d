/*
 * Binds the item_language_select_header layout, which exposes no child views, only its
 * LinearLayout root. The inflate overloads create that root and hand it to bind, which checks it
 * for null and casts it.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.dynamicmodule.R;

public final class ItemLanguageSelectHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemLanguageSelectHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageSelectHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached header with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageSelectHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the header's own root, and a given parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_language_select_header, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageSelectHeaderBinding bind(@NonNull View rootView) {
    // With no children to look up, this check and the cast below are all bind does. A null root
    // throws a NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new ItemLanguageSelectHeaderBinding((LinearLayout) rootView);
  }
}
