/*
 * Holds the fragment_sub_tab_layout layout: a LinearLayout root with a FragmentContainerView and a
 * nested LinearLayout found by id beneath it. The inflate overloads produce the root view and pass
 * it to bind. bind checks the two ids in order and only then calls the private constructor;
 * otherwise it throws naming the first absent id.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.dynamicmodule.R;

public final class FragmentSubTabLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView subTabFragmentContain;

  @NonNull
  public final LinearLayout subTabHeadLayout;

  private FragmentSubTabLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView subTabFragmentContain,
      @NonNull LinearLayout subTabHeadLayout) {
    this.rootView = rootView;
    this.subTabFragmentContain = subTabFragmentContain;
    this.subTabHeadLayout = subTabHeadLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout's root and not the parent. Attaching,
    // when requested, happens on the next line.
    View root = inflater.inflate(R.layout.fragment_sub_tab_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubTabLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.subTabFragmentContain;
      FragmentContainerView subTabFragmentContain = rootView.findViewById(id);
      if (subTabFragmentContain == null) {
        break missingId;
      }

      id = R.id.subTabHeadLayout;
      LinearLayout subTabHeadLayout = rootView.findViewById(id);
      if (subTabHeadLayout == null) {
        break missingId;
      }

      return new FragmentSubTabLayoutBinding((LinearLayout) rootView, subTabFragmentContain,
          subTabHeadLayout);
    }
    // Example: if subTabFragmentContain is present but subTabHeadLayout is absent, id holds
    // R.id.subTabHeadLayout, and that resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
