/*
 * Binds the bottom dialog layout, whose root must be a LinearLayout, and exposes its
 * topOffsetView; inflate builds the layout unattached, adds it to a parent when asked, and then
 * binds it.
 */
package com.talvidor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.R;

public final class AppBottomDailogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View topOffsetView;

  private AppBottomDailogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull View topOffsetView) {
    this.rootView = rootView;
    this.topOffsetView = topOffsetView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBottomDailogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBottomDailogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, while parent can still supply
    // layout params; attaching happens afterwards if requested.
    View root = inflater.inflate(R.layout.app_bottom_dailog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBottomDailogLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.topOffsetView;
      View topOffsetView = rootView.findViewById(id);
      if (topOffsetView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new AppBottomDailogLayoutBinding((LinearLayout) rootView, topOffsetView);
    }
    // Here id still holds topOffsetView's ID, the only lookup that can fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
