/*
 * Wraps the ticker_trade_tips layout, whose root is a StateConstraintLayout, with final fields for
 * its three children. Either inflate overload creates the layout and passes the root to bind. bind
 * looks up the three ids in order and constructs the binding only when all of them are present.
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
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.library.trade.R;

public final class TickerTradeTipsBinding implements ViewBinding {
  @NonNull
  private final StateConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView contentTextView;

  @NonNull
  public final IconFontTextView iconWarn;

  @NonNull
  public final LinearLayout learnMoreLayout;

  private TickerTradeTipsBinding(@NonNull StateConstraintLayout rootView,
      @NonNull TalvidorTextView contentTextView, @NonNull IconFontTextView iconWarn,
      @NonNull LinearLayout learnMoreLayout) {
    this.rootView = rootView;
    this.contentTextView = contentTextView;
    this.iconWarn = iconWarn;
    this.learnMoreLayout = learnMoreLayout;
  }

  @Override
  @NonNull
  public StateConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TickerTradeTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no parent LayoutParams and must be added to a
    // container by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TickerTradeTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand, so the result is always the layout's own root;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ticker_trade_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TickerTradeTipsBinding bind(@NonNull View rootView) {
    int id;
    // A null result from any lookup breaks out, skipping construction and reaching the exception
    // below, which names the id held in id at that moment.
    missingId: {
      id = R.id.contentTextView;
      TalvidorTextView contentTextView = rootView.findViewById(id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.iconWarn;
      IconFontTextView iconWarn = rootView.findViewById(id);
      if (iconWarn == null) {
        break missingId;
      }

      id = R.id.learnMoreLayout;
      LinearLayout learnMoreLayout = rootView.findViewById(id);
      if (learnMoreLayout == null) {
        break missingId;
      }

      // The cast requires the bound view to be a StateConstraintLayout; otherwise it throws
      // ClassCastException.
      return new TickerTradeTipsBinding((StateConstraintLayout) rootView, contentTextView, iconWarn,
          learnMoreLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
