/*
 * Binds the views of the activity_option_main layout to typed final fields, so callers can reach
 * them without their own findViewById calls. A caller either inflates the layout through one of
 * the two inflate overloads, which both end in bind, or passes an already inflated root straight
 * to bind. bind looks up fifty-one child ids in a fixed order and casts each one to its declared
 * type. It calls the private constructor only after every lookup has succeeded, so a built
 * instance never holds a null view. The first id that is not found stops the lookups, and its
 * resource name becomes the message of the thrown exception.
 */
package com.talvidor.marketmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.core.framework.baseui.views.state.StateTextView;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.topoption.TopOptionView;
import com.talvidor.marketmodule.widget.IndicesOptionPermissionLayout;

/**
 * Holds one reference for each of the fifty-one looked-up views, plus the root. All of them are
 * final and set once in the constructor, so the binding keeps the views that were present when
 * bind ran and does not follow later changes to the view tree.
 */
public final class ActivityOptionMainBinding implements ViewBinding {
  /**
   * Top view of the layout. It is private and exposed through getRoot, and it is typed
   * ConstraintLayout because bind casts the root it receives to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The index2* fields that follow map to ids index2Layout and index2_*. bind resolves them before
   * any index* view, so if one of them is absent it is the id reported.
   */
  @NonNull
  public final GradientConstraintLayout index2Layout;

  @NonNull
  public final TalvidorTextView index2Name;

  @NonNull
  public final RelativeLayout index2NameLayout;

  @NonNull
  public final TalvidorTextView index2Oi;

  @NonNull
  public final TalvidorTextView index2OiPrice;

  @NonNull
  public final TalvidorTextView index2Percent;

  @NonNull
  public final TalvidorTextView index2Price;

  @NonNull
  public final TalvidorTextView index2Ratio;

  @NonNull
  public final TalvidorTextView index2RatioPrice;

  @NonNull
  public final TalvidorTextView index2Volume;

  @NonNull
  public final TalvidorTextView index2VolumePrice;

  @NonNull
  public final LinearLayout indexCardLayout;

  @NonNull
  public final GradientConstraintLayout indexLayout;

  @NonNull
  public final TalvidorTextView indexMore;

  /**
   * Typed IconFontTextView, unlike most text fields here, which are TalvidorTextView. The cast in
   * bind must match the class the layout declares for indexMoreIcon.
   */
  @NonNull
  public final IconFontTextView indexMoreIcon;

  @NonNull
  public final TalvidorTextView indexName;

  @NonNull
  public final TalvidorTextView indexOi;

  @NonNull
  public final TalvidorTextView indexOiPrice;

  @NonNull
  public final TalvidorTextView indexPercent;

  @NonNull
  public final TalvidorTextView indexPrice;

  @NonNull
  public final TalvidorTextView indexRatio;

  @NonNull
  public final TalvidorTextView indexRatioPrice;

  @NonNull
  public final TalvidorTextView indexVolume;

  @NonNull
  public final TalvidorTextView indexVolumePrice;

  @NonNull
  public final IconFontTextView itvTips;

  @NonNull
  public final LinearLayout learnLyout;

  @NonNull
  public final LinearLayout learnMoreLayout;

  @NonNull
  public final TalvidorTextView learnOption;

  @NonNull
  public final TalvidorTextView marketIndex;

  /**
   * Typed as this module's own IndicesOptionPermissionLayout, so the view under
   * marketOptionSubLayout must be that class or a subclass for the cast in bind to pass.
   */
  @NonNull
  public final IndicesOptionPermissionLayout marketOptionSubLayout;

  @NonNull
  public final TalvidorTextView marketTime;

  @NonNull
  public final FrameLayout optionBannerLayout;

  @NonNull
  public final AppCompatImageView paperImage;

  @NonNull
  public final TalvidorTextView paperName;

  @NonNull
  public final StateConstraintLayout paperTradeLayout;

