/*
 * Binds the coin quantity input layout by inflating it straight into a caller-supplied parent and
 * then binding against that parent, so the parent becomes the root returned by getRoot. bind looks
 * up the ten child views by id in the order the fields are declared. It stops at the first view
 * that is absent and throws an exception naming that view's resource. Only when every lookup
 * succeeds does it call the private constructor, which stores the references, so each public field
 * is non-null once an instance exists.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.library.broker.common.order.view.price.TalvidorPriceEditText;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class LayoutCoinQuantityInputBinding implements ViewBinding {
  @NonNull
  public final TalvidorTextView errorTv;

  @NonNull
  public final TalvidorTextView estimatedAmountTipsTv;

  @NonNull
  public final TalvidorTextView estimatedAmountTv;

  @NonNull
  public final View inputDivider;

  @NonNull
  public final TalvidorTextView maxBtn;

  @NonNull
  public final TalvidorPriceEditText quantityPriceInputEdt;

  @NonNull
  public final TalvidorAutoResizeTextView quantityPriceInputEdtHint;

  @NonNull
  public final TalvidorTextView quantityTipsTv;

  @NonNull
  public final TalvidorTextView quantityTv;

  @NonNull
  public final TalvidorTextView sendTipsTv;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private LayoutCoinQuantityInputBinding(@NonNull View rootView, @NonNull TalvidorTextView errorTv,
      @NonNull TalvidorTextView estimatedAmountTipsTv, @NonNull TalvidorTextView estimatedAmountTv,
      @NonNull View inputDivider, @NonNull TalvidorTextView maxBtn,
      @NonNull TalvidorPriceEditText quantityPriceInputEdt,
      @NonNull TalvidorAutoResizeTextView quantityPriceInputEdtHint,
      @NonNull TalvidorTextView quantityTipsTv, @NonNull TalvidorTextView quantityTv,
      @NonNull TalvidorTextView sendTipsTv) {
    this.rootView = rootView;
    this.errorTv = errorTv;
    this.estimatedAmountTipsTv = estimatedAmountTipsTv;
    this.estimatedAmountTv = estimatedAmountTv;
    this.inputDivider = inputDivider;
    this.maxBtn = maxBtn;
    this.quantityPriceInputEdt = quantityPriceInputEdt;
    this.quantityPriceInputEdtHint = quantityPriceInputEdtHint;
    this.quantityTipsTv = quantityTipsTv;
    this.quantityTv = quantityTv;
    this.sendTipsTv = sendTipsTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Holds whatever view was passed to bind; when the binding is built through inflate, this is the
   * parent group rather than a freshly inflated view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public static LayoutCoinQuantityInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is mandatory because the content is attached to it and binding then runs on it; a
    // null parent fails here with "parent" in the message instead of deeper inside the inflater.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent, so the returned view is not needed.
    inflater.inflate(R.layout.layout_coin_quantity_input, parent);
    // Lookups search the whole parent subtree, so they can match views that were already in
    // parent, not only the newly inflated ones.
    return bind(parent);
  }

  @NonNull
  public static LayoutCoinQuantityInputBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks straight to the error path below while id still holds the id being
    // sought; if maxBtn were absent, id would equal R.id.maxBtn and the four views already found
    // would be discarded.
    missingId: {
      id = R.id.errorTv;
      TalvidorTextView errorTv = rootView.findViewById(id);
      if (errorTv == null) {
        break missingId;
      }

      id = R.id.estimatedAmountTipsTv;
      TalvidorTextView estimatedAmountTipsTv = rootView.findViewById(id);
      if (estimatedAmountTipsTv == null) {
        break missingId;
      }

      id = R.id.estimatedAmountTv;
      TalvidorTextView estimatedAmountTv = rootView.findViewById(id);
      if (estimatedAmountTv == null) {
        break missingId;
      }

      id = R.id.inputDivider;
      View inputDivider = rootView.findViewById(id);
      if (inputDivider == null) {
        break missingId;
      }

      id = R.id.maxBtn;
      TalvidorTextView maxBtn = rootView.findViewById(id);
      if (maxBtn == null) {
        break missingId;
      }

      id = R.id.quantityPriceInputEdt;
      TalvidorPriceEditText quantityPriceInputEdt = rootView.findViewById(id);
      if (quantityPriceInputEdt == null) {
        break missingId;
      }

      id = R.id.quantityPriceInputEdtHint;
      TalvidorAutoResizeTextView quantityPriceInputEdtHint = rootView.findViewById(id);
      if (quantityPriceInputEdtHint == null) {
        break missingId;
      }

      id = R.id.quantityTipsTv;
      TalvidorTextView quantityTipsTv = rootView.findViewById(id);
      if (quantityTipsTv == null) {
        break missingId;
      }

      id = R.id.quantityTv;
      TalvidorTextView quantityTv = rootView.findViewById(id);
      if (quantityTv == null) {
        break missingId;
      }

      id = R.id.sendTipsTv;
      TalvidorTextView sendTipsTv = rootView.findViewById(id);
      if (sendTipsTv == null) {
        break missingId;
      }

      return new LayoutCoinQuantityInputBinding(rootView, errorTv, estimatedAmountTipsTv,
          estimatedAmountTv, inputDivider, maxBtn, quantityPriceInputEdt,
          quantityPriceInputEdtHint, quantityTipsTv, quantityTv, sendTipsTv);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
