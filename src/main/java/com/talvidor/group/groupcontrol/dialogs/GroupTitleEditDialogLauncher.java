/*
 * Pairs a factory that stores a title in a new dialog's arguments with a bind step that reads it
 * back into the dialog via setTitle; both sides go through TITLE_INTENT_KEY.
 */
package com.talvidor.group.groupcontrol.dialogs;

import android.os.Bundle;

public final class GroupTitleEditDialogLauncher {
  public static final String TITLE_INTENT_KEY =
      "com.talvidor.group.groupcontrol.dialogs.titleIntentKey";

  /**
   * With no arguments or no non-null title stored, setTitle is never called.
   */
  public static void bind(GroupTitleEditDialog owner) {
    Bundle bundle = owner.getArguments();
    if (bundle == null) {
      return;
    }
    if (bundle.containsKey(TITLE_INTENT_KEY) && bundle.getString(TITLE_INTENT_KEY) != null) {
      owner.setTitle(bundle.getString(TITLE_INTENT_KEY));
    }
  }

  public static GroupTitleEditDialog newInstance(String title) {
    GroupTitleEditDialog frag = new GroupTitleEditDialog();
    Bundle bundle = getBundleFrom(title);
    frag.setArguments(bundle);
    return frag;
  }

  /**
   * Always returns a new Bundle, empty when title is null, so newInstance never sets null
   * arguments.
   */
  public static Bundle getBundleFrom(String title) {
    Bundle bundle = new Bundle();
    if (title != null) {
      bundle.putString(TITLE_INTENT_KEY, title);
    }
    return bundle;
  }
}
