/*
 * Holds typed references to the views of the item_card_wire_change_layout layout, a FrameLayout
 * root with seven required child views. Both inflate overloads end in bind. bind finds each child
 * by ID under the root, and only after all are found does it build the instance through the
 * private constructor, so a binding never exists with a missing view. A caller either inflates a
 * fresh tree or binds one that is already inflated, then reads the public final fields. Nothing is
 * shared between instances and nothing changes after construction.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.library.trade.R;

public final class ItemCardWireChangeLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; its FrameLayout type relies on the cast in bind
   * succeeding.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RoundedImageView cardImgView;

  @NonNull
  public final StateIconFontTextView cardLogoIv;

  @NonNull
  public final TalvidorTextView cardNameTv;

  @NonNull
  public final TalvidorTextView cardTitleTv;

  @NonNull
  public final StateConstraintLayout containerLayout;

  @NonNull
  public final LinearLayout iconLayout;

  @NonNull
  public final StateIconFontTextView selectStateIv;

  private ItemCardWireChangeLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RoundedImageView cardImgView, @NonNull StateIconFontTextView cardLogoIv,
      @NonNull TalvidorTextView cardNameTv, @NonNull TalvidorTextView cardTitleTv,
      @NonNull StateConstraintLayout containerLayout, @NonNull LinearLayout iconLayout,
      @NonNull StateIconFontTextView selectStateIv) {
    this.rootView = rootView;
    this.cardImgView = cardImgView;
    this.cardLogoIv = cardLogoIv;
    this.cardNameTv = cardNameTv;
    this.cardTitleTv = cardTitleTv;
    this.containerLayout = containerLayout;
    this.iconLayout = iconLayout;
    this.selectStateIv = selectStateIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and stays
   * detached until the caller adds it.
   */
  @NonNull
  public static ItemCardWireChangeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the parent can still supply layout params, then adds the
   * root itself when asked; passing attachToParent true with a null parent throws
   * NullPointerException at addView.
   */
  @NonNull
  public static ItemCardWireChangeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_card_wire_change_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardWireChangeLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.cardImgView;
      RoundedImageView cardImgView = rootView.findViewById(id);
      if (cardImgView == null) {
        break missingId;
      }

      id = R.id.cardLogoIv;
      StateIconFontTextView cardLogoIv = rootView.findViewById(id);
      if (cardLogoIv == null) {
        break missingId;
      }

      id = R.id.cardNameTv;
      TalvidorTextView cardNameTv = rootView.findViewById(id);
      if (cardNameTv == null) {
        break missingId;
      }

      id = R.id.cardTitleTv;
      TalvidorTextView cardTitleTv = rootView.findViewById(id);
      if (cardTitleTv == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      StateConstraintLayout containerLayout = rootView.findViewById(id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.iconLayout;
      LinearLayout iconLayout = rootView.findViewById(id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.selectStateIv;
      StateIconFontTextView selectStateIv = rootView.findViewById(id);
      if (selectStateIv == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // bound root is not a FrameLayout.
      return new ItemCardWireChangeLayoutBinding((FrameLayout) rootView, cardImgView, cardLogoIv,
          cardNameTv, cardTitleTv, containerLayout, iconLayout, selectStateIv);
    }
    // id still holds the ID that failed. For example, if only cardLogoIv is absent, the block
    // broke right after id was set to R.id.cardLogoIv, so the message names that resource and the
    // already found cardImgView is discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
