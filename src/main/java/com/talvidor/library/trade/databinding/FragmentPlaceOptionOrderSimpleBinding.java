/*
 * Gives typed access to the views of the simple option order screen, whose root is a swipe-refresh
 * layout. Both inflate overloads funnel into bind. bind looks up each required child by id in a
 * fixed order and reuses the root as the refresh layout. It then either builds the binding in one
 * step or throws, naming the first id it could not find. The binding keeps no state beyond these
 * final references, so it stays usable for as long as the inflated tree does.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.library.broker.talvidor.option.OptionFormFieldsLayout;
import com.talvidor.library.broker.talvidor.option.desc.OptionDescContentLayoutV2;
import com.talvidor.library.broker.talvidor.option.nbbo.OptionNbboViewV2;
import com.talvidor.library.broker.talvidor.option.view.SimpleOptionTradeHeadView;
import com.talvidor.library.broker.talvidor.option.view.TickerRealTimeView;
import com.talvidor.library.trade.R;

public final class FragmentPlaceOptionOrderSimpleBinding implements ViewBinding {
  @NonNull
  private final WbSwipeRefreshLayout rootView;

  @NonNull
  public final OptionDescContentLayoutV2 descContentLayout;

  @NonNull
  public final OptionFormFieldsLayout formFieldsLayout;

  @NonNull
  public final OptionNbboViewV2 optionNbboView;

  /**
   * Same object as the root: bind assigns it by casting rootView rather than by an id lookup.
   */
  @NonNull
  public final WbSwipeRefreshLayout refreshLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SimpleOptionTradeHeadView simpleOptionHeader;

  @NonNull
  public final LinearLayout simpleOptionPlaceOrderLayout;

  @NonNull
  public final TalvidorTextView submitButton;

  @NonNull
  public final TickerRealTimeView tickerRealTimeView;

  @NonNull
  public final TalvidorTextView tvRiskHint;

  /**
   * Private, so instances come only from bind, after every required view has been found non-null.
   */
  private FragmentPlaceOptionOrderSimpleBinding(@NonNull WbSwipeRefreshLayout rootView,
      @NonNull OptionDescContentLayoutV2 descContentLayout,
      @NonNull OptionFormFieldsLayout formFieldsLayout, @NonNull OptionNbboViewV2 optionNbboView,
      @NonNull WbSwipeRefreshLayout refreshLayout, @NonNull ScrollView scrollView,
      @NonNull SimpleOptionTradeHeadView simpleOptionHeader,
      @NonNull LinearLayout simpleOptionPlaceOrderLayout, @NonNull TalvidorTextView submitButton,
      @NonNull TickerRealTimeView tickerRealTimeView, @NonNull TalvidorTextView tvRiskHint) {
    this.rootView = rootView;
    this.descContentLayout = descContentLayout;
    this.formFieldsLayout = formFieldsLayout;
    this.optionNbboView = optionNbboView;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.simpleOptionHeader = simpleOptionHeader;
    this.simpleOptionPlaceOrderLayout = simpleOptionPlaceOrderLayout;
    this.submitButton = submitButton;
    this.tickerRealTimeView = tickerRealTimeView;
    this.tvRiskHint = tvRiskHint;
  }

  @Override
  @NonNull
  public WbSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaceOptionOrderSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaceOptionOrderSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater only borrows parent's layout params. A null
    // parent gives the root default params.
    View root = inflater.inflate(R.layout.fragment_place_option_order_simple, parent, false);
    // When true, parent must be non-null, otherwise parent.addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaceOptionOrderSimpleBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id pointing at the missing
    // view. For example, if descContentLayout and formFieldsLayout exist but optionNbboView does
    // not, id is R.id.optionNbboView when control reaches the throw.
    missingId: {
      id = R.id.descContentLayout;
      OptionDescContentLayoutV2 descContentLayout = rootView.findViewById(id);
      if (descContentLayout == null) {
        break missingId;
      }

      id = R.id.formFieldsLayout;
      OptionFormFieldsLayout formFieldsLayout = rootView.findViewById(id);
      if (formFieldsLayout == null) {
        break missingId;
      }

      id = R.id.optionNbboView;
      OptionNbboViewV2 optionNbboView = rootView.findViewById(id);
      if (optionNbboView == null) {
        break missingId;
      }

      // Taken from a cast of the root, not from findViewById. A root of another type throws
      // ClassCastException here, before the remaining lookups run.
      WbSwipeRefreshLayout refreshLayout = (WbSwipeRefreshLayout) rootView;

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.simpleOptionHeader;
      SimpleOptionTradeHeadView simpleOptionHeader = rootView.findViewById(id);
      if (simpleOptionHeader == null) {
        break missingId;
      }

      // The resource id is written with underscores while the field is camelCase, so searching the
      // layout for the field name will not find this view.
      id = R.id.simple_option_place_order_layout;
      LinearLayout simpleOptionPlaceOrderLayout = rootView.findViewById(id);
      if (simpleOptionPlaceOrderLayout == null) {
        break missingId;
      }

      id = R.id.submitButton;
      TalvidorTextView submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.tickerRealTimeView;
      TickerRealTimeView tickerRealTimeView = rootView.findViewById(id);
      if (tickerRealTimeView == null) {
        break missingId;
      }

      id = R.id.tvRiskHint;
      TalvidorTextView tvRiskHint = rootView.findViewById(id);
      if (tvRiskHint == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed, so every @NonNull field is set. The root is
      // cast again here and passed as both rootView and refreshLayout.
      return new FragmentPlaceOptionOrderSimpleBinding((WbSwipeRefreshLayout) rootView,
          descContentLayout, formFieldsLayout, optionNbboView, refreshLayout, scrollView,
          simpleOptionHeader, simpleOptionPlaceOrderLayout, submitButton, tickerRealTimeView,
          tvRiskHint);
    }
    // Builds the message from the missing view's resource name, so the exception reads "Missing
    // required view with ID:" followed by package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
