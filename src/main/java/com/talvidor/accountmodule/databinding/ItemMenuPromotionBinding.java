/*
 * Binds the item_menu_promotion layout to typed fields: both inflate overloads create the view
 * tree and pass its root to bind, which finds the rounded promotion image and the gradient view by
 * id. bind builds an immutable holder whose fields are all non-null, and it needs a FrameLayout
 * root. A missing child raises NullPointerException naming that child's resource id.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.core.framework.baseui.views.gradient.GradientView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;

public final class ItemMenuPromotionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RoundedImageView promotionIv;

  @NonNull
  public final GradientView promotionShadowView;

  private ItemMenuPromotionBinding(@NonNull FrameLayout rootView,
      @NonNull RoundedImageView promotionIv, @NonNull GradientView promotionShadowView) {
    this.rootView = rootView;
    this.promotionIv = promotionIv;
    this.promotionShadowView = promotionShadowView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so parent only supplies layout params for the root;
    // attaching happens separately below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_menu_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuPromotionBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each step stores its id in id before the lookup, so a break leaves the id of
    // the first missing view for the error message after the block.
    missingId: {
      id = R.id.promotionIv;
      RoundedImageView promotionIv = (RoundedImageView) rootView.findViewById(id);
      if (promotionIv == null) {
        break missingId;
      }

      id = R.id.promotionShadowView;
      GradientView promotionShadowView = (GradientView) rootView.findViewById(id);
      if (promotionShadowView == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast needs the root to be a FrameLayout,
      // otherwise it throws ClassCastException.
      return new ItemMenuPromotionBinding((FrameLayout) rootView, promotionIv, promotionShadowView);
    }
    // getResourceName turns the int id into its readable resource name, so the exception says
    // which view was absent instead of showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
