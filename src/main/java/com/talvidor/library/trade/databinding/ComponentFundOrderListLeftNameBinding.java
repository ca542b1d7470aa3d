/*
 * Gives callers typed access to the two text views of the component_fund_order_list_left_name
 * layout: tvSymbol and tvTickerName. Both inflate overloads inflate the layout and forward its
 * root to bind. bind looks up tvSymbol and then tvTickerName, and builds the binding. If either is
 * missing, it throws with the resource name of the first id not found.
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

/**
 * The only constructor is private and called only from bind, so both fields always refer to views
 * present under the root.
 */
public final class ComponentFundOrderListLeftNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView tvSymbol;

  @NonNull
  public final TalvidorTextView tvTickerName;

  private ComponentFundOrderListLeftNameBinding(@NonNull LinearLayout rootView,
      @NonNull TalvidorTextView tvSymbol, @NonNull TalvidorTextView tvTickerName) {
    this.rootView = rootView;
    this.tvSymbol = tvSymbol;
    this.tvTickerName = tvTickerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentFundOrderListLeftNameBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentFundOrderListLeftNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps inflation from attaching the view, so a non-null parent only shapes the
    // root's layout params. Attachment follows through addView when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.component_fund_order_list_left_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentFundOrderListLeftNameBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // tvSymbol is checked before tvTickerName. When both are missing, only tvSymbol's id appears
      // in the error.
      id = R.id.tvSymbol;
      TalvidorTextView tvSymbol = rootView.findViewById(id);
      if (tvSymbol == null) {
        break missingId;
      }

      id = R.id.tvTickerName;
      TalvidorTextView tvTickerName = rootView.findViewById(id);
      if (tvTickerName == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
      return new ComponentFundOrderListLeftNameBinding((LinearLayout) rootView, tvSymbol,
          tvTickerName);
    }
    // For example, if tvSymbol is found and tvTickerName is not, id holds R.id.tvTickerName, and
    // the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
