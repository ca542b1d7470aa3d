/*
 * Binds layout_pad_user_center_content: a menu fragment container inside an OverNestedScrollView,
 * a message fragment container, its parent frame and a ZoomLayout3. The
 * ForbidMultiFingerLinearLayout root also serves as padMessageContentContainer. bind looks up five
 * views by id in order and throws a NullPointerException naming the first missing one. The root is
 * cast only after every lookup has passed.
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

public final class LayoutPadUserCenterContentBinding implements ViewBinding {
  @NonNull
  private final ForbidMultiFingerLinearLayout rootView;

  /**
   * Both fragment fields are FragmentContainerView hosts; the fragments they hold are not set
   * here.
   */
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
   * The same object as rootView, because bind takes it from the root rather than looking it up.
   */
  @NonNull
  public final ForbidMultiFingerLinearLayout padMessageContentContainer;

  private LayoutPadUserCenterContentBinding(@NonNull ForbidMultiFingerLinearLayout rootView,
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
  public static LayoutPadUserCenterContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, any layout attributes on the root are not applied against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPadUserCenterContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is this layout's root and not the parent.
    View root = inflater.inflate(R.layout.layout_pad_user_center_content, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPadUserCenterContentBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      // Lookup order is menu fragment, menu scroll container, message frame parent, message
      // fragment and zoom layout; the first missing one is the one reported.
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

      // The root itself, cast only after all five lookups succeed; a root of another type throws a
      // ClassCastException here.
      ForbidMultiFingerLinearLayout padMessageContentContainer = (ForbidMultiFingerLinearLayout) rootView;

      // rootView and padMessageContentContainer are passed as the same view.
      return new LayoutPadUserCenterContentBinding((ForbidMultiFingerLinearLayout) rootView,
          menuFragment, menuFragmentContainer, messageContainerSubFlParent, messageFragment,
          messageZoomayout, padMessageContentContainer);
    }
    // getResourceName gives a name of the form package:id/message_zoomayout for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
