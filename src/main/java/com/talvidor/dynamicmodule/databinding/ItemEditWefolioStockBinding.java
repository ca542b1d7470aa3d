/*
 * Binds the editable stock row of the wefolio editor, whose root is a SwipeItemLayout. Its twelve
 * children include the delete text, the percent edit field and its FrameLayout container, the
 * content ConstraintLayout, price and change texts, a StateFrameLayout, ticker name and symbol, a
 * hint text, and percent and tip texts. inflate loads the layout and passes the root to bind. bind
 * finds each child by id, and the first one not found stops construction with an exception naming
 * it. All fields are final, so a binding stays tied to the view tree it was made from.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.autofit.AutoResizeTextView;
import com.talvidor.core.framework.baseui.views.state.StateFrameLayout;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.wefolio.v2.view.WefolioPercentEditText;
import com.talvidor.views.recyclerview.SwipeItemLayout;

public final class ItemEditWefolioStockBinding implements ViewBinding {
  /**
   * getRoot returns this typed as SwipeItemLayout, so callers get the swipe container without
   * casting.
   */
  @NonNull
  private final SwipeItemLayout rootView;

  @NonNull
  public final TalvidorTextView btnDelete;

  /**
   * bind casts the view found at etPercent to WefolioPercentEditText, so the layout must declare
   * that class or a subclass at that id, or binding fails with ClassCastException.
   */
  @NonNull
  public final WefolioPercentEditText etPercent;

  @NonNull
  public final FrameLayout etPercentParentLayout;

  @NonNull
  public final ConstraintLayout itemContentLayout;

  @NonNull
  public final TalvidorTextView lastPrice;

  @NonNull
  public final TalvidorTextView priceChangePercent;

  @NonNull
  public final StateFrameLayout rightLayout;

  @NonNull
  public final TalvidorTextView tickerName;

  @NonNull
  public final TalvidorTextView tickerSymbol;

  @NonNull
  public final AutoResizeTextView tvHint;

  @NonNull
  public final TalvidorTextView tvPercent;

  @NonNull
  public final TalvidorTextView tvPercentTips;

  private ItemEditWefolioStockBinding(@NonNull SwipeItemLayout rootView,
      @NonNull TalvidorTextView btnDelete, @NonNull WefolioPercentEditText etPercent,
      @NonNull FrameLayout etPercentParentLayout, @NonNull ConstraintLayout itemContentLayout,
      @NonNull TalvidorTextView lastPrice, @NonNull TalvidorTextView priceChangePercent,
      @NonNull StateFrameLayout rightLayout, @NonNull TalvidorTextView tickerName,
      @NonNull TalvidorTextView tickerSymbol, @NonNull AutoResizeTextView tvHint,
      @NonNull TalvidorTextView tvPercent, @NonNull TalvidorTextView tvPercentTips) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.etPercent = etPercent;
    this.etPercentParentLayout = etPercentParentLayout;
    this.itemContentLayout = itemContentLayout;
    this.lastPrice = lastPrice;
    this.priceChangePercent = priceChangePercent;
    this.rightLayout = rightLayout;
    this.tickerName = tickerName;
    this.tickerSymbol = tickerSymbol;
    this.tvHint = tvHint;
    this.tvPercent = tvPercent;
    this.tvPercentTips = tvPercentTips;
  }

  @Override
  @NonNull
  public SwipeItemLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditWefolioStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditWefolioStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, because attach is false. With attachToParent
    // true, the row is added manually and parent must not be null.
    View root = inflater.inflate(R.layout.item_edit_wefolio_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditWefolioStockBinding bind(@NonNull View rootView) {
    int id;
    // All twelve lookups follow the same pattern: set id, find the view, and break out on null. id
    // therefore always names the last child tried when the block is left early.
    missingId: {
      id = R.id.btnDelete;
      TalvidorTextView btnDelete = (TalvidorTextView) rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.etPercent;
      WefolioPercentEditText etPercent = (WefolioPercentEditText) rootView.findViewById(id);
      if (etPercent == null) {
        break missingId;
      }

      id = R.id.etPercentParentLayout;
      FrameLayout etPercentParentLayout = (FrameLayout) rootView.findViewById(id);
      if (etPercentParentLayout == null) {
        break missingId;
      }

      id = R.id.itemContentLayout;
      ConstraintLayout itemContentLayout = (ConstraintLayout) rootView.findViewById(id);
      if (itemContentLayout == null) {
        break missingId;
      }

      id = R.id.lastPrice;
      TalvidorTextView lastPrice = (TalvidorTextView) rootView.findViewById(id);
      if (lastPrice == null) {
        break missingId;
      }

      id = R.id.priceChangePercent;
      TalvidorTextView priceChangePercent = (TalvidorTextView) rootView.findViewById(id);
      if (priceChangePercent == null) {
        break missingId;
      }

      // The resource id right_layout differs from the field name rightLayout, so searches in the
      // layout file must use the id form.
      id = R.id.right_layout;
      StateFrameLayout rightLayout = (StateFrameLayout) rootView.findViewById(id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.tickerName;
      TalvidorTextView tickerName = (TalvidorTextView) rootView.findViewById(id);
      if (tickerName == null) {
        break missingId;
      }

      id = R.id.tickerSymbol;
      TalvidorTextView tickerSymbol = (TalvidorTextView) rootView.findViewById(id);
      if (tickerSymbol == null) {
        break missingId;
      }

      // The id tv_hint likewise maps to the field tvHint. The view is cast to AutoResizeTextView,
      // not to the module's usual text view class.
      id = R.id.tv_hint;
      AutoResizeTextView tvHint = (AutoResizeTextView) rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvPercent;
      TalvidorTextView tvPercent = (TalvidorTextView) rootView.findViewById(id);
      if (tvPercent == null) {
        break missingId;
      }

      id = R.id.tvPercentTips;
      TalvidorTextView tvPercentTips = (TalvidorTextView) rootView.findViewById(id);
      if (tvPercentTips == null) {
        break missingId;
      }

      // The root is cast to SwipeItemLayout only after every lookup succeeds. A root of the wrong
      // type therefore shows up as ClassCastException, not as a missing-id error.
      return new ItemEditWefolioStockBinding((SwipeItemLayout) rootView, btnDelete, etPercent,
          etPercentParentLayout, itemContentLayout, lastPrice, priceChangePercent, rightLayout,
          tickerName, tickerSymbol, tvHint, tvPercent, tvPercentTips);
    }
    // Reached only by a break. The message names the single child that was not found, not every
    // missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
