/*
 * Wraps a layout whose root is a LinearLayout containing a SubmitButton and exposes both as typed
 * fields. Both inflate overloads end in bind, which finds the button by id and throws at once if
 * it is absent. As a result, every constructed instance holds non-null views.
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

public final class LayoutCommunityAgreeTreatyGuideLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAgreeTreatyGuideLayout;

  @NonNull
  public final SubmitButton tvToAgreeTreaty;

  private LayoutCommunityAgreeTreatyGuideLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llAgreeTreatyGuideLayout, @NonNull SubmitButton tvToAgreeTreaty) {
    this.rootView = rootView;
    this.llAgreeTreatyGuideLayout = llAgreeTreatyGuideLayout;
    this.tvToAgreeTreaty = tvToAgreeTreaty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommunityAgreeTreatyGuideLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is not attached, so
    // the caller must add it to a parent later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommunityAgreeTreatyGuideLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params for the root.
    // Attaching happens separately below, so a call with attachToParent true and a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.layout_community_agree_treaty_guide_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommunityAgreeTreatyGuideLayoutBinding bind(@NonNull View rootView) {
    // The root fills this field itself, so it is the same object that getRoot returns. A root that
    // is not a LinearLayout throws ClassCastException here instead of the missing-view error.
    LinearLayout llAgreeTreatyGuideLayout = (LinearLayout) rootView;

    SubmitButton tvToAgreeTreaty = (SubmitButton) rootView.findViewById(R.id.tvToAgreeTreaty);
    if (tvToAgreeTreaty == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tvToAgreeTreaty);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new LayoutCommunityAgreeTreatyGuideLayoutBinding((LinearLayout) rootView,
        llAgreeTreatyGuideLayout, tvToAgreeTreaty);
  }
}
