/*
 * Gives typed access to the fragment_transfer_intput_address layout: a PanelSwitchLayout root and
 * 14 required child views, including a ConstraintLayout container and two editable text fields.
 * inflate builds the tree and delegates to bind. bind resolves each child by ID in a fixed order
 * and constructs the binding only if none is absent; otherwise it throws, naming the first absent
 * ID.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;
import com.talvidor.views.panelswitcher.view.PanelSwitchLayout;

public final class FragmentTransferIntputAddressBinding implements ViewBinding {
  /**
   * Returned by getRoot as a PanelSwitchLayout, so callers reach that class's methods without
   * casting.
   */
  @NonNull
  private final PanelSwitchLayout rootView;

  @NonNull
  public final TalvidorEditTextView addressEdt;

  @NonNull
  public final TalvidorTextView addressErrorTv;

  /**
   * Bound as a field of its own, although the lookups in bind search the whole subtree from the
   * root, so views nested inside it need no lookup through it.
   */
  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final View divider;

  @NonNull
  public final View inputDivider;

  @NonNull
  public final TalvidorTextView pasteBtn;

  @NonNull
  public final TalvidorTextView remarkCountTv;

  @NonNull
  public final View remarkDivider;

  @NonNull
  public final TalvidorEditTextView remarkEdt;

  @NonNull
  public final ShadowButton reviewBtn;

  @NonNull
  public final IconFontTextView scanBtn;

  @NonNull
  public final TalvidorTextView sendTipsTv;

  @NonNull
  public final TalvidorTextView tipsTv;

  @NonNull
  public final View verDivider;

  /**
   * Several parameters share a type (TalvidorTextView, View, TalvidorEditTextView), so the
   * argument order in bind must match this list exactly; a swap compiles but binds the wrong
   * views.
   */
  private FragmentTransferIntputAddressBinding(@NonNull PanelSwitchLayout rootView,
      @NonNull TalvidorEditTextView addressEdt, @NonNull TalvidorTextView addressErrorTv,
      @NonNull ConstraintLayout contentView, @NonNull View divider, @NonNull View inputDivider,
      @NonNull TalvidorTextView pasteBtn, @NonNull TalvidorTextView remarkCountTv,
      @NonNull View remarkDivider, @NonNull TalvidorEditTextView remarkEdt,
      @NonNull ShadowButton reviewBtn, @NonNull IconFontTextView scanBtn,
      @NonNull TalvidorTextView sendTipsTv, @NonNull TalvidorTextView tipsTv,
      @NonNull View verDivider) {
    this.rootView = rootView;
    this.addressEdt = addressEdt;
    this.addressErrorTv = addressErrorTv;
    this.contentView = contentView;
    this.divider = divider;
    this.inputDivider = inputDivider;
    this.pasteBtn = pasteBtn;
    this.remarkCountTv = remarkCountTv;
    this.remarkDivider = remarkDivider;
    this.remarkEdt = remarkEdt;
    this.reviewBtn = reviewBtn;
    this.scanBtn = scanBtn;
    this.sendTipsTv = sendTipsTv;
    this.tipsTv = tipsTv;
    this.verDivider = verDivider;
  }

  @Override
  @NonNull
  public PanelSwitchLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransferIntputAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransferIntputAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand after inflating with false means bind receives the inflated root itself,
    // not the parent; a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_transfer_intput_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransferIntputAddressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first null, so if several IDs are missing
      // only the earliest one here is reported.
      id = R.id.addressEdt;
      TalvidorEditTextView addressEdt = rootView.findViewById(id);
      if (addressEdt == null) {
        break missingId;
      }

      id = R.id.addressErrorTv;
      TalvidorTextView addressErrorTv = rootView.findViewById(id);
      if (addressErrorTv == null) {
        break missingId;
      }

      id = R.id.contentView;
      ConstraintLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.inputDivider;
      View inputDivider = rootView.findViewById(id);
      if (inputDivider == null) {
        break missingId;
      }

      id = R.id.pasteBtn;
      TalvidorTextView pasteBtn = rootView.findViewById(id);
      if (pasteBtn == null) {
        break missingId;
      }

      id = R.id.remarkCountTv;
      TalvidorTextView remarkCountTv = rootView.findViewById(id);
      if (remarkCountTv == null) {
        break missingId;
      }

      // divider, inputDivider, remarkDivider and verDivider are typed as plain View, so any widget
      // class with those IDs is accepted.
      id = R.id.remarkDivider;
      View remarkDivider = rootView.findViewById(id);
      if (remarkDivider == null) {
        break missingId;
      }

      id = R.id.remarkEdt;
      TalvidorEditTextView remarkEdt = rootView.findViewById(id);
      if (remarkEdt == null) {
        break missingId;
      }

      id = R.id.reviewBtn;
      ShadowButton reviewBtn = rootView.findViewById(id);
      if (reviewBtn == null) {
        break missingId;
      }

      id = R.id.scanBtn;
      IconFontTextView scanBtn = rootView.findViewById(id);
      if (scanBtn == null) {
        break missingId;
      }

      id = R.id.sendTipsTv;
      TalvidorTextView sendTipsTv = rootView.findViewById(id);
      if (sendTipsTv == null) {
        break missingId;
      }

      id = R.id.tipsTv;
      TalvidorTextView tipsTv = rootView.findViewById(id);
      if (tipsTv == null) {
        break missingId;
      }

      id = R.id.verDivider;
      View verDivider = rootView.findViewById(id);
      if (verDivider == null) {
        break missingId;
      }

      // The root cast is the last check. A root that is not a PanelSwitchLayout fails with
      // ClassCastException, and only after all 14 children were found.
      return new FragmentTransferIntputAddressBinding((PanelSwitchLayout) rootView, addressEdt,
          addressErrorTv, contentView, divider, inputDivider, pasteBtn, remarkCountTv, remarkDivider,
          remarkEdt, reviewBtn, scanBtn, sendTipsTv, tipsTv, verDivider);
    }
    // Example: if scanBtn is absent, id still holds its ID, and the message ends with id/scanBtn
    // in the package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
