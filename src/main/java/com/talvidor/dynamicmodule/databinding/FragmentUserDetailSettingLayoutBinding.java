/*
 * Binds the fragment_user_detail_setting_layout layout, rooted in a NestedScrollView, to ten
 * required views: eight MenuItemView entries and two StateLinearLayout containers. inflate builds
 * the tree and delegates to bind. bind looks each view up in a fixed order, stops at the first
 * absent one, and throws a NullPointerException that names its id. Only bind calls the private
 * constructor, so every field of a binding is non-null and assigned once.
 */
package com.talvidor.dynamicmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.core.framework.baseui.views.state.StateLinearLayout;
import com.talvidor.dynamicmodule.R;

/**
 * Keeps no state beyond the view references set at construction; nothing here reacts to clicks or
 * changes what the views show.
 */
public final class FragmentUserDetailSettingLayoutBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MenuItemView blackList;

  @NonNull
  public final MenuItemView blockGroupList;

  @NonNull
  public final StateLinearLayout communitySetLayout;

  @NonNull
  public final MenuItemView explorerView;

  @NonNull
  public final MenuItemView languageSetting;

  @NonNull
  public final MenuItemView noticeView;

  @NonNull
  public final MenuItemView predictionsSwitch;

  @NonNull
  public final StateLinearLayout settingLayout;

  @NonNull
  public final MenuItemView timeLineSwitch;

  @NonNull
  public final MenuItemView wefolioSwitch;

  /**
   * Stores the references as given; the null and type checks all happen earlier, in bind.
   */
  private FragmentUserDetailSettingLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull MenuItemView blackList, @NonNull MenuItemView blockGroupList,
      @NonNull StateLinearLayout communitySetLayout, @NonNull MenuItemView explorerView,
      @NonNull MenuItemView languageSetting, @NonNull MenuItemView noticeView,
      @NonNull MenuItemView predictionsSwitch, @NonNull StateLinearLayout settingLayout,
      @NonNull MenuItemView timeLineSwitch, @NonNull MenuItemView wefolioSwitch) {
    this.rootView = rootView;
    this.blackList = blackList;
    this.blockGroupList = blockGroupList;
    this.communitySetLayout = communitySetLayout;
    this.explorerView = explorerView;
    this.languageSetting = languageSetting;
    this.noticeView = noticeView;
    this.predictionsSwitch = predictionsSwitch;
    this.settingLayout = settingLayout;
    this.timeLineSwitch = timeLineSwitch;
    this.wefolioSwitch = wefolioSwitch;
  }

  /**
   * Exposes the root as NestedScrollView rather than View, so scroll-specific methods can be
   * called without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserDetailSettingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, since it is used for addView after
   * inflation; the root is attached before bind runs and stays attached if bind throws.
   */
  @NonNull
  public static FragmentUserDetailSettingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_user_detail_setting_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserDetailSettingLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // Lookups run in declaration order, which decides the reported id when several views are
    // absent: if both languageSetting and wefolioSwitch are missing, the break fires at
    // languageSetting, and only that name appears in the message.
    missingId: {
      id = R.id.blackList;
      // The generic result of findViewById is cast on assignment, so an element with this id that
      // is not a MenuItemView throws ClassCastException instead of the missing-view exception.
      MenuItemView blackList = rootView.findViewById(id);
      if (blackList == null) {
        break missingId;
      }

      id = R.id.blockGroupList;
      MenuItemView blockGroupList = rootView.findViewById(id);
      if (blockGroupList == null) {
        break missingId;
      }

      id = R.id.communitySetLayout;
      StateLinearLayout communitySetLayout = rootView.findViewById(id);
      if (communitySetLayout == null) {
        break missingId;
      }

      id = R.id.explorerView;
      MenuItemView explorerView = rootView.findViewById(id);
      if (explorerView == null) {
        break missingId;
      }

      id = R.id.languageSetting;
      MenuItemView languageSetting = rootView.findViewById(id);
      if (languageSetting == null) {
        break missingId;
      }

      id = R.id.noticeView;
      MenuItemView noticeView = rootView.findViewById(id);
      if (noticeView == null) {
        break missingId;
      }

      id = R.id.predictionsSwitch;
      MenuItemView predictionsSwitch = rootView.findViewById(id);
      if (predictionsSwitch == null) {
        break missingId;
      }

      id = R.id.settingLayout;
      StateLinearLayout settingLayout = rootView.findViewById(id);
      if (settingLayout == null) {
        break missingId;
      }

      id = R.id.timeLineSwitch;
      MenuItemView timeLineSwitch = rootView.findViewById(id);
      if (timeLineSwitch == null) {
        break missingId;
      }

      id = R.id.wefolioSwitch;
      MenuItemView wefolioSwitch = rootView.findViewById(id);
      if (wefolioSwitch == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the cast still needs the root element
      // to be a NestedScrollView.
      return new FragmentUserDetailSettingLayoutBinding((NestedScrollView) rootView, blackList,
          blockGroupList, communitySetLayout, explorerView, languageSetting, noticeView,
          predictionsSwitch, settingLayout, timeLineSwitch, wefolioSwitch);
    }
    // id holds the lookup that broke out of the block, and getResourceName gives its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
