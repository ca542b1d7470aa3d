/*
 * Collects the nine widgets of the layout_option_calc_risk_free_rate_input layout into final
 * fields. Its field set, id names and lookup order match LayoutOptionCalcImpVoInputBinding
 * exactly; only the layout resource inflated differs. inflate adds the layout's views straight
 * into the given parent and binds that parent, so the parent acts as the root. bind checks each id
 * in turn and either returns a fully populated instance or throws, naming the first id that was
 * absent.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.AutoResizeTextView;
import com.talvidor.library.broker.common.order.openorder.ReSizeListenerRelativeLayout;
import com.talvidor.library.broker.common.order.view.price.TalvidorPriceEditText;
import com.talvidor.library.trade.R;

import java.util.Objects;

public final class LayoutOptionCalcRiskFreeRateInputBinding  implements ViewBinding {
  /**
   * Set to the view passed to bind. When inflate is used, that is the parent container, not a view
   * created from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TalvidorPriceEditText editText;

  @NonNull
  public final IconFontTextView ivAdd;

  @NonNull
  public final IconFontTextView ivReduce;

  @NonNull
  public final ReSizeListenerRelativeLayout resizeLayout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final TalvidorTextView tvCurrency;

  @NonNull
  public final AutoResizeTextView tvHint;

  @NonNull
  public final TalvidorTextView tvLabel;

  @NonNull
  public final TalvidorTextView tvPercent;

  /**
   * Only bind calls this, after all nine lookups have returned non-null views, so each field can
   * be trusted as non-null.
   */
  private LayoutOptionCalcRiskFreeRateInputBinding(@NonNull View rootView,
      @NonNull TalvidorPriceEditText editText, @NonNull IconFontTextView ivAdd,
      @NonNull IconFontTextView ivReduce, @NonNull ReSizeListenerRelativeLayout resizeLayout,
      @NonNull LinearLayout rightLayout, @NonNull TalvidorTextView tvCurrency,
      @NonNull AutoResizeTextView tvHint, @NonNull TalvidorTextView tvLabel,
      @NonNull TalvidorTextView tvPercent) {
    this.rootView = rootView;
    this.editText = editText;
    this.ivAdd = ivAdd;
    this.ivReduce = ivReduce;
    this.resizeLayout = resizeLayout;
    this.rightLayout = rightLayout;
    this.tvCurrency = tvCurrency;
    this.tvHint = tvHint;
    this.tvLabel = tvLabel;
    this.tvPercent = tvPercent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOptionCalcRiskFreeRateInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front with a NullPointerException whose message is "parent", since
    // the views are inflated into it and it is then searched.
    Objects.requireNonNull(parent, "parent");
    // The inflated views are added to parent as part of this call. Inflating twice into one parent
    // therefore leaves two copies of each view in it.
    inflater.inflate(R.layout.layout_option_calc_risk_free_rate_input, parent);
    // The whole parent is bound, so findViewById searches the container itself and all of its
    // descendants.
    return bind(parent);
  }

  @NonNull
  public static LayoutOptionCalcRiskFreeRateInputBinding bind(@NonNull View rootView) {
    // Declared before the labelled block so that, once the block is left by break, it still
    // identifies the lookup that failed.
    int id;
    missingId: {
      // The ids are tried in this order and the first missing one stops the search. The casts
      // throw ClassCastException if a view with the id has another type.
      id = R.id.edit_text;
      TalvidorPriceEditText editText = (TalvidorPriceEditText) rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.iv_add;
      IconFontTextView ivAdd = (IconFontTextView) rootView.findViewById(id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_reduce;
      IconFontTextView ivReduce = (IconFontTextView) rootView.findViewById(id);
      if (ivReduce == null) {
        break missingId;
      }

      // resizeLayout, tvLabel and tvPercent are camel-case ids, unlike the snake-case ids around
      // them. Renaming any of them in the layout requires the same change here, or bind throws.
      id = R.id.resizeLayout;
      ReSizeListenerRelativeLayout resizeLayout = (ReSizeListenerRelativeLayout) rootView.findViewById(id);
      if (resizeLayout == null) {
        break missingId;
      }

      id = R.id.right_layout;
      LinearLayout rightLayout = (LinearLayout) rootView.findViewById(id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.tv_currency;
      TalvidorTextView tvCurrency = (TalvidorTextView) rootView.findViewById(id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      AutoResizeTextView tvHint = (AutoResizeTextView) rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TalvidorTextView tvLabel = (TalvidorTextView) rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tvPercent;
      TalvidorTextView tvPercent = (TalvidorTextView) rootView.findViewById(id);
      if (tvPercent == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view.
      return new LayoutOptionCalcRiskFreeRateInputBinding(rootView, editText, ivAdd, ivReduce,
          resizeLayout, rightLayout, tvCurrency, tvHint, tvLabel, tvPercent);
    }
    // getResourceName gives the id's package:type/entry name. For example, if only tvPercent is
    // missing, all earlier lookups pass, id holds R.id.tvPercent here, and the message ends with
    // its name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
