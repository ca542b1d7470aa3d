/*
 * Holds typed references to the six views of the jp_currency_firm layout, under a LinearLayout
 * root. Callers inflate through either overload or call bind on an inflated view; every path
 * builds the instance inside bind. bind looks up the submit button and five text views in order
 * and throws a NullPointerException naming the first id it cannot find. The fields are final, so a
 * binding never points at different views later.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class JpCurrencyFirmBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to LinearLayout only after all six lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SubmitButton submitButton;

  @NonNull
  public final TalvidorTextView titleView;

  @NonNull
  public final TalvidorTextView tvDirection;

  @NonNull
  public final TalvidorTextView tvInMoney;

  @NonNull
  public final TalvidorTextView tvOutMoney;

  @NonNull
  public final TalvidorTextView tvRate;

  private JpCurrencyFirmBinding(@NonNull LinearLayout rootView, @NonNull SubmitButton submitButton,
      @NonNull TalvidorTextView titleView, @NonNull TalvidorTextView tvDirection,
      @NonNull TalvidorTextView tvInMoney, @NonNull TalvidorTextView tvOutMoney,
      @NonNull TalvidorTextView tvRate) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.titleView = titleView;
    this.tvDirection = tvDirection;
    this.tvInMoney = tvInMoney;
    this.tvOutMoney = tvOutMoney;
    this.tvRate = tvRate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JpCurrencyFirmBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated view has no container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JpCurrencyFirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here. A true attachToParent needs a non-null parent
    // for the addView call below.
    View root = inflater.inflate(R.layout.jp_currency_firm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JpCurrencyFirmBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it identifies the missing view.
    int id;
    missingId: {
      id = R.id.submitButton;
      SubmitButton submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.titleView;
      TalvidorTextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_direction;
      TalvidorTextView tvDirection = rootView.findViewById(id);
      if (tvDirection == null) {
        break missingId;
      }

      id = R.id.tv_in_money;
      TalvidorTextView tvInMoney = rootView.findViewById(id);
      if (tvInMoney == null) {
        break missingId;
      }

      id = R.id.tv_out_money;
      TalvidorTextView tvOutMoney = rootView.findViewById(id);
      if (tvOutMoney == null) {
        break missingId;
      }

      id = R.id.tv_rate;
      TalvidorTextView tvRate = rootView.findViewById(id);
      if (tvRate == null) {
        break missingId;
      }

      // The cast comes after every lookup, so a missing child is reported before a root of the
      // wrong type raises a ClassCastException.
      return new JpCurrencyFirmBinding((LinearLayout) rootView, submitButton, titleView,
          tvDirection, tvInMoney, tvOutMoney, tvRate);
    }
    // For example, a missing rate view gives a message ending in id/tv_rate, taken from the
    // package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
