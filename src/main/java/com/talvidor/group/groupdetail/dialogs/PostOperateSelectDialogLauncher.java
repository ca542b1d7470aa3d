/*
 * Supplies the post-operation selection dialog with a list of GroupOperateItem entries and a group
 * UUID. getBundleFrom stores each non-null value under its own key, newInstance attaches the
 * result as the dialog's arguments, and bind reads each value back independently into
 * setOperateList and setGroupUuid.
 */
package com.talvidor.group.groupdetail.dialogs;

import android.os.Bundle;

import com.talvidor.group.identity.operation.GroupOperateItem;

import java.util.ArrayList;

public final class PostOperateSelectDialogLauncher {
  /**
   * Same key text as GroupOperateSelectDialogLauncher.OPERATE_LIST_INTENT_KEY, though the lists
   * stored under it here hold a different item type.
   */
  public static final String OPERATE_LIST_INTENT_KEY =
      "com.talvidor.group.groupdetail.dialogs.operateListIntentKey";

  public static final String GROUP_UUID_INTENT_KEY =
      "com.talvidor.group.groupdetail.dialogs.groupUuidIntentKey";

  public static void bind(PostOperateSelectDialog owner) {
    Bundle bundle = owner.getArguments();
    if (bundle == null) {
      return;
    }
    if (bundle.containsKey(OPERATE_LIST_INTENT_KEY)
        && bundle.getSerializable(OPERATE_LIST_INTENT_KEY) != null) {
      owner.setOperateList((ArrayList<GroupOperateItem>) bundle.getSerializable(OPERATE_LIST_INTENT_KEY));
    }
    if (bundle.containsKey(GROUP_UUID_INTENT_KEY)
        && bundle.getString(GROUP_UUID_INTENT_KEY) != null) {
      owner.setGroupUuid(bundle.getString(GROUP_UUID_INTENT_KEY));
    }
  }

  public static PostOperateSelectDialog newInstance(ArrayList<GroupOperateItem> operateList,
      String uuid) {
    PostOperateSelectDialog frag = new PostOperateSelectDialog();
    Bundle bundle = getBundleFrom(operateList, uuid);
    frag.setArguments(bundle);
    return frag;
  }

  /**
   * An empty but non-null list is still stored, so bind passes it on; only a null list leaves the
   * key out.
   */
  public static Bundle getBundleFrom(ArrayList<GroupOperateItem> operateList, String uuid) {
    Bundle bundle = new Bundle();
    if (operateList != null) {
      bundle.putSerializable(OPERATE_LIST_INTENT_KEY, operateList);
    }
    if (uuid != null) {
      bundle.putString(GROUP_UUID_INTENT_KEY, uuid);
    }
    return bundle;
  }
}
