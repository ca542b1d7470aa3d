/*
 * Binds layout_pad_user_center_content_jp with exactly the same fields, lookup order and root
 * handling as the non-jp content binding; only the inflated layout differs. So the jp layout must
 * also contain all five ids and have a ForbidMultiFingerLinearLayout root, or bind fails. That
 * failure is a NullPointerException naming the first missing id, or a ClassCastException for a
 * root of another type.
 */
package com.talvidor.pad.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.OverNestedScrollView;
import com.talvidor.pad.core.view.ZoomLayout3;
import com.talvidor.pad.usercenter.R;
import com.talvidor.pad.usercenter.customview.ForbidMultiFingerLinearLayout;

public final class LayoutPadUserCenterContentJpBinding implements ViewBinding {
  @NonNull
  private final ForbidMultiFingerLinearLayout rootView;

  @NonNull
  public final FragmentContainerView menuFragment;

  @NonNull
  public final OverNestedScrollView menuFragmentContainer;

  @NonNull
  public final FrameLayout messageContainerSubFlParent;

  @NonNull
  public final FragmentContainerView messageFragment;

  @NonNull
  public final ZoomLayout3 messageZoomayout;

  /**
   * The same object as rootView, because bind takes it from the root rather than by id.
   */
  @NonNull
  public final ForbidMultiFingerLinearLayout padMessageContentContainer;

  /**
   * Every argument has already been checked non-null by bind before this constructor runs.
   */
  private LayoutPadUserCenterContentJpBinding(@NonNull ForbidMultiFingerLinearLayout rootView,
      @NonNull FragmentContainerView menuFragment,
      @NonNull OverNestedScrollView menuFragmentContainer,
      @NonNull FrameLayout messageContainerSubFlParent,
      @NonNull FragmentContainerView messageFragment, @NonNull ZoomLayout3 messageZoomayout,
      @NonNull ForbidMultiFingerLinearLayout padMessageContentContainer) {
    this.rootView = rootView;
    this.menuFragment = menuFragment;
    this.menuFragmentContainer = menuFragmentContainer;
    this.messageContainerSubFlParent = messageContainerSubFlParent;
    this.messageFragment = messageFragment;
    this.messageZoomayout = messageZoomayout;
    this.padMessageContentContainer = padMessageContentContainer;
  }

  @Override
  @NonNull
  public ForbidMultiFingerLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPadUserCenterContentJpBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the root's layout attributes are not resolved against one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPadUserCenterContentJpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates this layout unattached, so the returned view is its own root; attaching is done
    // below.
    View root = inflater.inflate(R.layout.layout_pad_user_center_content_jp, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPadUserCenterContentJpBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      // Checks run in the same order as the non-jp binding, so the first missing id in this order
      // is the one reported.
      id = R.id.menuFragment;
      FragmentContainerView menuFragment = rootView.findViewById(id);
      if (menuFragment == null) {
        break missingId;
      }

      id = R.id.menuFragmentContainer;
      OverNestedScrollView menuFragmentContainer = rootView.findViewById(id);
      if (menuFragmentContainer == null) {
        break missingId;
      }

      id = R.id.message_container_sub_fl_parent;
      FrameLayout messageContainerSubFlParent = rootView.findViewById(id);
      if (messageContainerSubFlParent == null) {
        break missingId;
      }

      id = R.id.messageFragment;
      FragmentContainerView messageFragment = rootView.findViewById(id);
      if (messageFragment == null) {
        break missingId;
      }

      id = R.id.message_zoomayout;
      ZoomLayout3 messageZoomayout = rootView.findViewById(id);
      if (messageZoomayout == null) {
        break missingId;
      }

      // Cast only after all lookups pass, so a root of the wrong type throws a ClassCastException
      // here rather than the missing-view error.
      ForbidMultiFingerLinearLayout padMessageContentContainer = (ForbidMultiFingerLinearLayout) rootView;

      // The root is passed both as rootView and as padMessageContentContainer.
      return new LayoutPadUserCenterContentJpBinding((ForbidMultiFingerLinearLayout) rootView,
          menuFragment, menuFragmentContainer, messageContainerSubFlParent, messageFragment,
          messageZoomayout, padMessageContentContainer);
    }
    // Turns the failed numeric id into a resource name such as package:id/menuFragment for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
