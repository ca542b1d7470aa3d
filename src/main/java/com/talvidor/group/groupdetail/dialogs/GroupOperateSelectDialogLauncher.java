/*
 * Hands a list of OperateItem entries to the operation-selection dialog by storing the ArrayList
 * as a Serializable argument in newInstance and passing it to setOperateList in bind.
 */
package com.talvidor.group.groupdetail.dialogs;

import android.os.Bundle;

import com.talvidor.group.identity.operation.OperateItem;

import java.util.ArrayList;

public final class GroupOperateSelectDialogLauncher {
  public static final String OPERATE_LIST_INTENT_KEY =
      "com.talvidor.group.groupdetail.dialogs.operateListIntentKey";

  public static void bind(GroupOperateSelectDialog owner) {
    Bundle bundle = owner.getArguments();
    if (bundle == null) {
      return;
    }
    if (bundle.containsKey(OPERATE_LIST_INTENT_KEY)
        && bundle.getSerializable(OPERATE_LIST_INTENT_KEY) != null) {
      // The cast checks only that the stored value is an ArrayList; its element type is not
      // checked at runtime because of generic type erasure.
      owner.setOperateList((ArrayList<OperateItem>) bundle.getSerializable(OPERATE_LIST_INTENT_KEY));
    }
  }

  public static GroupOperateSelectDialog newInstance(ArrayList<OperateItem> operateList) {
    GroupOperateSelectDialog frag = new GroupOperateSelectDialog();
    Bundle bundle = getBundleFrom(operateList);
    frag.setArguments(bundle);
    return frag;
  }

  public static Bundle getBundleFrom(ArrayList<OperateItem> operateList) {
    Bundle bundle = new Bundle();
    if (operateList != null) {
      bundle.putSerializable(OPERATE_LIST_INTENT_KEY, operateList);
    }
    return bundle;
  }
}
