/*
 * Binds the option order content layout to typed view references. inflate builds the view tree
 * from the layout resource and hands it to bind. bind looks up each required child by id, checks
 * it for null, and passes the whole set to the private constructor. Callers then reach views
 * through final fields instead of repeated lookups. The root is both returned by getRoot and
 * stored again as rlTipviewContent. A missing child stops binding with a NullPointerException that
 * names the first absent id.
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

/**
 * Instances come only from bind, since the constructor is private. Each field is fixed at
 * construction and is non-null, because bind returns only after every lookup has produced a view.
 */
public final class FragmentPlaceOptionOrderV3ContentBinding implements ViewBinding {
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
   * Holds the stub itself. After ViewStub.inflate the stub is replaced in the hierarchy by its
   * layout, and this field still refers to the detached stub.
   */
  @NonNull
  public final ViewStub legInTitleTipsViewStub;

  @NonNull
  public final OptionNbboViewV2 optionNbboView;

  @NonNull
  public final WbSwipeRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlOperationMsgContainer;

  /**
   * This is the same object as rootView. bind assigns the cast root here rather than searching for
   * a child, so anything done through this field acts on the layout root.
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

  @NonNull
  public final BottomShadowDivView viewBottomShadow;

  private FragmentPlaceOptionOrderV3ContentBinding(@NonNull DelayloadRelativeLayout rootView,
      @NonNull LinearLayout bottomBtnLayout, @NonNull TalvidorTextView closePositionTips,
      @NonNull StateLinearLayout closePositionTipsLayout,
      @NonNull OptionDescContentLayoutV2 descContentLayout,
      @NonNull FrameLayout flOperationMsgContainer, @NonNull OptionFormFieldsLayout formFieldsLayout,
      @NonNull OptionPlaceOrderNormalHeadView headView, @NonNull ViewStub legInTitleTipsViewStub,
      @NonNull OptionNbboViewV2 optionNbboView, @NonNull WbSwipeRefreshLayout refreshLayout,
      @NonNull RelativeLayout rlOperationMsgContainer,
      @NonNull DelayloadRelativeLayout rlTipviewContent, @NonNull LinearLayout scrollContentLayout,
      @NonNull OptionBanDownNestedScrollView scrollView, @NonNull StockQuoteView stockQuoteView,
      @NonNull SubmitButton submitButton, @NonNull TalvidorTextView summaryButton,
      @NonNull BottomShadowDivView viewBottomShadow) {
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
    this.viewBottomShadow = viewBottomShadow;
  }

  @Override
  @NonNull
  public DelayloadRelativeLayout getRoot() {
    // Returns the DelayloadRelativeLayout the layout was inflated into; the covariant return type
    // spares callers a cast.
    return rootView;
  }

  @NonNull
  public static FragmentPlaceOptionOrderV3ContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes have no container to produce layout
    // params from. The root is attached nowhere until the caller adds getRoot to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaceOptionOrderV3ContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // held back here and done by hand below, because inflating with attach set to true would
    // return the parent, and bind must receive the inflated root itself.
    View root = inflater.inflate(R.layout.fragment_place_option_order_v3_content, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaceOptionOrderV3ContentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error below.
    int id;
    // Each lookup sets id first, so when a break leaves this block, id still holds the id that
    // failed. The lookups run in a fixed order and only the first missing view is reported; if
    // both headView and scrollView are absent, only headView is named.
    missingId: {
      id = R.id.bottom_btn_layout;
      // findViewById returns a generic view type that is cast at this assignment. A view with this
      // id but of another class throws ClassCastException here instead of taking the null path.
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

      // No lookup happens here: the tip content container is the root itself, so this cast cannot
      // yield null and needs no missing-id check. A root of another class fails with
      // ClassCastException.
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

      id = R.id.view_bottom_shadow;
      BottomShadowDivView viewBottomShadow = rootView.findViewById(id);
      if (viewBottomShadow == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast once more to fill the private
      // rootView field.
      return new FragmentPlaceOptionOrderV3ContentBinding((DelayloadRelativeLayout) rootView,
          bottomBtnLayout, closePositionTips, closePositionTipsLayout, descContentLayout,
          flOperationMsgContainer, formFieldsLayout, headView, legInTitleTipsViewStub, optionNbboView,
          refreshLayout, rlOperationMsgContainer, rlTipviewContent, scrollContentLayout, scrollView,
          stockQuoteView, submitButton, summaryButton, viewBottomShadow);
    }
    // getResourceName turns the numeric id into its package:type/entry name. For example, an
    // absent summaryButton gives a name ending in id/summaryButton, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
