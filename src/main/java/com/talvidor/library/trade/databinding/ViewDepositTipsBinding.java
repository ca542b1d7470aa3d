/*
 * Binds the five views of a deposit tips layout: an image, three TalvidorTextView fields and a
 * StateTextView. inflate adds the layout's views directly into a parent the caller must supply,
 * then binds that parent, so getRoot returns the caller's container and not a newly created view.
 * bind resolves the ids in a fixed order and stores the views in final fields. The first id it
 * cannot find ends bind with a NullPointerException carrying that id's resource name.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class ViewDepositTipsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ivDeposit;

  @NonNull
  public final TalvidorTextView tvDeposit;

  @NonNull
  public final TalvidorTextView tvHint;

  @NonNull
  public final TalvidorTextView tvSimulation;

  @NonNull
  public final StateTextView tvTransfer;

  private ViewDepositTipsBinding(@NonNull View rootView, @NonNull AppCompatImageView ivDeposit,
      @NonNull TalvidorTextView tvDeposit, @NonNull TalvidorTextView tvHint,
      @NonNull TalvidorTextView tvSimulation, @NonNull StateTextView tvTransfer) {
    this.rootView = rootView;
    this.ivDeposit = ivDeposit;
    this.tvDeposit = tvDeposit;
    this.tvHint = tvHint;
    this.tvSimulation = tvSimulation;
    this.tvTransfer = tvTransfer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDepositTipsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent cannot be null: the two-argument inflate attaches the layout's views into it, and it
    // is then the root for the lookups.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_deposit_tips, parent);
    // bind searches all of parent's descendants, including views parent held before this call; if
    // one of them shares an id used below, findViewById returns whichever matching view it meets
    // first.
    return ViewDepositTipsBinding.bind(parent);
  }

  @NonNull
  public static ViewDepositTipsBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, after a break, it names the first view not found; with
    // tv_hint absent, tv_simulation and tv_transfer are never searched and the message names
    // tv_hint.
    int id;
    missingId: {
      id = R.id.iv_deposit;
      AppCompatImageView ivDeposit = rootView.findViewById(id);
      if (ivDeposit == null) {
        break missingId;
      }

      id = R.id.tv_deposit;
      TalvidorTextView tvDeposit = rootView.findViewById(id);
      if (tvDeposit == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TalvidorTextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_simulation;
      TalvidorTextView tvSimulation = rootView.findViewById(id);
      if (tvSimulation == null) {
        break missingId;
      }

      id = R.id.tv_transfer;
      // findViewById's result is cast to StateTextView on assignment, so a view with this id but
      // of another type raises ClassCastException instead of the missing-view error.
      StateTextView tvTransfer = rootView.findViewById(id);
      if (tvTransfer == null) {
        break missingId;
      }

      return new ViewDepositTipsBinding(rootView, ivDeposit, tvDeposit, tvHint, tvSimulation,
          tvTransfer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
