/*
 * Binds the adapter_coin_select layout: a ConstraintLayout root with an amount text, a balance
 * Group, a RoundedImageView icon, and name, quantity and symbol texts. inflate inflates the layout
 * and passes its root to bind. bind looks up each child by id in order and throws with the
 * resource name of the first missing id. itemLayout is the root itself rather than a child, so
 * getRoot and itemLayout return the same object.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.library.trade.R;

public final class AdapterCoinSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView amountTv;

  /**
   * A ConstraintLayout Group. Setting its visibility applies to the views it references, and it
   * must be present for bind to succeed.
   */
  @NonNull
  public final Group balanceGroup;

  @NonNull
  public final RoundedImageView coinIconIv;

  /**
   * The same object as rootView; bind assigns the root here without any lookup.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final TalvidorTextView nameTv;

  @NonNull
  public final TalvidorTextView quantityTv;

  @NonNull
  public final TalvidorTextView symbolTv;

  private AdapterCoinSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView amountTv, @NonNull Group balanceGroup,
      @NonNull RoundedImageView coinIconIv, @NonNull ConstraintLayout itemLayout,
      @NonNull TalvidorTextView nameTv, @NonNull TalvidorTextView quantityTv,
      @NonNull TalvidorTextView symbolTv) {
    this.rootView = rootView;
    this.amountTv = amountTv;
    this.balanceGroup = balanceGroup;
    this.coinIconIv = coinIconIv;
    this.itemLayout = itemLayout;
    this.nameTv = nameTv;
    this.quantityTv = quantityTv;
    this.symbolTv = symbolTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCoinSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCoinSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflater, and attaching is done through addView
    // below. That call needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_coin_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCoinSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.amountTv;
      TalvidorTextView amountTv = rootView.findViewById(id);
      if (amountTv == null) {
        break missingId;
      }

      id = R.id.balanceGroup;
      Group balanceGroup = rootView.findViewById(id);
      if (balanceGroup == null) {
        break missingId;
      }

      id = R.id.coinIconIv;
      RoundedImageView coinIconIv = rootView.findViewById(id);
      if (coinIconIv == null) {
        break missingId;
      }

      // There is no lookup and no break here, so id still holds R.id.coinIconIv until the next
      // step overwrites it. The cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      id = R.id.nameTv;
      TalvidorTextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.quantityTv;
      TalvidorTextView quantityTv = rootView.findViewById(id);
      if (quantityTv == null) {
        break missingId;
      }

      id = R.id.symbolTv;
      TalvidorTextView symbolTv = rootView.findViewById(id);
      if (symbolTv == null) {
        break missingId;
      }

      // The root is cast again here. Both casts give the same object, which ends up in rootView
      // and itemLayout.
      return new AdapterCoinSelectBinding((ConstraintLayout) rootView, amountTv, balanceGroup,
          coinIconIv, itemLayout, nameTv, quantityTv, symbolTv);
    }
    // Reached only through a break, so id names the first missing child. For example, it is
    // R.id.quantityTv when nameTv exists but quantityTv does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
