/*
 * Passes four group details, a UUID, category, type and profile, into the info-editing fragment
 * through its arguments Bundle. getBundleFrom writes each non-null value under its own key,
 * newInstance attaches that Bundle to a new fragment, and bind copies each present value straight
 * into the fragment's fields. Each value is handled independently, so any subset of the four may
 * be supplied and the rest keep whatever the fragment already holds.
 */
package com.talvidor.group.groupcontrol.fragment;

import android.os.Bundle;

import com.talvidor.group.groupcontrol.adapter.GroupType;
import com.talvidor.group.grouplist.model.GroupCategory;

public final class GroupInfoEditFragmentLauncher {
  /**
   * Same key text as ImagePreviewFragmentLauncher.GROUP_UUID_INTENT_KEY, so a Bundle built by
   * either launcher carries the UUID under the same key.
   */
  public static final String GROUP_UUID_INTENT_KEY =
      "com.talvidor.group.groupcontrol.fragment.groupUuidIntentKey";

  public static final String GROUP_CATEGORY_INTENT_KEY =
      "com.talvidor.group.groupcontrol.fragment.groupCategoryIntentKey";

  public static final String GROUP_TYPE_INTENT_KEY =
      "com.talvidor.group.groupcontrol.fragment.groupTypeIntentKey";

  public static final String GROUP_PROFILE_INTENT_KEY =
      "com.talvidor.group.groupcontrol.fragment.groupProfileIntentKey";

  public static void bind(GroupInfoEditFragment owner) {
    Bundle bundle = owner.getArguments();
    if (bundle == null) {
      return;
    }
    if (bundle.containsKey(GROUP_UUID_INTENT_KEY)
        && bundle.getString(GROUP_UUID_INTENT_KEY) != null) {
      owner.groupUuid = bundle.getString(GROUP_UUID_INTENT_KEY);
    }
    // Category and type travel as Serializable values and are cast back on read; for example
    // newInstance(uuid, null, type, null) stores two entries, so bind sets only groupUuid and
    // groupType.
    if (bundle.containsKey(GROUP_CATEGORY_INTENT_KEY)
        && bundle.getSerializable(GROUP_CATEGORY_INTENT_KEY) != null) {
      owner.groupCategory =
          (GroupCategory) bundle.getSerializable(GROUP_CATEGORY_INTENT_KEY);
    }
    if (bundle.containsKey(GROUP_TYPE_INTENT_KEY)
        && bundle.getSerializable(GROUP_TYPE_INTENT_KEY) != null) {
      owner.groupType = (GroupType) bundle.getSerializable(GROUP_TYPE_INTENT_KEY);
    }
    if (bundle.containsKey(GROUP_PROFILE_INTENT_KEY)
        && bundle.getString(GROUP_PROFILE_INTENT_KEY) != null) {
      owner.groupProfile = bundle.getString(GROUP_PROFILE_INTENT_KEY);
    }
  }

  public static GroupInfoEditFragment newInstance(String uuid, GroupCategory category,
      GroupType type, String profile) {
    GroupInfoEditFragment frag = new GroupInfoEditFragment();
    Bundle bundle = getBundleFrom(uuid, category, type, profile);
    frag.setArguments(bundle);
    return frag;
  }

  public static Bundle getBundleFrom(String uuid, GroupCategory category, GroupType type,
      String profile) {
    Bundle bundle = new Bundle();
    if (uuid != null) {
      bundle.putString(GROUP_UUID_INTENT_KEY, uuid);
    }
    if (category != null) {
      bundle.putSerializable(GROUP_CATEGORY_INTENT_KEY, category);
    }
    if (type != null) {
      bundle.putSerializable(GROUP_TYPE_INTENT_KEY, type);
    }
    if (profile != null) {
      bundle.putString(GROUP_PROFILE_INTENT_KEY, profile);
    }
    return bundle;
  }
}
