/*
 * Wraps the user-center content layout, whose root is an OverScrollableLayout holding two
 * FragmentContainerView slots, one for a menu fragment and one for a message fragment. Both
 * inflate overloads end in bind. bind looks up each slot by id and builds the binding only when
 * both are found; a missing slot raises a NullPointerException naming its resource.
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
import com.talvidor.commonmodule.views.scollable.OverScrollableLayout;

public final class LayoutUserCenterContentBinding implements ViewBinding {
  @NonNull
  private final OverScrollableLayout rootView;

  @NonNull
  public final FragmentContainerView menuFragment;

  @NonNull
  public final FragmentContainerView messageFragment;

  private LayoutUserCenterContentBinding(@NonNull OverScrollableLayout rootView,
      @NonNull FragmentContainerView menuFragment, @NonNull FragmentContainerView messageFragment) {
    this.rootView = rootView;
    this.menuFragment = menuFragment;
    this.messageFragment = messageFragment;
  }

  @Override
  @NonNull
  public OverScrollableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserCenterContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserCenterContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's own root is returned, with parent only supplying
    // layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.layout_user_center_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserCenterContentBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // Lookups run in field order and id keeps the last id tried, so a break reaches the throw with
    // exactly the missing id.
    missingId: {
      id = R.id.menuFragment;
      FragmentContainerView menuFragment = rootView.findViewById(id);
      if (menuFragment == null) {
        break missingId;
      }

      id = R.id.messageFragment;
      FragmentContainerView messageFragment = rootView.findViewById(id);
      if (messageFragment == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not an OverScrollableLayout.
      return new LayoutUserCenterContentBinding((OverScrollableLayout) rootView, menuFragment,
          messageFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
