/*
 * Binds a row of four text labels whose root is itself a LinearLayout. Unlike the bindings that
 * attach into a parent, inflate here builds a standalone view tree and adds it to a parent only on
 * request. bind then finds the four labels below the root and reuses the root as titleHeader.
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

public final class FundTradeListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView label1;

  @NonNull
  public final TalvidorTextView label2;

  @NonNull
  public final TalvidorTextView label3;

  @NonNull
  public final TalvidorTextView label4;

  @NonNull
  public final LinearLayout titleHeader;

  private FundTradeListItemBinding(@NonNull LinearLayout rootView, @NonNull TalvidorTextView label1,
      @NonNull TalvidorTextView label2, @NonNull TalvidorTextView label3,
      @NonNull TalvidorTextView label4, @NonNull LinearLayout titleHeader) {
    this.rootView = rootView;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.titleHeader = titleHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FundTradeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FundTradeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater create layout params from parent
    // while leaving the actual attach to the check below.
    View root = inflater.inflate(R.layout.fund_trade_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FundTradeListItemBinding bind(@NonNull View rootView) {
    // Runs the four label lookups in order; the first one that is missing decides the id in the
    // error.
    int id;
    missingId: {
      id = R.id.label1;
      TalvidorTextView label1 = rootView.findViewById(id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label2;
      TalvidorTextView label2 = rootView.findViewById(id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.label3;
      TalvidorTextView label3 = rootView.findViewById(id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.label4;
      TalvidorTextView label4 = rootView.findViewById(id);
      if (label4 == null) {
        break missingId;
      }

      // The cast assumes the view given to bind is a LinearLayout; any other root type throws
      // ClassCastException here, after the label lookups have succeeded.
      LinearLayout titleHeader = (LinearLayout) rootView;

      return new FundTradeListItemBinding((LinearLayout) rootView, label1, label2, label3, label4,
          titleHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
