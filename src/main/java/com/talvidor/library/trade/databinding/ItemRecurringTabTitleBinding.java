/*
 * Binds the item_recurring_tab_title layout, a LinearLayout holding a help icon and a
 * StocksTabTitleView title. Both inflate overloads create the view without attaching it, add it to
 * parent only on request and then call bind. bind requires both children and fails with the
 * resource name of the first one missing.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.common.views.tablayout.StocksTabTitleView;
import com.talvidor.library.trade.R;

public final class ItemRecurringTabTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView ivHelp;

  @NonNull
  public final StocksTabTitleView tvTitle;

  private ItemRecurringTabTitleBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView ivHelp, @NonNull StocksTabTitleView tvTitle) {
    this.rootView = rootView;
    this.ivHelp = ivHelp;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecurringTabTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecurringTabTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recurring_tab_title, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, because addView on null throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecurringTabTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, ivHelp before tvTitle, so when both are missing the error
      // names ivHelp.
      id = R.id.ivHelp;
      IconFontTextView ivHelp = (IconFontTextView) rootView.findViewById(id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      StocksTabTitleView tvTitle = (StocksTabTitleView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, but only after both
      // children are found.
      return new ItemRecurringTabTitleBinding((LinearLayout) rootView, ivHelp, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
