/*
 * Binds the Jp variant of the user-center content layout, rooted at an OverNestedScrollView with a
 * single menu fragment slot. With no message slot, bind succeeds once menuFragment is found and
 * otherwise throws a NullPointerException carrying that id's resource name.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.commonmodule.views.OverNestedScrollView;

public final class LayoutUserCenterContentJpBinding implements ViewBinding {
  @NonNull
  private final OverNestedScrollView rootView;

  @NonNull
  public final FragmentContainerView menuFragment;

  private LayoutUserCenterContentJpBinding(@NonNull OverNestedScrollView rootView,
      @NonNull FragmentContainerView menuFragment) {
    this.rootView = rootView;
    this.menuFragment = menuFragment;
  }

  @Override
  @NonNull
  public OverNestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserCenterContentJpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserCenterContentJpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; when attachToParent is
    // true it is added to parent afterwards.
    View root = inflater.inflate(R.layout.layout_user_center_content_jp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserCenterContentJpBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.menuFragment;
      FragmentContainerView menuFragment = rootView.findViewById(id);
      if (menuFragment == null) {
        break missingId;
      }

      // rootView must itself be an OverNestedScrollView or the cast throws; the menu slot may sit
      // anywhere below it, since findViewById searches the whole subtree.
      return new LayoutUserCenterContentJpBinding((OverNestedScrollView) rootView, menuFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
