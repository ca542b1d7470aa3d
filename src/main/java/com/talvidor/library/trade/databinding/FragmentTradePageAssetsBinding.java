/*
 * Gives typed, null-checked access to the views of the fragment_trade_page_assets layout, whose
 * root is a ConstraintLayout. Both inflate overloads create the view tree and hand its root to
 * bind, so bind is the one place where child views are looked up and where a missing view is
 * reported. bind either returns a binding with every field filled or throws, because the private
 * constructor is called only after each lookup has succeeded. The binding keeps no state beyond
 * these final references into the view tree, which the view hierarchy owns.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.ticker.VpSwipeRefreshLayout;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.OverViewCardTradeLayout;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.AssetsPositionListView;
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.view.PositionHeaderView;
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.view.DepositTradeGuideView;
import com.talvidor.library.broker.common.user.BindPhoneGuideView;
import com.talvidor.library.broker.common.user.SetQuestionGuideView;
import com.talvidor.library.broker.wbau.home.margin.AUMarginGuideCardView;
import com.talvidor.library.broker.wbhk.fund.views.AssetsFundPositionListView;
import com.talvidor.library.broker.wbhk.home.accounttype.ChangeAccountTypeGuideView;
import com.talvidor.library.broker.wbhk.home.deposit.DepositGuideCardView;
import com.talvidor.library.broker.wbhk.home.option.OptionTradeGuideCardView;
import com.talvidor.library.broker.wbhk.home.shortsell.ShortSellGuideCardView;
import com.talvidor.library.broker.wbhk.home.usd.OpenUsTradeGuideView;
import com.talvidor.library.broker.talvidor.account.views.CashCallLayout;
import com.talvidor.library.broker.talvidor.account.views.TalvidorCreditMessageView;
import com.talvidor.library.broker.talvidor.account.views.statement.StatementWarnView;
import com.talvidor.library.trade.R;
import com.talvidor.views.consecutivescroller.ConsecutiveScrollerLayout;

/**
 * Holds 26 public view references plus the private root, all final and set once by the
 * constructor, so a binding always reflects the tree it was created from.
 */
public final class FragmentTradePageAssetsBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; it is reachable from outside only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * One of six ViewStub fields, with cmViewStub, depositTips, depositWithdrawStub,
   * moneyBullViewStub and riViewStub. Once ViewStub.inflate runs, the stub removes itself from the
   * hierarchy, so this field then points at a detached stub and callers should keep the view that
   * inflate returns.
   */
  @NonNull
  public final ViewStub accountRestriction;

  @NonNull
  public final AUMarginGuideCardView auMarginGuideView;

  @NonNull
  public final BindPhoneGuideView bindPhoneGuideView;

  @NonNull
  public final OverViewCardTradeLayout cardViewPageAssets;

  @NonNull
  public final CashCallLayout cashCallView;

  @NonNull
  public final ChangeAccountTypeGuideView changeTypeGuideCardView;

  @NonNull
  public final ViewStub cmViewStub;

  @NonNull
  public final DepositGuideCardView depositGuideCardView;

  @NonNull
  public final ViewStub depositTips;

  @NonNull
  public final DepositTradeGuideView depositTradeView;

  @NonNull
  public final ViewStub depositWithdrawStub;

  @NonNull
  public final AssetsFundPositionListView fundPositionTradeLayout;

  @NonNull
  public final OpenUsTradeGuideView hkOpenUsTradeGuideView;

  @NonNull
  public final ShortSellGuideCardView hkShortSellGuideView;

  @NonNull
  public final ViewStub moneyBullViewStub;

  @NonNull
  public final OptionTradeGuideCardView optionTradeGuideView;

  @NonNull
  public final PositionHeaderView positionHeader;

  @NonNull
  public final AssetsPositionListView positionTradeLayout;

  @NonNull
  public final FrameLayout promptGroup;

  @NonNull
  public final VpSwipeRefreshLayout refreshLayout;

  @NonNull
  public final ViewStub riViewStub;

  @NonNull
  public final ConsecutiveScrollerLayout scrollableLayout;

  @NonNull
  public final SetQuestionGuideView setQuestionGuideView;

  @NonNull
  public final StatementWarnView statementWarnView;

  @NonNull
  public final ConstraintLayout topChildView;

  @NonNull
  public final TalvidorCreditMessageView talvidorCreditMessageView;

  /**
   * Private, so bind is the only way to build an instance; it receives the views in field order,
   * and bind has already checked each one for null.
   */
  private FragmentTradePageAssetsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewStub accountRestriction, @NonNull AUMarginGuideCardView auMarginGuideView,
      @NonNull BindPhoneGuideView bindPhoneGuideView, @NonNull OverViewCardTradeLayout cardViewPageAssets,
      @NonNull CashCallLayout cashCallView, @NonNull ChangeAccountTypeGuideView changeTypeGuideCardView,
      @NonNull ViewStub cmViewStub, @NonNull DepositGuideCardView depositGuideCardView,
      @NonNull ViewStub depositTips, @NonNull DepositTradeGuideView depositTradeView,
      @NonNull ViewStub depositWithdrawStub, @NonNull AssetsFundPositionListView fundPositionTradeLayout,
      @NonNull OpenUsTradeGuideView hkOpenUsTradeGuideView,
      @NonNull ShortSellGuideCardView hkShortSellGuideView, @NonNull ViewStub moneyBullViewStub,
      @NonNull OptionTradeGuideCardView optionTradeGuideView, @NonNull PositionHeaderView positionHeader,
      @NonNull AssetsPositionListView positionTradeLayout, @NonNull FrameLayout promptGroup,
      @NonNull VpSwipeRefreshLayout refreshLayout, @NonNull ViewStub riViewStub,
      @NonNull ConsecutiveScrollerLayout scrollableLayout,
      @NonNull SetQuestionGuideView setQuestionGuideView, @NonNull StatementWarnView statementWarnView,
      @NonNull ConstraintLayout topChildView,
      @NonNull TalvidorCreditMessageView talvidorCreditMessageView) {
    this.rootView = rootView;
    this.accountRestriction = accountRestriction;
    this.auMarginGuideView = auMarginGuideView;
    this.bindPhoneGuideView = bindPhoneGuideView;
    this.cardViewPageAssets = cardViewPageAssets;
    this.cashCallView = cashCallView;
    this.changeTypeGuideCardView = changeTypeGuideCardView;
    this.cmViewStub = cmViewStub;
    this.depositGuideCardView = depositGuideCardView;
    this.depositTips = depositTips;
    this.depositTradeView = depositTradeView;
    this.depositWithdrawStub = depositWithdrawStub;
    this.fundPositionTradeLayout = fundPositionTradeLayout;
    this.hkOpenUsTradeGuideView = hkOpenUsTradeGuideView;
    this.hkShortSellGuideView = hkShortSellGuideView;
    this.moneyBullViewStub = moneyBullViewStub;
    this.optionTradeGuideView = optionTradeGuideView;
    this.positionHeader = positionHeader;
    this.positionTradeLayout = positionTradeLayout;
    this.promptGroup = promptGroup;
    this.refreshLayout = refreshLayout;
    this.riViewStub = riViewStub;
    this.scrollableLayout = scrollableLayout;
    this.setQuestionGuideView = setQuestionGuideView;
    this.statementWarnView = statementWarnView;
    this.topChildView = topChildView;
    this.talvidorCreditMessageView = talvidorCreditMessageView;
  }

  /**
   * Returns the outer ConstraintLayout, the view to attach to or return to the host.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the root's layout_ attributes are not turned into
   * LayoutParams until some parent adds the view.
   */
  @NonNull
  public static FragmentTradePageAssetsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTradePageAssetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root rather than the
    // parent, which is the view bind needs; the parent only supplies LayoutParams. Attaching is
    // done by the explicit addView, which throws NullPointerException if attachToParent is true
    // and parent is null.
    View root = inflater.inflate(R.layout.fragment_trade_page_assets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTradePageAssetsBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so once a lookup fails and breaks out, the code
    // after the block knows which id was missing.
    int id;
    // Labeled block: every failed lookup breaks out to the error path after it, and the return at
    // its end runs only when all 26 lookups found a view.
    missingId: {
      id = R.id.accountRestriction;
      // findViewById searches rootView and its descendants. A stub that has already been inflated
      // has left the tree, so on such a tree this lookup succeeds only if some other view carries
      // the same id.
      ViewStub accountRestriction = rootView.findViewById(id);
      if (accountRestriction == null) {
        break missingId;
      }

      id = R.id.auMarginGuideView;
      // findViewById is generic, so a view that has this id but a different class fails here with
      // ClassCastException rather than with the missing-id exception below.
      AUMarginGuideCardView auMarginGuideView = rootView.findViewById(id);
      if (auMarginGuideView == null) {
        break missingId;
      }

      id = R.id.bindPhoneGuideView;
      BindPhoneGuideView bindPhoneGuideView = rootView.findViewById(id);
      if (bindPhoneGuideView == null) {
        break missingId;
      }

      id = R.id.cardViewPageAssets;
      OverViewCardTradeLayout cardViewPageAssets = rootView.findViewById(id);
      if (cardViewPageAssets == null) {
        break missingId;
      }

      id = R.id.cashCallView;
      CashCallLayout cashCallView = rootView.findViewById(id);
      if (cashCallView == null) {
        break missingId;
      }

      id = R.id.changeTypeGuideCardView;
      ChangeAccountTypeGuideView changeTypeGuideCardView = rootView.findViewById(id);
      if (changeTypeGuideCardView == null) {
        break missingId;
      }

      id = R.id.cmViewStub;
      ViewStub cmViewStub = rootView.findViewById(id);
      if (cmViewStub == null) {
        break missingId;
      }

      id = R.id.depositGuideCardView;
      DepositGuideCardView depositGuideCardView = rootView.findViewById(id);
      if (depositGuideCardView == null) {
        break missingId;
      }

      id = R.id.depositTips;
      ViewStub depositTips = rootView.findViewById(id);
      if (depositTips == null) {
        break missingId;
      }

      id = R.id.depositTradeView;
      DepositTradeGuideView depositTradeView = rootView.findViewById(id);
      if (depositTradeView == null) {
        break missingId;
      }

      id = R.id.depositWithdrawStub;
      ViewStub depositWithdrawStub = rootView.findViewById(id);
      if (depositWithdrawStub == null) {
        break missingId;
      }

      // The fund position list and the position list below are separate required views; both must
      // be present for the binding to be built.
      id = R.id.fundPositionTradeLayout;
      AssetsFundPositionListView fundPositionTradeLayout = rootView.findViewById(id);
      if (fundPositionTradeLayout == null) {
        break missingId;
      }

      id = R.id.hkOpenUsTradeGuideView;
      OpenUsTradeGuideView hkOpenUsTradeGuideView = rootView.findViewById(id);
      if (hkOpenUsTradeGuideView == null) {
        break missingId;
      }

      id = R.id.hkShortSellGuideView;
      ShortSellGuideCardView hkShortSellGuideView = rootView.findViewById(id);
      if (hkShortSellGuideView == null) {
        break missingId;
      }

      id = R.id.moneyBullViewStub;
      ViewStub moneyBullViewStub = rootView.findViewById(id);
      if (moneyBullViewStub == null) {
        break missingId;
      }

      id = R.id.optionTradeGuideView;
      OptionTradeGuideCardView optionTradeGuideView = rootView.findViewById(id);
      if (optionTradeGuideView == null) {
        break missingId;
      }

      id = R.id.positionHeader;
      PositionHeaderView positionHeader = rootView.findViewById(id);
      if (positionHeader == null) {
        break missingId;
      }

      id = R.id.positionTradeLayout;
      AssetsPositionListView positionTradeLayout = rootView.findViewById(id);
      if (positionTradeLayout == null) {
        break missingId;
      }

      id = R.id.promptGroup;
      FrameLayout promptGroup = rootView.findViewById(id);
      if (promptGroup == null) {
        break missingId;
      }

      // refreshLayout and scrollableLayout are separate lookups, so the layout may nest them in
      // any order as long as both ids are present somewhere under the root.
      id = R.id.refreshLayout;
      VpSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.riViewStub;
      ViewStub riViewStub = rootView.findViewById(id);
      if (riViewStub == null) {
        break missingId;
      }

      id = R.id.scrollableLayout;
      ConsecutiveScrollerLayout scrollableLayout = rootView.findViewById(id);
      if (scrollableLayout == null) {
        break missingId;
      }

      id = R.id.setQuestionGuideView;
      SetQuestionGuideView setQuestionGuideView = rootView.findViewById(id);
      if (setQuestionGuideView == null) {
        break missingId;
      }

      id = R.id.statementWarnView;
      StatementWarnView statementWarnView = rootView.findViewById(id);
      if (statementWarnView == null) {
        break missingId;
      }

      // A nested ConstraintLayout, distinct from the root, which is never looked up by id.
      id = R.id.topChildView;
      ConstraintLayout topChildView = rootView.findViewById(id);
      if (topChildView == null) {
        break missingId;
      }

      // Lookups run in the order written, and the first null stops the scan. If several ids are
      // absent, the exception names only the earliest one, for example accountRestriction when
      // both it and talvidorCreditMessageView are missing.
      id = R.id.talvidorCreditMessageView;
      TalvidorCreditMessageView talvidorCreditMessageView = rootView.findViewById(id);
      if (talvidorCreditMessageView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only here, after every child was found, so a layout
      // whose root is another type fails with ClassCastException instead of the missing-id
      // exception.
      return new FragmentTradePageAssetsBinding((ConstraintLayout) rootView, accountRestriction,
          auMarginGuideView, bindPhoneGuideView, cardViewPageAssets, cashCallView,
          changeTypeGuideCardView, cmViewStub, depositGuideCardView, depositTips,
          depositTradeView, depositWithdrawStub, fundPositionTradeLayout, hkOpenUsTradeGuideView,
          hkShortSellGuideView, moneyBullViewStub, optionTradeGuideView, positionHeader,
          positionTradeLayout, promptGroup, refreshLayout, riViewStub, scrollableLayout,
          setQuestionGuideView, statementWarnView, topChildView, talvidorCreditMessageView);
    }
    // getResourceName turns the int id into the package:type/entry form. For example, a missing
    // cashCallView gives the message "Missing required view with ID: " followed by the package
    // name and ":id/cashCallView".
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning a partly filled binding, which keeps every @NonNull field
    // really non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
