/*
 * Binds the views of the filter dialog layout to typed final fields, so callers reach each view
 * without their own findViewById calls. Control runs from either inflate overload into bind, then
 * into the private constructor. Inflate builds the view tree from R.layout.layout_filter_dialog.
 * Bind looks up every required id under the given root and checks each for null, and the
 * constructor stores the results. A missing id stops bind at the first failure with a
 * NullPointerException naming that id, so a binding is never built with a null field. Once built,
 * the object holds no state besides these view references, which never change.
 */
package com.talvidor.library.trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateRelativeLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.library.trade.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. It is final, and
 * instances come only from inflate or bind because the constructor is private. Each public field
 * points at a view inside the tree under getRoot, not at a copy of it.
 */
public final class LayoutFilterDialogBinding implements ViewBinding {
  /**
   * Private and reached through getRoot. Its type is StateRelativeLayout because bind casts the
   * view it receives to that class, so the layout's root element must be that class or a subclass.
   */
  @NonNull
  private final StateRelativeLayout rootView;

  @NonNull
  public final LinearLayout dialogParent;

  /**
   * Looked up with R.id.hk_market_container, a snake_case id unlike the camelCase ids used for the
   * other fields, so searching the layout for hkMarketContainer finds no match.
   */
  @NonNull
  public final FrameLayout hkMarketContainer;

  @NonNull
  public final IconFontTextView ivAShare;

  @NonNull
  public final IconFontTextView ivBuy;

  @NonNull
  public final IconFontTextView ivBuyAll;

  @NonNull
  public final IconFontTextView ivCanceled;

  @NonNull
  public final IconFontTextView ivCustomize;

  @NonNull
  public final IconFontTextView ivFailed;

  @NonNull
  public final IconFontTextView ivFilled;

  /**
   * Looked up with R.id.ivHK, while its label tvHk uses R.id.tvHk. Resource ids are
   * case-sensitive, so both casings must stay exactly as the layout declares them.
   */
  @NonNull
  public final IconFontTextView ivHK;

  /**
   * The name is used as it stands and is looked up with R.id.ivLastMooth, while its label is
   * tvLastMonth with R.id.tvLastMonth. Renaming this field alone leaves the id lookup in bind
   * unchanged, and renaming the id needs the layout changed to match.
   */
  @NonNull
  public final IconFontTextView ivLastMooth;

  @NonNull
  public final IconFontTextView ivLastWeek;

  @NonNull
  public final IconFontTextView ivMarketAll;

  @NonNull
  public final IconFontTextView ivOrderAll;

  @NonNull
  public final IconFontTextView ivPartialFilled;

  @NonNull
  public final IconFontTextView ivPending;

  @NonNull
  public final IconFontTextView ivPlaceCustomize;

  @NonNull
  public final IconFontTextView ivPlaceLastMonth;

  @NonNull
  public final IconFontTextView ivPlaceLastWeek;

  @NonNull
  public final IconFontTextView ivPlaceThisYear;

  @NonNull
  public final IconFontTextView ivPlaceThreeMonth;

  @NonNull
  public final IconFontTextView ivPlaceToDay;

  @NonNull
  public final IconFontTextView ivSell;

  @NonNull
  public final IconFontTextView ivShortSell;

  @NonNull
  public final IconFontTextView ivThisYear;

  @NonNull
  public final IconFontTextView ivThreeMonth;

  @NonNull
  public final IconFontTextView ivToDay;

  @NonNull
  public final IconFontTextView ivUs;

  @NonNull
  public final IconFontTextView ivWorking;

  /**
   * Typed FrameLayout although it shares the ll prefix with the LinearLayout fields. The layout
   * must use FrameLayout or a subclass for this id, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final FrameLayout llAShare;

  @NonNull
  public final LinearLayout llDateContent;

  @NonNull
  public final LinearLayout llMarket;

  @NonNull
  public final LinearLayout llMarketChild;

  @NonNull
  public final LinearLayout llOrderSide;

  @NonNull
  public final LinearLayout llPlaceDateContent;

  @NonNull
  public final LinearLayout llStatusContent;

  /**
   * Also a FrameLayout, like llAShare, so the same class rule applies to its id in the layout.
   */
  @NonNull
  public final FrameLayout llUs;

