/*
 * Carries a list of MemberOperate entries and a group uuid into a MemberOperateSelectDialog's
 * arguments, and reads them back in bind. newInstance attaches the bundle from getBundleFrom. bind
 * must run after that, because it reads getArguments and returns early when there are none. Null
 * inputs are skipped on both sides.
 */
package com.talvidor.group.grouplist.dialog;

import android.os.Bundle;

import com.talvidor.group.identity.operation.MemberOperate;

import java.util.ArrayList;

public final class MemberOperateSelectDialogLauncher {
    public static final String OPERATE_LIST_INTENT_KEY = "com.talvidor.group.grouplist.dialog.operateListIntentKey";
    public static final String GROUP_UUID_INTENT_KEY = "com.talvidor.group.grouplist.dialog.groupUuidIntentKey";

    public static void bind(MemberOperateSelectDialog instance) {
        Bundle extras = instance.getArguments();
        if (extras == null) {
            return;
        }
        // The list is read back as a raw ArrayList and cast, so the element types are not checked
        // here.
        if (extras.containsKey(OPERATE_LIST_INTENT_KEY) && extras.getSerializable(OPERATE_LIST_INTENT_KEY) != null) {
            instance.setOperateList((ArrayList) extras.getSerializable(OPERATE_LIST_INTENT_KEY));
        }
        if (extras.containsKey(GROUP_UUID_INTENT_KEY) && extras.getString(GROUP_UUID_INTENT_KEY) != null) {
            instance.setGroupUuid(extras.getString(GROUP_UUID_INTENT_KEY));
        }
    }

    public static MemberOperateSelectDialog newInstance(ArrayList<MemberOperate> operateList, String groupUuid) {
        MemberOperateSelectDialog fragment = new MemberOperateSelectDialog();
        fragment.setArguments(getBundleFrom(operateList, groupUuid));
        return fragment;
    }

    public static Bundle getBundleFrom(ArrayList<MemberOperate> operateList, String groupUuid) {
        Bundle bundle = new Bundle();
        if (operateList != null) {
            // The list is stored as a Serializable; when the bundle is parceled, each
            // MemberOperate element is serialized along with it.
            bundle.putSerializable(OPERATE_LIST_INTENT_KEY, operateList);
        }
        if (groupUuid != null) {
            bundle.putString(GROUP_UUID_INTENT_KEY, groupUuid);
        }
        return bundle;
    }
}
