/*
 * Binds the item_language_select layout, whose root is a StateFrameLayout holding one
 * MenuItemView. The inflate overloads create the root and pass it to bind. bind looks up that
 * single child and either builds the binding or throws a NullPointerException with the child's
 * resource name.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.core.framework.baseui.views.state.StateFrameLayout;
import com.talvidor.dynamicmodule.R;

public final class ItemLanguageSelectBinding implements ViewBinding {
  @NonNull
  private final StateFrameLayout rootView;

  @NonNull
  public final MenuItemView itemSwitchView;

  private ItemLanguageSelectBinding(@NonNull StateFrameLayout rootView,
      @NonNull MenuItemView itemSwitchView) {
    this.rootView = rootView;
    this.itemSwitchView = itemSwitchView;
  }

  @Override
  @NonNull
  public StateFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the root with no parent, so it gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value. A non-null parent still supplies matching
    // layout params.
    View root = inflater.inflate(R.layout.item_language_select, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageSelectBinding bind(@NonNull View rootView) {
    // Holds the ID under lookup so the throw below can name it; with one child, the only value it
    // can take is R.id.itemSwitchView.
    int id;
    missingId: {
      id = R.id.itemSwitchView;
      MenuItemView itemSwitchView = rootView.findViewById(id);
      if (itemSwitchView == null) {
        break missingId;
      }

      // The cast requires a StateFrameLayout root; otherwise it throws ClassCastException.
      return new ItemLanguageSelectBinding((StateFrameLayout) rootView, itemSwitchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
