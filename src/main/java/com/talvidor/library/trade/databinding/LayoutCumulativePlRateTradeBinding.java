/*
 * Binds layout_cumulative_pl_rate_trade, whose root is a LinearLayout, to sixteen typed child
 * views, among them a chart, a loading layout, state layouts and several text views. Both inflate
 * overloads end in bind, which finds each view by id in declaration order. bind returns a binding
 * only when all sixteen exist; the first absent id aborts binding with a NullPointerException that
 * names it. The instance holds only view references, so any state lives in the views, and callers
 * work through the fields after binding.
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
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.baseui.views.loading.LoadingLayoutV2;
import com.talvidor.core.framework.baseui.views.state.StateFrameLayout;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.financechats.trade.scrollbar.TradePLScrollLineTouchChart;
import com.talvidor.library.trade.R;

public final class LayoutCumulativePlRateTradeBinding implements ViewBinding {
  /**
   * The inflated root, typed LinearLayout because bind casts the root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TradePLScrollLineTouchChart comparionChatLayout;

  @NonNull
  public final LoadingLayoutV2 emptyLayout;

  @NonNull
  public final IconFontTextView iconHelpPl;

  @NonNull
  public final StateFrameLayout ivTagItem;

  @NonNull
  public final StateFrameLayout layoutComparion;

  @NonNull
  public final LinearLayout layoutComparionContentLayout;

  @NonNull
  public final TalvidorTextView layoutComparionDesc;

  @NonNull
  public final TalvidorTextView layoutComparionWinValue;

  @NonNull
  public final LinearLayout layoutTimeDuration;

  @NonNull
  public final StateLinearLayout layoutWeightedType;

  @NonNull
  public final IconFontTextView plShare;

  @NonNull
  public final TalvidorTextView tvDesc;

  @NonNull
  public final TalvidorAutoResizeTextView tvPlValue;

  @NonNull
  public final TalvidorAutoResizeTextView tvTimeDuration;

  @NonNull
  public final StateTextView tvWeightedCash;

  @NonNull
  public final StateTextView tvWeightedTime;

  /**
   * Private so that instances come only from bind, which has null-checked every argument first.
   */
  private LayoutCumulativePlRateTradeBinding(@NonNull LinearLayout rootView,
      @NonNull TradePLScrollLineTouchChart comparionChatLayout,
      @NonNull LoadingLayoutV2 emptyLayout, @NonNull IconFontTextView iconHelpPl,
      @NonNull StateFrameLayout ivTagItem, @NonNull StateFrameLayout layoutComparion,
      @NonNull LinearLayout layoutComparionContentLayout,
      @NonNull TalvidorTextView layoutComparionDesc,
      @NonNull TalvidorTextView layoutComparionWinValue,
      @NonNull LinearLayout layoutTimeDuration,
      @NonNull StateLinearLayout layoutWeightedType, @NonNull IconFontTextView plShare,
      @NonNull TalvidorTextView tvDesc, @NonNull TalvidorAutoResizeTextView tvPlValue,
      @NonNull TalvidorAutoResizeTextView tvTimeDuration, @NonNull StateTextView tvWeightedCash,
      @NonNull StateTextView tvWeightedTime) {
    this.rootView = rootView;
    this.comparionChatLayout = comparionChatLayout;
    this.emptyLayout = emptyLayout;
    this.iconHelpPl = iconHelpPl;
    this.ivTagItem = ivTagItem;
    this.layoutComparion = layoutComparion;
    this.layoutComparionContentLayout = layoutComparionContentLayout;
    this.layoutComparionDesc = layoutComparionDesc;
    this.layoutComparionWinValue = layoutComparionWinValue;
    this.layoutTimeDuration = layoutTimeDuration;
    this.layoutWeightedType = layoutWeightedType;
    this.plShare = plShare;
    this.tvDesc = tvDesc;
    this.tvPlValue = tvPlValue;
    this.tvTimeDuration = tvTimeDuration;
    this.tvWeightedCash = tvWeightedCash;
    this.tvWeightedTime = tvWeightedTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCumulativePlRateTradeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout_ attributes are not turned into layout parameters; a
    // later addView gives the root the parent's default parameters instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCumulativePlRateTradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false yields the layout's own root with layout
    // parameters suited to parent; attaching is left to the explicit addView.
    View root = inflater.inflate(R.layout.layout_cumulative_pl_rate_trade, parent, false);
    // Passing true with a null parent would fail inside addView, so callers that pass true must
    // supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCumulativePlRateTradeBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block, leaving id at the view that failed. A missing
    // tvWeightedTime is detected only after the other fifteen lookups succeed, while a missing
    // comparionChatLayout stops at the first step.
    missingId: {
      id = R.id.comparionChatLayout;
      TradePLScrollLineTouchChart comparionChatLayout = rootView.findViewById(id);
      if (comparionChatLayout == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      LoadingLayoutV2 emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.iconHelpPl;
      IconFontTextView iconHelpPl = rootView.findViewById(id);
      if (iconHelpPl == null) {
        break missingId;
      }

      id = R.id.iv_tag_item;
      // This view is looked up by the snake_case id iv_tag_item, unlike its camelCase neighbours,
      // so renaming that id in the layout means changing this line.
      StateFrameLayout ivTagItem = rootView.findViewById(id);
      if (ivTagItem == null) {
        break missingId;
      }

      id = R.id.layoutComparion;
      StateFrameLayout layoutComparion = rootView.findViewById(id);
      if (layoutComparion == null) {
        break missingId;
      }

      id = R.id.layoutComparionContentLayout;
      LinearLayout layoutComparionContentLayout = rootView.findViewById(id);
      if (layoutComparionContentLayout == null) {
        break missingId;
      }

      id = R.id.layoutComparionDesc;
      TalvidorTextView layoutComparionDesc = rootView.findViewById(id);
      if (layoutComparionDesc == null) {
        break missingId;
      }

      id = R.id.layoutComparionWinValue;
      TalvidorTextView layoutComparionWinValue = rootView.findViewById(id);
      if (layoutComparionWinValue == null) {
        break missingId;
      }

      id = R.id.layoutTimeDuration;
      LinearLayout layoutTimeDuration = rootView.findViewById(id);
      if (layoutTimeDuration == null) {
        break missingId;
      }

      id = R.id.layoutWeightedType;
      StateLinearLayout layoutWeightedType = rootView.findViewById(id);
      if (layoutWeightedType == null) {
        break missingId;
      }

      id = R.id.plShare;
      IconFontTextView plShare = rootView.findViewById(id);
      if (plShare == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TalvidorTextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvPlValue;
      TalvidorAutoResizeTextView tvPlValue = rootView.findViewById(id);
      if (tvPlValue == null) {
        break missingId;
      }

      id = R.id.tvTimeDuration;
      TalvidorAutoResizeTextView tvTimeDuration = rootView.findViewById(id);
      if (tvTimeDuration == null) {
        break missingId;
      }

      id = R.id.tvWeightedCash;
      StateTextView tvWeightedCash = rootView.findViewById(id);
      if (tvWeightedCash == null) {
        break missingId;
      }

      id = R.id.tvWeightedTime;
      StateTextView tvWeightedTime = rootView.findViewById(id);
      if (tvWeightedTime == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all lookups, so a root of the wrong type
      // throws ClassCastException rather than the missing-view exception.
      return new LayoutCumulativePlRateTradeBinding((LinearLayout) rootView, comparionChatLayout,
          emptyLayout, iconHelpPl, ivTagItem, layoutComparion, layoutComparionContentLayout,
          layoutComparionDesc, layoutComparionWinValue, layoutTimeDuration, layoutWeightedType,
          plShare, tvDesc, tvPlValue, tvTimeDuration, tvWeightedCash, tvWeightedTime);
    }
    // getResourceName gives the full package:type/entry name of the missing id for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
