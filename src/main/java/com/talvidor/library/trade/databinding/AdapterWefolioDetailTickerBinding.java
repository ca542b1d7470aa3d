/*
 * Binds the adapter_wefolio_detail_ticker layout: a FrameLayout root with amount, side, status,
 * name and symbol texts, an IconFontTextView cancel button and a plain View divider. inflate
 * inflates the layout and passes its root to bind. bind looks up the seven children by id in field
 * order and builds the binding only when all are present; otherwise it throws, naming the first id
 * it could not find.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class AdapterWefolioDetailTickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TalvidorTextView amountTv;

  /**
   * The lookup result is assigned to this type without a check, so a view of another class under
   * this id fails with ClassCastException.
   */
  @NonNull
  public final IconFontTextView cancelBtn;

  /**
   * Typed as a plain View, so any view class with this id satisfies bind.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TalvidorTextView sideTv;

  @NonNull
  public final TalvidorTextView statusTv;

  @NonNull
  public final TalvidorTextView tickerNameTv;

  @NonNull
  public final TalvidorTextView tickerSymbolTv;

  private AdapterWefolioDetailTickerBinding(@NonNull FrameLayout rootView,
      @NonNull TalvidorTextView amountTv, @NonNull IconFontTextView cancelBtn, @NonNull View divider,
      @NonNull TalvidorTextView sideTv, @NonNull TalvidorTextView statusTv,
      @NonNull TalvidorTextView tickerNameTv, @NonNull TalvidorTextView tickerSymbolTv) {
    this.rootView = rootView;
    this.amountTv = amountTv;
    this.cancelBtn = cancelBtn;
    this.divider = divider;
    this.sideTv = sideTv;
    this.statusTv = statusTv;
    this.tickerNameTv = tickerNameTv;
    this.tickerSymbolTv = tickerSymbolTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterWefolioDetailTickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterWefolioDetailTickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, and attaching is done by addView below. That call needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_wefolio_detail_ticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterWefolioDetailTickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    missingId: {
      // The order matters only for the message. With both amountTv and statusTv absent, the
      // exception names amountTv.
      id = R.id.amountTv;
      TalvidorTextView amountTv = rootView.findViewById(id);
      if (amountTv == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      IconFontTextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.sideTv;
      TalvidorTextView sideTv = rootView.findViewById(id);
      if (sideTv == null) {
        break missingId;
      }

      id = R.id.statusTv;
      TalvidorTextView statusTv = rootView.findViewById(id);
      if (statusTv == null) {
        break missingId;
      }

      id = R.id.tickerNameTv;
      TalvidorTextView tickerNameTv = rootView.findViewById(id);
      if (tickerNameTv == null) {
        break missingId;
      }

      id = R.id.tickerSymbolTv;
      TalvidorTextView tickerSymbolTv = rootView.findViewById(id);
      if (tickerSymbolTv == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass. A root that is not a FrameLayout throws
      // ClassCastException instead of the missing-view error.
      return new AdapterWefolioDetailTickerBinding((FrameLayout) rootView, amountTv, cancelBtn,
          divider, sideTv, statusTv, tickerNameTv, tickerSymbolTv);
    }
    // Reached only through a break, so id holds the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
