/*
 * Binds a view from item_market_top_option_layout, a ConstraintLayout root with two
 * TalvidorTextView children and one TickerNameView, all exposed as typed fields. Both inflate
 * overloads end in bind, which looks up the children by ID in a fixed order and either returns a
 * complete binding or throws, naming the first view it cannot find.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.TickerNameView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.marketmodule.R;

public final class ItemMarketTopOptionLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TalvidorTextView secondValueTv;

  @NonNull
  public final TalvidorTextView thirdValueTv;

  @NonNull
  public final TickerNameView tickerNameView;

  private ItemMarketTopOptionLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TalvidorTextView secondValueTv, @NonNull TalvidorTextView thirdValueTv,
      @NonNull TickerNameView tickerNameView) {
    this.rootView = rootView;
    this.secondValueTv = secondValueTv;
    this.thirdValueTv = thirdValueTv;
    this.tickerNameView = tickerNameView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMarketTopOptionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMarketTopOptionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params so the root's XML layout attributes apply. The addView call
    // below attaches the root only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_market_top_option_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMarketTopOptionLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Any missing child breaks out of this block, so the constructor is reached only after all
    // three lookups succeed.
    missingId: {
      // These ID names also appear in the unusual option layout binding. Because the search is
      // confined to rootView's subtree, the same name in another layout does not interfere.
      id = R.id.secondValueTv;
      TalvidorTextView secondValueTv = rootView.findViewById(id);
      if (secondValueTv == null) {
        break missingId;
      }

      id = R.id.thirdValueTv;
      TalvidorTextView thirdValueTv = rootView.findViewById(id);
      if (thirdValueTv == null) {
        break missingId;
      }

      id = R.id.tickerNameView;
      TickerNameView tickerNameView = rootView.findViewById(id);
      if (tickerNameView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast fails even though every child was
      // found.
      return new ItemMarketTopOptionLayoutBinding((ConstraintLayout) rootView, secondValueTv,
          thirdValueTv, tickerNameView);
    }
    // id holds whichever lookup broke out. For example, if thirdValueTv is missing, the message
    // ends with the package:id/thirdValueTv name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
