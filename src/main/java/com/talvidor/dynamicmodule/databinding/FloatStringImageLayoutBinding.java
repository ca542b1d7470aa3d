/*
 * Wraps the float_string_image_layout layout, a FrameLayout root holding a rounded image view and
 * a shadow layout. Inflation is done detached and the root is then optionally attached with
 * addView. bind requires both children and fails with a NullPointerException naming whichever one
 * is missing first.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.ShadowLayout;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.dynamicmodule.R;

public final class FloatStringImageLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RoundedImageView screenImgView;

  @NonNull
  public final ShadowLayout submitShadowLayout;

  /**
   * Private and reached only from bind after both lookups pass, so every field is non-null.
   */
  private FloatStringImageLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RoundedImageView screenImgView, @NonNull ShadowLayout submitShadowLayout) {
    this.rootView = rootView;
    this.screenImgView = screenImgView;
    this.submitShadowLayout = submitShadowLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatStringImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatStringImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater apply the parent's layout params to
    // the root without adding it.
    View root = inflater.inflate(R.layout.float_string_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatStringImageLayoutBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // screenImgView is checked before submitShadowLayout, so when both are missing the message
      // names screenImgView.
      id = R.id.screenImgView;
      RoundedImageView screenImgView = rootView.findViewById(id);
      if (screenImgView == null) {
        break missingId;
      }

      id = R.id.submitShadowLayout;
      ShadowLayout submitShadowLayout = rootView.findViewById(id);
      if (submitShadowLayout == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after both lookups pass, so a wrong root type
      // surfaces here as ClassCastException.
      return new FloatStringImageLayoutBinding((FrameLayout) rootView, screenImgView,
          submitShadowLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