  /**
   * This is the androidx NestedScrollView, not the platform ScrollView. A plain ScrollView under
   * this id would fail the cast in bind.
   */
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Another FrameLayout-typed container, with the same class rule in bind as llAShare and llUs.
   */
  @NonNull
  public final FrameLayout shortLayout;

  /**
   * Typed StateTextView, unlike the TalvidorTextView labels, so the layout must use that class or a
   * subclass for this id.
   */
  @NonNull
  public final StateTextView topIcon;

  @NonNull
  public final TalvidorTextView tvAShare;

  @NonNull
  public final TalvidorTextView tvBuy;

  @NonNull
  public final TalvidorTextView tvBuyAll;

  @NonNull
  public final TalvidorTextView tvCanceled;

  @NonNull
  public final TalvidorTextView tvCustomize;

  /**
   * Typed ShadowButton, not TalvidorTextView like the other tv fields. Changing the view class in
   * the layout means changing this type, the constructor parameter and the local in bind.
   */
  @NonNull
  public final ShadowButton tvDone;

  @NonNull
  public final TalvidorTextView tvFailed;

  @NonNull
  public final TalvidorTextView tvFilled;

  /**
   * Paired with ivHK despite the different casing of the two ids.
   */
  @NonNull
  public final TalvidorTextView tvHk;

  @NonNull
  public final TalvidorTextView tvLastMonth;

  @NonNull
  public final TalvidorTextView tvLastWeek;

  @NonNull
  public final TalvidorTextView tvMarketAll;

  @NonNull
  public final TalvidorTextView tvOrderAll;

  @NonNull
  public final TalvidorTextView tvPartialFilled;

  @NonNull
  public final TalvidorTextView tvPending;

  @NonNull
  public final TalvidorTextView tvPlaceCustomize;

  @NonNull
  public final TalvidorTextView tvPlaceLastMonth;

  @NonNull
  public final TalvidorTextView tvPlaceLastWeek;

  @NonNull
  public final TalvidorTextView tvPlaceThisYear;

  @NonNull
  public final TalvidorTextView tvPlaceThreeMonth;

  @NonNull
  public final TalvidorTextView tvPlaceToDay;

  @NonNull
  public final TalvidorTextView tvSell;

  @NonNull
  public final TalvidorTextView tvShortSell;

  @NonNull
  public final TalvidorTextView tvThisYear;

  @NonNull
  public final TalvidorTextView tvThreeMonth;

  @NonNull
  public final TalvidorTextView tvToDay;

  @NonNull
  public final TalvidorTextView tvUs;

  @NonNull
  public final TalvidorTextView tvWorking;

