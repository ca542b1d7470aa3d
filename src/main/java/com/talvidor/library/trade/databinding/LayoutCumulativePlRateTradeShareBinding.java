/*
 * Binds layout_cumulative_pl_rate_trade_share, a LinearLayout-rooted layout that reuses ids from
 * the layout bound by LayoutCumulativePlRateTradeBinding. It has twelve child views and no
 * layoutWeightedType, plShare, tvDesc or tvWeightedTime fields. Either inflate overload inflates
 * the root without attaching it, optionally adds it to a parent, and passes it to bind. bind
 * resolves the views in declaration order and throws with the resource name of the first id it
 * cannot find. Only after that does it cast the root and build the binding.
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
import com.talvidor.financechats.trade.scrollbar.TradePLScrollLineTouchChart;
import com.talvidor.library.trade.R;

public final class LayoutCumulativePlRateTradeShareBinding implements ViewBinding {
  /**
   * The inflated root, typed LinearLayout because bind casts it to that type.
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
  public final TalvidorAutoResizeTextView tvPlValue;

  @NonNull
  public final TalvidorAutoResizeTextView tvTimeDuration;

  /**
   * This is a TalvidorTextView here but a StateTextView in LayoutCumulativePlRateTradeBinding. Code
   * written against one binding's field type does not carry over to the other.
   */
  @NonNull
  public final TalvidorTextView tvWeightedCash;

  /**
   * Private; each argument reaches it only after bind has confirmed it is non-null.
   */
  private LayoutCumulativePlRateTradeShareBinding(@NonNull LinearLayout rootView,
      @NonNull TradePLScrollLineTouchChart comparionChatLayout,
      @NonNull LoadingLayoutV2 emptyLayout, @NonNull IconFontTextView iconHelpPl,
      @NonNull StateFrameLayout ivTagItem, @NonNull StateFrameLayout layoutComparion,
      @NonNull LinearLayout layoutComparionContentLayout,
      @NonNull TalvidorTextView layoutComparionDesc,
      @NonNull TalvidorTextView layoutComparionWinValue,
      @NonNull LinearLayout layoutTimeDuration,
      @NonNull TalvidorAutoResizeTextView tvPlValue,
      @NonNull TalvidorAutoResizeTextView tvTimeDuration, @NonNull TalvidorTextView tvWeightedCash) {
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
    this.tvPlValue = tvPlValue;
    this.tvTimeDuration = tvTimeDuration;
    this.tvWeightedCash = tvWeightedCash;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCumulativePlRateTradeShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is detached and its XML
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCumulativePlRateTradeShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to generate layout parameters; attachToRoot is fixed at false and
    // attachment is decided just below.
    View root = inflater.inflate(R.layout.layout_cumulative_pl_rate_trade_share, parent, false);
    // A true flag requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCumulativePlRateTradeShareBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks here with id naming the failed view; if tvWeightedCash were absent, the
    // first eleven views would be found and the message would name tvWeightedCash's resource.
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
      // If the view under this id is not a TalvidorTextView, the assignment from the generic
      // findViewById throws ClassCastException here, not the missing-view exception.
      TalvidorTextView tvWeightedCash = rootView.findViewById(id);
      if (tvWeightedCash == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only now, after all twelve lookups have succeeded.
      return new LayoutCumulativePlRateTradeShareBinding((LinearLayout) rootView,
          comparionChatLayout, emptyLayout, iconHelpPl, ivTagItem, layoutComparion,
          layoutComparionContentLayout, layoutComparionDesc, layoutComparionWinValue,
          layoutTimeDuration, tvPlValue, tvTimeDuration, tvWeightedCash);
    }
    // Reached only by a break from the block above, with id still holding the lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
