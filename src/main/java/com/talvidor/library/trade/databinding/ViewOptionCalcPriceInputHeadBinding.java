/*
 * Binds the view_option_calc_price_input_head layout, exposing three text views under a
 * LinearLayout root. Callers reach bind either directly with an existing view or through the
 * inflate overloads, which build the tree and then bind it. bind checks tvAddOne, tvLastPrice and
 * tvReduceOne in that order. It constructs the binding only after all three are found, so every
 * public field is non-null on any instance.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.trade.R;

public final class ViewOptionCalcPriceInputHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView tvAddOne;

  @NonNull
  public final TalvidorTextView tvLastPrice;

  @NonNull
  public final TalvidorTextView tvReduceOne;

  private ViewOptionCalcPriceInputHeadBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorTextView tvAddOne, @NonNull TalvidorTextView tvLastPrice,
      @NonNull TalvidorTextView tvReduceOne) {
    this.rootView = rootView;
    this.tvAddOne = tvAddOne;
    this.tvLastPrice = tvLastPrice;
    this.tvReduceOne = tvReduceOne;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOptionCalcPriceInputHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOptionCalcPriceInputHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attach set to false gives the root the parent's layout
    // params without adding it. The addView below attaches it, and only when asked.
    View root = inflater.inflate(R.layout.view_option_calc_price_input_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOptionCalcPriceInputHeadBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // Order matters only for the error. If tvLastPrice and tvReduceOne were both absent, the block
    // would exit at tvLastPrice, and that is the name the exception would carry.
    missingId: {
      id = R.id.tvAddOne;
      TalvidorTextView tvAddOne = rootView.findViewById(id);
      if (tvAddOne == null) {
        break missingId;
      }

      id = R.id.tvLastPrice;
      TalvidorTextView tvLastPrice = rootView.findViewById(id);
      if (tvLastPrice == null) {
        break missingId;
      }

      id = R.id.tvReduceOne;
      TalvidorTextView tvReduceOne = rootView.findViewById(id);
      if (tvReduceOne == null) {
        break missingId;
      }

      // The LinearLayout cast on the root comes last, so a missing child is reported before a
      // wrong root type can raise ClassCastException.
      return new ViewOptionCalcPriceInputHeadBinding((LinearLayout) rootView, tvAddOne,
          tvLastPrice, tvReduceOne);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
