/*
 * Holds typed references to the views of activity_pad_expandable: the
 * ForbidMultiFingerLinearLayout root, two frame containers for sub pages, a page container and a
 * divider. Both inflate overloads end in bind, which looks each child up by id and throws a
 * NullPointerException that names the first id it cannot find.
 */
package com.talvidor.pad.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.pad.usercenter.R;
import com.talvidor.pad.usercenter.customview.ForbidMultiFingerLinearLayout;

public final class ActivityPadExpandableBinding implements ViewBinding {
  @NonNull
  private final ForbidMultiFingerLinearLayout rootView;

  @NonNull
  public final FrameLayout pageContainerFl;

  @NonNull
  public final View pageDiv;

  @NonNull
  public final FrameLayout subPageContainer;

  @NonNull
  public final FrameLayout subPageContainerForAnim;

  private ActivityPadExpandableBinding(@NonNull ForbidMultiFingerLinearLayout rootView,
      @NonNull FrameLayout pageContainerFl, @NonNull View pageDiv,
      @NonNull FrameLayout subPageContainer, @NonNull FrameLayout subPageContainerForAnim) {
    this.rootView = rootView;
    this.pageContainerFl = pageContainerFl;
    this.pageDiv = pageDiv;
    this.subPageContainer = subPageContainer;
    this.subPageContainerForAnim = subPageContainerForAnim;
  }

  @Override
  @NonNull
  public ForbidMultiFingerLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPadExpandableBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, any layout attributes on the root are not resolved against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPadExpandableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, because inflating with attach set would return the parent rather
    // than the new root; attaching is done below instead.
    View root = inflater.inflate(R.layout.activity_pad_expandable, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPadExpandableBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      // The lookups run in a fixed order, so when several views are missing the error names the
      // first one in this order.
      id = R.id.pageContainerFl;
      FrameLayout pageContainerFl = rootView.findViewById(id);
      if (pageContainerFl == null) {
        break missingId;
      }

      id = R.id.page_div;
      View pageDiv = rootView.findViewById(id);
      if (pageDiv == null) {
        break missingId;
      }

      id = R.id.subPageContainer;
      FrameLayout subPageContainer = rootView.findViewById(id);
      if (subPageContainer == null) {
        break missingId;
      }

      id = R.id.subPageContainerForAnim;
      FrameLayout subPageContainerForAnim = rootView.findViewById(id);
      if (subPageContainerForAnim == null) {
        break missingId;
      }

      // A root of any other type fails here with a ClassCastException instead of the missing-view
      // error.
      return new ActivityPadExpandableBinding((ForbidMultiFingerLinearLayout) rootView,
          pageContainerFl, pageDiv, subPageContainer, subPageContainerForAnim);
    }
    // getResourceName turns the int id into a readable name of the form package:id/name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
