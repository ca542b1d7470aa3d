/*
 * Gives typed, non-null access to the nineteen views of a community header layout. inflate places
 * the layout's views directly into the caller's parent and binds against that parent, so getRoot
 * returns the parent rather than a freshly created view. bind walks the ids in one fixed order and
 * keeps each found view in a local. It builds the holder only once every lookup has succeeded; any
 * miss ends the walk and turns the current id into a readable error.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.views.enterprise.TickerEnterpriseLayout;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;
import com.talvidor.core.framework.baseui.views.indicator.TriangleIndicatorView;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.dynamicmodule.R;

import java.util.Objects;

public final class ViewTickerCommunityHeaderLayoutBinding implements ViewBinding {
  /**
   * Root of the binding; after inflate this is the parent passed in, not a view created by the
   * inflater, so it may hold children other than this layout's.
   */
  @NonNull
  private final View rootView;

  /**
   * Holds whatever findViewById returned at bind time; a ViewStub removes itself from the
   * hierarchy when inflated, so after that this field no longer refers to a view on screen.
   */
  @NonNull
  public final ViewStub bullishBearishLayout2;

  /**
   * Typed only as View, so any view class is accepted for this id without a narrowing cast; the
   * same holds for tabDivider.
   */
  @NonNull
  public final View cardDivider;

  @NonNull
  public final RecyclerView cardRecycler;

  @NonNull
  public final StateIconFontTextView closeFuncTips;

  @NonNull
  public final ConstraintLayout eventCardsLayout;

  @NonNull
  public final LinearLayout feedFilterView;

  @NonNull
  public final FrameLayout funcTipsContainer;

  @NonNull
  public final TriangleIndicatorView indicatorView;

  @NonNull
  public final AppCompatImageView rankImgBg;

  @NonNull
  public final GradientConstraintLayout rankLayout;

  @NonNull
  public final TalvidorAutoResizeTextView rankTitleTv;

  @NonNull
  public final IconFontTextView rightArror;

  @NonNull
  public final View tabDivider;

  @NonNull
  public final StateTextView tabGroupsView;

  @NonNull
  public final StateTextView tabLastView;

  @NonNull
  public final StateTextView tabPopularView;

  @NonNull
  public final ConstraintLayout tabTitleLayout;

  @NonNull
  public final TickerEnterpriseLayout tickerEnterpriseLayout;

  @NonNull
  public final LinearLayout topLayout1;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so no field is
   * ever null.
   */
  private ViewTickerCommunityHeaderLayoutBinding(@NonNull View rootView,
      @NonNull ViewStub bullishBearishLayout2, @NonNull View cardDivider,
      @NonNull RecyclerView cardRecycler, @NonNull StateIconFontTextView closeFuncTips,
      @NonNull ConstraintLayout eventCardsLayout, @NonNull LinearLayout feedFilterView,
      @NonNull FrameLayout funcTipsContainer, @NonNull TriangleIndicatorView indicatorView,
      @NonNull AppCompatImageView rankImgBg, @NonNull GradientConstraintLayout rankLayout,
      @NonNull TalvidorAutoResizeTextView rankTitleTv, @NonNull IconFontTextView rightArror,
      @NonNull View tabDivider, @NonNull StateTextView tabGroupsView,
      @NonNull StateTextView tabLastView, @NonNull StateTextView tabPopularView,
      @NonNull ConstraintLayout tabTitleLayout,
      @NonNull TickerEnterpriseLayout tickerEnterpriseLayout, @NonNull LinearLayout topLayout1) {
    this.rootView = rootView;
    this.bullishBearishLayout2 = bullishBearishLayout2;
    this.cardDivider = cardDivider;
    this.cardRecycler = cardRecycler;
    this.closeFuncTips = closeFuncTips;
    this.eventCardsLayout = eventCardsLayout;
    this.feedFilterView = feedFilterView;
    this.funcTipsContainer = funcTipsContainer;
    this.indicatorView = indicatorView;
    this.rankImgBg = rankImgBg;
    this.rankLayout = rankLayout;
    this.rankTitleTv = rankTitleTv;
    this.rightArror = rightArror;
    this.tabDivider = tabDivider;
    this.tabGroupsView = tabGroupsView;
    this.tabLastView = tabLastView;
    this.tabPopularView = tabPopularView;
    this.tabTitleLayout = tabTitleLayout;
    this.tickerEnterpriseLayout = tickerEnterpriseLayout;
    this.topLayout1 = topLayout1;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with parent as the attach target, which adds the layout's views to parent; bind then
   * searches everything under parent, not just the newly added views.
   */
  @NonNull
  public static ViewTickerCommunityHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_ticker_community_header_layout, parent);
    return bind(parent);
  }

  /**
   * Throws NullPointerException naming the resource of the first missing id; a view found under
   * the right id but of another class instead fails its cast with ClassCastException.
   */
  @NonNull
  public static ViewTickerCommunityHeaderLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // id is assigned before each lookup so that, on a break, it still holds the id that failed,
    // and the order below fixes which name is reported. Example: if cardDivider and tabDivider are
    // both absent, the walk stops at cardDivider, the second lookup, and tabDivider is never
    // checked.
    missingId: {
      id = R.id.bullishBearishLayout2;
      // This lookup succeeds only while the stub is still in the hierarchy, since ViewStub removes
      // itself once inflated.
      ViewStub bullishBearishLayout2 = (ViewStub) rootView.findViewById(id);
      if (bullishBearishLayout2 == null) {
        break missingId;
      }

      id = R.id.cardDivider;
      View cardDivider = rootView.findViewById(id);
      if (cardDivider == null) {
        break missingId;
      }

      id = R.id.cardRecycler;
      RecyclerView cardRecycler = (RecyclerView) rootView.findViewById(id);
      if (cardRecycler == null) {
        break missingId;
      }

      id = R.id.closeFuncTips;
      StateIconFontTextView closeFuncTips = (StateIconFontTextView) rootView.findViewById(id);
      if (closeFuncTips == null) {
        break missingId;
      }

      id = R.id.eventCardsLayout;
      ConstraintLayout eventCardsLayout = (ConstraintLayout) rootView.findViewById(id);
      if (eventCardsLayout == null) {
        break missingId;
      }

      id = R.id.feedFilterView;
      LinearLayout feedFilterView = (LinearLayout) rootView.findViewById(id);
      if (feedFilterView == null) {
        break missingId;
      }

      id = R.id.funcTipsContainer;
      FrameLayout funcTipsContainer = (FrameLayout) rootView.findViewById(id);
      if (funcTipsContainer == null) {
        break missingId;
      }

      id = R.id.indicatorView;
      TriangleIndicatorView indicatorView = (TriangleIndicatorView) rootView.findViewById(id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.rankImgBg;
      AppCompatImageView rankImgBg = (AppCompatImageView) rootView.findViewById(id);
      if (rankImgBg == null) {
        break missingId;
      }

      id = R.id.rankLayout;
      GradientConstraintLayout rankLayout = (GradientConstraintLayout) rootView.findViewById(id);
      if (rankLayout == null) {
        break missingId;
      }

      id = R.id.rankTitleTv;
      TalvidorAutoResizeTextView rankTitleTv = (TalvidorAutoResizeTextView) rootView.findViewById(id);
      if (rankTitleTv == null) {
        break missingId;
      }

      id = R.id.rightArror;
      IconFontTextView rightArror = (IconFontTextView) rootView.findViewById(id);
      if (rightArror == null) {
        break missingId;
      }

      id = R.id.tabDivider;
      View tabDivider = rootView.findViewById(id);
      if (tabDivider == null) {
        break missingId;
      }

      id = R.id.tabGroupsView;
      StateTextView tabGroupsView = (StateTextView) rootView.findViewById(id);
      if (tabGroupsView == null) {
        break missingId;
      }

      id = R.id.tabLastView;
      StateTextView tabLastView = (StateTextView) rootView.findViewById(id);
      if (tabLastView == null) {
        break missingId;
      }

      id = R.id.tabPopularView;
      StateTextView tabPopularView = (StateTextView) rootView.findViewById(id);
      if (tabPopularView == null) {
        break missingId;
      }

      id = R.id.tabTitleLayout;
      ConstraintLayout tabTitleLayout = (ConstraintLayout) rootView.findViewById(id);
      if (tabTitleLayout == null) {
        break missingId;
      }

      id = R.id.tickerEnterpriseLayout;
      TickerEnterpriseLayout tickerEnterpriseLayout = (TickerEnterpriseLayout) rootView.findViewById(id);
      if (tickerEnterpriseLayout == null) {
        break missingId;
      }

      id = R.id.topLayout1;
      LinearLayout topLayout1 = (LinearLayout) rootView.findViewById(id);
      if (topLayout1 == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups found a view; the arguments follow the
      // constructor's parameter order, which is alphabetical by field name, so a new view has to
      // be placed consistently in both.
      return new ViewTickerCommunityHeaderLayoutBinding((View) rootView, bullishBearishLayout2,
          cardDivider, cardRecycler, closeFuncTips, eventCardsLayout, feedFilterView,
          funcTipsContainer, indicatorView, rankImgBg, rankLayout, rankTitleTv, rightArror,
          tabDivider, tabGroupsView, tabLastView, tabPopularView, tabTitleLayout,
          tickerEnterpriseLayout, topLayout1);
    }
    // getResourceName turns the int id into its full "package:type/entry" name for the message; it
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