  /**
   * Private, so bind is the only way in and every argument has already been checked for null. Many
   * parameters share a type, so their order must match the call in bind exactly. Swapping two
   * IconFontTextView or TalvidorTextView arguments still compiles but wires a field to the wrong
   * view.
   */
  private LayoutFilterDialogBinding(@NonNull StateRelativeLayout rootView,
      @NonNull LinearLayout dialogParent, @NonNull FrameLayout hkMarketContainer,
      @NonNull IconFontTextView ivAShare, @NonNull IconFontTextView ivBuy,
      @NonNull IconFontTextView ivBuyAll, @NonNull IconFontTextView ivCanceled,
      @NonNull IconFontTextView ivCustomize, @NonNull IconFontTextView ivFailed,
      @NonNull IconFontTextView ivFilled, @NonNull IconFontTextView ivHK,
      @NonNull IconFontTextView ivLastMooth, @NonNull IconFontTextView ivLastWeek,
      @NonNull IconFontTextView ivMarketAll, @NonNull IconFontTextView ivOrderAll,
      @NonNull IconFontTextView ivPartialFilled, @NonNull IconFontTextView ivPending,
      @NonNull IconFontTextView ivPlaceCustomize, @NonNull IconFontTextView ivPlaceLastMonth,
      @NonNull IconFontTextView ivPlaceLastWeek, @NonNull IconFontTextView ivPlaceThisYear,
      @NonNull IconFontTextView ivPlaceThreeMonth, @NonNull IconFontTextView ivPlaceToDay,
      @NonNull IconFontTextView ivSell, @NonNull IconFontTextView ivShortSell,
      @NonNull IconFontTextView ivThisYear, @NonNull IconFontTextView ivThreeMonth,
      @NonNull IconFontTextView ivToDay, @NonNull IconFontTextView ivUs,
      @NonNull IconFontTextView ivWorking, @NonNull FrameLayout llAShare,
      @NonNull LinearLayout llDateContent, @NonNull LinearLayout llMarket,
      @NonNull LinearLayout llMarketChild, @NonNull LinearLayout llOrderSide,
      @NonNull LinearLayout llPlaceDateContent, @NonNull LinearLayout llStatusContent,
      @NonNull FrameLayout llUs, @NonNull NestedScrollView scrollView,
      @NonNull FrameLayout shortLayout, @NonNull StateTextView topIcon,
      @NonNull TalvidorTextView tvAShare, @NonNull TalvidorTextView tvBuy,
      @NonNull TalvidorTextView tvBuyAll, @NonNull TalvidorTextView tvCanceled,
      @NonNull TalvidorTextView tvCustomize, @NonNull ShadowButton tvDone,
      @NonNull TalvidorTextView tvFailed, @NonNull TalvidorTextView tvFilled,
      @NonNull TalvidorTextView tvHk, @NonNull TalvidorTextView tvLastMonth,
      @NonNull TalvidorTextView tvLastWeek, @NonNull TalvidorTextView tvMarketAll,
      @NonNull TalvidorTextView tvOrderAll, @NonNull TalvidorTextView tvPartialFilled,
      @NonNull TalvidorTextView tvPending, @NonNull TalvidorTextView tvPlaceCustomize,
      @NonNull TalvidorTextView tvPlaceLastMonth, @NonNull TalvidorTextView tvPlaceLastWeek,
      @NonNull TalvidorTextView tvPlaceThisYear, @NonNull TalvidorTextView tvPlaceThreeMonth,
      @NonNull TalvidorTextView tvPlaceToDay, @NonNull TalvidorTextView tvSell,
      @NonNull TalvidorTextView tvShortSell, @NonNull TalvidorTextView tvThisYear,
      @NonNull TalvidorTextView tvThreeMonth, @NonNull TalvidorTextView tvToDay,
      @NonNull TalvidorTextView tvUs, @NonNull TalvidorTextView tvWorking) {
    // Assignments only. No view is read or changed here, so building a binding has no effect on
    // the view tree.
    this.rootView = rootView;
    this.dialogParent = dialogParent;
    this.hkMarketContainer = hkMarketContainer;
    this.ivAShare = ivAShare;
    this.ivBuy = ivBuy;
    this.ivBuyAll = ivBuyAll;
    this.ivCanceled = ivCanceled;
    this.ivCustomize = ivCustomize;
    this.ivFailed = ivFailed;
    this.ivFilled = ivFilled;
    this.ivHK = ivHK;
    this.ivLastMooth = ivLastMooth;
    this.ivLastWeek = ivLastWeek;
    this.ivMarketAll = ivMarketAll;
    this.ivOrderAll = ivOrderAll;
    this.ivPartialFilled = ivPartialFilled;
    this.ivPending = ivPending;
    this.ivPlaceCustomize = ivPlaceCustomize;
    this.ivPlaceLastMonth = ivPlaceLastMonth;
    this.ivPlaceLastWeek = ivPlaceLastWeek;
    this.ivPlaceThisYear = ivPlaceThisYear;
    this.ivPlaceThreeMonth = ivPlaceThreeMonth;
    this.ivPlaceToDay = ivPlaceToDay;
    this.ivSell = ivSell;
    this.ivShortSell = ivShortSell;
    this.ivThisYear = ivThisYear;
    this.ivThreeMonth = ivThreeMonth;
    this.ivToDay = ivToDay;
    this.ivUs = ivUs;
    this.ivWorking = ivWorking;
    this.llAShare = llAShare;
    this.llDateContent = llDateContent;
    this.llMarket = llMarket;
    this.llMarketChild = llMarketChild;
    this.llOrderSide = llOrderSide;
    this.llPlaceDateContent = llPlaceDateContent;
    this.llStatusContent = llStatusContent;
    this.llUs = llUs;
    this.scrollView = scrollView;
    this.shortLayout = shortLayout;
    this.topIcon = topIcon;
    this.tvAShare = tvAShare;
    this.tvBuy = tvBuy;
    this.tvBuyAll = tvBuyAll;
    this.tvCanceled = tvCanceled;
    this.tvCustomize = tvCustomize;
    this.tvDone = tvDone;
    this.tvFailed = tvFailed;
    this.tvFilled = tvFilled;
    this.tvHk = tvHk;
    this.tvLastMonth = tvLastMonth;
    this.tvLastWeek = tvLastWeek;
    this.tvMarketAll = tvMarketAll;
    this.tvOrderAll = tvOrderAll;
    this.tvPartialFilled = tvPartialFilled;
    this.tvPending = tvPending;
    this.tvPlaceCustomize = tvPlaceCustomize;
    this.tvPlaceLastMonth = tvPlaceLastMonth;
    this.tvPlaceLastWeek = tvPlaceLastWeek;
    this.tvPlaceThisYear = tvPlaceThisYear;
    this.tvPlaceThreeMonth = tvPlaceThreeMonth;
    this.tvPlaceToDay = tvPlaceToDay;
    this.tvSell = tvSell;
    this.tvShortSell = tvShortSell;
    this.tvThisYear = tvThisYear;
    this.tvThreeMonth = tvThreeMonth;
    this.tvToDay = tvToDay;
    this.tvUs = tvUs;
    this.tvWorking = tvWorking;
  }