  @NonNull
  public final NestedScrollView scrollableLayout;

  @NonNull
  public final AppCompatImageView subscriptionIcon;

  @NonNull
  public final StateTextView toolsContent1;

  @NonNull
  public final StateTextView toolsContent2;

  @NonNull
  public final StateTextView toolsContent3;

  @NonNull
  public final StateTextView toolsContent4;

  @NonNull
  public final StateConstraintLayout toolsContent4Layout;

  @NonNull
  public final TalvidorTextView toolsCount;

  @NonNull
  public final LinearLayout toolsLayout;

  /**
   * Declared as plain View, so bind stores whatever view carries tools_line without a cast, and
   * any widget class in the layout is accepted.
   */
  @NonNull
  public final View toolsLine;

  @NonNull
  public final TalvidorTextView toolsName;

  @NonNull
  public final TalvidorTextView toolsOption;

  @NonNull
  public final StateConstraintLayout toolsOptionLayout;

  /**
   * Plain View like toolsLine, so its lookup can only fail because the id is absent, not because
   * of a type mismatch.
   */
  @NonNull
  public final View topLine;

  @NonNull
  public final TopOptionView topoptionView;

  @NonNull
  public final WbSwipeRefreshLayout wbSwipeRefreshLayout;

  private ActivityOptionMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull GradientConstraintLayout index2Layout, @NonNull TalvidorTextView index2Name,
      @NonNull RelativeLayout index2NameLayout, @NonNull TalvidorTextView index2Oi,
      @NonNull TalvidorTextView index2OiPrice, @NonNull TalvidorTextView index2Percent,
      @NonNull TalvidorTextView index2Price, @NonNull TalvidorTextView index2Ratio,
      @NonNull TalvidorTextView index2RatioPrice, @NonNull TalvidorTextView index2Volume,
      @NonNull TalvidorTextView index2VolumePrice, @NonNull LinearLayout indexCardLayout,
      @NonNull GradientConstraintLayout indexLayout, @NonNull TalvidorTextView indexMore,
      @NonNull IconFontTextView indexMoreIcon, @NonNull TalvidorTextView indexName,
      @NonNull TalvidorTextView indexOi, @NonNull TalvidorTextView indexOiPrice,
      @NonNull TalvidorTextView indexPercent, @NonNull TalvidorTextView indexPrice,
      @NonNull TalvidorTextView indexRatio, @NonNull TalvidorTextView indexRatioPrice,
      @NonNull TalvidorTextView indexVolume, @NonNull TalvidorTextView indexVolumePrice,
      @NonNull IconFontTextView itvTips, @NonNull LinearLayout learnLyout,
      @NonNull LinearLayout learnMoreLayout, @NonNull TalvidorTextView learnOption,
      @NonNull TalvidorTextView marketIndex,
      @NonNull IndicesOptionPermissionLayout marketOptionSubLayout,
      @NonNull TalvidorTextView marketTime, @NonNull FrameLayout optionBannerLayout,
      @NonNull AppCompatImageView paperImage, @NonNull TalvidorTextView paperName,
      @NonNull StateConstraintLayout paperTradeLayout, @NonNull NestedScrollView scrollableLayout,
      @NonNull AppCompatImageView subscriptionIcon, @NonNull StateTextView toolsContent1,
      @NonNull StateTextView toolsContent2, @NonNull StateTextView toolsContent3,
      @NonNull StateTextView toolsContent4,
      @NonNull StateConstraintLayout toolsContent4Layout, @NonNull TalvidorTextView toolsCount,
      @NonNull LinearLayout toolsLayout, @NonNull View toolsLine, @NonNull TalvidorTextView toolsName,
      @NonNull TalvidorTextView toolsOption, @NonNull StateConstraintLayout toolsOptionLayout,
      @NonNull View topLine, @NonNull TopOptionView topoptionView,
      @NonNull WbSwipeRefreshLayout wbSwipeRefreshLayout) {
    this.rootView = rootView;
    this.index2Layout = index2Layout;
    this.index2Name = index2Name;
    this.index2NameLayout = index2NameLayout;
    this.index2Oi = index2Oi;
    this.index2OiPrice = index2OiPrice;
    this.index2Percent = index2Percent;
    this.index2Price = index2Price;
    this.index2Ratio = index2Ratio;
    this.index2RatioPrice = index2RatioPrice;
    this.index2Volume = index2Volume;
    this.index2VolumePrice = index2VolumePrice;
    this.indexCardLayout = indexCardLayout;
    this.indexLayout = indexLayout;
    this.indexMore = indexMore;
    this.indexMoreIcon = indexMoreIcon;
    this.indexName = indexName;
    this.indexOi = indexOi;
    this.indexOiPrice = indexOiPrice;
    this.indexPercent = indexPercent;
    this.indexPrice = indexPrice;
    this.indexRatio = indexRatio;
    this.indexRatioPrice = indexRatioPrice;
    this.indexVolume = indexVolume;
    this.indexVolumePrice = indexVolumePrice;
    this.itvTips = itvTips;
    this.learnLyout = learnLyout;
    this.learnMoreLayout = learnMoreLayout;
    this.learnOption = learnOption;
    this.marketIndex = marketIndex;
    this.marketOptionSubLayout = marketOptionSubLayout;
    this.marketTime = marketTime;
    this.optionBannerLayout = optionBannerLayout;
    this.paperImage = paperImage;
    this.paperName = paperName;
    this.paperTradeLayout = paperTradeLayout;
    this.scrollableLayout = scrollableLayout;
    this.subscriptionIcon = subscriptionIcon;
    this.toolsContent1 = toolsContent1;
    this.toolsContent2 = toolsContent2;
    this.toolsContent3 = toolsContent3;
    this.toolsContent4 = toolsContent4;
    this.toolsContent4Layout = toolsContent4Layout;
    this.toolsCount = toolsCount;
    this.toolsLayout = toolsLayout;
    this.toolsLine = toolsLine;
    this.toolsName = toolsName;
    this.toolsOption = toolsOption;
    this.toolsOptionLayout = toolsOptionLayout;
    this.topLine = topLine;
    this.topoptionView = topoptionView;
    this.wbSwipeRefreshLayout = wbSwipeRefreshLayout;
  }

  /**
   * Meets the ViewBinding contract by returning the same root that bind received, already cast to
   * ConstraintLayout. When inflate was asked to attach, this is the view that was added to the
   * parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has no container from which to build LayoutParams for the
   * root, and nothing is attached. The caller must place getRoot() into a window or a parent
   * itself.
   */
  @NonNull
  public static ActivityOptionMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOptionMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root's layout_* attributes produce LayoutParams of the
    // parent's type. attachToRoot stays false because inflating with true returns the parent
    // rather than the inflated root, and bind needs the layout root itself.
    View root = inflater.inflate(R.layout.activity_option_main, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is invoked on null and
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached before bind runs, so if bind throws, the root stays in parent even
    // though no binding is returned.
    return bind(root);
  }

  /**
   * Resolves each id with rootView.findViewById, which searches rootView and all its descendants,
   * in the order written below. Each result is cast to its field type, so a view of another class
   * under a matching id raises ClassCastException rather than the missing-id error. This works
   * both on a root from inflate and on a layout inflated elsewhere.
   */
  @NonNull
  public static ActivityOptionMainBinding bind(@NonNull View rootView) {
    // Always holds the id currently being tried, so after a break it names exactly the view that
    // was not found.
    int id;
    // A labeled block used as an early exit. Any break skips past the return straight to the error
    // path, and execution reaches the return only when all fifty-one lookups found a view.
    missingId: {
      // Worked case: if the layout has index2Layout but lacks index2_name, this first check passes
      // and id becomes R.id.index2_name. findViewById then returns null and the break fires. The
      // exception message ends in the package-qualified name id/index2_name.
      id = R.id.index2Layout;
      GradientConstraintLayout index2Layout = (GradientConstraintLayout) rootView.findViewById(id);
      if (index2Layout == null) {
        break missingId;
      }

      id = R.id.index2_name;
      TalvidorTextView index2Name = (TalvidorTextView) rootView.findViewById(id);
      if (index2Name == null) {
        break missingId;
      }

      id = R.id.index2_name_layout;
      RelativeLayout index2NameLayout = (RelativeLayout) rootView.findViewById(id);
      if (index2NameLayout == null) {
        break missingId;
      }

      id = R.id.index2_oi;
      TalvidorTextView index2Oi = (TalvidorTextView) rootView.findViewById(id);
      if (index2Oi == null) {
        break missingId;
      }

      id = R.id.index2_oi_price;
      TalvidorTextView index2OiPrice = (TalvidorTextView) rootView.findViewById(id);
      if (index2OiPrice == null) {
        break missingId;
      }

      id = R.id.index2_percent;
      TalvidorTextView index2Percent = (TalvidorTextView) rootView.findViewById(id);
      if (index2Percent == null) {
        break missingId;
      }

      id = R.id.index2_price;
      TalvidorTextView index2Price = (TalvidorTextView) rootView.findViewById(id);
      if (index2Price == null) {
        break missingId;
      }

      id = R.id.index2_ratio;
      TalvidorTextView index2Ratio = (TalvidorTextView) rootView.findViewById(id);
      if (index2Ratio == null) {
        break missingId;
      }

      id = R.id.index2_ratio_price;
      TalvidorTextView index2RatioPrice = (TalvidorTextView) rootView.findViewById(id);
      if (index2RatioPrice == null) {
        break missingId;
      }

      id = R.id.index2_volume;
      TalvidorTextView index2Volume = (TalvidorTextView) rootView.findViewById(id);
      if (index2Volume == null) {
        break missingId;
      }

      id = R.id.index2_volume_price;
      TalvidorTextView index2VolumePrice = (TalvidorTextView) rootView.findViewById(id);
      if (index2VolumePrice == null) {
        break missingId;
      }

      id = R.id.index_card_layout;
      LinearLayout indexCardLayout = (LinearLayout) rootView.findViewById(id);
      if (indexCardLayout == null) {
        break missingId;
      }

      id = R.id.indexLayout;
      GradientConstraintLayout indexLayout = (GradientConstraintLayout) rootView.findViewById(id);
      if (indexLayout == null) {
        break missingId;
      }

      id = R.id.indexMore;
      TalvidorTextView indexMore = (TalvidorTextView) rootView.findViewById(id);
      if (indexMore == null) {
        break missingId;
      }

      id = R.id.indexMoreIcon;
      IconFontTextView indexMoreIcon = (IconFontTextView) rootView.findViewById(id);
      if (indexMoreIcon == null) {
        break missingId;
      }

      id = R.id.index_name;
      TalvidorTextView indexName = (TalvidorTextView) rootView.findViewById(id);
      if (indexName == null) {
        break missingId;
      }

      id = R.id.index_oi;
      TalvidorTextView indexOi = (TalvidorTextView) rootView.findViewById(id);
      if (indexOi == null) {
        break missingId;
      }

      id = R.id.index_oi_price;
      TalvidorTextView indexOiPrice = (TalvidorTextView) rootView.findViewById(id);
      if (indexOiPrice == null) {
        break missingId;
      }

      id = R.id.index_percent;
      TalvidorTextView indexPercent = (TalvidorTextView) rootView.findViewById(id);
      if (indexPercent == null) {
        break missingId;
      }

      id = R.id.index_price;
      TalvidorTextView indexPrice = (TalvidorTextView) rootView.findViewById(id);
      if (indexPrice == null) {
        break missingId;
      }

      id = R.id.index_ratio;
      TalvidorTextView indexRatio = (TalvidorTextView) rootView.findViewById(id);
      if (indexRatio == null) {
        break missingId;
      }

      id = R.id.index_ratio_price;
      TalvidorTextView indexRatioPrice = (TalvidorTextView) rootView.findViewById(id);
      if (indexRatioPrice == null) {
        break missingId;
      }

      id = R.id.index_volume;
      TalvidorTextView indexVolume = (TalvidorTextView) rootView.findViewById(id);
      if (indexVolume == null) {
        break missingId;
      }

      id = R.id.index_volume_price;
      TalvidorTextView indexVolumePrice = (TalvidorTextView) rootView.findViewById(id);
      if (indexVolumePrice == null) {
        break missingId;
      }

      // Cast to IconFontTextView. If the layout puts a plain text view under itvTips, this line
      // throws ClassCastException even though the id exists.
      id = R.id.itvTips;
      IconFontTextView itvTips = (IconFontTextView) rootView.findViewById(id);
      if (itvTips == null) {
        break missingId;
      }

      id = R.id.learnLyout;
      LinearLayout learnLyout = (LinearLayout) rootView.findViewById(id);
      if (learnLyout == null) {
        break missingId;
      }

      id = R.id.learn_more_layout;
      LinearLayout learnMoreLayout = (LinearLayout) rootView.findViewById(id);
      if (learnMoreLayout == null) {
        break missingId;
      }

      id = R.id.learn_option;
      TalvidorTextView learnOption = (TalvidorTextView) rootView.findViewById(id);
      if (learnOption == null) {
        break missingId;
      }

      id = R.id.market_index;
      TalvidorTextView marketIndex = (TalvidorTextView) rootView.findViewById(id);
      if (marketIndex == null) {
        break missingId;
      }

      // A lookup with the module's own widget type. The cast succeeds only if the layout declares
      // IndicesOptionPermissionLayout or a subclass under this id.
      id = R.id.marketOptionSubLayout;
      IndicesOptionPermissionLayout marketOptionSubLayout = (IndicesOptionPermissionLayout) rootView.findViewById(id);
      if (marketOptionSubLayout == null) {
        break missingId;
      }

      id = R.id.market_time;
      TalvidorTextView marketTime = (TalvidorTextView) rootView.findViewById(id);
      if (marketTime == null) {
        break missingId;
      }

      id = R.id.optionBannerLayout;
      FrameLayout optionBannerLayout = (FrameLayout) rootView.findViewById(id);
      if (optionBannerLayout == null) {
        break missingId;
      }

      id = R.id.paper_image;
      AppCompatImageView paperImage = (AppCompatImageView) rootView.findViewById(id);
      if (paperImage == null) {
        break missingId;
      }

      id = R.id.paper_name;
      TalvidorTextView paperName = (TalvidorTextView) rootView.findViewById(id);
      if (paperName == null) {
        break missingId;
      }

      id = R.id.paperTradeLayout;
      StateConstraintLayout paperTradeLayout = (StateConstraintLayout) rootView.findViewById(id);
      if (paperTradeLayout == null) {
        break missingId;
      }

      id = R.id.scrollableLayout;
      NestedScrollView scrollableLayout = (NestedScrollView) rootView.findViewById(id);
      if (scrollableLayout == null) {
        break missingId;
      }

      id = R.id.subscription_icon;
      AppCompatImageView subscriptionIcon = (AppCompatImageView) rootView.findViewById(id);
      if (subscriptionIcon == null) {
        break missingId;
      }

      // The four tools_content views are cast to StateTextView, not TalvidorTextView, so each one
      // must be declared as that class in the layout.
      id = R.id.tools_content1;
      StateTextView toolsContent1 = (StateTextView) rootView.findViewById(id);
      if (toolsContent1 == null) {
        break missingId;
      }

      id = R.id.tools_content2;
      StateTextView toolsContent2 = (StateTextView) rootView.findViewById(id);
      if (toolsContent2 == null) {
        break missingId;
      }

      id = R.id.tools_content3;
      StateTextView toolsContent3 = (StateTextView) rootView.findViewById(id);
      if (toolsContent3 == null) {
        break missingId;
      }

      id = R.id.tools_content4;
      StateTextView toolsContent4 = (StateTextView) rootView.findViewById(id);
      if (toolsContent4 == null) {
        break missingId;
      }

      id = R.id.tools_content4_layout;
      StateConstraintLayout toolsContent4Layout = (StateConstraintLayout) rootView.findViewById(id);
      if (toolsContent4Layout == null) {
        break missingId;
      }

      id = R.id.tools_count;
      TalvidorTextView toolsCount = (TalvidorTextView) rootView.findViewById(id);
      if (toolsCount == null) {
        break missingId;
      }

      id = R.id.tools_layout;
      LinearLayout toolsLayout = (LinearLayout) rootView.findViewById(id);
      if (toolsLayout == null) {
        break missingId;
      }

      id = R.id.tools_line;
      // No cast, because the field type is View; this lookup fails only when tools_line is absent.
      View toolsLine = rootView.findViewById(id);
      if (toolsLine == null) {
        break missingId;
      }

      id = R.id.tools_name;
      TalvidorTextView toolsName = (TalvidorTextView) rootView.findViewById(id);
      if (toolsName == null) {
        break missingId;
      }

      id = R.id.tools_option;
      TalvidorTextView toolsOption = (TalvidorTextView) rootView.findViewById(id);
      if (toolsOption == null) {
        break missingId;
      }

      id = R.id.toolsOptionLayout;
      StateConstraintLayout toolsOptionLayout = (StateConstraintLayout) rootView.findViewById(id);
      if (toolsOptionLayout == null) {
        break missingId;
      }

      id = R.id.top_line;
      // Like tools_line, this takes any view class and fails only when top_line is absent.
      View topLine = rootView.findViewById(id);
      if (topLine == null) {
        break missingId;
      }

      id = R.id.topoptionView;
      TopOptionView topoptionView = (TopOptionView) rootView.findViewById(id);
      if (topoptionView == null) {
        break missingId;
      }

      // The last lookup. Once it succeeds, control falls through to construction with every local
      // set.
      id = R.id.wbSwipeRefreshLayout;
      WbSwipeRefreshLayout wbSwipeRefreshLayout = (WbSwipeRefreshLayout) rootView.findViewById(id);
      if (wbSwipeRefreshLayout == null) {
        break missingId;
      }

      // The ConstraintLayout cast of the root happens only here, after all children were found. A
      // root of another type therefore fails with ClassCastException only when every child id is
      // present, and the missing-id error takes precedence otherwise.
      return new ActivityOptionMainBinding((ConstraintLayout) rootView, index2Layout, index2Name,
          index2NameLayout, index2Oi, index2OiPrice, index2Percent, index2Price, index2Ratio,
          index2RatioPrice, index2Volume, index2VolumePrice, indexCardLayout, indexLayout,
          indexMore, indexMoreIcon, indexName, indexOi, indexOiPrice, indexPercent, indexPrice,
          indexRatio, indexRatioPrice, indexVolume, indexVolumePrice, itvTips, learnLyout,
          learnMoreLayout, learnOption, marketIndex, marketOptionSubLayout, marketTime,
          optionBannerLayout, paperImage, paperName, paperTradeLayout, scrollableLayout,
          subscriptionIcon, toolsContent1, toolsContent2, toolsContent3, toolsContent4,
          toolsContent4Layout, toolsCount, toolsLayout, toolsLine, toolsName, toolsOption,
          toolsOptionLayout, topLine, topoptionView, wbSwipeRefreshLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name. It throws
    // Resources.NotFoundException if these resources do not know the id, which would replace the
    // intended message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException. Only the first absent id in lookup order is named, even
    // when later ids are missing as well.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
