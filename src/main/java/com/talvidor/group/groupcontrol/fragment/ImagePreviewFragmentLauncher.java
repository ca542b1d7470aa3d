/*
 * Sets up the image-preview fragment with an image URL and a group UUID, stored by getBundleFrom
 * as two independent string arguments and restored by bind through setImageUrl and setGroupUuid.
 */
package com.talvidor.group.groupcontrol.fragment;

import android.os.Bundle;

public final class ImagePreviewFragmentLauncher {
  public static final String IMAGE_URL_INTENT_KEY =
      "com.talvidor.group.groupcontrol.fragment.imageUrlIntentKey";

  public static final String GROUP_UUID_INTENT_KEY =
      "com.talvidor.group.groupcontrol.fragment.groupUuidIntentKey";

  public static void bind(ImagePreviewFragment owner) {
    Bundle bundle = owner.getArguments();
    if (bundle == null) {
      return;
    }
    if (bundle.containsKey(IMAGE_URL_INTENT_KEY)
        && bundle.getString(IMAGE_URL_INTENT_KEY) != null) {
      owner.setImageUrl(bundle.getString(IMAGE_URL_INTENT_KEY));
    }
    // The UUID is restored even when no URL was given: newInstance(null, uuid) yields a Bundle
    // with only this key, so bind calls setGroupUuid but not setImageUrl.
    if (bundle.containsKey(GROUP_UUID_INTENT_KEY)
        && bundle.getString(GROUP_UUID_INTENT_KEY) != null) {
      owner.setGroupUuid(bundle.getString(GROUP_UUID_INTENT_KEY));
    }
  }

  public static ImagePreviewFragment newInstance(String url, String uuid) {
    ImagePreviewFragment frag = new ImagePreviewFragment();
    Bundle bundle = getBundleFrom(url, uuid);
    frag.setArguments(bundle);
    return frag;
  }

  public static Bundle getBundleFrom(String url, String uuid) {
    Bundle bundle = new Bundle();
    if (url != null) {
      bundle.putString(IMAGE_URL_INTENT_KEY, url);
    }
    if (uuid != null) {
      bundle.putString(GROUP_UUID_INTENT_KEY, uuid);
    }
    return bundle;
  }
}