  /**
   * Returns the same view that was passed to bind, narrowed to StateRelativeLayout. ViewBinding
   * accepts the narrower return type because Java permits covariant overrides.
   */
  @Override
  @NonNull
  public StateRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach, so the returned root has no parent. With no
   * container, the inflater has nothing to build LayoutParams from, so layout_ attributes on the
   * layout's root element are not applied until the caller adds the view somewhere.
   */
  @NonNull
  public static LayoutFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Use this overload when the view will sit in a known container, so the root gets LayoutParams
   * suited to that parent.
   */
  @NonNull
  public static LayoutFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attach even when attachToParent is true. When asked to attach,
    // LayoutInflater returns the parent rather than the inflated root, and bind needs the root
    // itself. The parent is still passed so the inflater can build LayoutParams for it.
    View root = inflater.inflate(R.layout.layout_filter_dialog, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it. With
    // false, parent may be null and serves only for LayoutParams.
    if (attachToParent) {
      // The add happens before bind runs, so if bind then throws for a missing view, the inflated
      // view has already been placed in parent.
      parent.addView(root);
    }
    // Binds the inflated root, not the parent, which is why attaching was split from inflation
    // above.
    return bind(root);
  }

  /**
   * Works on any view tree already built from this layout, such as one inflated elsewhere or
   * placed through an include. Each lookup searches rootView and its descendants. A view with a
   * listed id but a different class throws ClassCastException at its assignment instead of the
   * missing-view error, because findViewById's generic result is cast to the local's type. If
   * rootView is not a StateRelativeLayout, the failure comes only at the cast in the final
   * constructor call, after every lookup has passed.
   */
  @NonNull
  public static LayoutFilterDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    // Every check breaks out of this block, which skips the return and falls through to the throw
    // below with id still holding the id that failed. For example, if ivBuy is absent, id equals
    // R.id.ivBuy at the break, and the lookups for ivBuyAll onward never run.
    missingId: {
      // Lookups run in the same order as the constructor parameters. That order only decides which
      // id is reported when several are missing, while the argument order in the final call must
      // match the constructor exactly. Adding a view needs a field, a constructor parameter and
      // assignment, a lookup block here, and an argument at the matching position.
      id = R.id.dialogParent;
      LinearLayout dialogParent = rootView.findViewById(id);
      if (dialogParent == null) {
        break missingId;
      }

      id = R.id.hk_market_container;
      FrameLayout hkMarketContainer = rootView.findViewById(id);
      if (hkMarketContainer == null) {
        break missingId;
      }

      id = R.id.ivAShare;
      IconFontTextView ivAShare = rootView.findViewById(id);
      if (ivAShare == null) {
        break missingId;
      }

      id = R.id.ivBuy;
      IconFontTextView ivBuy = rootView.findViewById(id);
      if (ivBuy == null) {
        break missingId;
      }

      id = R.id.ivBuyAll;
      IconFontTextView ivBuyAll = rootView.findViewById(id);
      if (ivBuyAll == null) {
        break missingId;
      }

      id = R.id.ivCanceled;
      IconFontTextView ivCanceled = rootView.findViewById(id);
      if (ivCanceled == null) {
        break missingId;
      }

      id = R.id.ivCustomize;
      IconFontTextView ivCustomize = rootView.findViewById(id);
      if (ivCustomize == null) {
        break missingId;
      }

      id = R.id.ivFailed;
      IconFontTextView ivFailed = rootView.findViewById(id);
      if (ivFailed == null) {
        break missingId;
      }

      id = R.id.ivFilled;
      IconFontTextView ivFilled = rootView.findViewById(id);
      if (ivFilled == null) {
        break missingId;
      }

      id = R.id.ivHK;
      IconFontTextView ivHK = rootView.findViewById(id);
      if (ivHK == null) {
        break missingId;
      }

      // Only the exact id ivLastMooth satisfies this check. Any other spelling for this view in
      // the layout counts as missing.
      id = R.id.ivLastMooth;
      IconFontTextView ivLastMooth = rootView.findViewById(id);
      if (ivLastMooth == null) {
        break missingId;
      }

      id = R.id.ivLastWeek;
      IconFontTextView ivLastWeek = rootView.findViewById(id);
      if (ivLastWeek == null) {
        break missingId;
      }

      id = R.id.ivMarketAll;
      IconFontTextView ivMarketAll = rootView.findViewById(id);
      if (ivMarketAll == null) {
        break missingId;
      }

      id = R.id.ivOrderAll;
      IconFontTextView ivOrderAll = rootView.findViewById(id);
      if (ivOrderAll == null) {
        break missingId;
      }

      id = R.id.ivPartialFilled;
      IconFontTextView ivPartialFilled = rootView.findViewById(id);
      if (ivPartialFilled == null) {
        break missingId;
      }

      id = R.id.ivPending;
      IconFontTextView ivPending = rootView.findViewById(id);
      if (ivPending == null) {
        break missingId;
      }

      id = R.id.ivPlaceCustomize;
      IconFontTextView ivPlaceCustomize = rootView.findViewById(id);
      if (ivPlaceCustomize == null) {
        break missingId;
      }

      id = R.id.ivPlaceLastMonth;
      IconFontTextView ivPlaceLastMonth = rootView.findViewById(id);
      if (ivPlaceLastMonth == null) {
        break missingId;
      }

      id = R.id.ivPlaceLastWeek;
      IconFontTextView ivPlaceLastWeek = rootView.findViewById(id);
      if (ivPlaceLastWeek == null) {
        break missingId;
      }

      id = R.id.ivPlaceThisYear;
      IconFontTextView ivPlaceThisYear = rootView.findViewById(id);
      if (ivPlaceThisYear == null) {
        break missingId;
      }

      id = R.id.ivPlaceThreeMonth;
      IconFontTextView ivPlaceThreeMonth = rootView.findViewById(id);
      if (ivPlaceThreeMonth == null) {
        break missingId;
      }

      id = R.id.ivPlaceToDay;
      IconFontTextView ivPlaceToDay = rootView.findViewById(id);
      if (ivPlaceToDay == null) {
        break missingId;
      }

      id = R.id.ivSell;
      IconFontTextView ivSell = rootView.findViewById(id);
      if (ivSell == null) {
        break missingId;
      }

      id = R.id.ivShortSell;
      IconFontTextView ivShortSell = rootView.findViewById(id);
      if (ivShortSell == null) {
        break missingId;
      }

      id = R.id.ivThisYear;
      IconFontTextView ivThisYear = rootView.findViewById(id);
      if (ivThisYear == null) {
        break missingId;
      }

      id = R.id.ivThreeMonth;
      IconFontTextView ivThreeMonth = rootView.findViewById(id);
      if (ivThreeMonth == null) {
        break missingId;
      }

      id = R.id.ivToDay;
      IconFontTextView ivToDay = rootView.findViewById(id);
      if (ivToDay == null) {
        break missingId;
      }

      id = R.id.ivUs;
      IconFontTextView ivUs = rootView.findViewById(id);
      if (ivUs == null) {
        break missingId;
      }

      id = R.id.ivWorking;
      IconFontTextView ivWorking = rootView.findViewById(id);
      if (ivWorking == null) {
        break missingId;
      }

      // The local is a FrameLayout, so this check succeeds only when the layout's view is a
      // FrameLayout or subclass. Any other class fails with ClassCastException before the null
      // check is reached.
      id = R.id.llAShare;
      FrameLayout llAShare = rootView.findViewById(id);
      if (llAShare == null) {
        break missingId;
      }

      id = R.id.llDateContent;
      LinearLayout llDateContent = rootView.findViewById(id);
      if (llDateContent == null) {
        break missingId;
      }

      id = R.id.llMarket;
      LinearLayout llMarket = rootView.findViewById(id);
      if (llMarket == null) {
        break missingId;
      }

      id = R.id.llMarketChild;
      LinearLayout llMarketChild = rootView.findViewById(id);
      if (llMarketChild == null) {
        break missingId;
      }

      id = R.id.llOrderSide;
      LinearLayout llOrderSide = rootView.findViewById(id);
      if (llOrderSide == null) {
        break missingId;
      }

      id = R.id.llPlaceDateContent;
      LinearLayout llPlaceDateContent = rootView.findViewById(id);
      if (llPlaceDateContent == null) {
        break missingId;
      }

      id = R.id.llStatusContent;
      LinearLayout llStatusContent = rootView.findViewById(id);
      if (llStatusContent == null) {
        break missingId;
      }

      id = R.id.llUs;
      FrameLayout llUs = rootView.findViewById(id);
      if (llUs == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.shortLayout;
      FrameLayout shortLayout = rootView.findViewById(id);
      if (shortLayout == null) {
        break missingId;
      }

      id = R.id.topIcon;
      StateTextView topIcon = rootView.findViewById(id);
      if (topIcon == null) {
        break missingId;
      }

      id = R.id.tvAShare;
      TalvidorTextView tvAShare = rootView.findViewById(id);
      if (tvAShare == null) {
        break missingId;
      }

      id = R.id.tvBuy;
      TalvidorTextView tvBuy = rootView.findViewById(id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tvBuyAll;
      TalvidorTextView tvBuyAll = rootView.findViewById(id);
      if (tvBuyAll == null) {
        break missingId;
      }

      id = R.id.tvCanceled;
      TalvidorTextView tvCanceled = rootView.findViewById(id);
      if (tvCanceled == null) {
        break missingId;
      }

      id = R.id.tvCustomize;
      TalvidorTextView tvCustomize = rootView.findViewById(id);
      if (tvCustomize == null) {
        break missingId;
      }

      id = R.id.tvDone;
      ShadowButton tvDone = rootView.findViewById(id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tvFailed;
      TalvidorTextView tvFailed = rootView.findViewById(id);
      if (tvFailed == null) {
        break missingId;
      }

      id = R.id.tvFilled;
      TalvidorTextView tvFilled = rootView.findViewById(id);
      if (tvFilled == null) {
        break missingId;
      }

      id = R.id.tvHk;
      TalvidorTextView tvHk = rootView.findViewById(id);
      if (tvHk == null) {
        break missingId;
      }

      id = R.id.tvLastMonth;
      TalvidorTextView tvLastMonth = rootView.findViewById(id);
      if (tvLastMonth == null) {
        break missingId;
      }

      id = R.id.tvLastWeek;
      TalvidorTextView tvLastWeek = rootView.findViewById(id);
      if (tvLastWeek == null) {
        break missingId;
      }

      id = R.id.tvMarketAll;
      TalvidorTextView tvMarketAll = rootView.findViewById(id);
      if (tvMarketAll == null) {
        break missingId;
      }

      id = R.id.tvOrderAll;
      TalvidorTextView tvOrderAll = rootView.findViewById(id);
      if (tvOrderAll == null) {
        break missingId;
      }

      id = R.id.tvPartialFilled;
      TalvidorTextView tvPartialFilled = rootView.findViewById(id);
      if (tvPartialFilled == null) {
        break missingId;
      }

      id = R.id.tvPending;
      TalvidorTextView tvPending = rootView.findViewById(id);
      if (tvPending == null) {
        break missingId;
      }

      id = R.id.tvPlaceCustomize;
      TalvidorTextView tvPlaceCustomize = rootView.findViewById(id);
      if (tvPlaceCustomize == null) {
        break missingId;
      }

      id = R.id.tvPlaceLastMonth;
      TalvidorTextView tvPlaceLastMonth = rootView.findViewById(id);
      if (tvPlaceLastMonth == null) {
        break missingId;
      }

      id = R.id.tvPlaceLastWeek;
      TalvidorTextView tvPlaceLastWeek = rootView.findViewById(id);
      if (tvPlaceLastWeek == null) {
        break missingId;
      }

      id = R.id.tvPlaceThisYear;
      TalvidorTextView tvPlaceThisYear = rootView.findViewById(id);
      if (tvPlaceThisYear == null) {
        break missingId;
      }

      id = R.id.tvPlaceThreeMonth;
      TalvidorTextView tvPlaceThreeMonth = rootView.findViewById(id);
      if (tvPlaceThreeMonth == null) {
        break missingId;
      }

      id = R.id.tvPlaceToDay;
      TalvidorTextView tvPlaceToDay = rootView.findViewById(id);
      if (tvPlaceToDay == null) {
        break missingId;
      }

      id = R.id.tvSell;
      TalvidorTextView tvSell = rootView.findViewById(id);
      if (tvSell == null) {
        break missingId;
      }

      id = R.id.tvShortSell;
      TalvidorTextView tvShortSell = rootView.findViewById(id);
      if (tvShortSell == null) {
        break missingId;
      }

      id = R.id.tvThisYear;
      TalvidorTextView tvThisYear = rootView.findViewById(id);
      if (tvThisYear == null) {
        break missingId;
      }

      id = R.id.tvThreeMonth;
      TalvidorTextView tvThreeMonth = rootView.findViewById(id);
      if (tvThreeMonth == null) {
        break missingId;
      }

      id = R.id.tvToDay;
      TalvidorTextView tvToDay = rootView.findViewById(id);
      if (tvToDay == null) {
        break missingId;
      }

      id = R.id.tvUs;
      TalvidorTextView tvUs = rootView.findViewById(id);
      if (tvUs == null) {
        break missingId;
      }

      // Last check. Getting past it means every local is non-null, which the constructor's NonNull
      // parameters rely on.
      id = R.id.tvWorking;
      TalvidorTextView tvWorking = rootView.findViewById(id);
      if (tvWorking == null) {
        break missingId;
      }

      // This cast is the only check on the root's class, since every other view was already typed
      // by its lookup. Arguments must be passed in the constructor's declared order.
      return new LayoutFilterDialogBinding((StateRelativeLayout) rootView, dialogParent,
          hkMarketContainer, ivAShare, ivBuy, ivBuyAll, ivCanceled, ivCustomize, ivFailed,
          ivFilled, ivHK, ivLastMooth, ivLastWeek, ivMarketAll, ivOrderAll, ivPartialFilled,
          ivPending, ivPlaceCustomize, ivPlaceLastMonth, ivPlaceLastWeek, ivPlaceThisYear,
          ivPlaceThreeMonth, ivPlaceToDay, ivSell, ivShortSell, ivThisYear, ivThreeMonth, ivToDay,
          ivUs, ivWorking, llAShare, llDateContent, llMarket, llMarketChild, llOrderSide,
          llPlaceDateContent, llStatusContent, llUs, scrollView, shortLayout, topIcon, tvAShare,
          tvBuy, tvBuyAll, tvCanceled, tvCustomize, tvDone, tvFailed, tvFilled, tvHk, tvLastMonth,
          tvLastWeek, tvMarketAll, tvOrderAll, tvPartialFilled, tvPending, tvPlaceCustomize,
          tvPlaceLastMonth, tvPlaceLastWeek, tvPlaceThisYear, tvPlaceThreeMonth, tvPlaceToDay,
          tvSell, tvShortSell, tvThisYear, tvThreeMonth, tvToDay, tvUs, tvWorking);
    }
    // Turns the int id into its resource name, in the form package:id/entry, so the message names
    // the view instead of a bare number. This line runs only after a break, because a successful
    // bind returns above.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so the NonNull result of bind, and of both inflate
    // overloads that return it, holds.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
