/*
 * Holds direct references to the seven named children of item_market_multi_value_layout under its
 * ConstraintLayout root. inflate builds the tree and passes it to bind, and bind can also be
 * called on a tree inflated elsewhere. bind looks up each child by id, in the same order as the
 * constructor arguments, and builds the instance only when all seven are present. A missing child
 * ends in a NullPointerException that carries that child's resource name.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.state.StateFrameLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.ticker.R;

public final class ItemMarketMultiValueLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StateFrameLayout bgView;

  @NonNull
  public final RoundedImageView countryIconImg;

  @NonNull
  public final StateTextView currentNameTv;

  @NonNull
  public final TalvidorTextView currentTransformTv;

  @NonNull
  public final StateTextView currentValueTv;

  @NonNull
  public final View dividerView;

  /**
   * Typed as LinearLayout, so the view under R.id.rightLayout must be one; otherwise the lookup's
   * assignment throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rightLayout;

  private ItemMarketMultiValueLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull StateFrameLayout bgView, @NonNull RoundedImageView countryIconImg,
      @NonNull StateTextView currentNameTv, @NonNull TalvidorTextView currentTransformTv,
      @NonNull StateTextView currentValueTv, @NonNull View dividerView,
      @NonNull LinearLayout rightLayout) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.countryIconImg = countryIconImg;
    this.currentNameTv = currentNameTv;
    this.currentTransformTv = currentTransformTv;
    this.currentValueTv = currentValueTv;
    this.dividerView = dividerView;
    this.rightLayout = rightLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarketMultiValueLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attaching and then adds the root itself, so bind
   * always gets the inflated root rather than the parent; attachToParent true with a null parent
   * fails at addView.
   */
  @NonNull
  public static ItemMarketMultiValueLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_market_multi_value_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMarketMultiValueLayoutBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it is the id of the first child not found.
    int id;
    missingId: {
      id = R.id.bgView;
      // findViewById searches rootView and all its descendants, so a matching id anywhere in the
      // subtree satisfies the lookup.
      StateFrameLayout bgView = rootView.findViewById(id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.countryIconImg;
      RoundedImageView countryIconImg = rootView.findViewById(id);
      if (countryIconImg == null) {
        break missingId;
      }

      id = R.id.currentNameTv;
      StateTextView currentNameTv = rootView.findViewById(id);
      if (currentNameTv == null) {
        break missingId;
      }

      id = R.id.currentTransformTv;
      TalvidorTextView currentTransformTv = rootView.findViewById(id);
      if (currentTransformTv == null) {
        break missingId;
      }

      id = R.id.currentValueTv;
      StateTextView currentValueTv = rootView.findViewById(id);
      if (currentValueTv == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.rightLayout;
      LinearLayout rightLayout = rootView.findViewById(id);
      if (rightLayout == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ItemMarketMultiValueLayoutBinding((ConstraintLayout) rootView, bgView,
          countryIconImg, currentNameTv, currentTransformTv, currentValueTv, dividerView,
          rightLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
