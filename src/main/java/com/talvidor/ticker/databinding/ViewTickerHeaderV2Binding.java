/*
 * Holds typed references to the views of the view_ticker_header_v2 layout, so callers reach them
 * through fields instead of repeated lookups. Both inflate overloads end in bind, which finds each
 * required view by id inside the root and passes the ll_subscription view to the subscription
 * binding's own bind. The root must be a LinearLayout, and the headLeft field is that same root
 * rather than a child. The first id that finds no view stops the lookup and is reported by
 * resource name in a NullPointerException, so a binding is either complete or never created.
 */
package com.talvidor.ticker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.CustomFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.homepage.header.TickerHeaderFadeyTextView;
import com.talvidor.ticker.detail.homepage.header.handicap.HeaderHandicapItemView;

/**
 * Instances are only made by bind through the private constructor, and every field is final, so
 * the set of views is fixed once bound; a changed layout needs a new call to bind.
 */
public final class ViewTickerHeaderV2Binding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as LinearLayout to match the
   * cast made in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView change;

  @NonNull
  public final CustomFontTextView changeRatio;

  @NonNull
  public final TickerHeaderFadeyTextView close;

  @NonNull
  public final TalvidorTextView closeDateTop;

  @NonNull
  public final HeaderHandicapItemView handicapId1;

  @NonNull
  public final HeaderHandicapItemView handicapId2;

  @NonNull
  public final HeaderHandicapItemView handicapId3;

  @NonNull
  public final LinearLayout headHandicapLeftRoot;

  /**
   * Refers to the same object as rootView, because bind assigns the root here instead of searching
   * for a child.
   */
  @NonNull
  public final LinearLayout headLeft;

  @NonNull
  public final LinearLayout headerRightLl;

  @NonNull
  public final IconFontTextView icUpDown;

  @NonNull
  public final LinearLayout llChartPeriod;

  @NonNull
  public final LinearLayout llHandicapValue;

  @NonNull
  public final LinearLayout llPpriceTime;

  /**
   * Not a view but the nested binding built over the ll_subscription view, so that view's children
   * are reached through this field's own members.
   */
  @NonNull
  public final ViewTickerHeaderSubscriptionBinding llSubscription;

  @NonNull
  public final IconFontTextView menuIcon;

  @NonNull
  public final LinearLayout priceContainer;

  @NonNull
  public final RelativeLayout rlHeaderExtInfo;

  @NonNull
  public final RelativeLayout rlTickerHeaderPrice;

  @NonNull
  public final View spliteHandicap;

  @NonNull
  public final CustomFontTextView tickerPrePrice;

  @NonNull
  public final TalvidorTextView time;

  @NonNull
  public final TalvidorTextView tvChartPeriod;

  @NonNull
  public final TalvidorTextView tvHandicapValueTitle;

  @NonNull
  public final TalvidorTextView tvHandicapValueValue;

  @NonNull
  public final TalvidorTextView txSuspended;

  @NonNull
  public final View vLineHeader;

  /**
   * Takes views that bind has already resolved and found non-null; it does no checks of its own,
   * so bind is the only place where missing views are caught.
   */
  private ViewTickerHeaderV2Binding(@NonNull LinearLayout rootView, @NonNull CustomFontTextView change,
      @NonNull CustomFontTextView changeRatio, @NonNull TickerHeaderFadeyTextView close,
      @NonNull TalvidorTextView closeDateTop, @NonNull HeaderHandicapItemView handicapId1,
      @NonNull HeaderHandicapItemView handicapId2, @NonNull HeaderHandicapItemView handicapId3,
      @NonNull LinearLayout headHandicapLeftRoot, @NonNull LinearLayout headLeft,
      @NonNull LinearLayout headerRightLl, @NonNull IconFontTextView icUpDown,
      @NonNull LinearLayout llChartPeriod, @NonNull LinearLayout llHandicapValue,
      @NonNull LinearLayout llPpriceTime, @NonNull ViewTickerHeaderSubscriptionBinding llSubscription,
      @NonNull IconFontTextView menuIcon, @NonNull LinearLayout priceContainer,
      @NonNull RelativeLayout rlHeaderExtInfo, @NonNull RelativeLayout rlTickerHeaderPrice,
      @NonNull View spliteHandicap, @NonNull CustomFontTextView tickerPrePrice,
      @NonNull TalvidorTextView time, @NonNull TalvidorTextView tvChartPeriod,
      @NonNull TalvidorTextView tvHandicapValueTitle, @NonNull TalvidorTextView tvHandicapValueValue,
      @NonNull TalvidorTextView txSuspended, @NonNull View vLineHeader) {
    this.rootView = rootView;
    this.change = change;
    this.changeRatio = changeRatio;
    this.close = close;
    this.closeDateTop = closeDateTop;
    this.handicapId1 = handicapId1;
    this.handicapId2 = handicapId2;
    this.handicapId3 = handicapId3;
    this.headHandicapLeftRoot = headHandicapLeftRoot;
    this.headLeft = headLeft;
    this.headerRightLl = headerRightLl;
    this.icUpDown = icUpDown;
    this.llChartPeriod = llChartPeriod;
    this.llHandicapValue = llHandicapValue;
    this.llPpriceTime = llPpriceTime;
    this.llSubscription = llSubscription;
    this.menuIcon = menuIcon;
    this.priceContainer = priceContainer;
    this.rlHeaderExtInfo = rlHeaderExtInfo;
    this.rlTickerHeaderPrice = rlTickerHeaderPrice;
    this.spliteHandicap = spliteHandicap;
    this.tickerPrePrice = tickerPrePrice;
    this.time = time;
    this.tvChartPeriod = tvChartPeriod;
    this.tvHandicapValueTitle = tvHandicapValueTitle;
    this.tvHandicapValueValue = tvHandicapValueValue;
    this.txSuspended = txSuspended;
    this.vLineHeader = vLineHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so layout attributes on the layout's root
   * element are not turned into layout params.
   */
  @NonNull
  public static ViewTickerHeaderV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTickerHeaderV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here even when attachToParent is true: passing the parent still lets
    // the inflater build layout params for the root, and adding it by hand below keeps root as the
    // inflated view instead of the parent.
    View root = inflater.inflate(R.layout.view_ticker_header_v2, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is expected to be the view_ticker_header_v2 root and a LinearLayout; a view of the
   * wrong type at any id fails with ClassCastException rather than the missing-id error.
   */
  @NonNull
  public static ViewTickerHeaderV2Binding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it names exactly the view that was not found.
    int id;
    // Labelled block used as an early exit: each failed lookup breaks out to the error path below,
    // and only reaching the end returns a binding. Ids are checked in order, so if change is found
    // but change_ratio is not, id still holds R.id.change_ratio at the break and that is the name
    // reported.
    missingId: {
      id = R.id.change;
      CustomFontTextView change = (CustomFontTextView) rootView.findViewById(id);
      if (change == null) {
        break missingId;
      }

      id = R.id.change_ratio;
      CustomFontTextView changeRatio = (CustomFontTextView) rootView.findViewById(id);
      if (changeRatio == null) {
        break missingId;
      }

      id = R.id.close;
      TickerHeaderFadeyTextView close = (TickerHeaderFadeyTextView) rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.close_date_top;
      TalvidorTextView closeDateTop = (TalvidorTextView) rootView.findViewById(id);
      if (closeDateTop == null) {
        break missingId;
      }

      id = R.id.handicap_id1;
      HeaderHandicapItemView handicapId1 = (HeaderHandicapItemView) rootView.findViewById(id);
      if (handicapId1 == null) {
        break missingId;
      }

      id = R.id.handicap_id2;
      HeaderHandicapItemView handicapId2 = (HeaderHandicapItemView) rootView.findViewById(id);
      if (handicapId2 == null) {
        break missingId;
      }

      id = R.id.handicap_id3;
      HeaderHandicapItemView handicapId3 = (HeaderHandicapItemView) rootView.findViewById(id);
      if (handicapId3 == null) {
        break missingId;
      }

      id = R.id.head_handicap_left_root;
      LinearLayout headHandicapLeftRoot = (LinearLayout) rootView.findViewById(id);
      if (headHandicapLeftRoot == null) {
        break missingId;
      }

      // No lookup or null check: the root itself serves as headLeft, so this cast and the one in
      // the constructor call both need the root to be a LinearLayout.
      LinearLayout headLeft = (LinearLayout) rootView;

      id = R.id.header_right_ll;
      LinearLayout headerRightLl = (LinearLayout) rootView.findViewById(id);
      if (headerRightLl == null) {
        break missingId;
      }

      id = R.id.ic_up_down;
      IconFontTextView icUpDown = (IconFontTextView) rootView.findViewById(id);
      if (icUpDown == null) {
        break missingId;
      }

      id = R.id.ll_chart_period;
      LinearLayout llChartPeriod = (LinearLayout) rootView.findViewById(id);
      if (llChartPeriod == null) {
        break missingId;
      }

      id = R.id.ll_handicap_value;
      LinearLayout llHandicapValue = (LinearLayout) rootView.findViewById(id);
      if (llHandicapValue == null) {
        break missingId;
      }

      id = R.id.ll_pprice_time;
      LinearLayout llPpriceTime = (LinearLayout) rootView.findViewById(id);
      if (llPpriceTime == null) {
        break missingId;
      }

      id = R.id.ll_subscription;
      // Looked up as a plain View because only the nested binding needs its concrete type.
      View llSubscription = rootView.findViewById(id);
      if (llSubscription == null) {
        break missingId;
      }
      // The nested bind searches only inside this subtree and can throw its own missing-view error
      // before the remaining header ids are checked.
      ViewTickerHeaderSubscriptionBinding binding_llSubscription = ViewTickerHeaderSubscriptionBinding.bind(llSubscription);

      id = R.id.menu_icon;
      IconFontTextView menuIcon = (IconFontTextView) rootView.findViewById(id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.price_container;
      LinearLayout priceContainer = (LinearLayout) rootView.findViewById(id);
      if (priceContainer == null) {
        break missingId;
      }

      id = R.id.rl_header_ext_info;
      RelativeLayout rlHeaderExtInfo = (RelativeLayout) rootView.findViewById(id);
      if (rlHeaderExtInfo == null) {
        break missingId;
      }

      id = R.id.rl_ticker_header_price;
      RelativeLayout rlTickerHeaderPrice = (RelativeLayout) rootView.findViewById(id);
      if (rlTickerHeaderPrice == null) {
        break missingId;
      }

      // Kept as a plain View, as is v_line_header below, so any view type at these ids is
      // accepted.
      id = R.id.splite_handicap;
      View spliteHandicap = rootView.findViewById(id);
      if (spliteHandicap == null) {
        break missingId;
      }

      id = R.id.ticker_pre_price;
      CustomFontTextView tickerPrePrice = (CustomFontTextView) rootView.findViewById(id);
      if (tickerPrePrice == null) {
        break missingId;
      }

      id = R.id.time;
      TalvidorTextView time = (TalvidorTextView) rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tv_chart_period;
      TalvidorTextView tvChartPeriod = (TalvidorTextView) rootView.findViewById(id);
      if (tvChartPeriod == null) {
        break missingId;
      }

      id = R.id.tv_handicap_value_title;
      TalvidorTextView tvHandicapValueTitle = (TalvidorTextView) rootView.findViewById(id);
      if (tvHandicapValueTitle == null) {
        break missingId;
      }

      id = R.id.tv_handicap_value_value;
      TalvidorTextView tvHandicapValueValue = (TalvidorTextView) rootView.findViewById(id);
      if (tvHandicapValueValue == null) {
        break missingId;
      }

      id = R.id.tx_suspended;
      TalvidorTextView txSuspended = (TalvidorTextView) rootView.findViewById(id);
      if (txSuspended == null) {
        break missingId;
      }

      id = R.id.v_line_header;
      View vLineHeader = rootView.findViewById(id);
      if (vLineHeader == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded, so every argument is non-null as the
      // constructor's annotations require.
      return new ViewTickerHeaderV2Binding((LinearLayout) rootView, change, changeRatio, close,
          closeDateTop, handicapId1, handicapId2, handicapId3, headHandicapLeftRoot, headLeft,
          headerRightLl, icUpDown, llChartPeriod, llHandicapValue, llPpriceTime,
          binding_llSubscription, menuIcon, priceContainer, rlHeaderExtInfo, rlTickerHeaderPrice,
          spliteHandicap, tickerPrePrice, time, tvChartPeriod, tvHandicapValueTitle,
          tvHandicapValueValue, txSuspended, vLineHeader);
    }
    // getResourceName turns the numeric id back into its package:type/name form so the message
    // names the layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time with the resource name instead of leaving a null field to fail later at
    // first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
