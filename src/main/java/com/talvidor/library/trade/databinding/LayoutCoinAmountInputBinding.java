/*
 * Binds the layout_coin_amount_input layout, which is inflated straight into a caller-supplied
 * parent rather than into a root of its own. inflate adds the layout's views to that parent and
 * then runs bind on the parent, so the parent becomes the binding's root. bind looks up the eleven
 * child ids in order. It either fills every field or throws naming the first missing id. There is
 * no overload without a parent, because the views need a container to be added to.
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

public final class LayoutCoinAmountInputBinding implements ViewBinding {
  /**
   * Typed as plain View because it is the caller's parent, not a view this layout defines; bind
   * casts nothing.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TalvidorTextView amountCodeTv;

  /**
   * The only field typed TalvidorPriceEditText; a different class under this id makes the
   * assignment in bind throw a ClassCastException.
   */
  @NonNull
  public final TalvidorPriceEditText amountPriceInputEdt;

  @NonNull
  public final TalvidorAutoResizeTextView amountPriceInputEdtHint;

  @NonNull
  public final TalvidorTextView amountTipsTv;

  @NonNull
  public final TalvidorTextView amountTv;

  @NonNull
  public final TalvidorTextView errorTv;

  @NonNull
  public final TalvidorTextView estimatedQuantityTipsTv;

  @NonNull
  public final TalvidorTextView estimatedQuantityTv;

  /**
   * Typed as a plain View, so any view class can sit under this id.
   */
  @NonNull
  public final View inputDivider;

  @NonNull
  public final TalvidorTextView maxBtn;

  @NonNull
  public final TalvidorTextView sendTipsTv;

  /**
   * Private; bind calls it only after all eleven lookups have returned views.
   */
  private LayoutCoinAmountInputBinding(@NonNull View rootView,
      @NonNull TalvidorTextView amountCodeTv, @NonNull TalvidorPriceEditText amountPriceInputEdt,
      @NonNull TalvidorAutoResizeTextView amountPriceInputEdtHint,
      @NonNull TalvidorTextView amountTipsTv, @NonNull TalvidorTextView amountTv,
      @NonNull TalvidorTextView errorTv, @NonNull TalvidorTextView estimatedQuantityTipsTv,
      @NonNull TalvidorTextView estimatedQuantityTv, @NonNull View inputDivider,
      @NonNull TalvidorTextView maxBtn, @NonNull TalvidorTextView sendTipsTv) {
    this.rootView = rootView;
    this.amountCodeTv = amountCodeTv;
    this.amountPriceInputEdt = amountPriceInputEdt;
    this.amountPriceInputEdtHint = amountPriceInputEdtHint;
    this.amountTipsTv = amountTipsTv;
    this.amountTv = amountTv;
    this.errorTv = errorTv;
    this.estimatedQuantityTipsTv = estimatedQuantityTipsTv;
    this.estimatedQuantityTv = estimatedQuantityTv;
    this.inputDivider = inputDivider;
    this.maxBtn = maxBtn;
    this.sendTipsTv = sendTipsTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoinAmountInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a NullPointerException whose message is "parent", before any
    // inflation happens.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated content to parent, so the views are already
    // in the hierarchy when bind runs.
    inflater.inflate(R.layout.layout_coin_amount_input, parent);
    // bind searches the whole parent, and findViewById returns the first match it finds, so the
    // parent's other children must not reuse any of these ids.
    return bind(parent);
  }

  @NonNull
  public static LayoutCoinAmountInputBinding bind(@NonNull View rootView) {
    // Keeps the id of the view being looked up, so a missing one can be reported by name.
    int id;
    // A break at any lookup leaves id set to the view that failed. For example, if inputDivider is
    // missing, the first eight lookups succeed and the message names inputDivider.
    missingId: {
      id = R.id.amountCodeTv;
      TalvidorTextView amountCodeTv = rootView.findViewById(id);
      if (amountCodeTv == null) {
        break missingId;
      }

      id = R.id.amountPriceInputEdt;
      TalvidorPriceEditText amountPriceInputEdt = rootView.findViewById(id);
      if (amountPriceInputEdt == null) {
        break missingId;
      }

      id = R.id.amountPriceInputEdtHint;
      TalvidorAutoResizeTextView amountPriceInputEdtHint = rootView.findViewById(id);
      if (amountPriceInputEdtHint == null) {
        break missingId;
      }

      id = R.id.amountTipsTv;
      TalvidorTextView amountTipsTv = rootView.findViewById(id);
      if (amountTipsTv == null) {
        break missingId;
      }

      id = R.id.amountTv;
      TalvidorTextView amountTv = rootView.findViewById(id);
      if (amountTv == null) {
        break missingId;
      }

      id = R.id.errorTv;
      TalvidorTextView errorTv = rootView.findViewById(id);
      if (errorTv == null) {
        break missingId;
      }

      id = R.id.estimatedQuantityTipsTv;
      TalvidorTextView estimatedQuantityTipsTv = rootView.findViewById(id);
      if (estimatedQuantityTipsTv == null) {
        break missingId;
      }

      id = R.id.estimatedQuantityTv;
      TalvidorTextView estimatedQuantityTv = rootView.findViewById(id);
      if (estimatedQuantityTv == null) {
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

      id = R.id.sendTipsTv;
      TalvidorTextView sendTipsTv = rootView.findViewById(id);
      if (sendTipsTv == null) {
        break missingId;
      }

      // The root is passed through as is, so any View can be bound; no ClassCastException is
      // possible for the root.
      return new LayoutCoinAmountInputBinding(rootView, amountCodeTv, amountPriceInputEdt,
          amountPriceInputEdtHint, amountTipsTv, amountTv, errorTv, estimatedQuantityTipsTv,
          estimatedQuantityTv, inputDivider, maxBtn, sendTipsTv);
    }
    // Reached only after a break, with id holding the first id that had no view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
