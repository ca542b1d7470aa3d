/*
 * Binds the us_fund_trade_list_item layout, a LinearLayout root holding three text labels. The
 * root also serves as titleHeader, so getRoot() and that field return the same LinearLayout.
 * inflate creates the tree, adds it to parent only when asked, and hands it to bind, which
 * resolves the labels in order and fails by naming the first one that is absent.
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

public final class UsFundTradeListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TalvidorTextView label1;

  @NonNull
  public final TalvidorTextView label2;

  @NonNull
  public final TalvidorTextView label3;

  @NonNull
  public final LinearLayout titleHeader;

  private UsFundTradeListItemBinding(@NonNull LinearLayout rootView, @NonNull TalvidorTextView label1,
      @NonNull TalvidorTextView label2, @NonNull TalvidorTextView label3,
      @NonNull LinearLayout titleHeader) {
    this.rootView = rootView;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.titleHeader = titleHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsFundTradeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsFundTradeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With parent given and attachToRoot false, parent provides the root's layout params without
    // the root being added, so the later addView is the only step that attaches it.
    View root = inflater.inflate(R.layout.us_fund_trade_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsFundTradeListItemBinding bind(@NonNull View rootView) {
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

      // titleHeader needs no lookup because it is the root; this cast runs only after every label
      // has been found, so a root of the wrong type shows up here as ClassCastException and not as
      // a missing ID.
      LinearLayout titleHeader = (LinearLayout) rootView;

      return new UsFundTradeListItemBinding((LinearLayout) rootView, label1, label2, label3,
          titleHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
