/*
 * Binds the item_trade_pl_share_base_view layout: a ConstraintLayout root holding card container
 * layouts, a logo image, an ID text, a time text and a bottom divider. Both inflate overloads
 * create the root unattached, add it to parent only when attachToParent is true and hand it to
 * bind. bind finds seven children by ID in a fixed order and throws a NullPointerException naming
 * the first missing one. The binding exists only when all seven are found.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.library.trade.R;

public final class ItemTradePlShareBaseViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain View, so bottom_split is looked up without a cast and may be of any view class.
   */
  @NonNull
  public final View bottomSplit;

  @NonNull
  public final RelativeLayout cardBgLayout;

  /**
   * Typed as FrameLayout, so the view under card_child_layout must be a FrameLayout or bind throws
   * ClassCastException.
   */
  @NonNull
  public final FrameLayout cardChildLayout;

  @NonNull
  public final RelativeLayout cardLayout;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final TalvidorTextView tvId;

  @NonNull
  public final TalvidorAutoResizeTextView tvTime;

  private ItemTradePlShareBaseViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomSplit, @NonNull RelativeLayout cardBgLayout,
      @NonNull FrameLayout cardChildLayout, @NonNull RelativeLayout cardLayout,
      @NonNull AppCompatImageView ivLogo, @NonNull TalvidorTextView tvId,
      @NonNull TalvidorAutoResizeTextView tvTime) {
    this.rootView = rootView;
    this.bottomSplit = bottomSplit;
    this.cardBgLayout = cardBgLayout;
    this.cardChildLayout = cardChildLayout;
    this.cardLayout = cardLayout;
    this.ivLogo = ivLogo;
    this.tvId = tvId;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTradePlShareBaseViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTradePlShareBaseViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_trade_pl_share_base_view, parent, false);
    if (attachToParent) {
      // Needs a non-null parent, since a true flag with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTradePlShareBaseViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, and id is reassigned before each one, so a break leaves it at
      // the failed ID. For example, it is R.id.card_layout when the first three are found but that
      // one is not.
      id = R.id.bottom_split;
      View bottomSplit = rootView.findViewById(id);
      if (bottomSplit == null) {
        break missingId;
      }

      id = R.id.card_bg_layout;
      RelativeLayout cardBgLayout = (RelativeLayout) rootView.findViewById(id);
      if (cardBgLayout == null) {
        break missingId;
      }

      id = R.id.card_child_layout;
      FrameLayout cardChildLayout = (FrameLayout) rootView.findViewById(id);
      if (cardChildLayout == null) {
        break missingId;
      }

      id = R.id.card_layout;
      RelativeLayout cardLayout = (RelativeLayout) rootView.findViewById(id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = (AppCompatImageView) rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TalvidorTextView tvId = (TalvidorTextView) rootView.findViewById(id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_time;
      // tvTime is cast to TalvidorAutoResizeTextView, unlike tvId. A view of another type under
      // tv_time throws ClassCastException.
      TalvidorAutoResizeTextView tvTime = (TalvidorAutoResizeTextView) rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The root is cast only after all seven children are found, so a missing child is reported
      // before a root of the wrong type would throw.
      return new ItemTradePlShareBaseViewBinding((ConstraintLayout) rootView, bottomSplit,
          cardBgLayout, cardChildLayout, cardLayout, ivLogo, tvId, tvTime);
    }
    // Resolves the numeric id to its resource name so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
