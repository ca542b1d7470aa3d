/*
 * Binds a topic item layout rooted in a LinearLayout and exposes a gradient mask, a rounded image
 * and three text views. The inflate overloads create the root detached, attach it if asked, and
 * hand it to bind. bind looks up all five children in order and either returns the binding or
 * throws with the first missing ID's resource name.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutofitTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.marketmodule.R;

public final class ViewMarketTopicLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GradientView gvMask;

  @NonNull
  public final RoundedImageView itemImage;

  @NonNull
  public final TalvidorTextView tvChange;

  /**
   * Declared as TalvidorAutofitTextView, unlike the other two text fields. If the view with ID
   * tvSubTitle is of another class, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TalvidorAutofitTextView tvSubTitle;

  @NonNull
  public final TalvidorTextView tvTitle;

  private ViewMarketTopicLayoutBinding(@NonNull LinearLayout rootView, @NonNull GradientView gvMask,
      @NonNull RoundedImageView itemImage, @NonNull TalvidorTextView tvChange,
      @NonNull TalvidorAutofitTextView tvSubTitle, @NonNull TalvidorTextView tvTitle) {
    this.rootView = rootView;
    this.gvMask = gvMask;
    this.itemImage = itemImage;
    this.tvChange = tvChange;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMarketTopicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMarketTopicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_market_topic_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMarketTopicLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so a break leaves the failed ID behind. With item_image
    // missing, gvMask is found, the break fires at the second lookup, and the message names
    // item_image.
    missingId: {
      id = R.id.gvMask;
      GradientView gvMask = rootView.findViewById(id);
      if (gvMask == null) {
        break missingId;
      }

      id = R.id.item_image;
      RoundedImageView itemImage = rootView.findViewById(id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.tvChange;
      TalvidorTextView tvChange = rootView.findViewById(id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TalvidorAutofitTextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TalvidorTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed, but the root cast still fails if the root is
      // not a LinearLayout.
      return new ViewMarketTopicLayoutBinding((LinearLayout) rootView, gvMask, itemImage, tvChange,
          tvSubTitle, tvTitle);
    }
    // id here always comes from one of the R.id constants assigned above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
