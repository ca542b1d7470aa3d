/*
 * Holds typed references to five child views of the view_option_profile_ratio_layout layout: one
 * plain View and four GradientFrameLayouts. inflate attaches the layout into a required parent and
 * binds on that parent, so the parent becomes the binding root. bind checks div, leftBg,
 * leftValue, rightBg and rightValue, in that order. It builds the binding only when all five are
 * found and otherwise throws a NullPointerException naming the first missing id.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.gradient.GradientFrameLayout;
import com.talvidor.ticker.R;

import java.util.Objects;

public final class ViewOptionProfileRatioLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Held only as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View div;

  @NonNull
  public final GradientFrameLayout leftBg;

  @NonNull
  public final GradientFrameLayout leftValue;

  @NonNull
  public final GradientFrameLayout rightBg;

  @NonNull
  public final GradientFrameLayout rightValue;

  private ViewOptionProfileRatioLayoutBinding(@NonNull View rootView, @NonNull View div,
      @NonNull GradientFrameLayout leftBg, @NonNull GradientFrameLayout leftValue,
      @NonNull GradientFrameLayout rightBg, @NonNull GradientFrameLayout rightValue) {
    this.rootView = rootView;
    this.div = div;
    this.leftBg = leftBg;
    this.leftValue = leftValue;
    this.rightBg = rightBg;
    this.rightValue = rightValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOptionProfileRatioLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with the message "parent" before inflating anything.
    Objects.requireNonNull(parent, "parent");
    // A non-null root makes the inflater attach the views to parent, and bind(parent) on the next
    // line relies on that.
    inflater.inflate(R.layout.view_option_profile_ratio_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewOptionProfileRatioLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the missing id still in "id".
    int id;
    // A break from any step leaves id set to the view that was absent. If rightBg is missing, div,
    // leftBg and leftValue have been found and rightValue is never searched.
    missingId: {
      id = R.id.div;
      View div = rootView.findViewById(id);
      if (div == null) {
        break missingId;
      }

      id = R.id.leftBg;
      GradientFrameLayout leftBg = rootView.findViewById(id);
      if (leftBg == null) {
        break missingId;
      }

      id = R.id.leftValue;
      GradientFrameLayout leftValue = rootView.findViewById(id);
      if (leftValue == null) {
        break missingId;
      }

      id = R.id.rightBg;
      GradientFrameLayout rightBg = rootView.findViewById(id);
      if (rightBg == null) {
        break missingId;
      }

      id = R.id.rightValue;
      GradientFrameLayout rightValue = rootView.findViewById(id);
      if (rightValue == null) {
        break missingId;
      }

      return new ViewOptionProfileRatioLayoutBinding(rootView, div, leftBg, leftValue, rightBg,
          rightValue);
    }
    // Reached only through a break, with id holding the first missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
