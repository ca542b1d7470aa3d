/*
 * Binds the tablet screener layout: a LinearLayout root that holds left and right
 * FragmentFrameLayoutContainer children. inflate loads the layout and calls bind. bind finds both
 * containers by id and builds the binding, or throws a NullPointerException naming the first
 * container that is missing.
 */
package com.talvidor.pad.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.pad.core.view.FragmentFrameLayoutContainer;
import com.talvidor.pad.market.R;

public final class FragmentPadScreenerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentFrameLayoutContainer leftLayout;

  @NonNull
  public final FragmentFrameLayoutContainer rightLayout;

  private FragmentPadScreenerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentFrameLayoutContainer leftLayout,
      @NonNull FragmentFrameLayoutContainer rightLayout) {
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
  public static FragmentPadScreenerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPadScreenerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true the root is added to parent
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_pad_screener_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPadScreenerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The left container is checked before the right, so if both are missing only leftLayout is
    // reported.
    missingId: {
      id = R.id.leftLayout;
      FragmentFrameLayoutContainer leftLayout = rootView.findViewById(id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.rightLayout;
      FragmentFrameLayoutContainer rightLayout = rootView.findViewById(id);
      if (rightLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeed; a root of another type
      // throws ClassCastException at this point.
      return new FragmentPadScreenerLayoutBinding((LinearLayout) rootView, leftLayout, rightLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
