/*
 * Gives typed access to the fragment_transfer_intput_count layout: a RelativeLayout root and ten
 * required child views, among them a CoinAmountInputLayout, a CoinQuantityInputLayout and a
 * RectangleIndicatorView. Both inflate overloads build the tree and pass it to bind. bind finds
 * each child by ID and returns a complete binding or throws, naming the first absent view.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.broker.wallet.crypto.us.ui.transfer.view.CoinAmountInputLayout;
import com.talvidor.broker.wallet.crypto.us.ui.transfer.view.CoinQuantityInputLayout;
import com.talvidor.commonmodule.widget.RectangleIndicatorView;
import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class FragmentTransferIntputCountBinding implements ViewBinding {
  /**
   * getRoot returns this with its RelativeLayout type, so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CoinAmountInputLayout amountInputLayout;

  /**
   * bottomAnimView and dividerView are plain View fields; any widget with those IDs passes, and
   * only their absence makes bind fail.
   */
  @NonNull
  public final View bottomAnimView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ShadowButton continueBtn;

  @NonNull
  public final View dividerView;

  @NonNull
  public final RectangleIndicatorView indicatorView;

  @NonNull
  public final CoinQuantityInputLayout quantityInputLayout;

  @NonNull
  public final TalvidorTextView tips3TitleTv;

  @NonNull
  public final TalvidorTextView tvTip1;

  @NonNull
  public final TalvidorTextView tvTip2;

  /**
   * Private, so every instance comes through bind with all ten children already checked. The three
   * TalvidorTextView parameters must stay in the same order as the matching arguments in bind, or
   * views are silently swapped.
   */
  private FragmentTransferIntputCountBinding(@NonNull RelativeLayout rootView,
      @NonNull CoinAmountInputLayout amountInputLayout, @NonNull View bottomAnimView,
      @NonNull LinearLayout contentLayout, @NonNull ShadowButton continueBtn,
      @NonNull View dividerView, @NonNull RectangleIndicatorView indicatorView,
      @NonNull CoinQuantityInputLayout quantityInputLayout, @NonNull TalvidorTextView tips3TitleTv,
      @NonNull TalvidorTextView tvTip1, @NonNull TalvidorTextView tvTip2) {
    this.rootView = rootView;
    this.amountInputLayout = amountInputLayout;
    this.bottomAnimView = bottomAnimView;
    this.contentLayout = contentLayout;
    this.continueBtn = continueBtn;
    this.dividerView = dividerView;
    this.indicatorView = indicatorView;
    this.quantityInputLayout = quantityInputLayout;
    this.tips3TitleTv = tips3TitleTv;
    this.tvTip1 = tvTip1;
    this.tvTip2 = tvTip2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransferIntputCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTransferIntputCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root pointing at the inflated layout; had true been passed, the inflater
    // would return the parent, and bind would search and cast the wrong view. A true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_transfer_intput_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransferIntputCountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The typed local casts whatever findViewById returns, so a view with this ID that is not a
      // CoinAmountInputLayout fails with ClassCastException rather than the missing-view error.
      id = R.id.amountInputLayout;
      CoinAmountInputLayout amountInputLayout = rootView.findViewById(id);
      if (amountInputLayout == null) {
        break missingId;
      }

      id = R.id.bottomAnimView;
      View bottomAnimView = rootView.findViewById(id);
      if (bottomAnimView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.continueBtn;
      ShadowButton continueBtn = rootView.findViewById(id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.indicatorView;
      RectangleIndicatorView indicatorView = rootView.findViewById(id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.quantityInputLayout;
      CoinQuantityInputLayout quantityInputLayout = rootView.findViewById(id);
      if (quantityInputLayout == null) {
        break missingId;
      }

      id = R.id.tips3TitleTv;
      TalvidorTextView tips3TitleTv = rootView.findViewById(id);
      if (tips3TitleTv == null) {
        break missingId;
      }

      id = R.id.tvTip1;
      TalvidorTextView tvTip1 = rootView.findViewById(id);
      if (tvTip1 == null) {
        break missingId;
      }

      id = R.id.tvTip2;
      TalvidorTextView tvTip2 = rootView.findViewById(id);
      if (tvTip2 == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the RelativeLayout cast of the root comes
      // after them.
      return new FragmentTransferIntputCountBinding((RelativeLayout) rootView, amountInputLayout,
          bottomAnimView, contentLayout, continueBtn, dividerView, indicatorView,
          quantityInputLayout, tips3TitleTv, tvTip1, tvTip2);
    }
    // id still holds the ID that failed, so the message names it, for example ending in id/tvTip2
    // when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
