/*
 * Binds item_pad_rewards_shortcuts, whose ConstraintLayout root is exposed twice: as the root and
 * as myFreeStockContainer. The remaining five fields are children found by id. inflate creates the
 * view and can attach it to a parent, and bind either returns a binding with every field set or
 * throws a NullPointerException that names the missing id.
 */
package com.talvidor.pad.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.pad.usercenter.R;

public final class ItemPadRewardsShortcutsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, since the root itself is the container.
   */
  @NonNull
  public final ConstraintLayout myFreeStockContainer;

  @NonNull
  public final IconFontTextView myFreeStockEndIcon;

  @NonNull
  public final IconFontTextView myFreeStockStartIcon;

  @NonNull
  public final TalvidorTextView myFreeStockTv;

  @NonNull
  public final View myFreeStockdiv;

  @NonNull
  public final GradientTextView pendingNumTv;

  /**
   * Takes the root and the container as separate arguments even though bind passes the same view
   * for both.
   */
  private ItemPadRewardsShortcutsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout myFreeStockContainer,
      @NonNull IconFontTextView myFreeStockEndIcon,
      @NonNull IconFontTextView myFreeStockStartIcon, @NonNull TalvidorTextView myFreeStockTv,
      @NonNull View myFreeStockdiv, @NonNull GradientTextView pendingNumTv) {
    this.rootView = rootView;
    this.myFreeStockContainer = myFreeStockContainer;
    this.myFreeStockEndIcon = myFreeStockEndIcon;
    this.myFreeStockStartIcon = myFreeStockStartIcon;
    this.myFreeStockTv = myFreeStockTv;
    this.myFreeStockdiv = myFreeStockdiv;
    this.pendingNumTv = pendingNumTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPadRewardsShortcutsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPadRewardsShortcutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the new root, not the parent, is returned; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.item_pad_rewards_shortcuts, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPadRewardsShortcutsBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    missingId: {
      // The container is the root itself, so no lookup is made; the cast runs before any check, so
      // a wrong root type throws a ClassCastException rather than the missing-view error.
      ConstraintLayout myFreeStockContainer = (ConstraintLayout) rootView;

      // Checks run start icon after end icon, then the text, the divider and the pending count;
      // when several are missing, the first in this order is reported.
      id = R.id.myFreeStockEndIcon;
      IconFontTextView myFreeStockEndIcon = rootView.findViewById(id);
      if (myFreeStockEndIcon == null) {
        break missingId;
      }

      id = R.id.myFreeStockStartIcon;
      IconFontTextView myFreeStockStartIcon = rootView.findViewById(id);
      if (myFreeStockStartIcon == null) {
        break missingId;
      }

      id = R.id.myFreeStockTv;
      TalvidorTextView myFreeStockTv = rootView.findViewById(id);
      if (myFreeStockTv == null) {
        break missingId;
      }

      id = R.id.myFreeStockdiv;
      View myFreeStockdiv = rootView.findViewById(id);
      if (myFreeStockdiv == null) {
        break missingId;
      }

      id = R.id.pendingNumTv;
      GradientTextView pendingNumTv = rootView.findViewById(id);
      if (pendingNumTv == null) {
        break missingId;
      }

      // rootView and myFreeStockContainer end up as references to one view.
      return new ItemPadRewardsShortcutsBinding((ConstraintLayout) rootView, myFreeStockContainer,
          myFreeStockEndIcon, myFreeStockStartIcon, myFreeStockTv, myFreeStockdiv, pendingNumTv);
    }
    // Converts the numeric id to its resource name, e.g. package:id/pendingNumTv, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
