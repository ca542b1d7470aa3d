/*
 * Inflates the header card layout, whose root is a GradientLinearLayout, and collects 27 views
 * found under that root into public final fields. Both inflate overloads end in bind. bind looks
 * up each ID in a fixed sequence and stops at the first one that is absent, turning that ID into a
 * readable resource name for a NullPointerException. Only when every lookup succeeds does bind
 * call the private constructor, so a binding never holds a null view.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout;
import com.talvidor.core.framework.baseui.views.gradient.GradientLinearLayout;
import com.talvidor.core.framework.baseui.views.gradient.GradientTextView;
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView;
import com.talvidor.core.framework.baseui.views.text.RedPointView;
import com.talvidor.dynamicmodule.R;
import com.talvidor.mainTab.header.FeedHeaderCardAvatarsView;

public final class ViewHeaderCardAllLayoutBinding implements ViewBinding {
  @NonNull
  private final GradientLinearLayout rootView;

  @NonNull
  public final View divider;

  /**
   * findViewById is generic and its result is assigned to this declared type. A view of a
   * different class under this ID therefore throws ClassCastException inside bind, not the
   * missing-ID exception. The same holds for every specifically typed field below.
   */
  @NonNull
  public final FeedHeaderCardAvatarsView learnAvatarsView;

  @NonNull
  public final LinearLayout learnBottomLayout;

  @NonNull
  public final IconFontTextView learnBottomMoreIV;

  @NonNull
  public final LinearLayout learnBottomMoreLayout;

  @NonNull
  public final ConstraintLayout learnContentLayout;

  @NonNull
  public final TalvidorTextView learnCountTv;

  @NonNull
  public final ConstraintLayout learnHeaderLayout;

  @NonNull
  public final IconFontTextView learnHotIcon;

  @NonNull
  public final IconFontTextView learnIcon;

  @NonNull
  public final GradientConstraintLayout learnLayout;

  @NonNull
  public final IconFontTextView learnMoreIV;

  @NonNull
  public final TalvidorTextView learnNameTv;

  @NonNull
  public final GradientConstraintLayout learnRoot;

  @NonNull
  public final TalvidorTextView learnTitleTv;

  @NonNull
  public final RedPointView msgRedIcon;

  @NonNull
  public final GradientTextView unreadMsgView;

  @NonNull
  public final RoundedImageView wefolioAvatarImg;

  @NonNull
  public final View wefolioClickAreaView;

  @NonNull
  public final IconFontTextView wefolioIcon;

  @NonNull
  public final GradientConstraintLayout wefolioLayout;

  @NonNull
  public final IconFontTextView wefolioMoreIV;

  @NonNull
  public final TalvidorTextView wefolioNameTv;

  @NonNull
  public final GradientConstraintLayout wefolioRoot;

  @NonNull
  public final TalvidorTextView wefolioStockTv;

  @NonNull
  public final TalvidorTextView wefolioTitleTv;

  @NonNull
  public final TalvidorTextView wefolioUserNameTv;

  /**
   * This parameter order must match the argument list in bind. Many parameters share a type: seven
   * TalvidorTextView, six IconFontTextView and four GradientConstraintLayout. A swapped pair would
   * still compile and bind the wrong view.
   */
  private ViewHeaderCardAllLayoutBinding(@NonNull GradientLinearLayout rootView,
      @NonNull View divider, @NonNull FeedHeaderCardAvatarsView learnAvatarsView,
      @NonNull LinearLayout learnBottomLayout, @NonNull IconFontTextView learnBottomMoreIV,
      @NonNull LinearLayout learnBottomMoreLayout, @NonNull ConstraintLayout learnContentLayout,
      @NonNull TalvidorTextView learnCountTv, @NonNull ConstraintLayout learnHeaderLayout,
      @NonNull IconFontTextView learnHotIcon, @NonNull IconFontTextView learnIcon,
      @NonNull GradientConstraintLayout learnLayout, @NonNull IconFontTextView learnMoreIV,
      @NonNull TalvidorTextView learnNameTv, @NonNull GradientConstraintLayout learnRoot,
      @NonNull TalvidorTextView learnTitleTv, @NonNull RedPointView msgRedIcon,
      @NonNull GradientTextView unreadMsgView, @NonNull RoundedImageView wefolioAvatarImg,
      @NonNull View wefolioClickAreaView, @NonNull IconFontTextView wefolioIcon,
      @NonNull GradientConstraintLayout wefolioLayout, @NonNull IconFontTextView wefolioMoreIV,
      @NonNull TalvidorTextView wefolioNameTv, @NonNull GradientConstraintLayout wefolioRoot,
      @NonNull TalvidorTextView wefolioStockTv, @NonNull TalvidorTextView wefolioTitleTv,
      @NonNull TalvidorTextView wefolioUserNameTv) {
    // Each field is assigned once from the bind arguments, so the binding keeps the references
    // found at bind time; views added or replaced later are not seen.
    this.rootView = rootView;
    this.divider = divider;
    this.learnAvatarsView = learnAvatarsView;
    this.learnBottomLayout = learnBottomLayout;
    this.learnBottomMoreIV = learnBottomMoreIV;
    this.learnBottomMoreLayout = learnBottomMoreLayout;
    this.learnContentLayout = learnContentLayout;
    this.learnCountTv = learnCountTv;
    this.learnHeaderLayout = learnHeaderLayout;
    this.learnHotIcon = learnHotIcon;
    this.learnIcon = learnIcon;
    this.learnLayout = learnLayout;
    this.learnMoreIV = learnMoreIV;
    this.learnNameTv = learnNameTv;
    this.learnRoot = learnRoot;
    this.learnTitleTv = learnTitleTv;
    this.msgRedIcon = msgRedIcon;
    this.unreadMsgView = unreadMsgView;
    this.wefolioAvatarImg = wefolioAvatarImg;
    this.wefolioClickAreaView = wefolioClickAreaView;
    this.wefolioIcon = wefolioIcon;
    this.wefolioLayout = wefolioLayout;
    this.wefolioMoreIV = wefolioMoreIV;
    this.wefolioNameTv = wefolioNameTv;
    this.wefolioRoot = wefolioRoot;
    this.wefolioStockTv = wefolioStockTv;
    this.wefolioTitleTv = wefolioTitleTv;
    this.wefolioUserNameTv = wefolioUserNameTv;
  }

  @Override
  @NonNull
  public GradientLinearLayout getRoot() {
    // Returns the root that was passed to bind. For bindings made by inflate, this is the newly
    // inflated view, and it is attached to the parent only when attachToParent was true.
    return rootView;
  }

  @NonNull
  public static ViewHeaderCardAllLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's layout params from, so
    // parent-dependent layout attributes on the root are dropped and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHeaderCardAllLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root, which bind
    // needs. The parent still supplies layout params, and attaching happens separately below.
    View root = inflater.inflate(R.layout.view_header_card_all_layout, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or addView throws
      // NullPointerException. The single-argument overload never reaches this branch because it
      // passes false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHeaderCardAllLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below. id is
    // updated before each lookup, so after a break it still holds the ID that was not found.
    missingId: {
      // Lookups run in this fixed order and stop at the first gap, so when several views are
      // missing, only the earliest one in this sequence is reported.
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.learnAvatarsView;
      FeedHeaderCardAvatarsView learnAvatarsView = rootView.findViewById(id);
      if (learnAvatarsView == null) {
        break missingId;
      }

      id = R.id.learnBottomLayout;
      LinearLayout learnBottomLayout = rootView.findViewById(id);
      if (learnBottomLayout == null) {
        break missingId;
      }

      id = R.id.learnBottomMoreIV;
      IconFontTextView learnBottomMoreIV = rootView.findViewById(id);
      if (learnBottomMoreIV == null) {
        break missingId;
      }

      id = R.id.learnBottomMoreLayout;
      LinearLayout learnBottomMoreLayout = rootView.findViewById(id);
      if (learnBottomMoreLayout == null) {
        break missingId;
      }

      id = R.id.learnContentLayout;
      ConstraintLayout learnContentLayout = rootView.findViewById(id);
      if (learnContentLayout == null) {
        break missingId;
      }

      id = R.id.learnCountTv;
      TalvidorTextView learnCountTv = rootView.findViewById(id);
      if (learnCountTv == null) {
        break missingId;
      }

      id = R.id.learnHeaderLayout;
      ConstraintLayout learnHeaderLayout = rootView.findViewById(id);
      if (learnHeaderLayout == null) {
        break missingId;
      }

      id = R.id.learnHotIcon;
      IconFontTextView learnHotIcon = rootView.findViewById(id);
      if (learnHotIcon == null) {
        break missingId;
      }

      // Worked case: if learnIcon and wefolioIcon are both absent, the break here fires first and
      // the message names only learnIcon. Once that is fixed, a new bind reports wefolioIcon.
      id = R.id.learnIcon;
      IconFontTextView learnIcon = rootView.findViewById(id);
      if (learnIcon == null) {
        break missingId;
      }

      id = R.id.learnLayout;
      GradientConstraintLayout learnLayout = rootView.findViewById(id);
      if (learnLayout == null) {
        break missingId;
      }

      id = R.id.learnMoreIV;
      IconFontTextView learnMoreIV = rootView.findViewById(id);
      if (learnMoreIV == null) {
        break missingId;
      }

      id = R.id.learnNameTv;
      TalvidorTextView learnNameTv = rootView.findViewById(id);
      if (learnNameTv == null) {
        break missingId;
      }

      id = R.id.learnRoot;
      GradientConstraintLayout learnRoot = rootView.findViewById(id);
      if (learnRoot == null) {
        break missingId;
      }

      id = R.id.learnTitleTv;
      TalvidorTextView learnTitleTv = rootView.findViewById(id);
      if (learnTitleTv == null) {
        break missingId;
      }

      id = R.id.msgRedIcon;
      RedPointView msgRedIcon = rootView.findViewById(id);
      if (msgRedIcon == null) {
        break missingId;
      }

      id = R.id.unreadMsgView;
      GradientTextView unreadMsgView = rootView.findViewById(id);
      if (unreadMsgView == null) {
        break missingId;
      }

      id = R.id.wefolioAvatarImg;
      RoundedImageView wefolioAvatarImg = rootView.findViewById(id);
      if (wefolioAvatarImg == null) {
        break missingId;
      }

      // Like divider, this view is requested as a plain View, so no class mismatch can happen
      // here; only a missing ID makes it fail.
      id = R.id.wefolioClickAreaView;
      View wefolioClickAreaView = rootView.findViewById(id);
      if (wefolioClickAreaView == null) {
        break missingId;
      }

      id = R.id.wefolioIcon;
      IconFontTextView wefolioIcon = rootView.findViewById(id);
      if (wefolioIcon == null) {
        break missingId;
      }

      id = R.id.wefolioLayout;
      GradientConstraintLayout wefolioLayout = rootView.findViewById(id);
      if (wefolioLayout == null) {
        break missingId;
      }

      id = R.id.wefolioMoreIV;
      IconFontTextView wefolioMoreIV = rootView.findViewById(id);
      if (wefolioMoreIV == null) {
        break missingId;
      }

      id = R.id.wefolioNameTv;
      TalvidorTextView wefolioNameTv = rootView.findViewById(id);
      if (wefolioNameTv == null) {
        break missingId;
      }

      id = R.id.wefolioRoot;
      GradientConstraintLayout wefolioRoot = rootView.findViewById(id);
      if (wefolioRoot == null) {
        break missingId;
      }

      id = R.id.wefolioStockTv;
      TalvidorTextView wefolioStockTv = rootView.findViewById(id);
      if (wefolioStockTv == null) {
        break missingId;
      }

      id = R.id.wefolioTitleTv;
      TalvidorTextView wefolioTitleTv = rootView.findViewById(id);
      if (wefolioTitleTv == null) {
        break missingId;
      }

      id = R.id.wefolioUserNameTv;
      TalvidorTextView wefolioUserNameTv = rootView.findViewById(id);
      if (wefolioUserNameTv == null) {
        break missingId;
      }

      // Reached only after all 27 lookups returned non-null. The cast throws ClassCastException if
      // the layout's root is not a GradientLinearLayout, a case the missing-ID path does not
      // cover.
      return new ViewHeaderCardAllLayoutBinding((GradientLinearLayout) rootView, divider,
          learnAvatarsView, learnBottomLayout, learnBottomMoreIV, learnBottomMoreLayout,
          learnContentLayout, learnCountTv, learnHeaderLayout, learnHotIcon, learnIcon, learnLayout,
          learnMoreIV, learnNameTv, learnRoot, learnTitleTv, msgRedIcon, unreadMsgView,
          wefolioAvatarImg, wefolioClickAreaView, wefolioIcon, wefolioLayout, wefolioMoreIV,
          wefolioNameTv, wefolioRoot, wefolioStockTv, wefolioTitleTv, wefolioUserNameTv);
    }
    // getResourceName returns the package:type/entry form, so a missing msgRedIcon gives a message
    // ending in id/msgRedIcon. An ID these resources do not know makes this call throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
