/*
 * Binds the pad community main layout, a LinearLayout holding two fragment container views, so
 * callers can place fragments into its left and right slots. Both inflate methods pass through to
 * bind, which looks up both containers by ID and throws with the name of the first one missing.
 */
package com.talvidor.pad.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.pad.dynamicmodule.R;

public final class PadCommunityMainLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Container for the left-hand fragment; rightLayout below is the matching right-hand slot.
   */
  @NonNull
  public final FragmentContainerView leftLayout;

  @NonNull
  public final FragmentContainerView rightLayout;

  private PadCommunityMainLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView leftLayout, @NonNull FragmentContainerView rightLayout) {
    this.rootView = rootView;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PadCommunityMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PadCommunityMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; the parent, when given, only supplies layout params, and
    // attaching happens in the next step.
    View root = inflater.inflate(R.layout.pad_community_main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PadCommunityMainLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // leftLayout is checked before rightLayout, so if both are absent the error names
      // leftLayout.
      id = R.id.leftLayout;
      FragmentContainerView leftLayout = rootView.findViewById(id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.rightLayout;
      FragmentContainerView rightLayout = rootView.findViewById(id);
      if (rightLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other top element throws ClassCastException.
      return new PadCommunityMainLayoutBinding((LinearLayout) rootView, leftLayout, rightLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
