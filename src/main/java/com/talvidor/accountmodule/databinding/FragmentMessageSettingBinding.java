/*
 * Holds typed references to the views of the message setting layout, so callers read fields
 * instead of repeating id lookups. Both inflate overloads create the layout from
 * R.layout.fragment_message_setting and pass its root to bind. bind resolves each required id
 * beneath that root in a fixed order. Only when every id is found does it pass the views, with the
 * root, to the private constructor. A single missing id stops binding with a NullPointerException
 * that names it, so a caller never gets a partly filled binding. The instance keeps no state
 * beyond final references, and these are never reassigned after construction.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.commonmodule.views.OverNestedScrollView;
import com.talvidor.commonmodule.views.roundcorner.TalviDorRoundCornerLinearLayout;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Because the class is
 * final and its constructor private, an instance comes only from bind or the inflate overloads.
 * Both of those check every required view before construction.
 */
public final class FragmentMessageSettingBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot, which returns it with the layout's
   * concrete root type.
   */
  @NonNull
  private final OverNestedScrollView rootView;

  /**
   * Each public field holds the view found under one layout id and is never null once construction
   * finishes. Field names and id names follow different styles for some entries: automaticAlertTv
   * comes from automatic_alert_tv and ipoMessageSetting from ipo_message_setting. When renaming or
   * removing a view, search for its id in bind rather than for the field name.
   */
  @NonNull
  public final MenuItemView automaticAlertItem;

  @NonNull
  public final TalviDorRoundCornerLinearLayout automaticAlertLayout;

  @NonNull
  public final MenuItemView automaticAlertSetting;

  @NonNull
  public final TalvidorTextView automaticAlertTv;

  @NonNull
  public final FrameLayout breakingNewsContain;

  @NonNull
  public final TalviDorRoundCornerLinearLayout breakingNewsListLayout;

  @NonNull
  public final TalvidorTextView breakingNewsTv;

  @NonNull
  public final MenuItemView companyEventItem;

  @NonNull
  public final TalviDorRoundCornerLinearLayout companyEventLayout;

  @NonNull
  public final TalvidorTextView companyEventTypeTv;

  @NonNull
  public final MenuItemView customAlertSetting;

  @NonNull
  public final TalviDorRoundCornerLinearLayout customAlertSettingLayout;

  @NonNull
  public final MenuItemView customRingSettingItem1;

  @NonNull
  public final MenuItemView customRingSettingItem2;

  @NonNull
  public final TalviDorRoundCornerLinearLayout customRingSettingLayout;

  @NonNull
  public final TalvidorTextView customRingSettingTv;

  @NonNull
  public final MenuItemView dividendsItem;

  @NonNull
  public final MenuItemView earningReleaseItem;

  @NonNull
  public final MenuItemView enableExtendedHour;

  @NonNull
  public final MenuItemView hkAccountEmailSetting;

  @NonNull
  public final TalviDorRoundCornerLinearLayout hkAccountEmailSettingLayout;

  @NonNull
  public final TalvidorTextView hkAccountEmailTv;

  @NonNull
  public final MenuItemView ipoMessageSetting;

  @NonNull
  public final MenuItemView managerAlertItem;

  @NonNull
  public final TalvidorTextView managerAlertTv;

  @NonNull
  public final MenuItemView messageClearMessage;

  @NonNull
  public final MenuItemView messageEmailSetting;

  @NonNull
  public final MenuItemView messageMasterSwitch;

  @NonNull
  public final TalvidorTextView messagePreferenceSettingTv;

  @NonNull
  public final MenuItemView messagePushSetting;

  @NonNull
  public final MenuItemView messageSubscribeSetting;

  @NonNull
  public final TalvidorTextView messageSubscribeSettingTv;

  @NonNull
  public final MenuItemView messageTopSetting;

  @NonNull
  public final MenuItemView messageTypeCommon;

  @NonNull
  public final MenuItemView messageTypeFollower;

  @NonNull
  public final MenuItemView messageTypeForward;

  @NonNull
  public final TalviDorRoundCornerLinearLayout messageTypeLayout;

  @NonNull
  public final MenuItemView messageTypeLike;

  @NonNull
  public final MenuItemView messageTypeMentions;

  @NonNull
  public final TalvidorTextView messageTypeTv;

  @NonNull
  public final MenuItemView promotionDialogSetting;

  /**
   * Only the container view itself is bound. Any fragment it hosts is not reachable through this
   * binding and must be looked up separately.
   */
  @NonNull
  public final FragmentContainerView tcConfigFragment;

  @NonNull
  public final MenuItemView watchlistBannerSetting;

  /**
   * Only stores references, in the same order as the fields, and does no null checks of its own;
   * it relies on bind to reject missing views first. Adding a view takes four matching edits: a
   * field, a parameter here, a lookup in bind, and an argument in the same position in bind's
   * constructor call.
   */
  private FragmentMessageSettingBinding(@NonNull OverNestedScrollView rootView,
      @NonNull MenuItemView automaticAlertItem,
      @NonNull TalviDorRoundCornerLinearLayout automaticAlertLayout,
      @NonNull MenuItemView automaticAlertSetting, @NonNull TalvidorTextView automaticAlertTv,
      @NonNull FrameLayout breakingNewsContain,
      @NonNull TalviDorRoundCornerLinearLayout breakingNewsListLayout,
      @NonNull TalvidorTextView breakingNewsTv, @NonNull MenuItemView companyEventItem,
      @NonNull TalviDorRoundCornerLinearLayout companyEventLayout,
      @NonNull TalvidorTextView companyEventTypeTv, @NonNull MenuItemView customAlertSetting,
      @NonNull TalviDorRoundCornerLinearLayout customAlertSettingLayout,
      @NonNull MenuItemView customRingSettingItem1, @NonNull MenuItemView customRingSettingItem2,
      @NonNull TalviDorRoundCornerLinearLayout customRingSettingLayout,
      @NonNull TalvidorTextView customRingSettingTv, @NonNull MenuItemView dividendsItem,
      @NonNull MenuItemView earningReleaseItem, @NonNull MenuItemView enableExtendedHour,
      @NonNull MenuItemView hkAccountEmailSetting,
      @NonNull TalviDorRoundCornerLinearLayout hkAccountEmailSettingLayout,
      @NonNull TalvidorTextView hkAccountEmailTv, @NonNull MenuItemView ipoMessageSetting,
      @NonNull MenuItemView managerAlertItem, @NonNull TalvidorTextView managerAlertTv,
      @NonNull MenuItemView messageClearMessage, @NonNull MenuItemView messageEmailSetting,
      @NonNull MenuItemView messageMasterSwitch, @NonNull TalvidorTextView messagePreferenceSettingTv,
      @NonNull MenuItemView messagePushSetting, @NonNull MenuItemView messageSubscribeSetting,
      @NonNull TalvidorTextView messageSubscribeSettingTv, @NonNull MenuItemView messageTopSetting,
      @NonNull MenuItemView messageTypeCommon, @NonNull MenuItemView messageTypeFollower,
      @NonNull MenuItemView messageTypeForward,
      @NonNull TalviDorRoundCornerLinearLayout messageTypeLayout,
      @NonNull MenuItemView messageTypeLike, @NonNull MenuItemView messageTypeMentions,
      @NonNull TalvidorTextView messageTypeTv, @NonNull MenuItemView promotionDialogSetting,
      @NonNull FragmentContainerView tcConfigFragment, @NonNull MenuItemView watchlistBannerSetting) {
    this.rootView = rootView;
    this.automaticAlertItem = automaticAlertItem;
    this.automaticAlertLayout = automaticAlertLayout;
    this.automaticAlertSetting = automaticAlertSetting;
    this.automaticAlertTv = automaticAlertTv;
    this.breakingNewsContain = breakingNewsContain;
    this.breakingNewsListLayout = breakingNewsListLayout;
    this.breakingNewsTv = breakingNewsTv;
    this.companyEventItem = companyEventItem;
    this.companyEventLayout = companyEventLayout;
    this.companyEventTypeTv = companyEventTypeTv;
    this.customAlertSetting = customAlertSetting;
    this.customAlertSettingLayout = customAlertSettingLayout;
    this.customRingSettingItem1 = customRingSettingItem1;
    this.customRingSettingItem2 = customRingSettingItem2;
    this.customRingSettingLayout = customRingSettingLayout;
    this.customRingSettingTv = customRingSettingTv;
    this.dividendsItem = dividendsItem;
    this.earningReleaseItem = earningReleaseItem;
    this.enableExtendedHour = enableExtendedHour;
    this.hkAccountEmailSetting = hkAccountEmailSetting;
    this.hkAccountEmailSettingLayout = hkAccountEmailSettingLayout;
    this.hkAccountEmailTv = hkAccountEmailTv;
    this.ipoMessageSetting = ipoMessageSetting;
    this.managerAlertItem = managerAlertItem;
    this.managerAlertTv = managerAlertTv;
    this.messageClearMessage = messageClearMessage;
    this.messageEmailSetting = messageEmailSetting;
    this.messageMasterSwitch = messageMasterSwitch;
    this.messagePreferenceSettingTv = messagePreferenceSettingTv;
    this.messagePushSetting = messagePushSetting;
    this.messageSubscribeSetting = messageSubscribeSetting;
    this.messageSubscribeSettingTv = messageSubscribeSettingTv;
    this.messageTopSetting = messageTopSetting;
    this.messageTypeCommon = messageTypeCommon;
    this.messageTypeFollower = messageTypeFollower;
    this.messageTypeForward = messageTypeForward;
    this.messageTypeLayout = messageTypeLayout;
    this.messageTypeLike = messageTypeLike;
    this.messageTypeMentions = messageTypeMentions;
    this.messageTypeTv = messageTypeTv;
    this.promotionDialogSetting = promotionDialogSetting;
    this.tcConfigFragment = tcConfigFragment;
    this.watchlistBannerSetting = watchlistBannerSetting;
  }

  /**
   * Returns the exact view passed to bind. The covariant return type OverNestedScrollView lets
   * callers use it without a cast.
   */
  @Override
  @NonNull
  public OverNestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attaches nothing. Without a parent the inflater cannot build
   * layout params for the root, so callers must add the root to a container themselves.
   */
  @NonNull
  public static FragmentMessageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The whole result passes through bind, so a layout lacking any required id fails at inflation
   * time rather than at a later field access.
   */
  @NonNull
  public static FragmentMessageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. With false, inflate returns the layout's own root rather than
    // parent, which is the view bind must start from. When parent is non-null, the inflater still
    // uses it to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_message_setting, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      // Adds the root as the last child of parent, using the layout params built during inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required id with findViewById, which searches rootView and all its descendants,
   * in the order the fields are declared. Every lookup is mandatory: the method either returns a
   * fully populated binding or throws, and never returns null.
   */
  @NonNull
  public static FragmentMessageSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // The block ends in a return, so control cannot fall out of its bottom. The statements after
    // it run only when some lookup came back null.
    missingId: {
      // id is reassigned before each lookup so that after a break it still names the view that was
      // not found. Example: if automaticAlertItem exists but automaticAlertLayout does not, id
      // equals R.id.automaticAlertLayout when control leaves the block, and no later id is tried.
      id = R.id.automaticAlertItem;
      MenuItemView automaticAlertItem = rootView.findViewById(id);
      if (automaticAlertItem == null) {
        break missingId;
      }

      id = R.id.automaticAlertLayout;
      TalviDorRoundCornerLinearLayout automaticAlertLayout = rootView.findViewById(id);
      if (automaticAlertLayout == null) {
        break missingId;
      }

      id = R.id.automaticAlertSetting;
      MenuItemView automaticAlertSetting = rootView.findViewById(id);
      if (automaticAlertSetting == null) {
        break missingId;
      }

      id = R.id.automatic_alert_tv;
      TalvidorTextView automaticAlertTv = rootView.findViewById(id);
      if (automaticAlertTv == null) {
        break missingId;
      }

      id = R.id.breakingNewsContain;
      FrameLayout breakingNewsContain = rootView.findViewById(id);
      if (breakingNewsContain == null) {
        break missingId;
      }

      id = R.id.breakingNewsListLayout;
      TalviDorRoundCornerLinearLayout breakingNewsListLayout = rootView.findViewById(id);
      if (breakingNewsListLayout == null) {
        break missingId;
      }

      id = R.id.breakingNewsTv;
      TalvidorTextView breakingNewsTv = rootView.findViewById(id);
      if (breakingNewsTv == null) {
        break missingId;
      }

      id = R.id.companyEventItem;
      MenuItemView companyEventItem = rootView.findViewById(id);
      if (companyEventItem == null) {
        break missingId;
      }

      id = R.id.companyEventLayout;
      TalviDorRoundCornerLinearLayout companyEventLayout = rootView.findViewById(id);
      if (companyEventLayout == null) {
        break missingId;
      }

      id = R.id.companyEventTypeTv;
      TalvidorTextView companyEventTypeTv = rootView.findViewById(id);
      if (companyEventTypeTv == null) {
        break missingId;
      }

      id = R.id.customAlertSetting;
      MenuItemView customAlertSetting = rootView.findViewById(id);
      if (customAlertSetting == null) {
        break missingId;
      }

      id = R.id.customAlertSettingLayout;
      TalviDorRoundCornerLinearLayout customAlertSettingLayout = rootView.findViewById(id);
      if (customAlertSettingLayout == null) {
        break missingId;
      }

      id = R.id.customRingSettingItem1;
      MenuItemView customRingSettingItem1 = rootView.findViewById(id);
      if (customRingSettingItem1 == null) {
        break missingId;
      }

      id = R.id.customRingSettingItem2;
      MenuItemView customRingSettingItem2 = rootView.findViewById(id);
      if (customRingSettingItem2 == null) {
        break missingId;
      }

      id = R.id.customRingSettingLayout;
      TalviDorRoundCornerLinearLayout customRingSettingLayout = rootView.findViewById(id);
      if (customRingSettingLayout == null) {
        break missingId;
      }

      id = R.id.customRingSettingTv;
      TalvidorTextView customRingSettingTv = rootView.findViewById(id);
      if (customRingSettingTv == null) {
        break missingId;
      }

      id = R.id.dividendsItem;
      MenuItemView dividendsItem = rootView.findViewById(id);
      if (dividendsItem == null) {
        break missingId;
      }

      id = R.id.earningReleaseItem;
      MenuItemView earningReleaseItem = rootView.findViewById(id);
      if (earningReleaseItem == null) {
        break missingId;
      }

      id = R.id.enableExtendedHour;
      MenuItemView enableExtendedHour = rootView.findViewById(id);
      if (enableExtendedHour == null) {
        break missingId;
      }

      id = R.id.hkAccountEmailSetting;
      MenuItemView hkAccountEmailSetting = rootView.findViewById(id);
      if (hkAccountEmailSetting == null) {
        break missingId;
      }

      id = R.id.hkAccountEmailSettingLayout;
      TalviDorRoundCornerLinearLayout hkAccountEmailSettingLayout = rootView.findViewById(id);
      if (hkAccountEmailSettingLayout == null) {
        break missingId;
      }

      id = R.id.hk_account_email_tv;
      TalvidorTextView hkAccountEmailTv = rootView.findViewById(id);
      if (hkAccountEmailTv == null) {
        break missingId;
      }

      id = R.id.ipo_message_setting;
      MenuItemView ipoMessageSetting = rootView.findViewById(id);
      if (ipoMessageSetting == null) {
        break missingId;
      }

      id = R.id.managerAlertItem;
      MenuItemView managerAlertItem = rootView.findViewById(id);
      if (managerAlertItem == null) {
        break missingId;
      }

      id = R.id.managerAlertTv;
      TalvidorTextView managerAlertTv = rootView.findViewById(id);
      if (managerAlertTv == null) {
        break missingId;
      }

      id = R.id.messageClearMessage;
      MenuItemView messageClearMessage = rootView.findViewById(id);
      if (messageClearMessage == null) {
        break missingId;
      }

      id = R.id.message_email_setting;
      MenuItemView messageEmailSetting = rootView.findViewById(id);
      if (messageEmailSetting == null) {
        break missingId;
      }

      id = R.id.message_master_switch;
      MenuItemView messageMasterSwitch = rootView.findViewById(id);
      if (messageMasterSwitch == null) {
        break missingId;
      }

      id = R.id.message_preference_setting_tv;
      TalvidorTextView messagePreferenceSettingTv = rootView.findViewById(id);
      if (messagePreferenceSettingTv == null) {
        break missingId;
      }

      id = R.id.message_push_setting;
      MenuItemView messagePushSetting = rootView.findViewById(id);
      if (messagePushSetting == null) {
        break missingId;
      }

      id = R.id.messageSubscribeSetting;
      MenuItemView messageSubscribeSetting = rootView.findViewById(id);
      if (messageSubscribeSetting == null) {
        break missingId;
      }

      id = R.id.messageSubscribeSettingTv;
      TalvidorTextView messageSubscribeSettingTv = rootView.findViewById(id);
      if (messageSubscribeSettingTv == null) {
        break missingId;
      }

      id = R.id.message_top_setting;
      MenuItemView messageTopSetting = rootView.findViewById(id);
      if (messageTopSetting == null) {
        break missingId;
      }

      id = R.id.messageTypeCommon;
      MenuItemView messageTypeCommon = rootView.findViewById(id);
      if (messageTypeCommon == null) {
        break missingId;
      }

      id = R.id.messageTypeFollower;
      MenuItemView messageTypeFollower = rootView.findViewById(id);
      if (messageTypeFollower == null) {
        break missingId;
      }

      id = R.id.messageTypeForward;
      MenuItemView messageTypeForward = rootView.findViewById(id);
      if (messageTypeForward == null) {
        break missingId;
      }

      id = R.id.messageTypeLayout;
      TalviDorRoundCornerLinearLayout messageTypeLayout = rootView.findViewById(id);
      if (messageTypeLayout == null) {
        break missingId;
      }

      id = R.id.messageTypeLike;
      MenuItemView messageTypeLike = rootView.findViewById(id);
      if (messageTypeLike == null) {
        break missingId;
      }

      id = R.id.messageTypeMentions;
      MenuItemView messageTypeMentions = rootView.findViewById(id);
      if (messageTypeMentions == null) {
        break missingId;
      }

      id = R.id.messageTypeTv;
      TalvidorTextView messageTypeTv = rootView.findViewById(id);
      if (messageTypeTv == null) {
        break missingId;
      }

      id = R.id.promotionDialogSetting;
      MenuItemView promotionDialogSetting = rootView.findViewById(id);
      if (promotionDialogSetting == null) {
        break missingId;
      }

      // This check only proves the container exists in the layout. It says nothing about whether a
      // fragment has been placed in it.
      id = R.id.tcConfigFragment;
      FragmentContainerView tcConfigFragment = rootView.findViewById(id);
      if (tcConfigFragment == null) {
        break missingId;
      }

      // Last lookup. The order matters only for which id is reported when several are missing,
      // because the first missing id in this sequence ends the search.
      id = R.id.watchlistBannerSetting;
      MenuItemView watchlistBannerSetting = rootView.findViewById(id);
      if (watchlistBannerSetting == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. rootView is cast here, after the lookups, so a
      // root of the wrong type raises ClassCastException rather than the missing-id error.
      // Arguments must keep the constructor's parameter order. Many share the MenuItemView type,
      // so a swapped pair would still compile and bind the wrong view to a field.
      return new FragmentMessageSettingBinding((OverNestedScrollView) rootView, automaticAlertItem,
          automaticAlertLayout, automaticAlertSetting, automaticAlertTv, breakingNewsContain,
          breakingNewsListLayout, breakingNewsTv, companyEventItem, companyEventLayout,
          companyEventTypeTv, customAlertSetting, customAlertSettingLayout, customRingSettingItem1,
          customRingSettingItem2, customRingSettingLayout, customRingSettingTv, dividendsItem,
          earningReleaseItem, enableExtendedHour, hkAccountEmailSetting, hkAccountEmailSettingLayout,
          hkAccountEmailTv, ipoMessageSetting, managerAlertItem, managerAlertTv,
          messageClearMessage, messageEmailSetting, messageMasterSwitch, messagePreferenceSettingTv,
          messagePushSetting, messageSubscribeSetting, messageSubscribeSettingTv,
          messageTopSetting, messageTypeCommon, messageTypeFollower, messageTypeForward,
          messageTypeLayout, messageTypeLike, messageTypeMentions, messageTypeTv,
          promotionDialogSetting, tcConfigFragment, watchlistBannerSetting);
    }
    // getResourceName turns the numeric id into its package:type/name form. The message therefore
    // shows a readable id name, such as one ending in id/automaticAlertLayout in the example
    // above.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here is what keeps the @NonNull return contract; no binding is built on this path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
