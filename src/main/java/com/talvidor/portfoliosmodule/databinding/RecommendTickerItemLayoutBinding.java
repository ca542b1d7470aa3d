/*
 * Binds a recommended-ticker item whose root StateConstraintLayout also serves as the item layout
 * and holds an icon image, a selection marker and an auto-resizing ticker name. inflate builds the
 * view tree and hands it to bind. bind checks the three child IDs in turn and fails on the first
 * one that is missing.
 */
package com.talvidor.portfoliosmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.autofit.AutoResizeTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.portfoliosmodule.R;

public final class RecommendTickerItemLayoutBinding implements ViewBinding {
  @NonNull
  private final StateConstraintLayout rootView;

  @NonNull
  public final StateConstraintLayout itemLayout;

  @NonNull
  public final RoundedImageView ivIcon;

  @NonNull
  public final IconFontTextView tvSelected;

  @NonNull
  public final AutoResizeTextView tvTickerName;

  /**
   * bind passes the same object for rootView and itemLayout, so either field reaches the root.
   */
  private RecommendTickerItemLayoutBinding(@NonNull StateConstraintLayout rootView,
      @NonNull StateConstraintLayout itemLayout, @NonNull RoundedImageView ivIcon,
      @NonNull IconFontTextView tvSelected, @NonNull AutoResizeTextView tvTickerName) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.ivIcon = ivIcon;
    this.tvSelected = tvSelected;
    this.tvTickerName = tvTickerName;
  }

  @Override
  @NonNull
  public StateConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendTickerItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendTickerItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added to parent only when requested. A null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.recommend_ticker_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendTickerItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root needs no lookup. This cast throws ClassCastException immediately if the passed
      // view is not a StateConstraintLayout, before any child ID is checked.
      StateConstraintLayout itemLayout = (StateConstraintLayout) rootView;

      // The order is ivIcon, tvSelected, tvTickerName. If tvSelected is absent, id stays
      // R.id.tvSelected and tvTickerName is never looked up.
      id = R.id.ivIcon;
      RoundedImageView ivIcon = (RoundedImageView) rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvSelected;
      IconFontTextView tvSelected = (IconFontTextView) rootView.findViewById(id);
      if (tvSelected == null) {
        break missingId;
      }

      id = R.id.tvTickerName;
      AutoResizeTextView tvTickerName = (AutoResizeTextView) rootView.findViewById(id);
      if (tvTickerName == null) {
        break missingId;
      }

      return new RecommendTickerItemLayoutBinding((StateConstraintLayout) rootView, itemLayout,
          ivIcon, tvSelected, tvTickerName);
    }
    // Only a break reaches this point, so id always holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
