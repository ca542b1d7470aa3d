/*
 * Binds the eight views of R.layout.layout_cumulative_pl_trade_share to typed fields. Inflation
 * and binding follow one path: either inflate overload builds the tree and hands the root to bind.
 * bind resolves each id in a fixed order and constructs the holder only when all of them are
 * present. Otherwise it throws with the name of the first id it could not find, so a live instance
 * never has a null field.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.library.broker.common.home.page.fragment.pl.view.chart.CumulativeBaseLineGroupView;
import com.talvidor.library.trade.R;

/**
 * Holds the views of R.layout.layout_cumulative_pl_trade_share. Here tvPlValue is a
 * TalvidorAutoResizeTextView, while the same id is a TalvidorTextView in
 * LayoutCumulativePlTradeBinding. Code that takes one binding's field cannot take the other's.
 */
public final class LayoutCumulativePlTradeShareBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to LinearLayout, so the layout's top element must be
   * that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The public fields are final and set once in the constructor from bind's non-null lookups.
   */
  @NonNull
  public final LoadingLayoutV2 emptyLayout;

  @NonNull
  public final LinearLayout layoutRealizedValue;

  @NonNull
  public final LinearLayout layoutTimeDuration;

  @NonNull
  public final CumulativeBaseLineGroupView lineGroupView;

  @NonNull
  public final TalvidorAutoResizeTextView tvPlValue;

  @NonNull
  public final TalvidorAutoResizeTextView tvRealizedPlContent;

  @NonNull
  public final TalvidorAutoResizeTextView tvRealizedValue;

  @NonNull
  public final TalvidorAutoResizeTextView tvTimeDuration;

  /**
   * The parameter order must stay in step with the call in bind, because most parameters share a
   * type and a mismatch would compile silently.
   */
  private LayoutCumulativePlTradeShareBinding(@NonNull LinearLayout rootView,
      @NonNull LoadingLayoutV2 emptyLayout, @NonNull LinearLayout layoutRealizedValue,
      @NonNull LinearLayout layoutTimeDuration,
      @NonNull CumulativeBaseLineGroupView lineGroupView,
      @NonNull TalvidorAutoResizeTextView tvPlValue,
      @NonNull TalvidorAutoResizeTextView tvRealizedPlContent,
      @NonNull TalvidorAutoResizeTextView tvRealizedValue,
      @NonNull TalvidorAutoResizeTextView tvTimeDuration) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.layoutRealizedValue = layoutRealizedValue;
    this.layoutTimeDuration = layoutTimeDuration;
    this.lineGroupView = lineGroupView;
    this.tvPlValue = tvPlValue;
    this.tvRealizedPlContent = tvRealizedPlContent;
    this.tvRealizedValue = tvRealizedValue;
    this.tvTimeDuration = tvTimeDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the root gets no layout params from a parent.
   */
  @NonNull
  public static LayoutCumulativePlTradeShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because parent.addView is called on it.
   */
  @NonNull
  public static LayoutCumulativePlTradeShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only shapes the layout params and attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.layout_cumulative_pl_trade_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root may be any view that contains the eight ids, and findViewById also checks rootView
   * itself.
   */
  @NonNull
  public static LayoutCumulativePlTradeShareBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error below.
    int id;
    // A break skips the return and reaches the throw with id still set, so the error names the
    // earliest missing view in this order.
    missingId: {
      id = R.id.emptyLayout;
      LoadingLayoutV2 emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.layout_realized_value;
      LinearLayout layoutRealizedValue = rootView.findViewById(id);
      if (layoutRealizedValue == null) {
        break missingId;
      }

      id = R.id.layoutTimeDuration;
      LinearLayout layoutTimeDuration = rootView.findViewById(id);
      if (layoutTimeDuration == null) {
        break missingId;
      }

      id = R.id.line_group_view;
      CumulativeBaseLineGroupView lineGroupView = rootView.findViewById(id);
      if (lineGroupView == null) {
        break missingId;
      }

      // The local type makes the returned view cast to TalvidorAutoResizeTextView, so a view under
      // this id of another class throws ClassCastException here.
      id = R.id.tvPlValue;
      TalvidorAutoResizeTextView tvPlValue = rootView.findViewById(id);
      if (tvPlValue == null) {
        break missingId;
      }

      id = R.id.tv_realized_pl_content;
      TalvidorAutoResizeTextView tvRealizedPlContent = rootView.findViewById(id);
      if (tvRealizedPlContent == null) {
        break missingId;
      }

      id = R.id.tvRealizedValue;
      TalvidorAutoResizeTextView tvRealizedValue = rootView.findViewById(id);
      if (tvRealizedValue == null) {
        break missingId;
      }

      id = R.id.tvTimeDuration;
      TalvidorAutoResizeTextView tvTimeDuration = rootView.findViewById(id);
      if (tvTimeDuration == null) {
        break missingId;
      }

      // The root is cast only after every lookup has passed, so a wrong root type shows up only
      // when no id is missing.
      return new LayoutCumulativePlTradeShareBinding((LinearLayout) rootView, emptyLayout,
          layoutRealizedValue, layoutTimeDuration, lineGroupView, tvPlValue, tvRealizedPlContent,
          tvRealizedValue, tvTimeDuration);
    }
    // Turns the numeric id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
