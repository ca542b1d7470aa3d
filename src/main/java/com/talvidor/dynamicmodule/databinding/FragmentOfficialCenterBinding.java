/*
 * Binds R.layout.fragment_official_center, whose ConstraintLayout root holds image, text and icon
 * views, a tab indicator, a ViewPager2, refresh and scroll containers, and one view handed to a
 * nested binding. Both inflate overloads produce the root and pass it to bind. bind resolves 28
 * children by id in a fixed order, wraps the enterpriseDataLayout view in
 * LayoutEnterpriseDataCountLayoutBinding, and only then calls the private constructor. Any absent
 * child ends the lookups with a NullPointerException naming its id, so a returned instance always
 * has every field set. The object keeps no state beyond these final references.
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
import com.talvidor.commonmodule.widget.BottomShadowDivView;
import com.talvidor.commonmodule.widget.shadow.SubmitButton;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.CircleImageView;
import com.talvidor.core.framework.baseui.views.ExpandableTextView;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.enterprise.views.TickersLayouts;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentOfficialCenterBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills it by casting the view it was given, not by an id lookup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconFontTextView backButtonIcon;

  @NonNull
  public final SubmitButton btAskQuestion;

  @NonNull
  public final LinearLayout btAskQuestionLayout;

  @NonNull
  public final BottomShadowDivView dividerBottomView;

  /**
   * Holds the nested binding that bind builds from the view with id enterpriseDataLayout, not that
   * view itself.
   */
  @NonNull
  public final LayoutEnterpriseDataCountLayoutBinding enterpriseDataLayout;

  @NonNull
  public final MagicIndicator enterpriseDetailTabExplore;

  /**
   * Typed as plain View, so any widget under this id is accepted and no cast can fail for it; the
   * same holds for headerGuideLine.
   */
  @NonNull
  public final View enterpriseHeadBgView;

  @NonNull
  public final CircleImageView enterpriseHeadContainIcon;

  @NonNull
  public final GradientConstraintLayout enterpriseHeadsLayout;

  @NonNull
  public final CircleImageView enterpriseIcon;

  @NonNull
  public final LinearLayoutCompat enterpriseInfoContainer;

  @NonNull
  public final TalvidorTextView enterpriseNameHeadTv;

  @NonNull
  public final TickersLayouts enterpriseTickerLayout;

  @NonNull
  public final View headerGuideLine;

  @NonNull
  public final IconFontTextView ivHeaderEdit;

  @NonNull
  public final IconFontTextView ivHeaderSettings;

  @NonNull
  public final AppCompatImageView ivOfficialIcon;

  @NonNull
  public final LinearLayoutCompat llOfficialLayout;

  @NonNull
  public final IconFontTextView menuIcon;

  @NonNull
  public final AppCompatImageView officialCenterBgIv;

  @NonNull
  public final WbSwipeRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayoutCompat rigthBarlayout;

  @NonNull
  public final ScrollableLayout scrollableLayout;

  @NonNull
  public final StateTextView tvFollowStateView;

  @NonNull
  public final ExpandableTextView tvOfficialDesc;

  @NonNull
  public final TalvidorTextView tvOfficialInfo;

  @NonNull
  public final TalvidorTextView tvSymbolName;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * Private and called only from bind after every lookup has succeeded, which is what keeps the
   * non-null annotations true for each field.
   */
  private FragmentOfficialCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconFontTextView backButtonIcon, @NonNull SubmitButton btAskQuestion,
      @NonNull LinearLayout btAskQuestionLayout,
      @NonNull BottomShadowDivView dividerBottomView,
      @NonNull LayoutEnterpriseDataCountLayoutBinding enterpriseDataLayout,
      @NonNull MagicIndicator enterpriseDetailTabExplore, @NonNull View enterpriseHeadBgView,
      @NonNull CircleImageView enterpriseHeadContainIcon,
      @NonNull GradientConstraintLayout enterpriseHeadsLayout,
      @NonNull CircleImageView enterpriseIcon,
      @NonNull LinearLayoutCompat enterpriseInfoContainer,
      @NonNull TalvidorTextView enterpriseNameHeadTv,
      @NonNull TickersLayouts enterpriseTickerLayout, @NonNull View headerGuideLine,
      @NonNull IconFontTextView ivHeaderEdit, @NonNull IconFontTextView ivHeaderSettings,
      @NonNull AppCompatImageView ivOfficialIcon,
      @NonNull LinearLayoutCompat llOfficialLayout, @NonNull IconFontTextView menuIcon,
      @NonNull AppCompatImageView officialCenterBgIv,
      @NonNull WbSwipeRefreshLayout refreshLayout,
      @NonNull LinearLayoutCompat rigthBarlayout, @NonNull ScrollableLayout scrollableLayout,
      @NonNull StateTextView tvFollowStateView, @NonNull ExpandableTextView tvOfficialDesc,
      @NonNull TalvidorTextView tvOfficialInfo, @NonNull TalvidorTextView tvSymbolName,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.backButtonIcon = backButtonIcon;
    this.btAskQuestion = btAskQuestion;
    this.btAskQuestionLayout = btAskQuestionLayout;
    this.dividerBottomView = dividerBottomView;
    this.enterpriseDataLayout = enterpriseDataLayout;
    this.enterpriseDetailTabExplore = enterpriseDetailTabExplore;
    this.enterpriseHeadBgView = enterpriseHeadBgView;
    this.enterpriseHeadContainIcon = enterpriseHeadContainIcon;
    this.enterpriseHeadsLayout = enterpriseHeadsLayout;
    this.enterpriseIcon = enterpriseIcon;
    this.enterpriseInfoContainer = enterpriseInfoContainer;
    this.enterpriseNameHeadTv = enterpriseNameHeadTv;
    this.enterpriseTickerLayout = enterpriseTickerLayout;
    this.headerGuideLine = headerGuideLine;
    this.ivHeaderEdit = ivHeaderEdit;
    this.ivHeaderSettings = ivHeaderSettings;
    this.ivOfficialIcon = ivOfficialIcon;
    this.llOfficialLayout = llOfficialLayout;
    this.menuIcon = menuIcon;
    this.officialCenterBgIv = officialCenterBgIv;
    this.refreshLayout = refreshLayout;
    this.rigthBarlayout = rigthBarlayout;
    this.scrollableLayout = scrollableLayout;
    this.tvFollowStateView = tvFollowStateView;
    this.tvOfficialDesc = tvOfficialDesc;
    this.tvOfficialInfo = tvOfficialInfo;
    this.tvSymbolName = tvSymbolName;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOfficialCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root with no parent and no layout params from a container; the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOfficialCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attach stays false so the returned view is the
    // layout root that bind casts, not the parent.
    View root = inflater.inflate(R.layout.fragment_official_center, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent would reach addView on null, so callers that attach
      // must pass the container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOfficialCenterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      // Checks run in declaration order. If backButtonIcon and viewpager were both absent, only
      // backButtonIcon would be named.
      id = R.id.backButtonIcon;
      // findViewById searches rootView and its subtree. A view with this id but a different type
      // throws ClassCastException here rather than the missing-view exception.
      IconFontTextView backButtonIcon = rootView.findViewById(id);
      if (backButtonIcon == null) {
        break missingId;
      }

      id = R.id.btAskQuestion;
      SubmitButton btAskQuestion = rootView.findViewById(id);
      if (btAskQuestion == null) {
        break missingId;
      }

      id = R.id.btAskQuestionLayout;
      LinearLayout btAskQuestionLayout = rootView.findViewById(id);
      if (btAskQuestionLayout == null) {
        break missingId;
      }

      id = R.id.dividerBottomView;
      BottomShadowDivView dividerBottomView = rootView.findViewById(id);
      if (dividerBottomView == null) {
        break missingId;
      }

      id = R.id.enterpriseDataLayout;
      // Found as a plain View and then passed to LayoutEnterpriseDataCountLayoutBinding.bind. This
      // null check comes first, so an absent view is reported under this id.
      View enterpriseDataLayout = rootView.findViewById(id);
      if (enterpriseDataLayout == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything this nested bind throws leaves the method
      // before enterpriseDetailTabExplore and the later ids are checked.
      LayoutEnterpriseDataCountLayoutBinding binding_enterpriseDataLayout = LayoutEnterpriseDataCountLayoutBinding.bind(enterpriseDataLayout);

      id = R.id.enterpriseDetailTabExplore;
      MagicIndicator enterpriseDetailTabExplore = rootView.findViewById(id);
      if (enterpriseDetailTabExplore == null) {
        break missingId;
      }

      id = R.id.enterpriseHeadBgView;
      View enterpriseHeadBgView = rootView.findViewById(id);
      if (enterpriseHeadBgView == null) {
        break missingId;
      }

      id = R.id.enterpriseHeadContainIcon;
      CircleImageView enterpriseHeadContainIcon = rootView.findViewById(id);
      if (enterpriseHeadContainIcon == null) {
        break missingId;
      }

      id = R.id.enterpriseHeadsLayout;
      GradientConstraintLayout enterpriseHeadsLayout = rootView.findViewById(id);
      if (enterpriseHeadsLayout == null) {
        break missingId;
      }

      id = R.id.enterpriseIcon;
      CircleImageView enterpriseIcon = rootView.findViewById(id);
      if (enterpriseIcon == null) {
        break missingId;
      }

      id = R.id.enterpriseInfoContainer;
      LinearLayoutCompat enterpriseInfoContainer = rootView.findViewById(id);
      if (enterpriseInfoContainer == null) {
        break missingId;
      }

      id = R.id.enterpriseNameHeadTv;
      TalvidorTextView enterpriseNameHeadTv = rootView.findViewById(id);
      if (enterpriseNameHeadTv == null) {
        break missingId;
      }

      id = R.id.enterpriseTickerLayout;
      TickersLayouts enterpriseTickerLayout = rootView.findViewById(id);
      if (enterpriseTickerLayout == null) {
        break missingId;
      }

      id = R.id.headerGuideLine;
      View headerGuideLine = rootView.findViewById(id);
      if (headerGuideLine == null) {
        break missingId;
      }

      id = R.id.ivHeaderEdit;
      IconFontTextView ivHeaderEdit = rootView.findViewById(id);
      if (ivHeaderEdit == null) {
        break missingId;
      }

      id = R.id.ivHeaderSettings;
      IconFontTextView ivHeaderSettings = rootView.findViewById(id);
      if (ivHeaderSettings == null) {
        break missingId;
      }

      id = R.id.ivOfficialIcon;
      AppCompatImageView ivOfficialIcon = rootView.findViewById(id);
      if (ivOfficialIcon == null) {
        break missingId;
      }

      id = R.id.llOfficialLayout;
      LinearLayoutCompat llOfficialLayout = rootView.findViewById(id);
      if (llOfficialLayout == null) {
        break missingId;
      }

      id = R.id.menuIcon;
      IconFontTextView menuIcon = rootView.findViewById(id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.officialCenterBgIv;
      AppCompatImageView officialCenterBgIv = rootView.findViewById(id);
      if (officialCenterBgIv == null) {
        break missingId;
      }

      // refreshLayout and scrollableLayout are both only looked up under this root; bind does not
      // check how they nest relative to each other.
      id = R.id.refreshLayout;
      WbSwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The lookup uses R.id.rigthBarlayout exactly as spelled, so renaming that id in the layout
      // requires changing this line too.
      id = R.id.rigthBarlayout;
      LinearLayoutCompat rigthBarlayout = rootView.findViewById(id);
      if (rigthBarlayout == null) {
        break missingId;
      }

      id = R.id.scrollableLayout;
      ScrollableLayout scrollableLayout = rootView.findViewById(id);
      if (scrollableLayout == null) {
        break missingId;
      }

      id = R.id.tvFollowStateView;
      StateTextView tvFollowStateView = rootView.findViewById(id);
      if (tvFollowStateView == null) {
        break missingId;
      }

      id = R.id.tvOfficialDesc;
      ExpandableTextView tvOfficialDesc = rootView.findViewById(id);
      if (tvOfficialDesc == null) {
        break missingId;
      }

      id = R.id.tvOfficialInfo;
      TalvidorTextView tvOfficialInfo = rootView.findViewById(id);
      if (tvOfficialInfo == null) {
        break missingId;
      }

      id = R.id.tvSymbolName;
      TalvidorTextView tvSymbolName = rootView.findViewById(id);
      if (tvSymbolName == null) {
        break missingId;
      }

      // Last lookup. Passing it means all earlier checks succeeded and the constructor call below
      // is reached.
      id = R.id.viewpager;
      ViewPager2 viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after all lookups, so a root of the wrong type surfaces
      // only when no child is absent. For enterpriseDataLayout the nested binding is passed, not
      // the raw view.
      return new FragmentOfficialCenterBinding((ConstraintLayout) rootView, backButtonIcon,
          btAskQuestion, btAskQuestionLayout, dividerBottomView, binding_enterpriseDataLayout,
          enterpriseDetailTabExplore, enterpriseHeadBgView, enterpriseHeadContainIcon,
          enterpriseHeadsLayout, enterpriseIcon, enterpriseInfoContainer, enterpriseNameHeadTv,
          enterpriseTickerLayout, headerGuideLine, ivHeaderEdit, ivHeaderSettings, ivOfficialIcon,
          llOfficialLayout, menuIcon, officialCenterBgIv, refreshLayout, rigthBarlayout,
          scrollableLayout, tvFollowStateView, tvOfficialDesc, tvOfficialInfo, tvSymbolName,
          viewpager);
    }
    // id still holds the value set just before the failing check. For example, if tvOfficialDesc
    // is absent, the message ends with id/tvOfficialDesc, and tvOfficialInfo, tvSymbolName and
    // viewpager are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
