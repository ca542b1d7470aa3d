/*
 * Holds typed references to the three views of the mask indicator layout so callers reach them
 * without repeated lookups. inflate adds the layout's content into a caller-supplied parent and
 * then binds that parent, so the binding's root is the parent itself, not a newly created view.
 * bind searches for each view in a fixed order and throws on the first one it cannot find, naming
 * its resource.
 */
package com.talvidor.commonmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.guide.view.GuideRoundColorView;

import java.util.Objects;

public final class ViewMaskIndicatorLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final GuideRoundColorView animCircleAlphaColorView;

  @NonNull
  public final GuideRoundColorView animCircleColorView;

  @NonNull
  public final ImageView animImgView;

  private ViewMaskIndicatorLayoutBinding(@NonNull View rootView,
      @NonNull GuideRoundColorView animCircleAlphaColorView,
      @NonNull GuideRoundColorView animCircleColorView, @NonNull ImageView animImgView) {
    this.rootView = rootView;
    this.animCircleAlphaColorView = animCircleAlphaColorView;
    this.animCircleColorView = animCircleColorView;
    this.animImgView = animImgView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMaskIndicatorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected first because the inflater would then return the new view
    // unattached, and bind(parent) below would be handed a null root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_mask_indicator_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewMaskIndicatorLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break out of this block leaves id naming the view
    // that was missing.
    missingId: {
      id = R.id.animCircleAlphaColorView;
      GuideRoundColorView animCircleAlphaColorView = rootView.findViewById(id);
      if (animCircleAlphaColorView == null) {
        break missingId;
      }

      id = R.id.animCircleColorView;
      GuideRoundColorView animCircleColorView = rootView.findViewById(id);
      if (animCircleColorView == null) {
        break missingId;
      }

      id = R.id.animImgView;
      ImageView animImgView = rootView.findViewById(id);
      if (animImgView == null) {
        break missingId;
      }

      return new ViewMaskIndicatorLayoutBinding(rootView, animCircleAlphaColorView,
          animCircleColorView, animImgView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
