/*
 * Binds the item_card_deposit_type_layout layout, whose root is a FrameLayout, with seven children
 * that bind finds by id. containerLayout, a StateConstraintLayout, is a field separate from that
 * root. inflate creates the views and hands the layout's own root to bind. bind casts each child
 * to its declared type and the root to FrameLayout. The first missing id ends bind with a
 * NullPointerException naming it, and the remaining ids are not checked.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.trade.R;

public final class ItemCardDepositTypeLayoutBinding implements ViewBinding {
  /**
   * Cast from the view passed to bind, so the layout's top element must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TalvidorTextView cardDescTv;

  /**
   * bind casts this to RoundedImageView, so the layout must declare that class for cardImgView, or
   * a ClassCastException is thrown.
   */
  @NonNull
  public final RoundedImageView cardImgView;

  @NonNull
  public final TalvidorTextView cardNameTv;

  /**
   * Held as StateTextView rather than TalvidorTextView, and bind casts accordingly.
   */
  @NonNull
  public final StateTextView cardStateTv;

  @NonNull
  public final TalvidorTextView cardTitleTv;

  @NonNull
  public final StateConstraintLayout containerLayout;

  @NonNull
  public final StateIconFontTextView selectStateIv;

  /**
   * Private, so bind is the only way to build an instance. cardDescTv, cardNameTv and cardTitleTv
   * share a type, so reordering them in bind's call would compile but wire the wrong views.
   */
  private ItemCardDepositTypeLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TalvidorTextView cardDescTv, @NonNull RoundedImageView cardImgView,
      @NonNull TalvidorTextView cardNameTv, @NonNull StateTextView cardStateTv,
      @NonNull TalvidorTextView cardTitleTv, @NonNull StateConstraintLayout containerLayout,
      @NonNull StateIconFontTextView selectStateIv) {
    this.rootView = rootView;
    this.cardDescTv = cardDescTv;
    this.cardImgView = cardImgView;
    this.cardNameTv = cardNameTv;
    this.cardStateTv = cardStateTv;
    this.cardTitleTv = cardTitleTv;
    this.containerLayout = containerLayout;
    this.selectStateIv = selectStateIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardDepositTypeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardDepositTypeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, root stays the layout's top view for bind. When attachToParent is
    // true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.item_card_deposit_type_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardDepositTypeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first and breaks on null, so the code after the block always knows which
    // id failed.
    missingId: {
      id = R.id.cardDescTv;
      TalvidorTextView cardDescTv = (TalvidorTextView) rootView.findViewById(id);
      if (cardDescTv == null) {
        break missingId;
      }

      id = R.id.cardImgView;
      RoundedImageView cardImgView = (RoundedImageView) rootView.findViewById(id);
      if (cardImgView == null) {
        break missingId;
      }

      id = R.id.cardNameTv;
      TalvidorTextView cardNameTv = (TalvidorTextView) rootView.findViewById(id);
      if (cardNameTv == null) {
        break missingId;
      }

      id = R.id.cardStateTv;
      StateTextView cardStateTv = (StateTextView) rootView.findViewById(id);
      if (cardStateTv == null) {
        break missingId;
      }

      id = R.id.cardTitleTv;
      TalvidorTextView cardTitleTv = (TalvidorTextView) rootView.findViewById(id);
      if (cardTitleTv == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      StateConstraintLayout containerLayout = (StateConstraintLayout) rootView.findViewById(id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.selectStateIv;
      StateIconFontTextView selectStateIv = (StateIconFontTextView) rootView.findViewById(id);
      if (selectStateIv == null) {
        break missingId;
      }

      // Runs only when all seven lookups succeeded. The FrameLayout cast on rootView happens last.
      return new ItemCardDepositTypeLayoutBinding((FrameLayout) rootView, cardDescTv, cardImgView,
          cardNameTv, cardStateTv, cardTitleTv, containerLayout, selectStateIv);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
