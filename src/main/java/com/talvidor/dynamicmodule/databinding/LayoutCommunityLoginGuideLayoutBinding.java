/*
 * Wraps a LinearLayout root holding a SubmitButton, exposing the root and the button as fields.
 * inflate creates the views and delegates to bind. bind throws a NullPointerException with the
 * resource name if the button cannot be found anywhere under the root.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.dynamicmodule.R;

public final class LayoutCommunityLoginGuideLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llLoginGuideLayout;

  @NonNull
  public final SubmitButton tvToLogin;

  private LayoutCommunityLoginGuideLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llLoginGuideLayout, @NonNull SubmitButton tvToLogin) {
    this.rootView = rootView;
    this.llLoginGuideLayout = llLoginGuideLayout;
    this.tvToLogin = tvToLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommunityLoginGuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached view with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommunityLoginGuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attachment is a separate addView call, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_community_login_guide_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommunityLoginGuideLayoutBinding bind(@NonNull View rootView) {
    // This is the root itself, cast without a check, so a non-LinearLayout root raises
    // ClassCastException.
    LinearLayout llLoginGuideLayout = (LinearLayout) rootView;

    SubmitButton tvToLogin = (SubmitButton) rootView.findViewById(R.id.tvToLogin);
    // findViewById searches the root and all its descendants, so null means no view with this id
    // exists under the root at all.
    if (tvToLogin == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tvToLogin);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new LayoutCommunityLoginGuideLayoutBinding((LinearLayout) rootView, llLoginGuideLayout,
        tvToLogin);
  }
}
