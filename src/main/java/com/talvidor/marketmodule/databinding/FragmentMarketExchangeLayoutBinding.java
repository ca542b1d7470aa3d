/*
 * Binds the views of the market exchange screen layout to typed fields, so callers reach them
 * without their own lookups. Both inflate overloads end in bind. bind looks up twenty-two child
 * views by id under the root, and only when all are found does it build an instance through the
 * private constructor. The root itself is cast to ConstraintLayout, kept private and returned by
 * getRoot. Each public field is final and assigned once, so an instance stays tied to the one view
 * tree it was bound to, and a new tree needs a new inflate or bind.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.commonmodule.widget.BottomShadowDivView;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.widget.LearnMoreTextView;
import com.talvidor.marketmodule.widget.MarketOptionPermissionLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 市场-交易所 binding
 */
public final class FragmentMarketExchangeLayoutBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot; it is the same view object passed to bind,
   * not a child found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field below is non-null in any instance, because bind reaches the constructor
   * only after each of its lookups has found a view.
   */
  @NonNull
  public final View actionBarBg;

  @NonNull
  public final IconFontTextView backButtonIcon;

  @NonNull
  public final IconFontTextView collectionButtonIv;

  @NonNull
  public final MagicIndicator exchangeIndicator;

  @NonNull
  public final WbSwipeRefreshLayout exchangeRefreshLayout;

  @NonNull
  public final GradientLinearLayout gradientDes;

  @NonNull
  public final RoundedImageView icExchange;

  @NonNull
  public final AppCompatImageView imgMarketExchangeBg;

  @NonNull
  public final AppCompatImageView imgMarketExchangeShape;

  @NonNull
  public final LinearLayout llMarketExchangeIndicator;

  @NonNull
  public final ConstraintLayout marketExchangeHead;

  @NonNull
  public final MarketOptionPermissionLayout marketOptionSubLayout;

  @NonNull
  public final ScrollableLayout scrollableLayout;

  @NonNull
  public final BottomShadowDivView shadowView;

  @NonNull
  public final IconFontTextView shareButtonIv;

  @NonNull
  public final View statusBarBg;

  @NonNull
  public final TalvidorTextView tvExchangeCopyRight;

  @NonNull
  public final TalvidorTextView tvExchangeDes;

  @NonNull
  public final LearnMoreTextView tvExchangeDesDetail;

  @NonNull
  public final TalvidorTextView tvExchangeName;

  @NonNull
  public final TalvidorTextView tvExchangeTitle;

  @NonNull
  public final ViewPager2 vpMarketExchange;

  /**
   * Private, so instances come only from bind. Arguments are stored as given with no checks, so
   * their order must match the call in bind: runs of same-typed parameters, such as the four
   * TalvidorTextView views or the two AppCompatImageView views, would still compile if swapped.
   */
  private FragmentMarketExchangeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View actionBarBg, @NonNull IconFontTextView backButtonIcon,
      @NonNull IconFontTextView collectionButtonIv, @NonNull MagicIndicator exchangeIndicator,
      @NonNull WbSwipeRefreshLayout exchangeRefreshLayout,
      @NonNull GradientLinearLayout gradientDes, @NonNull RoundedImageView icExchange,
      @NonNull AppCompatImageView imgMarketExchangeBg,
      @NonNull AppCompatImageView imgMarketExchangeShape,
      @NonNull LinearLayout llMarketExchangeIndicator,
      @NonNull ConstraintLayout marketExchangeHead,
      @NonNull MarketOptionPermissionLayout marketOptionSubLayout,
      @NonNull ScrollableLayout scrollableLayout, @NonNull BottomShadowDivView shadowView,
      @NonNull IconFontTextView shareButtonIv, @NonNull View statusBarBg,
      @NonNull TalvidorTextView tvExchangeCopyRight, @NonNull TalvidorTextView tvExchangeDes,
      @NonNull LearnMoreTextView tvExchangeDesDetail, @NonNull TalvidorTextView tvExchangeName,
      @NonNull TalvidorTextView tvExchangeTitle, @NonNull ViewPager2 vpMarketExchange) {
    this.rootView = rootView;
    this.actionBarBg = actionBarBg;
    this.backButtonIcon = backButtonIcon;
    this.collectionButtonIv = collectionButtonIv;
    this.exchangeIndicator = exchangeIndicator;
    this.exchangeRefreshLayout = exchangeRefreshLayout;
    this.gradientDes = gradientDes;
    this.icExchange = icExchange;
    this.imgMarketExchangeBg = imgMarketExchangeBg;
    this.imgMarketExchangeShape = imgMarketExchangeShape;
    this.llMarketExchangeIndicator = llMarketExchangeIndicator;
    this.marketExchangeHead = marketExchangeHead;
    this.marketOptionSubLayout = marketOptionSubLayout;
    this.scrollableLayout = scrollableLayout;
    this.shadowView = shadowView;
    this.shareButtonIv = shareButtonIv;
    this.statusBarBg = statusBarBg;
    this.tvExchangeCopyRight = tvExchangeCopyRight;
    this.tvExchangeDes = tvExchangeDes;
    this.tvExchangeDesDetail = tvExchangeDesDetail;
    this.tvExchangeName = tvExchangeName;
    this.tvExchangeTitle = tvExchangeTitle;
    this.vpMarketExchange = vpMarketExchange;
  }

  /**
   * Satisfies ViewBinding by returning the stored root, typed as ConstraintLayout so callers need
   * no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater gets no parent to build LayoutParams from the root's layout_*
   * attributes, and the returned root is unattached for the caller to place.
   */
  @NonNull
  public static FragmentMarketExchangeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build LayoutParams for the root from it, while attachToRoot
   * false keeps inflate returning the layout's own root rather than parent, which is what bind
   * needs.
   */
  @NonNull
  public static FragmentMarketExchangeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_market_exchange_layout, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it; with
    // false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws even though the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Works on any already inflated tree, but the root must be a ConstraintLayout, or the cast at
   * the end throws ClassCastException after every lookup has passed.
   */
  @NonNull
  public static FragmentMarketExchangeLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the view that was
    // not found.
    int id;
    // Each break leaves this labelled block, skips the return and falls through to the throw.
    // Lookups run in field order, so only the first missing view is reported. If tv_exchange_des
    // and tv_exchange_name are both absent, the seventeen lookups before tv_exchange_des pass and
    // id is set to tv_exchange_des. That lookup returns null, and the break leaves
    // tv_exchange_name unchecked.
    missingId: {
      id = R.id.action_bar_bg;
      // findViewById searches rootView itself and all its descendants, so each required view may
      // sit at any depth in the layout.
      View actionBarBg = rootView.findViewById(id);
      if (actionBarBg == null) {
        break missingId;
      }

      id = R.id.backButtonIcon;
      // findViewById is generic, so its result is cast to the declared type; a view of another
      // class under this id throws ClassCastException here rather than breaking out.
      IconFontTextView backButtonIcon = rootView.findViewById(id);
      if (backButtonIcon == null) {
        break missingId;
      }

      id = R.id.collectionButtonIv;
      IconFontTextView collectionButtonIv = rootView.findViewById(id);
      if (collectionButtonIv == null) {
        break missingId;
      }

      id = R.id.exchange_indicator;
      MagicIndicator exchangeIndicator = rootView.findViewById(id);
      if (exchangeIndicator == null) {
        break missingId;
      }

      id = R.id.exchange_refresh_layout;
      WbSwipeRefreshLayout exchangeRefreshLayout = rootView.findViewById(id);
      if (exchangeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.gradient_des;
      GradientLinearLayout gradientDes = rootView.findViewById(id);
      if (gradientDes == null) {
        break missingId;
      }

      id = R.id.ic_exchange;
      RoundedImageView icExchange = rootView.findViewById(id);
      if (icExchange == null) {
        break missingId;
      }

      id = R.id.img_market_exchange_bg;
      AppCompatImageView imgMarketExchangeBg = rootView.findViewById(id);
      if (imgMarketExchangeBg == null) {
        break missingId;
      }

      id = R.id.img_market_exchange_shape;
      AppCompatImageView imgMarketExchangeShape = rootView.findViewById(id);
      if (imgMarketExchangeShape == null) {
        break missingId;
      }

      id = R.id.ll_market_exchange_indicator;
      LinearLayout llMarketExchangeIndicator = rootView.findViewById(id);
      if (llMarketExchangeIndicator == null) {
        break missingId;
      }

      id = R.id.market_exchange_head;
      ConstraintLayout marketExchangeHead = rootView.findViewById(id);
      if (marketExchangeHead == null) {
        break missingId;
      }

      id = R.id.marketOptionSubLayout;
      MarketOptionPermissionLayout marketOptionSubLayout = rootView.findViewById(id);
      if (marketOptionSubLayout == null) {
        break missingId;
      }

      id = R.id.scrollableLayout;
      ScrollableLayout scrollableLayout = rootView.findViewById(id);
      if (scrollableLayout == null) {
        break missingId;
      }

      id = R.id.shadowView;
      BottomShadowDivView shadowView = rootView.findViewById(id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.shareButtonIv;
      IconFontTextView shareButtonIv = rootView.findViewById(id);
      if (shareButtonIv == null) {
        break missingId;
      }

      id = R.id.status_bar_bg;
      View statusBarBg = rootView.findViewById(id);
      if (statusBarBg == null) {
        break missingId;
      }

      id = R.id.tv_exchange_copy_right;
      TalvidorTextView tvExchangeCopyRight = rootView.findViewById(id);
      if (tvExchangeCopyRight == null) {
        break missingId;
      }

      id = R.id.tv_exchange_des;
      TalvidorTextView tvExchangeDes = rootView.findViewById(id);
      if (tvExchangeDes == null) {
        break missingId;
      }

      id = R.id.tvExchangeDesDetail;
      LearnMoreTextView tvExchangeDesDetail = rootView.findViewById(id);
      if (tvExchangeDesDetail == null) {
        break missingId;
      }

      id = R.id.tv_exchange_name;
      TalvidorTextView tvExchangeName = rootView.findViewById(id);
      if (tvExchangeName == null) {
        break missingId;
      }

      id = R.id.tvExchangeTitle;
      TalvidorTextView tvExchangeTitle = rootView.findViewById(id);
      if (tvExchangeTitle == null) {
        break missingId;
      }

      id = R.id.vp_market_exchange;
      ViewPager2 vpMarketExchange = rootView.findViewById(id);
      if (vpMarketExchange == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups found a view; the cast of rootView is the one
      // step that is not checked first.
      return new FragmentMarketExchangeLayoutBinding((ConstraintLayout) rootView, actionBarBg,
          backButtonIcon, collectionButtonIv, exchangeIndicator, exchangeRefreshLayout,
          gradientDes, icExchange, imgMarketExchangeBg, imgMarketExchangeShape,
          llMarketExchangeIndicator, marketExchangeHead, marketOptionSubLayout, scrollableLayout,
          shadowView, shareButtonIv, statusBarBg, tvExchangeCopyRight, tvExchangeDes,
          tvExchangeDesDetail, tvExchangeName, tvExchangeTitle, vpMarketExchange);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message, and
    // itself throws Resources.NotFoundException if the id is not in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name rather than the raw int, so the failure points at the
    // layout element to add back.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
