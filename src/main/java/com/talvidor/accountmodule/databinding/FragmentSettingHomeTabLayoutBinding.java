/*
 * Gives typed access to the fragment_setting_home_tab_layout layout, rooted in a LinearLayout,
 * through thirty-one view fields plus the root. Both inflate overloads inflate without attaching,
 * add the root to the parent only when asked, and pass it to bind; bind can also be called on a
 * view inflated elsewhere. bind resolves every field by id before calling the private constructor.
 * Either all thirty-one references are present and fixed for the binding's lifetime, or no binding
 * is made and a NullPointerException names the first id not found.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.baseui.views.state.StateConstraintLayout;
import com.talvidor.core.framework.baseui.views.state.StateIconFontTextView;
import com.talvidor.core.framework.baseui.views.state.StateTextView;

public final class FragmentSettingHomeTabLayoutBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * accountIv and centerImg are the only fields typed as AppCompatImageView. The views under their
   * ids must be that class or a subclass for bind to succeed.
   */
  @NonNull
  public final AppCompatImageView accountIv;

  @NonNull
  public final TalvidorTextView accountTv;

  @NonNull
  public final AppCompatImageView centerImg;

  @NonNull
  public final FrameLayout feedsTabView;

  /**
   * firstIv, firstTv, secondIv, secondTv and homeTabCardLayout each have a Wealth counterpart of
   * the same class under its own id. Both members of every pair must be present, or bind fails.
   */
  @NonNull
  public final StateIconFontTextView firstIv;

  @NonNull
  public final StateIconFontTextView firstIvWealth;

  @NonNull
  public final StateTextView firstTv;

  @NonNull
  public final StateTextView firstTvWealth;

  /**
   * fourIv, marketIv, settingIv, thirdIv and wealthIv are typed IconFontTextView rather than
   * StateIconFontTextView. The views under those ids only need to be IconFontTextView or a
   * subclass.
   */
  @NonNull
  public final IconFontTextView fourIv;

  @NonNull
  public final TalvidorTextView fourTv;

  @NonNull
  public final FrameLayout homeSelectFirstView;

  @NonNull
  public final LinearLayout homeSelectGroup;

  @NonNull
  public final TalvidorTextView homeSelectTitleTv;

  @NonNull
  public final FrameLayout homeSelectTradeView;

  @NonNull
  public final StateConstraintLayout homeTabCardLayout;

  @NonNull
  public final StateConstraintLayout homeTabCardLayoutWealth;

  @NonNull
  public final LinearLayout homeTabSettingGroup;

  @NonNull
  public final TalvidorTextView homeTabTitleTv;

  @NonNull
  public final IconFontTextView marketIv;

  @NonNull
  public final TalvidorTextView marketTv;

  @NonNull
  public final StateIconFontTextView secondIv;

  @NonNull
  public final StateIconFontTextView secondIvWealth;

  @NonNull
  public final StateTextView secondTv;

  @NonNull
  public final StateTextView secondTvWealth;

  @NonNull
  public final IconFontTextView settingIv;

  @NonNull
  public final TalvidorTextView settingTv;

  @NonNull
  public final IconFontTextView thirdIv;

  @NonNull
  public final TalvidorTextView thirdTv;

  @NonNull
  public final FrameLayout watchlistTabView;

  @NonNull
  public final IconFontTextView wealthIv;

  @NonNull
  public final TalvidorTextView wealthTv;

  private FragmentSettingHomeTabLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView accountIv, @NonNull TalvidorTextView accountTv,
      @NonNull AppCompatImageView centerImg, @NonNull FrameLayout feedsTabView,
      @NonNull StateIconFontTextView firstIv, @NonNull StateIconFontTextView firstIvWealth,
      @NonNull StateTextView firstTv, @NonNull StateTextView firstTvWealth,
      @NonNull IconFontTextView fourIv, @NonNull TalvidorTextView fourTv,
      @NonNull FrameLayout homeSelectFirstView, @NonNull LinearLayout homeSelectGroup,
      @NonNull TalvidorTextView homeSelectTitleTv, @NonNull FrameLayout homeSelectTradeView,
      @NonNull StateConstraintLayout homeTabCardLayout,
      @NonNull StateConstraintLayout homeTabCardLayoutWealth,
      @NonNull LinearLayout homeTabSettingGroup, @NonNull TalvidorTextView homeTabTitleTv,
      @NonNull IconFontTextView marketIv, @NonNull TalvidorTextView marketTv,
      @NonNull StateIconFontTextView secondIv, @NonNull StateIconFontTextView secondIvWealth,
      @NonNull StateTextView secondTv, @NonNull StateTextView secondTvWealth,
      @NonNull IconFontTextView settingIv, @NonNull TalvidorTextView settingTv,
      @NonNull IconFontTextView thirdIv, @NonNull TalvidorTextView thirdTv,
      @NonNull FrameLayout watchlistTabView, @NonNull IconFontTextView wealthIv,
      @NonNull TalvidorTextView wealthTv) {
    // References are stored as received. bind is the only caller of this private constructor and
    // passes none until all have been found, so none of the fields can be null.
    this.rootView = rootView;
    this.accountIv = accountIv;
    this.accountTv = accountTv;
    this.centerImg = centerImg;
    this.feedsTabView = feedsTabView;
    this.firstIv = firstIv;
    this.firstIvWealth = firstIvWealth;
    this.firstTv = firstTv;
    this.firstTvWealth = firstTvWealth;
    this.fourIv = fourIv;
    this.fourTv = fourTv;
    this.homeSelectFirstView = homeSelectFirstView;
    this.homeSelectGroup = homeSelectGroup;
    this.homeSelectTitleTv = homeSelectTitleTv;
    this.homeSelectTradeView = homeSelectTradeView;
    this.homeTabCardLayout = homeTabCardLayout;
    this.homeTabCardLayoutWealth = homeTabCardLayoutWealth;
    this.homeTabSettingGroup = homeTabSettingGroup;
    this.homeTabTitleTv = homeTabTitleTv;
    this.marketIv = marketIv;
    this.marketTv = marketTv;
    this.secondIv = secondIv;
    this.secondIvWealth = secondIvWealth;
    this.secondTv = secondTv;
    this.secondTvWealth = secondTvWealth;
    this.settingIv = settingIv;
    this.settingTv = settingTv;
    this.thirdIv = thirdIv;
    this.thirdTv = thirdTv;
    this.watchlistTabView = watchlistTabView;
    this.wealthIv = wealthIv;
    this.wealthTv = wealthTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingHomeTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingHomeTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; parent only supplies layout params. When
    // attachToParent is true, parent must be non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_setting_home_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingHomeTabLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Every block assigns id before its findViewById and breaks out on null, leaving id set to the
    // view that was not found. Blocks run in alphabetical field order, so when several views are
    // missing, only the earliest in that order is named. The implicit cast in each assignment
    // throws ClassCastException if the view under an id has an incompatible class.
    missingId: {
      id = R.id.accountIv;
      AppCompatImageView accountIv = rootView.findViewById(id);
      if (accountIv == null) {
        break missingId;
      }

      id = R.id.accountTv;
      TalvidorTextView accountTv = rootView.findViewById(id);
      if (accountTv == null) {
        break missingId;
      }

      id = R.id.centerImg;
      AppCompatImageView centerImg = rootView.findViewById(id);
      if (centerImg == null) {
        break missingId;
      }

      id = R.id.feedsTabView;
      FrameLayout feedsTabView = rootView.findViewById(id);
      if (feedsTabView == null) {
        break missingId;
      }

      // The plain and Wealth variants are separate lookups, so a layout that has one but not the
      // other still fails at the missing id.
      id = R.id.firstIv;
      StateIconFontTextView firstIv = rootView.findViewById(id);
      if (firstIv == null) {
        break missingId;
      }

      id = R.id.firstIvWealth;
      StateIconFontTextView firstIvWealth = rootView.findViewById(id);
      if (firstIvWealth == null) {
        break missingId;
      }

      id = R.id.firstTv;
      StateTextView firstTv = rootView.findViewById(id);
      if (firstTv == null) {
        break missingId;
      }

      id = R.id.firstTvWealth;
      StateTextView firstTvWealth = rootView.findViewById(id);
      if (firstTvWealth == null) {
        break missingId;
      }

      id = R.id.fourIv;
      IconFontTextView fourIv = rootView.findViewById(id);
      if (fourIv == null) {
        break missingId;
      }

      id = R.id.fourTv;
      TalvidorTextView fourTv = rootView.findViewById(id);
      if (fourTv == null) {
        break missingId;
      }

      id = R.id.homeSelectFirstView;
      FrameLayout homeSelectFirstView = rootView.findViewById(id);
      if (homeSelectFirstView == null) {
        break missingId;
      }

      id = R.id.homeSelectGroup;
      LinearLayout homeSelectGroup = rootView.findViewById(id);
      if (homeSelectGroup == null) {
        break missingId;
      }

      id = R.id.homeSelectTitleTv;
      TalvidorTextView homeSelectTitleTv = rootView.findViewById(id);
      if (homeSelectTitleTv == null) {
        break missingId;
      }

      id = R.id.homeSelectTradeView;
      FrameLayout homeSelectTradeView = rootView.findViewById(id);
      if (homeSelectTradeView == null) {
        break missingId;
      }

      // Both card layouts must be StateConstraintLayout or a subclass; a plain ConstraintLayout
      // under either id fails the assignment.
      id = R.id.homeTabCardLayout;
      StateConstraintLayout homeTabCardLayout = rootView.findViewById(id);
      if (homeTabCardLayout == null) {
        break missingId;
      }

      id = R.id.homeTabCardLayoutWealth;
      StateConstraintLayout homeTabCardLayoutWealth = rootView.findViewById(id);
      if (homeTabCardLayoutWealth == null) {
        break missingId;
      }

      id = R.id.homeTabSettingGroup;
      LinearLayout homeTabSettingGroup = rootView.findViewById(id);
      if (homeTabSettingGroup == null) {
        break missingId;
      }

      id = R.id.homeTabTitleTv;
      TalvidorTextView homeTabTitleTv = rootView.findViewById(id);
      if (homeTabTitleTv == null) {
        break missingId;
      }

      id = R.id.marketIv;
      IconFontTextView marketIv = rootView.findViewById(id);
      if (marketIv == null) {
        break missingId;
      }

      id = R.id.marketTv;
      TalvidorTextView marketTv = rootView.findViewById(id);
      if (marketTv == null) {
        break missingId;
      }

      id = R.id.secondIv;
      StateIconFontTextView secondIv = rootView.findViewById(id);
      if (secondIv == null) {
        break missingId;
      }

      id = R.id.secondIvWealth;
      StateIconFontTextView secondIvWealth = rootView.findViewById(id);
      if (secondIvWealth == null) {
        break missingId;
      }

      id = R.id.secondTv;
      StateTextView secondTv = rootView.findViewById(id);
      if (secondTv == null) {
        break missingId;
      }

      id = R.id.secondTvWealth;
      StateTextView secondTvWealth = rootView.findViewById(id);
      if (secondTvWealth == null) {
        break missingId;
      }

      id = R.id.settingIv;
      IconFontTextView settingIv = rootView.findViewById(id);
      if (settingIv == null) {
        break missingId;
      }

      id = R.id.settingTv;
      TalvidorTextView settingTv = rootView.findViewById(id);
      if (settingTv == null) {
        break missingId;
      }

      id = R.id.thirdIv;
      IconFontTextView thirdIv = rootView.findViewById(id);
      if (thirdIv == null) {
        break missingId;
      }

      id = R.id.thirdTv;
      TalvidorTextView thirdTv = rootView.findViewById(id);
      if (thirdTv == null) {
        break missingId;
      }

      // Moving these blocks changes which id is reported when several views are missing. It does
      // not change the binding built when all are present.
      id = R.id.watchlistTabView;
      FrameLayout watchlistTabView = rootView.findViewById(id);
      if (watchlistTabView == null) {
        break missingId;
      }

      id = R.id.wealthIv;
      IconFontTextView wealthIv = rootView.findViewById(id);
      if (wealthIv == null) {
        break missingId;
      }

      id = R.id.wealthTv;
      TalvidorTextView wealthTv = rootView.findViewById(id);
      if (wealthTv == null) {
        break missingId;
      }

      // The cast runs only after all thirty-one lookups succeed, so a root that is not a
      // LinearLayout fails with ClassCastException rather than the missing-view error.
      return new FragmentSettingHomeTabLayoutBinding((LinearLayout) rootView, accountIv, accountTv,
          centerImg, feedsTabView, firstIv, firstIvWealth, firstTv, firstTvWealth, fourIv, fourTv,
          homeSelectFirstView, homeSelectGroup, homeSelectTitleTv, homeSelectTradeView,
          homeTabCardLayout, homeTabCardLayoutWealth, homeTabSettingGroup, homeTabTitleTv, marketIv,
          marketTv, secondIv, secondIvWealth, secondTv, secondTvWealth, settingIv, settingTv, thirdIv,
          thirdTv, watchlistTabView, wealthIv, wealthTv);
    }
    // Example: if feedsTabView is absent, accountIv, accountTv and centerImg resolve, and id is
    // then set to R.id.feedsTabView. The search returns null and the message names feedsTabView,
    // even if later views such as wealthTv are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
