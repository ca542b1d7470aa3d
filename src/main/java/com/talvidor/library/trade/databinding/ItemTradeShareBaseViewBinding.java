/*
 * Holds typed references to the views of the item_trade_share_base_view layout, so callers reach
 * them without looking them up again. Callers get an instance from either inflate overload or from
 * bind on a view that is already inflated. Both inflate overloads end in bind, and bind is the
 * only caller of the private constructor. bind looks up each child by id in a fixed order and
 * throws on the first one missing, so a returned binding has every field set. All fields are final
 * and the instance keeps no other state.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.library.trade.R;

public final class ItemTradeShareBaseViewBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view to ConstraintLayout, so the layout's top
   * element must be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomSplit;

  @NonNull
  public final RelativeLayout cardBgLayout;

  @NonNull
  public final FrameLayout cardChildLayout;

  @NonNull
  public final RelativeLayout cardLayout;

  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final LinearLayout checkBoxLayout;

  @NonNull
  public final AppCompatImageView ivLogo;

  /**
   * Holds the same object as rootView, not a child found by id, because bind assigns it from the
   * cast root view.
   */
  @NonNull
  public final ConstraintLayout realContent;

  @NonNull
  public final TalvidorTextView tvId;

  @NonNull
  public final TalvidorAutoResizeTextView tvTime;

  private ItemTradeShareBaseViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomSplit, @NonNull RelativeLayout cardBgLayout,
      @NonNull FrameLayout cardChildLayout, @NonNull RelativeLayout cardLayout,
      @NonNull AppCompatCheckBox checkBox, @NonNull LinearLayout checkBoxLayout,
      @NonNull AppCompatImageView ivLogo, @NonNull ConstraintLayout realContent,
      @NonNull TalvidorTextView tvId, @NonNull TalvidorAutoResizeTextView tvTime) {
    this.rootView = rootView;
    this.bottomSplit = bottomSplit;
    this.cardBgLayout = cardBgLayout;
    this.cardChildLayout = cardChildLayout;
    this.cardLayout = cardLayout;
    this.checkBox = checkBox;
    this.checkBoxLayout = checkBoxLayout;
    this.ivLogo = ivLogo;
    this.realContent = realContent;
    this.tvId = tvId;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTradeShareBaseViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTradeShareBaseViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the inflater build layout params from the parent
    // without adding the view; the add happens below only on request. When attachToParent is true,
    // parent must be non-null, or the addView call throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_trade_share_base_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTradeShareBaseViewBinding bind(@NonNull View rootView) {
    // Always holds the id of the last lookup tried, so after a break it names the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below, so reaching the
    // return means every lookup found its view.
    missingId: {
      id = R.id.bottom_split;
      View bottomSplit = rootView.findViewById(id);
      if (bottomSplit == null) {
        break missingId;
      }

      id = R.id.card_bg_layout;
      RelativeLayout cardBgLayout = rootView.findViewById(id);
      if (cardBgLayout == null) {
        break missingId;
      }

      id = R.id.card_child_layout;
      FrameLayout cardChildLayout = rootView.findViewById(id);
      if (cardChildLayout == null) {
        break missingId;
      }

      id = R.id.card_layout;
      RelativeLayout cardLayout = rootView.findViewById(id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.check_box;
      AppCompatCheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.check_box_layout;
      LinearLayout checkBoxLayout = rootView.findViewById(id);
      if (checkBoxLayout == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      // The cast comes after the first seven lookups, so a missing view among them is reported
      // before a root of the wrong type raises a ClassCastException.
      ConstraintLayout realContent = (ConstraintLayout) rootView;

      id = R.id.tv_id;
      TalvidorTextView tvId = rootView.findViewById(id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TalvidorAutoResizeTextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      return new ItemTradeShareBaseViewBinding((ConstraintLayout) rootView, bottomSplit,
          cardBgLayout, cardChildLayout, cardLayout, checkBox, checkBoxLayout, ivLogo, realContent,
          tvId, tvTime);
    }
    // getResourceName gives the name in package:type/entry form, so a missing check box yields a
    // message ending in id/check_box.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
