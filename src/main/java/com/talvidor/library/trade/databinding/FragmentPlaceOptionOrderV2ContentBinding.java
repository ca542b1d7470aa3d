/*
 * Gives typed access to the option order content layout, whose root is a DelayloadRelativeLayout.
 * A separate swipe-refresh layout is found among the root's descendants. Both inflate overloads
 * end in bind, which runs eighteen id lookups in field order and assigns the root itself to
 * rlTipviewContent. bind returns a fully populated binding only when every lookup succeeds;
 * otherwise it throws, naming the earliest missing id. Two of the fields are ViewStubs, so bind
 * depends on the tree still holding those stubs uninflated.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.DelayloadRelativeLayout;
import com.talvidor.commonmodule.widget.BottomShadowDivView;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.library.broker.talvidor.option.OptionFormFieldsLayout;
import com.talvidor.library.broker.talvidor.option.desc.OptionDescContentLayoutV2;
import com.talvidor.library.broker.talvidor.option.nbbo.OptionNbboViewV2;
import com.talvidor.library.broker.talvidor.option.v2.normal.head.OptionPlaceOrderNormalHeadView;
import com.talvidor.library.broker.talvidor.option.v2.normal.quote.StockQuoteView;
import com.talvidor.library.broker.talvidor.option.view.OptionBanDownNestedScrollView;
import com.talvidor.library.trade.R;

public final class FragmentPlaceOptionOrderV2ContentBinding implements ViewBinding {
  @NonNull
  private final DelayloadRelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomBtnLayout;

  @NonNull
  public final TalvidorTextView closePositionTips;

  @NonNull
  public final StateLinearLayout closePositionTipsLayout;

  @NonNull
  public final OptionDescContentLayoutV2 descContentLayout;

  @NonNull
  public final FrameLayout flOperationMsgContainer;

  @NonNull
  public final OptionFormFieldsLayout formFieldsLayout;

  @NonNull
  public final OptionPlaceOrderNormalHeadView headView;

  /**
   * Holds the stub, not the view it will inflate. Use the view returned by inflate(). Once
   * inflated, the stub has left its parent and a second inflate() on it throws.
   */
  @NonNull
  public final ViewStub legInTitleTipsViewStub;

  @NonNull
  public final OptionNbboViewV2 optionNbboView;

  /**
   * Unlike the simple order layout, the root is not the refresh layout here; this one is a
   * descendant found by its own id.
   */
  @NonNull
  public final WbSwipeRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlOperationMsgContainer;

  /**
   * Same object as rootView and getRoot(): bind assigns it from a cast of the root rather than an
   * id lookup.
   */
  @NonNull
  public final DelayloadRelativeLayout rlTipviewContent;

  @NonNull
  public final LinearLayout scrollContentLayout;

  @NonNull
  public final OptionBanDownNestedScrollView scrollView;

  @NonNull
  public final StockQuoteView stockQuoteView;

  @NonNull
  public final SubmitButton submitButton;

  @NonNull
  public final TalvidorTextView summaryButton;

  /**
   * Second stub field; the rule above applies to it as well.
   */
  @NonNull
  public final ViewStub tradeLimitTips;

  @NonNull
  public final BottomShadowDivView viewBottomShadow;

  /**
   * Private, so a binding exists only after bind has checked all eighteen lookups and the root
   * cast.
   */
  private FragmentPlaceOptionOrderV2ContentBinding(@NonNull DelayloadRelativeLayout rootView,
      @NonNull LinearLayout bottomBtnLayout, @NonNull TalvidorTextView closePositionTips,
      @NonNull StateLinearLayout closePositionTipsLayout,
      @NonNull OptionDescContentLayoutV2 descContentLayout,
      @NonNull FrameLayout flOperationMsgContainer,
      @NonNull OptionFormFieldsLayout formFieldsLayout,
      @NonNull OptionPlaceOrderNormalHeadView headView, @NonNull ViewStub legInTitleTipsViewStub,
      @NonNull OptionNbboViewV2 optionNbboView, @NonNull WbSwipeRefreshLayout refreshLayout,
      @NonNull RelativeLayout rlOperationMsgContainer,
      @NonNull DelayloadRelativeLayout rlTipviewContent,
      @NonNull LinearLayout scrollContentLayout,
      @NonNull OptionBanDownNestedScrollView scrollView, @NonNull StockQuoteView stockQuoteView,
      @NonNull SubmitButton submitButton, @NonNull TalvidorTextView summaryButton,
      @NonNull ViewStub tradeLimitTips, @NonNull BottomShadowDivView viewBottomShadow) {
    this.rootView = rootView;
    this.bottomBtnLayout = bottomBtnLayout;
    this.closePositionTips = closePositionTips;
    this.closePositionTipsLayout = closePositionTipsLayout;
    this.descContentLayout = descContentLayout;
    this.flOperationMsgContainer = flOperationMsgContainer;
    this.formFieldsLayout = formFieldsLayout;
    this.headView = headView;
    this.legInTitleTipsViewStub = legInTitleTipsViewStub;
    this.optionNbboView = optionNbboView;
    this.refreshLayout = refreshLayout;
    this.rlOperationMsgContainer = rlOperationMsgContainer;
    this.rlTipviewContent = rlTipviewContent;
    this.scrollContentLayout = scrollContentLayout;
    this.scrollView = scrollView;
    this.stockQuoteView = stockQuoteView;
    this.submitButton = submitButton;
    this.summaryButton = summaryButton;
    this.tradeLimitTips = tradeLimitTips;
    this.viewBottomShadow = viewBottomShadow;
  }

  @Override
  @NonNull
  public DelayloadRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaceOptionOrderV2ContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaceOptionOrderV2ContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false. Attaching, if requested, happens below through
    // parent.addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_place_option_order_v2_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaceOptionOrderV2ContentBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves id naming the earliest missing view.
    // For example, if only stockQuoteView is absent, the thirteen lookups before it pass and id is
    // R.id.stockQuoteView at the throw.
    missingId: {
      id = R.id.bottom_btn_layout;
      LinearLayout bottomBtnLayout = rootView.findViewById(id);
      if (bottomBtnLayout == null) {
        break missingId;
      }

      id = R.id.closePositionTips;
      TalvidorTextView closePositionTips = rootView.findViewById(id);
      if (closePositionTips == null) {
        break missingId;
      }

      id = R.id.closePositionTipsLayout;
      StateLinearLayout closePositionTipsLayout = rootView.findViewById(id);
      if (closePositionTipsLayout == null) {
        break missingId;
      }

      id = R.id.descContentLayout;
      OptionDescContentLayoutV2 descContentLayout = rootView.findViewById(id);
      if (descContentLayout == null) {
        break missingId;
      }

      id = R.id.flOperationMsgContainer;
      FrameLayout flOperationMsgContainer = rootView.findViewById(id);
      if (flOperationMsgContainer == null) {
        break missingId;
      }

      id = R.id.formFieldsLayout;
      OptionFormFieldsLayout formFieldsLayout = rootView.findViewById(id);
      if (formFieldsLayout == null) {
        break missingId;
      }

      id = R.id.headView;
      OptionPlaceOrderNormalHeadView headView = rootView.findViewById(id);
      if (headView == null) {
        break missingId;
      }

      // bind expects the stub still in place. Once inflated, the stub is replaced in the tree and
      // this lookup no longer returns it.
      id = R.id.legInTitleTipsViewStub;
      ViewStub legInTitleTipsViewStub = rootView.findViewById(id);
      if (legInTitleTipsViewStub == null) {
        break missingId;
      }

      id = R.id.optionNbboView;
      OptionNbboViewV2 optionNbboView = rootView.findViewById(id);
      if (optionNbboView == null) {
        break missingId;
      }

      // Looked up as a child, so in this layout the refresh layout and the root are distinct
      // objects.
      id = R.id.refreshLayout;
      WbSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rlOperationMsgContainer;
      RelativeLayout rlOperationMsgContainer = rootView.findViewById(id);
      if (rlOperationMsgContainer == null) {
        break missingId;
      }

      // No id lookup: the root itself is cast. A root of another type throws ClassCastException at
      // this point, after the first eleven lookups have already succeeded.
      DelayloadRelativeLayout rlTipviewContent = (DelayloadRelativeLayout) rootView;

      id = R.id.scroll_content_layout;
      LinearLayout scrollContentLayout = rootView.findViewById(id);
      if (scrollContentLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      OptionBanDownNestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.stockQuoteView;
      StockQuoteView stockQuoteView = rootView.findViewById(id);
      if (stockQuoteView == null) {
        break missingId;
      }

      id = R.id.submitButton;
      SubmitButton submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.summaryButton;
      TalvidorTextView summaryButton = rootView.findViewById(id);
      if (summaryButton == null) {
        break missingId;
      }

      // The same stub rule applies: bind must see this view before it is inflated.
      id = R.id.tradeLimitTips;
      ViewStub tradeLimitTips = rootView.findViewById(id);
      if (tradeLimitTips == null) {
        break missingId;
      }

      // Last lookup; the resource name uses underscores while the field is camelCase.
      id = R.id.view_bottom_shadow;
      BottomShadowDivView viewBottomShadow = rootView.findViewById(id);
      if (viewBottomShadow == null) {
        break missingId;
      }

      // Reachable only once all eighteen lookups return non-null. The root is cast a second time
      // for rootView, which is the same object as rlTipviewContent.
      return new FragmentPlaceOptionOrderV2ContentBinding((DelayloadRelativeLayout) rootView,
          bottomBtnLayout, closePositionTips, closePositionTipsLayout, descContentLayout,
          flOperationMsgContainer, formFieldsLayout, headView, legInTitleTipsViewStub,
          optionNbboView, refreshLayout, rlOperationMsgContainer, rlTipviewContent,
          scrollContentLayout, scrollView, stockQuoteView, submitButton, summaryButton,
          tradeLimitTips, viewBottomShadow);
    }
    // Turns the missing view's id into its package:id/name resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
