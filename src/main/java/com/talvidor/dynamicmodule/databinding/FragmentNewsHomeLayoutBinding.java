/*
 * Holds typed references to the 27 child views of the news home layout under a ConstraintLayout
 * root. Both inflate methods create the tree without attaching it, attach it themselves when
 * asked, and pass it to bind. bind looks up every child by id in field order and stops at the
 * first id that finds nothing, throwing a NullPointerException with that id's resource name.
 * Otherwise it hands all 27 references and the cast root to the private constructor. The refresh
 * layout here is a looked-up child, not the root.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.CircleImageView;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.newsV2Home.views.CommonFollowView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentNewsHomeLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView backButtonIcon;

  @NonNull
  public final IconFontTextView help;

  @NonNull
  public final AppCompatImageView ivNewsVIcon;

  @NonNull
  public final LinearLayoutCompat llNewsInfoLayout;

  @NonNull
  public final LinearLayout newDataLayout;

  @NonNull
  public final CircleImageView newsHeadContainIcon;

  /**
   * Typed as plain View, like newsHomeHeadBgView. Callers get only View methods unless they cast.
   */
  @NonNull
  public final View newsHeaderGuideLine;

  @NonNull
  public final GradientConstraintLayout newsHeadersLayout;

  @NonNull
  public final AppCompatImageView newsHomeBgIv;

  @NonNull
  public final View newsHomeHeadBgView;

  @NonNull
  public final CircleImageView newsIcon;

  /**
   * The same class as the root but a separate view found by its own id. getRoot never returns it.
   */
  @NonNull
  public final ConstraintLayout newsInfoContainer;

  @NonNull
  public final TalvidorTextView newsNameHeadTv;

  @NonNull
  public final TalvidorTextView newsViewsValue;

  @NonNull
  public final MagicIndicator newsetailTabExplore;

  /**
   * A descendant of the root, not the root itself, so getRoot returns the ConstraintLayout and not
   * this refresh layout.
   */
  @NonNull
  public final WbSwipeRefreshLayout refreshLayout;

  @NonNull
  public final ScrollableLayout scrollableLayout;

  @NonNull
  public final CommonFollowView tvFollowStateView;

  @NonNull
  public final CommonFollowView tvHeaderFollowStateView;

  @NonNull
  public final StateIconFontTextView tvHeaderSubscritionStateView;

  @NonNull
  public final TalvidorTextView tvNewsDesc;

  @NonNull
  public final TalvidorTextView tvNewsFollowsValueView;

  @NonNull
  public final TalvidorTextView tvNewsInfo;

  @NonNull
  public final TalvidorTextView tvNewsLinkDesc;

  @NonNull
  public final StateIconFontTextView tvSubscritionStateView;

  @NonNull
  public final TalvidorTextView tvSymbolName;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Several parameters share a type, such as the seven TalvidorTextView ones. The order here and in
   * the call in bind must match by name, because a swap compiles and silently binds the wrong
   * view.
   */
  private FragmentNewsHomeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView backButtonIcon, @NonNull IconFontTextView help,
      @NonNull AppCompatImageView ivNewsVIcon, @NonNull LinearLayoutCompat llNewsInfoLayout,
      @NonNull LinearLayout newDataLayout, @NonNull CircleImageView newsHeadContainIcon,
      @NonNull View newsHeaderGuideLine, @NonNull GradientConstraintLayout newsHeadersLayout,
      @NonNull AppCompatImageView newsHomeBgIv, @NonNull View newsHomeHeadBgView,
      @NonNull CircleImageView newsIcon, @NonNull ConstraintLayout newsInfoContainer,
      @NonNull TalvidorTextView newsNameHeadTv, @NonNull TalvidorTextView newsViewsValue,
      @NonNull MagicIndicator newsetailTabExplore, @NonNull WbSwipeRefreshLayout refreshLayout,
      @NonNull ScrollableLayout scrollableLayout, @NonNull CommonFollowView tvFollowStateView,
      @NonNull CommonFollowView tvHeaderFollowStateView,
      @NonNull StateIconFontTextView tvHeaderSubscritionStateView,
      @NonNull TalvidorTextView tvNewsDesc, @NonNull TalvidorTextView tvNewsFollowsValueView,
      @NonNull TalvidorTextView tvNewsInfo, @NonNull TalvidorTextView tvNewsLinkDesc,
      @NonNull StateIconFontTextView tvSubscritionStateView, @NonNull TalvidorTextView tvSymbolName,
      @NonNull ViewPager2 viewpager) {
    // The constructor only assigns the fields. The @NonNull annotations check nothing at run time,
    // so non-null fields depend on bind having rejected every null lookup first.
    this.rootView = rootView;
    this.backButtonIcon = backButtonIcon;
    this.help = help;
    this.ivNewsVIcon = ivNewsVIcon;
    this.llNewsInfoLayout = llNewsInfoLayout;
    this.newDataLayout = newDataLayout;
    this.newsHeadContainIcon = newsHeadContainIcon;
    this.newsHeaderGuideLine = newsHeaderGuideLine;
    this.newsHeadersLayout = newsHeadersLayout;
    this.newsHomeBgIv = newsHomeBgIv;
    this.newsHomeHeadBgView = newsHomeHeadBgView;
    this.newsIcon = newsIcon;
    this.newsInfoContainer = newsInfoContainer;
    this.newsNameHeadTv = newsNameHeadTv;
    this.newsViewsValue = newsViewsValue;
    this.newsetailTabExplore = newsetailTabExplore;
    this.refreshLayout = refreshLayout;
    this.scrollableLayout = scrollableLayout;
    this.tvFollowStateView = tvFollowStateView;
    this.tvHeaderFollowStateView = tvHeaderFollowStateView;
    this.tvHeaderSubscritionStateView = tvHeaderSubscritionStateView;
    this.tvNewsDesc = tvNewsDesc;
    this.tvNewsFollowsValueView = tvNewsFollowsValueView;
    this.tvNewsInfo = tvNewsInfo;
    this.tvNewsLinkDesc = tvNewsLinkDesc;
    this.tvSubscritionStateView = tvSubscritionStateView;
    this.tvSymbolName = tvSymbolName;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsHomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout root's XML layout attributes are not turned into LayoutParams.
    // A container that later adds the root applies its own default parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_news_home_layout, parent, false);
    // attachToParent true with a null parent calls addView on null and throws a
    // NullPointerException. Callers must pass a parent whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree of this layout, not only one produced by inflate.
   */
  @NonNull
  public static FragmentNewsHomeLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its id below.
    int id;
    missingId: {
      // Each step sets id before searching, and the lookups run in field order. When two children
      // are missing, only the earlier one in that order is reported, for example backButtonIcon
      // rather than viewpager.
      id = R.id.backButtonIcon;
      // findViewById returns a generic type, so the assignment casts implicitly. A view under this
      // id of another class throws a ClassCastException here rather than the missing-view error.
      IconFontTextView backButtonIcon = rootView.findViewById(id);
      if (backButtonIcon == null) {
        break missingId;
      }

      id = R.id.help;
      IconFontTextView help = rootView.findViewById(id);
      if (help == null) {
        break missingId;
      }

      id = R.id.ivNewsVIcon;
      AppCompatImageView ivNewsVIcon = rootView.findViewById(id);
      if (ivNewsVIcon == null) {
        break missingId;
      }

      id = R.id.llNewsInfoLayout;
      LinearLayoutCompat llNewsInfoLayout = rootView.findViewById(id);
      if (llNewsInfoLayout == null) {
        break missingId;
      }

      id = R.id.newDataLayout;
      LinearLayout newDataLayout = rootView.findViewById(id);
      if (newDataLayout == null) {
        break missingId;
      }

      id = R.id.newsHeadContainIcon;
      CircleImageView newsHeadContainIcon = rootView.findViewById(id);
      if (newsHeadContainIcon == null) {
        break missingId;
      }

      id = R.id.newsHeaderGuideLine;
      // Because the target type is View, any view class under this id passes. Only a missing id
      // can fail this step.
      View newsHeaderGuideLine = rootView.findViewById(id);
      if (newsHeaderGuideLine == null) {
        break missingId;
      }

      id = R.id.newsHeadersLayout;
      GradientConstraintLayout newsHeadersLayout = rootView.findViewById(id);
      if (newsHeadersLayout == null) {
        break missingId;
      }

      id = R.id.newsHomeBgIv;
      AppCompatImageView newsHomeBgIv = rootView.findViewById(id);
      if (newsHomeBgIv == null) {
        break missingId;
      }

      id = R.id.newsHomeHeadBgView;
      View newsHomeHeadBgView = rootView.findViewById(id);
      if (newsHomeHeadBgView == null) {
        break missingId;
      }

      id = R.id.newsIcon;
      CircleImageView newsIcon = rootView.findViewById(id);
      if (newsIcon == null) {
        break missingId;
      }

      id = R.id.newsInfoContainer;
      ConstraintLayout newsInfoContainer = rootView.findViewById(id);
      if (newsInfoContainer == null) {
        break missingId;
      }

      id = R.id.newsNameHeadTv;
      TalvidorTextView newsNameHeadTv = rootView.findViewById(id);
      if (newsNameHeadTv == null) {
        break missingId;
      }

      id = R.id.newsViewsValue;
      TalvidorTextView newsViewsValue = rootView.findViewById(id);
      if (newsViewsValue == null) {
        break missingId;
      }

      id = R.id.newsetailTabExplore;
      MagicIndicator newsetailTabExplore = rootView.findViewById(id);
      if (newsetailTabExplore == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      // findViewById searches the whole subtree, so this lookup still succeeds if the refresh
      // layout is nested deeper.
      WbSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.scrollableLayout;
      ScrollableLayout scrollableLayout = rootView.findViewById(id);
      if (scrollableLayout == null) {
        break missingId;
      }

      id = R.id.tvFollowStateView;
      // tvFollowStateView and tvHeaderFollowStateView need distinct ids. If the layout gave both
      // the same id, both lookups would return the first match of the traversal, and both fields
      // would hold one view.
      CommonFollowView tvFollowStateView = rootView.findViewById(id);
      if (tvFollowStateView == null) {
        break missingId;
      }

      id = R.id.tvHeaderFollowStateView;
      CommonFollowView tvHeaderFollowStateView = rootView.findViewById(id);
      if (tvHeaderFollowStateView == null) {
        break missingId;
      }

      id = R.id.tvHeaderSubscritionStateView;
      // The two StateIconFontTextView lookups use different ids, tvHeaderSubscritionStateView here
      // and tvSubscritionStateView further down. Each field therefore gets its own view.
      StateIconFontTextView tvHeaderSubscritionStateView = rootView.findViewById(id);
      if (tvHeaderSubscritionStateView == null) {
        break missingId;
      }

      id = R.id.tvNewsDesc;
      TalvidorTextView tvNewsDesc = rootView.findViewById(id);
      if (tvNewsDesc == null) {
        break missingId;
      }

      id = R.id.tvNewsFollowsValueView;
      TalvidorTextView tvNewsFollowsValueView = rootView.findViewById(id);
      if (tvNewsFollowsValueView == null) {
        break missingId;
      }

      id = R.id.tvNewsInfo;
      TalvidorTextView tvNewsInfo = rootView.findViewById(id);
      if (tvNewsInfo == null) {
        break missingId;
      }

      id = R.id.tvNewsLinkDesc;
      TalvidorTextView tvNewsLinkDesc = rootView.findViewById(id);
      if (tvNewsLinkDesc == null) {
        break missingId;
      }

      id = R.id.tvSubscritionStateView;
      StateIconFontTextView tvSubscritionStateView = rootView.findViewById(id);
      if (tvSubscritionStateView == null) {
        break missingId;
      }

      id = R.id.tvSymbolName;
      TalvidorTextView tvSymbolName = rootView.findViewById(id);
      if (tvSymbolName == null) {
        break missingId;
      }

      id = R.id.viewpager;
      // The last of the 27 checks. Reaching the constructor call below means every lookup returned
      // a view.
      ViewPager2 viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // The root cast runs only after every lookup has passed, so a missing child is reported
      // before a wrong root class. A root that is not a ConstraintLayout fails here with a
      // ClassCastException.
      return new FragmentNewsHomeLayoutBinding((ConstraintLayout) rootView, backButtonIcon, help,
          ivNewsVIcon, llNewsInfoLayout, newDataLayout, newsHeadContainIcon, newsHeaderGuideLine,
          newsHeadersLayout, newsHomeBgIv, newsHomeHeadBgView, newsIcon, newsInfoContainer,
          newsNameHeadTv, newsViewsValue, newsetailTabExplore, refreshLayout, scrollableLayout,
          tvFollowStateView, tvHeaderFollowStateView, tvHeaderSubscritionStateView, tvNewsDesc,
          tvNewsFollowsValueView, tvNewsInfo, tvNewsLinkDesc, tvSubscritionStateView, tvSymbolName,
          viewpager);
    }
    // id holds the value set just before the break. For example, if tvNewsInfo is absent, the
    // first 22 lookups succeed, the 23rd breaks out, and the message ends with the resource name
    // for tvNewsInfo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
