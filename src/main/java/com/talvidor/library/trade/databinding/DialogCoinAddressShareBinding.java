/*
 * Keeps typed references to the views of the dialog_coin_address_share layout: a QR image, address
 * and share texts, logo images inside a FrameLayout, a RecyclerView, share containers, a cancel
 * Button and a top icon, all under a LinearLayout root. Both inflate paths end in bind, which can
 * also be called directly with an inflated root. bind needs all twelve children. It builds the
 * binding only after every lookup succeeds and otherwise throws a NullPointerException naming the
 * first missing ID in field order. The binding sets no adapter, listener or content; it only holds
 * the found views.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.AutoResizeTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.library.trade.R;

public final class DialogCoinAddressShareBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; the public fields are the twelve views found beneath it
   * by ID.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addressQrIv;

  @NonNull
  public final TalvidorTextView addressTv;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final ImageView logoBgIv;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final FrameLayout logoLayout;

  /**
   * Only the widget is bound here; its layout manager and adapter are not set anywhere in this
   * class.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StateLinearLayout shareLayout;

  @NonNull
  public final AutoResizeTextView shareTipsTv;

  @NonNull
  public final TalvidorTextView shareTitleTv;

  /**
   * Found by ID like the other children, so it is held separately from the root returned by
   * getRoot.
   */
  @NonNull
  public final LinearLayout shareView;

  @NonNull
  public final GradientTextView topIcon;

  private DialogCoinAddressShareBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addressQrIv, @NonNull TalvidorTextView addressTv, @NonNull Button cancelBtn,
      @NonNull ImageView logoBgIv, @NonNull ImageView logoIv, @NonNull FrameLayout logoLayout,
      @NonNull RecyclerView recyclerView, @NonNull StateLinearLayout shareLayout,
      @NonNull AutoResizeTextView shareTipsTv, @NonNull TalvidorTextView shareTitleTv,
      @NonNull LinearLayout shareView, @NonNull GradientTextView topIcon) {
    this.rootView = rootView;
    this.addressQrIv = addressQrIv;
    this.addressTv = addressTv;
    this.cancelBtn = cancelBtn;
    this.logoBgIv = logoBgIv;
    this.logoIv = logoIv;
    this.logoLayout = logoLayout;
    this.recyclerView = recyclerView;
    this.shareLayout = shareLayout;
    this.shareTipsTv = shareTipsTv;
    this.shareTitleTv = shareTitleTv;
    this.shareView = shareView;
    this.topIcon = topIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCoinAddressShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCoinAddressShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind is given the layout root even when attachToParent is
    // true. The parent, if any, only supplies layout params until addView attaches it.
    View root = inflater.inflate(R.layout.dialog_coin_address_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCoinAddressShareBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its ID.
    int id;
    // A null result breaks out of the labelled block with id still holding that view's ID. For
    // example, if logoIv and topIcon were both absent, the lookups would stop at logoIv and only
    // it would be named.
    missingId: {
      id = R.id.addressQrIv;
      ImageView addressQrIv = rootView.findViewById(id);
      if (addressQrIv == null) {
        break missingId;
      }

      id = R.id.addressTv;
      TalvidorTextView addressTv = rootView.findViewById(id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      Button cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.logoBgIv;
      ImageView logoBgIv = rootView.findViewById(id);
      if (logoBgIv == null) {
        break missingId;
      }

      id = R.id.logoIv;
      ImageView logoIv = rootView.findViewById(id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.logoLayout;
      FrameLayout logoLayout = rootView.findViewById(id);
      if (logoLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.shareLayout;
      StateLinearLayout shareLayout = rootView.findViewById(id);
      if (shareLayout == null) {
        break missingId;
      }

      id = R.id.shareTipsTv;
      AutoResizeTextView shareTipsTv = rootView.findViewById(id);
      if (shareTipsTv == null) {
        break missingId;
      }

      id = R.id.shareTitleTv;
      TalvidorTextView shareTitleTv = rootView.findViewById(id);
      if (shareTitleTv == null) {
        break missingId;
      }

      id = R.id.shareView;
      LinearLayout shareView = rootView.findViewById(id);
      if (shareView == null) {
        break missingId;
      }

      id = R.id.topIcon;
      GradientTextView topIcon = rootView.findViewById(id);
      if (topIcon == null) {
        break missingId;
      }

      // Reached only when all twelve views were found. The cast then requires the layout root to
      // be a LinearLayout, or a ClassCastException is thrown.
      return new DialogCoinAddressShareBinding((LinearLayout) rootView, addressQrIv, addressTv,
          cancelBtn, logoBgIv, logoIv, logoLayout, recyclerView, shareLayout, shareTipsTv,
          shareTitleTv, shareView, topIcon);
    }
    // getResourceName turns the integer ID into its package:type/entry name so the exception says
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
