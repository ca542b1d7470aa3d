/*
 * Binds the views of the market technical detail layout to typed fields so callers reach them
 * without repeated lookups. inflate builds the view tree from
 * R.layout.fragment_market_technical_detail_layout and hands its root to bind. bind looks up
 * twenty-four child views by id in field order, stops at the first absent id and reports it by
 * resource name in a NullPointerException. Otherwise it passes every view, with the root, to the
 * private constructor, so a returned binding has a non-null reference in every public field and
 * none is ever reassigned.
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

public final class FragmentMarketTechnicalDetailLayoutBinding implements ViewBinding {
  /**
   * The inflated layout root, kept private and exposed through getRoot, whose return type is
   * narrowed to ConstraintLayout so callers need no cast. bind casts the view it receives to this
   * type, so a layout whose root is another class fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names are the ids in camel case: this one is looked up as R.id.action_bar_bg, so a
   * search for the field name will not find the id in the layout. Typed as plain View, so callers
   * get only View methods without a cast.
   */
  @NonNull
  public final View actionBarBg;

  @NonNull
  public final IconFontTextView backButtonIcon;

  @NonNull
  public final LinearLayout bottomTipsLayout;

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

  /**
   * Like actionBarBg, found through a snake_case id, R.id.status_bar_bg, and held as a plain View.
   */
  @NonNull
  public final View statusBarBg;

  @NonNull
  public final TalvidorTextView tvBottomTips;

  @NonNull
  public final TalvidorTextView tvExchangeCopyRight;

  @NonNull
  public final TalvidorTextView tvExchangeDes;

  /**
   * The only field of type LearnMoreTextView; bind assigns the findViewById result straight to
   * this type, so a view with this id but another class throws ClassCastException during bind
   * rather than the missing-view exception.
   */
  @NonNull
  public final LearnMoreTextView tvExchangeDesDetail;

  @NonNull
  public final TalvidorTextView tvExchangeName;

  @NonNull
  public final TalvidorTextView tvExchangeTitle;

  /**
   * Last in field order and so the last view bind checks; a layout without it fails only after all
   * twenty-three earlier lookups succeed.
   */
  @NonNull
  public final ViewPager2 vpMarketExchange;

  /**
   * Private so the checks in bind cannot be skipped. Arguments must follow the field order:
   * several share a type, such as the three IconFontTextView and five TalvidorTextView parameters,
   * so swapping two of them still compiles.
   */
  private FragmentMarketTechnicalDetailLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View actionBarBg, @NonNull IconFontTextView backButtonIcon,
      @NonNull LinearLayout bottomTipsLayout, @NonNull IconFontTextView collectionButtonIv,
      @NonNull MagicIndicator exchangeIndicator,
      @NonNull WbSwipeRefreshLayout exchangeRefreshLayout,
      @NonNull GradientLinearLayout gradientDes, @NonNull RoundedImageView icExchange,
      @NonNull AppCompatImageView imgMarketExchangeBg,
      @NonNull AppCompatImageView imgMarketExchangeShape,
      @NonNull LinearLayout llMarketExchangeIndicator,
      @NonNull ConstraintLayout marketExchangeHead,
      @NonNull MarketOptionPermissionLayout marketOptionSubLayout,
      @NonNull ScrollableLayout scrollableLayout, @NonNull BottomShadowDivView shadowView,
      @NonNull IconFontTextView shareButtonIv, @NonNull View statusBarBg,
      @NonNull TalvidorTextView tvBottomTips, @NonNull TalvidorTextView tvExchangeCopyRight,
      @NonNull TalvidorTextView tvExchangeDes, @NonNull LearnMoreTextView tvExchangeDesDetail,
      @NonNull TalvidorTextView tvExchangeName, @NonNull TalvidorTextView tvExchangeTitle,
      @NonNull ViewPager2 vpMarketExchange) {
    // Plain assignments with no checks; the non-null guarantee comes entirely from bind, the only
    // caller.
    this.rootView = rootView;
    this.actionBarBg = actionBarBg;
    this.backButtonIcon = backButtonIcon;
    this.bottomTipsLayout = bottomTipsLayout;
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
    this.tvBottomTips = tvBottomTips;
    this.tvExchangeCopyRight = tvExchangeCopyRight;
    this.tvExchangeDes = tvExchangeDes;
    this.tvExchangeDesDetail = tvExchangeDesDetail;
    this.tvExchangeName = tvExchangeName;
    this.tvExchangeTitle = tvExchangeTitle;
    this.vpMarketExchange = vpMarketExchange;
  }

  /**
   * Returns the same root instance on every call, the view inflate created or the one passed to
   * bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the layout_* attributes on the root are not
   * applied until the caller adds the root to a container.
   */
  @NonNull
  public static FragmentMarketTechnicalDetailLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarketTechnicalDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachToParent is true: with true,
    // LayoutInflater would return parent instead of the layout root, and bind needs the layout
    // root. Passing parent still lets the root's layout_* attributes become LayoutParams for that
    // parent's type.
    View root = inflater.inflate(R.layout.fragment_market_technical_detail_layout, parent, false);
    // parent is @Nullable but is dereferenced here, so a caller passing true must also pass a
    // non-null parent or get a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after addView, so if a view is absent the root has already been added to parent when
    // bind throws.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a ConstraintLayout holding all twenty-four ids.
   * findViewById checks the root itself and then its descendants; where an id occurs more than
   * once, the first match found is bound.
   */
  @NonNull
  public static FragmentMarketTechnicalDetailLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Each step stores the id before the lookup so that, on break, id still holds the one that
      // failed. Example: if tvExchangeDes is absent, the nineteen lookups before it succeed, id is
      // R.id.tv_exchange_des at the break, and the message names that resource.
      id = R.id.action_bar_bg;
      View actionBarBg = rootView.findViewById(id);
      if (actionBarBg == null) {
        break missingId;
      }

      id = R.id.backButtonIcon;
      IconFontTextView backButtonIcon = rootView.findViewById(id);
      if (backButtonIcon == null) {
        break missingId;
      }

      id = R.id.bottomTipsLayout;
      LinearLayout bottomTipsLayout = rootView.findViewById(id);
      if (bottomTipsLayout == null) {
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

      id = R.id.tvBottomTips;
      TalvidorTextView tvBottomTips = rootView.findViewById(id);
      if (tvBottomTips == null) {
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

      // Reached only when all twenty-four lookups found a view. The root cast runs here, after
      // every lookup, so a root of the wrong type is reported only for an otherwise complete
      // layout.
      return new FragmentMarketTechnicalDetailLayoutBinding((ConstraintLayout) rootView,
          actionBarBg, backButtonIcon, bottomTipsLayout, collectionButtonIv, exchangeIndicator,
          exchangeRefreshLayout, gradientDes, icExchange, imgMarketExchangeBg,
          imgMarketExchangeShape, llMarketExchangeIndicator, marketExchangeHead,
          marketOptionSubLayout, scrollableLayout, shadowView, shareButtonIv, statusBarBg,
          tvBottomTips, tvExchangeCopyRight, tvExchangeDes, tvExchangeDesDetail, tvExchangeName,
          tvExchangeTitle, vpMarketExchange);
    }
    // getResourceName turns the integer id into its full package:type/entry name for the message;
    // it throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, which keeps the @NonNull return contract; no binding is
    // created, so no object with a partial set of fields can be observed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
