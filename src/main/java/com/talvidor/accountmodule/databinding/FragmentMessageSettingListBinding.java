/*
 * Holds typed references to the views of the message setting list layout, created by inflating
 * R.layout.fragment_message_setting_list or by binding an existing root. bind looks up four child
 * ids and treats the root itself as the refresh layout. As a result, getRoot and
 * settingListRefreshLayout return the same object. A missing id raises a NullPointerException
 * naming it, and no partial binding is returned.
 */
package com.talvidor.accountmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvidor.accountmodule.R;
import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.commonmodule.views.scollable.ScrollableLayout;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;

public final class FragmentMessageSettingListBinding implements ViewBinding {
  @NonNull
  private final WbSwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView messageRoleList;

  @NonNull
  public final ScrollableLayout messageSettingScrollableLayout;

  @NonNull
  public final MenuItemView messageSoundSetting;

  @NonNull
  public final MenuItemView messageVibrateSetting;

  /**
   * Holds the same object as rootView, not a separate child view.
   */
  @NonNull
  public final WbSwipeRefreshLayout settingListRefreshLayout;

  private FragmentMessageSettingListBinding(@NonNull WbSwipeRefreshLayout rootView,
      @NonNull RecyclerView messageRoleList,
      @NonNull ScrollableLayout messageSettingScrollableLayout,
      @NonNull MenuItemView messageSoundSetting, @NonNull MenuItemView messageVibrateSetting,
      @NonNull WbSwipeRefreshLayout settingListRefreshLayout) {
    this.rootView = rootView;
    this.messageRoleList = messageRoleList;
    this.messageSettingScrollableLayout = messageSettingScrollableLayout;
    this.messageSoundSetting = messageSoundSetting;
    this.messageVibrateSetting = messageVibrateSetting;
    this.settingListRefreshLayout = settingListRefreshLayout;
  }

  @Override
  @NonNull
  public WbSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageSettingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageSettingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root that bind expects. If
    // attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_message_setting_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageSettingListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // After a break, id keeps the first id not found in this sequence. For example, it is
      // R.id.message_sound_setting if the list and the scrollable layout exist but the sound item
      // does not.
      id = R.id.message_role_list;
      RecyclerView messageRoleList = rootView.findViewById(id);
      if (messageRoleList == null) {
        break missingId;
      }

      id = R.id.message_setting_scrollable_layout;
      ScrollableLayout messageSettingScrollableLayout = rootView.findViewById(id);
      if (messageSettingScrollableLayout == null) {
        break missingId;
      }

      id = R.id.message_sound_setting;
      MenuItemView messageSoundSetting = rootView.findViewById(id);
      if (messageSoundSetting == null) {
        break missingId;
      }

      id = R.id.message_vibrate_setting;
      MenuItemView messageVibrateSetting = rootView.findViewById(id);
      if (messageVibrateSetting == null) {
        break missingId;
      }

      // No lookup here: the root must itself be a WbSwipeRefreshLayout. If it is not, this cast
      // throws ClassCastException rather than the missing-id error below.
      WbSwipeRefreshLayout settingListRefreshLayout = (WbSwipeRefreshLayout) rootView;

      return new FragmentMessageSettingListBinding((WbSwipeRefreshLayout) rootView,
          messageRoleList, messageSettingScrollableLayout, messageSoundSetting,
          messageVibrateSetting, settingListRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
