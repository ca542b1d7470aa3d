/*
 * Binds the item_lite_bank_card_layout layout, a FrameLayout root holding seven required views of
 * mixed types, including a ShadowLayout and two StateTextView instances. Callers get a binding
 * from either inflate overload or from bind on an existing tree. Each path goes through bind's
 * ordered lookups, and the constructor runs only once all seven views are found. The fields are
 * final, so a binding always refers to the tree it was built from.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.ShadowLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.trade.R;

public final class ItemLiteBankCardLayoutBinding implements ViewBinding {
  /**
   * Typed FrameLayout because bind casts the root to it; getRoot returns it with that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout cardInfoLayout;

  @NonNull
  public final TalvidorTextView cardInfoTv;

  @NonNull
  public final RoundedImageView cardLogoImg;

  @NonNull
  public final TalvidorTextView cardNameTv;

  @NonNull
  public final StateTextView cardStateTv;

  @NonNull
  public final StateTextView cardTagView;

  @NonNull
  public final ShadowLayout submitShadowLayout;

  private ItemLiteBankCardLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout cardInfoLayout, @NonNull TalvidorTextView cardInfoTv,
      @NonNull RoundedImageView cardLogoImg, @NonNull TalvidorTextView cardNameTv,
      @NonNull StateTextView cardStateTv, @NonNull StateTextView cardTagView,
      @NonNull ShadowLayout submitShadowLayout) {
    this.rootView = rootView;
    this.cardInfoLayout = cardInfoLayout;
    this.cardInfoTv = cardInfoTv;
    this.cardLogoImg = cardLogoImg;
    this.cardNameTv = cardNameTv;
    this.cardStateTv = cardStateTv;
    this.cardTagView = cardTagView;
    this.submitShadowLayout = submitShadowLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent: the root is created without parent layout params and is
   * not attached anywhere.
   */
  @NonNull
  public static ItemLiteBankCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; addView attaches only when attachToParent is true, and parent
   * must then not be null.
   */
  @NonNull
  public static ItemLiteBankCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_lite_bank_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiteBankCardLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // findViewById also matches the root itself, so an ID set on the root would satisfy this
      // lookup.
      id = R.id.cardInfoLayout;
      ConstraintLayout cardInfoLayout = rootView.findViewById(id);
      if (cardInfoLayout == null) {
        break missingId;
      }

      id = R.id.cardInfoTv;
      TalvidorTextView cardInfoTv = rootView.findViewById(id);
      if (cardInfoTv == null) {
        break missingId;
      }

      id = R.id.cardLogoImg;
      RoundedImageView cardLogoImg = rootView.findViewById(id);
      if (cardLogoImg == null) {
        break missingId;
      }

      id = R.id.cardNameTv;
      TalvidorTextView cardNameTv = rootView.findViewById(id);
      if (cardNameTv == null) {
        break missingId;
      }

      id = R.id.cardStateTv;
      StateTextView cardStateTv = rootView.findViewById(id);
      if (cardStateTv == null) {
        break missingId;
      }

      id = R.id.cardTagView;
      StateTextView cardTagView = rootView.findViewById(id);
      if (cardTagView == null) {
        break missingId;
      }

      id = R.id.submitShadowLayout;
      ShadowLayout submitShadowLayout = rootView.findViewById(id);
      if (submitShadowLayout == null) {
        break missingId;
      }

      // Only reached with all seven views non-null; a root that is not a FrameLayout fails this
      // cast with ClassCastException.
      return new ItemLiteBankCardLayoutBinding((FrameLayout) rootView, cardInfoLayout, cardInfoTv,
          cardLogoImg, cardNameTv, cardStateTv, cardTagView, submitShadowLayout);
    }
    // id holds the last ID tried. For example, it is R.id.cardStateTv if that lookup returned null
    // after the first four succeeded, and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
